package com.nordafen.activities;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nordafen.ShakeDetector;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedLaunchButton;
import java.util.ArrayList;
import org.w3c.dom.Document;

public class MainActivity extends WBActivity {

	public static final String TAG = MainActivity.class.getSimpleName();

	private static final int ANIMATION_TRANSIT_TIME = 500;

	private SagedImageButton bnBack;
	private View vwLaunch_buttons, vwButtonChoice, vwMainContainer, vwLoading_spinners;
	private TextView tvProgressText;
    private ProgressDialog progressDialog;
	private LinearLayout llSageTitleBar;
	private String sWeatherUrlRunner;
	private String sBibleMediaUrl;
	private String sZoomInviteLink, sZoomNotifyEmail;

	private String sInLocalMediaRoot_load;
	private String sPrefLocalMediaPlayerPath;
	private String sConfig_XML_Local_File;
	private String sConfig_URL_Path;
	private int iPageNumber_load;
	private boolean bInit_load, bSameMenuLevel_load;

	public static Context g_ctxMainActivity;
	public static WBActivity g_actMainActivity;
	public static PendingIntent g_piMainActivity;
	public static String g_sZoomLinkMainActivity;

	private int iMainActivityMode;
	private int iSelectedIndex;
	private String sSelectedCaption;
	private String sSelectedDesc;
	private String sSelectedImage;
	private String sSelectedMode;
	private String sSelectedType;
	private String sSelectedUrl;
	private Context ctx;

	private int iLBNLayoutOrient;

	// TYPES
	public static final String APP_TYPE_SLIDESHOW = "Slideshow";
	public static final String APP_TYPE_SLIDE_SHOW_OLD = "Slide Show";
	public static final String APP_TYPE_BIBLE_IS = "Bible Is";
	public static final String APP_TYPE_BIBLE_APP = "Bible App";
	public static final String APP_TYPE_MERGE = "#";
	public static final String APP_TYPE_LIBRARY = "@";
	public static final String APP_TYPE_ADDBUTTON = "!";
	public final static String APP_TYPE_BROWSE_WEB_SITE = "Browse Web Site";
	public final static String APP_TYPE_WEB_PAGE = "Web Page";
	public final static String APP_TYPE_BIBLE_MP3 = "Bible MP3";
	public final static String APP_TYPE_NT_MP3 = "NT MP3";
	public final static String APP_TYPE_BIBLE_TTS = "Bible Tts";
	public static final String APP_TYPE_TTS_NARRATION = "Tts Narration";
	public final static String APP_TYPE_PROGRAM_SERIES = "Program Series";
	/**
	 * Holds the same text as APP_TYPE_PROGRAM_SERIES, so both constants match exactly the same
	 * buttons and a comparison cannot tell them apart.
	 */
	public final static String APP_TYPE_PROGRAM_CAPTION = "Program Series";
	public final static String APP_TYPE_DAILY_BIBLE = "Daily Bible";
	public final static String APP_TYPE_BIBLE_NARRATION_TTS = "Bible Narration TTS";
	public final static String APP_TYPE_DAILY_MP3 = "Daily MP3";
	public final static String APP_TYPE_SUBMENU = "Submenu";
	public final static String APP_TYPE_VIDEOWEBVIEW = "Video WebView";
	public final static String APP_TYPE_WEBVIEW = "WebView";
	public final static String APP_TYPE_WEBVIEW_FROM_WEB = "WebView From Web";
	public final static String APP_TYPE_WEBVIEW_TTS = "WebView Tts";
	public final static String APP_TYPE_VIDEO = "Video";
	public final static String APP_TYPE_WAKEUP = "WakeUp";
	public final static String APP_TYPE_LAUNCH_APP = "LaunchApp";
	public final static String APP_TYPE_TTS_PLAYER = "Tts Player";
	public final static String APP_TYPE_DIAL_A_NUMBER = "Dial A Number";
	public final static String APP_TYPE_PHONE = "Phone";
	public final static String APP_TYPE_RADIO = "Radio";
	public final static String APP_TYPE_BROADCAST = "Broadcast";
	public final static String APP_TYPE_SUBMENUFILE = "SubmenuFile";
	public final static String APP_TYPE_CONSTRUCT_BUTTON = "Construct Button";
	public final static String APP_TYPE_START_CONTACTS = "Start Contacts";
	public final static String APP_TYPE_CONTACTS = "Contacts";
	public final static String APP_TYPE_START_MESSAGING = "Start Messaging";
	public final static String APP_TYPE_WHATSAPP_CHAT = "WhatsApp Chat";
	public final static String APP_TYPE_WHATSAPP_VOICE = "WhatsApp Voice Call";
	public final static String APP_TYPE_WHATSAPP_VIDEO = "WhatsApp Video Call";
	public final static String APP_TYPE_WHATSAPP_CALL = "WhatsApp Call";
	public final static String APP_TYPE_MORE_BUTTON_TYPES = "More Button Types";
	public final static String APP_TYPE_MENU_PAGING = "Menu Paging";
	public final static String APP_TYPE_MY_OWN_APP = "My Own App";
	public final static String APP_TYPE_SOS_CALL = "SOS Call";
	public final static String APP_TYPE_TTS_SETTING = "Tts Setting";
	public final static String APP_TYPE_ADMIN_MENU = "Admin Menu";
	public final static String APP_TYPE_MEDIA_PLAYLIST = "Media Playlist";
	public final static String APP_TYPE_MEDIA_ALBUM = "Media Album";
	public static final String APP_TYPE_JITSI_MEET = "Jitsi Meet";
	public static final String APP_TYPE_ZOOM = "Zoom";
	public static final String APP_TYPE_WEBRTC = "WebRTC";
	public static final String APP_TYPE_MP3_PLAYER = "Mp3 Player";
	public static final String APP_TYPE_JITSI_URL = "Jitsi Url";
	public static final String APP_TYPE_ZOOM_URL = "Zoom Url";

	public static final String APP_TYPE_YOUTUBE_FROM_WEB = "Youtube From Web";
	public static final String APP_TYPE_YOUTUBE_LIST = "Youtube List";
	public static final String APP_TYPE_YOUTUBE_SUBSCRIPTION = "Youtube Subscription";
	public static final String APP_TYPE_YOUTUBE_CHANNEL_ALL = "Youtube Channel All";
	public static final String APP_TYPE_YOUTUBE_CHANNEL_LIVE = "Youtube Channel Live";
	public static final String APP_TYPE_YOUTUBE_CHANNEL_VIDEOS = "Youtube Channel Videos";
	public static final String APP_TYPE_YOUTUBE_SEARCH = "Youtube Search";
	public static final String APP_TYPE_YOUTUBE_CHANNEL_PLAYLISTS = "Youtube Channel Playlists";
	public static final String APP_TYPE_YOUTUBE_CHANNEL_MAIN = "Youtube Channel Main";
	public static final String APP_TYPE_YOUTUBE_PLAYER = "Youtube Player";
	public static final String APP_TYPE_YOUTUBE_PLAYLIST = "Youtube Playlist";
	public static final String APP_TYPE_YOUTUBE_VOLUME = "Youtube Volume";


	// ASSET URL PREFIXES
	public final static String ASSET_FILE_PREFIX = "[";
	public final static String APPICON_FILE_PREFIX = "]";
	public static int iMenuPage = 0;

	public static boolean bAllowButtonKeycode = false;

	// STATIONS
	public static boolean bIsBroadcast = false;
	public static int iSegmentHourTime = 0;
	public static int iSeriesMode;
	public static final int SERIESMODE_BROADCAST = 0;
	public static final int SERIESMODE_PROGRAMSERIES = 1;

	public static final String FAILED_IMAGE_FILE = "failed_image_file.png";

	/**
	 * Takes one integer; 3 gives "Button 3".
	 */
	public static final String CONSTRUCT_CAPTION = "Button %d";

	public static final int MAX_MERGE_DOC = 5;

	static final int CAPTION_LENGTH_LIMIT_LANDSCAPE = 14;
	static final int CAPTION_LENGTH_LIMIT_PORTRAIT = 10;
	
	// STATION VARIABLES
	public static int iSTATIONLBNcount = 0;
	public static int iSTATIONLBNindex = 0;
	/**
	 * The sSTATIONLBN* arrays and iSTATIONLBNduration are parallel and share this capacity. Any
	 * index into them must stay within 0 to 71, or the access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final static int STATION_BUTTON_MAX = 72;
	public static int[] iSTATIONLBNduration = new int[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNtype = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNcaption = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNmode = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNimage = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNurl = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNdesc = new String[STATION_BUTTON_MAX];
	
	// STATION MUSIC
	public static String[] sTRANSITIONMUSICcaption = new String[1];
	public static String[] sTRANSITIONMUSICdesc = new String[1];
	public static String[] sTRANSITIONMUSICimage = new String[1];
	public static String[] sTRANSITIONMUSICtype = new String[1];
	public static String[] sTRANSITIONMUSICurl = new String[1];
	public static String[] sTRANSITIONMUSICmode = new String[1];

	// DAYS
	public static String sKEYSUNDAY;
	public static String sKEYMONDAY;
	public static String sKEYTUESDAY;
	public static String sKEYWEDNESDAY;
	public static String sKEYTHURSDAY;
	public static String sKEYFRIDAY;
	public static String sKEYSATURDAY;
	
	public static int STATION_SCHEDULE_THESHOLD = 2000;

	public static int iMinutesRemain = 0, iStationMinutesEnd = 0;
	
	private static final long CONFIG_VERSION_DEFAULT = 1;
	private static final String CONFIG_VERSION_KEY = "CONFIG_VERSION_KEY";
	public static final String LONG_PRESSES_KEY = "LONG_PRESSES_KEY";
	public static boolean LONG_PRESSES_DEFAULT_VALUE = true;
	public static final String LONG_PRESSES_SHORTER_KEY = "LONG_PRESSES_SHORTER_KEY";
	public static boolean LONG_PRESSES_SHORTER_DEFAULT_VALUE = true;
	private static final String LOADED_SECTION_KEY = "LOADED_SECTION_KEY";
	public static final boolean VIBRATION_FEEDBACK_DEFAULT_VALUE = true;
	public static final String VIBRATION_FEEDBACK_KEY = "VIBRATION_FEEDBACK_KEY";

	public static boolean bHomeMonitoring;
	static final int SWIPES_TO_EXIT_KIOSK = 3;
	
	/**
	 * -1 lies outside every array index, so it can never be mistaken for a real button position.
	 */
	static final int BUTTON_INDEX_LOCKED = -1;

	private final int MIN_DISTANCE = 150;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private float btouch_x1;
	private float btouch_x2;

	private Document docCustomButtons;
	private Document docLibrary = null;

	public final static int LAUNCH_BUTTON_MAX = 16;
	/**
	 * All sLBNapp_* arrays are parallel: index i in each describes the same launch button. Valid
	 * indices run 0 to 15, and every array must keep LAUNCH_BUTTON_MAX as its length.
	 */
	public static String[] sLBNapp_type = new String[LAUNCH_BUTTON_MAX];
    
	public static final String LAUNCH_BUTTON_APP_TYPE = "app_type";

	public static String[] sLBNapp_caption = new String[LAUNCH_BUTTON_MAX];
	public static final String LAUNCH_BUTTON_APP_CAPTION = "app_caption";
	public static final String LAUNCH_BUTTON_APP_DURATION = "app_duration";
    
	public static String[] sLBNapp_mode = new String[LAUNCH_BUTTON_MAX];
	public static final String LAUNCH_BUTTON_APP_MODE = "app_mode";

	public static String[] sLBNapp_image = new String[LAUNCH_BUTTON_MAX];
	public static final String LAUNCH_BUTTON_APP_IMAGE = "app_image";
    
	public static String[] sLBNapp_url = new String[LAUNCH_BUTTON_MAX];
	public static final String LAUNCH_BUTTON_APP_URL = "app_url";

	public static String[] sLBNapp_desc = new String[LAUNCH_BUTTON_MAX];
	public static final String LAUNCH_BUTTON_APP_DESC = "app_desc";

	public static String[] sLBNapp_lang = new String[LAUNCH_BUTTON_MAX];
	/**
	 * The element name here is "lang", without the "app_" prefix the other tags use. sPROGRAMDATA
	 * also writes it as lang.
	 */
	public static final String LAUNCH_BUTTON_APP_LANG = "lang";

	public static String[] sLBNapp_source = new String[LAUNCH_BUTTON_MAX];
	public static final String LAUNCH_BUTTON_APP_SOURCE = "app_source";

	public static String[] sLBNapp_typeOrignial = new String[LAUNCH_BUTTON_MAX];

	public static SagedLaunchButton[] sLBNapp_button = new SagedLaunchButton[LAUNCH_BUTTON_MAX];

	private int iCountLBN;
	
	public static final int MYAPP_INDEX_MYTYPE = 0;
	public static final int MYAPP_INDEX_IMAGE = 1;
	public static final int MYAPP_INDEX_PARHINT = 2;
	public static final int MYAPP_INDEX_CAPHINT = 3;

	public static final String YOUTUBE_CHANNEL_VIDEOS_PAGE = "https://www.youtube.com/%s/videos";
	private static final String YOUTUBE_LIST_SITE = "https://www.youtube.com";
	private static final String YOUTUBE_LIST_CHANNEL = "/channel/";
	private static final String YOUTUBE_LIST_USER = "/user/";
	private static final String YOUTUBE_LIST_C = "/c/";
	private static final String YOUTUBE_LIST_LIST = "/list/";
	private static final String YOUTUBE_LIST_SEARCH_QUERY = "/search?query=";
	public static final String YOUTUBE_CHANNEL_LIVE_PAGE = "https://www.youtube.com/%s/streams";
	/**
	 * Takes two arguments in order: the channel part first, then the query text.
	 */
	public static final String YOUTUBE_CHANNEL_ALL_PAGE = "https://www.youtube.com/%s/search?query=%s";
	public static final String YOUTUBE_SEARCH_ALL_PAGE = "https://www.youtube.com/results?search_query=%s";
	public static final String YOUTUBE_CHANNEL_PLAYLISTS_PAGE = "https://www.youtube.com/%s/playlists?view=1";
	public static final String YOUTUBE_CHANNEL_MAIN_PAGE = "https://www.youtube.com/%s/featured";
	/**
	 * Ends with "list=" and has no %s, so the playlist id is appended rather than formatted in.
	 */
	public static final String YOUTUBE_LIST_PAGE = "https://www.youtube.com/playlist?list=";
	/**
	 * The ampersands are written as the XML entity "&amp;", so they become "&" only when this text
	 * passes through an XML parser. Appended straight onto a URL string, the five characters stay
	 * as they are.
	 */
	public static final String YOUTUBE_CHANNEL_EXTRA_FAST = "&amp;OnlyOneScreen=y&amp;OnlyPlay=y";
	public static final String YOUTUBE_CHANNEL_EXTRA_AUTOPLAY = "//auto";

	// MENU
	public static final int MENU_LEVEL_MAX = 7;
	public static int iMenuLevel = 0;							// start first level, zero
	/**
	 * These per-level arrays are indexed by iMenuLevel, which starts at 0. With MENU_LEVEL_MAX at
	 * 7 the deepest usable level is 6, and one level more throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] iMainMenuButtons = new int[MENU_LEVEL_MAX];
	public static String[] sLevelPathUrl = new String[MENU_LEVEL_MAX];
    public static String[] sLevelFileUrl = new String[MENU_LEVEL_MAX];
	public static String[] sLevelLocalFN = new String[MENU_LEVEL_MAX];
	public static String[] sLevelSectionKey = new String[MENU_LEVEL_MAX];
	public static String[] sLevelTitlebar = new String[MENU_LEVEL_MAX];

	private final int iMainMenuLoadingDelay = 100;
	private final int iCheckMainMenuLoadCompleteDelay = 500;
	private Runnable rCheckMainMenuLoadComplete;

	/**
	 * Most of these values are single bits, but several are sums that share bits with others. 10 =
	 * 8 + 2, 6 = 4 + 2, 1026 = 1024 + 2, 1058 = 1024 + 32 + 2 and 2066 = 2048 + 16 + 2 all contain
	 * the bit 2 of PERMISSION_DEFAULT_PHONE_HANDLER. 2066 also contains
	 * PERMISSION_READ_PHONE_STATE, and 257 contains PERMISSION_WRITE_SETTINGS. A bitwise test for
	 * one of the shared bits therefore also matches these values.
	 */
	protected static final int PERMISSION_NONE = 0;
	protected static final int PERMISSION_DEFAULT_PHONE_HANDLER = 2;
	protected static final int PERMISSION_WRITE_SETTINGS = 1;
	protected static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 128;
	protected static final int PERMISSION_CAMERA = 64;
	protected static final int PERMISSION_WRITE_CONTACTS = 10;
	protected static final int PERMISSION_READ_CONTACTS = 6;
	protected static final int PERMISSION_REQUEST_INSTALL_PACKAGES = 512;
	protected static final int PERMISSION_READ_PHONE_STATE = 2048;
	protected static final int PERMISSION_READ_CALL_LOG = 1026;
	protected static final int PERMISSION_WRITE_CALL_LOG = 1058;
	protected static final int PERMISSION_SYSTEM_ALERT_WINDOW = 4096;
	protected static final int PERMISSION_NOTIFICATION_LISTENER = 256 + 1;
	protected static final int PERMISSION_CALL_PHONE = 2066;

	/**
	 * These strings, like the *_KEY constants above, serve as stored lookup keys. Changing the
	 * text of one makes any value saved under the old text unreachable.
	 */
	public static final String MEDIAPLAYLIST_MEDIA_TOTAL = "MEDIAPLAYLIST_MEDIA_TOTAL";
	public static final String PREF_MEDIAPLAYLIST_MEDIA_IDX = "PREF_MEDIAPLAYLIST_MEDIA_IDX";
	public static final String PREF_MEDIAPLAYLIST_MEDIA_POS = "PREF_MEDIAPLAYLIST_MEDIA_POS";
	public static final String PREF_BACKGROUND_MUSIC_MEDIA_IDX = "PREF_BACKGROUND_MUSIC_MEDIA_IDX";
	public static final String PREF_BACKGROUND_MUSIC_MEDIA_POS = "PREF_BACKGROUND_MUSIC_MEDIA_POS";
	public static final String PREF_EFFECTIVE_MEDIA_IDX_KEY = "PREF_EFFECTIVE_MEDIA_IDX_KEY";
	public static final String PREF_EFFECTIVE_MEDIA_POS_KEY = "PREF_EFFECTIVE_MEDIA_POS_KEY";
	public static final int MEDIA_PLAYLIST_MAX = 200;
	/**
	 * Holds at most MEDIA_PLAYLIST_MAX entries, so any index into it must stay within 0 to 199.
	 */
	public static String[] g_sMediaPlaylist = new String[MEDIA_PLAYLIST_MAX];
	public static int g_iMediaIndex = 0;
	public static int g_iMediaCount = 0;

    private long lDurationSave;
    private long lDuration;
    private long lNewVersion;

	private static final String PRIVACY_XML_FILE = "privacy.xml";

	private String sProtectPassword = "";
	private String sUnlockPassword = "";

	private MediaPlayer mpJitsiRinger;

    private Handler hShakingStart;
	private Runnable rShakingStart;
	private Handler hSlidesStart;
	private Runnable rSlideStart;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private ShakeDetector mShakeDetector;

    private static int iSHAKEDELAY = 3500;
    private String sContactsListQuery;
	private String sContactsListTitle;
	private String sDialPhoneNumber;
	private int iiShowContact;

	private static final int BUTTON_ACTION_TEST = 0;
	private static final int BUTTON_ACTION_EDIT = 1;
	private static final int BUTTON_ACTION_BLANK_OUT = 2;
	private static final int BUTTON_ACTION_REMOVE = 3;
	private static final int BUTTON_ACTION_INSERT = 4;
	private static final int BUTTON_ACTION_INSERT_BEHIND = 5;
	
	/**
	 * This set numbers the actions differently from BUTTON_ACTION_*. EDIT is 0 here and 1 there,
	 * and REMOVE is 1 here and 3 there, so a value from one set must never be tested against the
	 * other.
	 */
	private static final int BUTTONNEW_ACTION_EDIT = 0;
	private static final int BUTTONNEW_ACTION_REMOVE = 1;
	private static final int BUTTONNEW_ACTION_INSERT = 2;
	private static final int BUTTONNEW_ACTION_INSERT_BEHIND = 3;
	
	public final static int PERMISSION_RECORD_AUDIO_REQUEST_CODE = 7775;
	public final static int PERMISSION_CAMERA_REQUEST_CODE = 7776;
	public final static int PERMISSION_CONTACT_REQUEST_CODE = 7777;
	public final static int PERMISSION_READ_STORAGE_REQUEST_CODE = 7778;
	public final static int PERMISSION_WRITE_STORAGE_REQUEST_CODE = 7779;
	public static final int DIAL_PERMISSION_REQUEST_CODE = 7878;
	public static int MAINACTIVITY_REQUEST_CODE = 999;
	public static int MAINACTIVITY_RESULT_CODE_DURATION_EXPIRED = 888;
	public static int MAINACTIVITY_RESULT_CODE_RELOAD_MAINACTIVITY = 701;
	public static int MAINACTIVITY_RESULT_CODE_RELOAD_MAINMENU = 702;
	public static int MAINACTIVITY_RESULT_CODE_HOMEBUTTON = 703;
	public static int MAINACTIVITY_RESULT_CODE_RELOGIN = 704;
	public final static int RESULT_CODE_DOWNLOAD_SUCCESS = 7772;

	private int _ringingIndex;
	private Handler _hJitsi;
	private Runnable _rJitsi;
	private AnimationDrawable animJitsiButton;
	private int iRingRoomStatus;
	private int iRingCount = 0;
	
	private static int iIAAU_THRESHOLD = 4;

	/**
	 * The placeholders %user and %zoompasscode are not Java format conversions, so this template
	 * has to be filled by plain text replacement. Passing it to String.format would throw, because
	 * "%u" and "%z" are not valid conversions.
	 */
	public static final String ZOOM_INJECT = "HTTPS@inject/zoomurl4.php?username=%user&passcode=%zoompasscode";

	/**
	 * Starts null, so every reader has to handle the list not yet being built.
	 */
	public static ArrayList<BibleHelper> g_bibleVersions = null;

	// program form templates
	String sProgramFormHeader = "<config><version>1</version>\n";
	String sProgramFormFooter = "</config>";
	/**
	 * Takes three %s arguments in this order: type, caption, duration. For example, ("Radio",
	 * "News", "30") gives a launch_button whose app_duration is 30.
	 */
	String sProgramItem = "<launch_button><app_type>%s</app_type>\n<app_caption>%s</app_caption>\n<app_duration>%s</app_duration></launch_button>\n";
	/**
	 * Takes six %s arguments in this order: type, url, caption, mode, image, desc. lang is always
	 * written as 'n'.
	 */
	String sPROGRAMDATA = "{type: '%s', url: '%s', caption: '%s', mode: '%s', image: '%s', desc: '%s', lang: 'n', python: ''}";

	/**
	 * Sixteen launch_button entries, one per slot of LAUNCH_BUTTON_MAX, each with the type text of
	 * APP_TYPE_CONSTRUCT_BUTTON and no other fields. Change the count together with
	 * LAUNCH_BUTTON_MAX, and the type text together with that constant.
	 */
	public static final String sConstructionXML = "<config><version>1</version><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button></config>";

}
