/*
 * Runs the launcher screen: it reads a config XML of button entries from a cached file or a
 * download, has MainHelper.makeLBN fill the static parallel sLBNapp_* arrays, shows up to sixteen
 * buttons in four rows of four, and on a tap dispatches on the button's app type string to another
 * activity or a submenu. Menu depth lives in static per-level arrays indexed by iMenuLevel, so
 * going back reloads the parent's file and section. A broadcast or program series advances in
 * onActivityResult each time a launched activity returns. Shake detection, an idle slideshow timer
 * and Jitsi ring polling are set up in onCreate, onStart and buildLBN and halted in onStop.
 */
package com.nordafen.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.ShakeDetector;
import com.nordafen.activities.helpers.AndroidWebServerHelper;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.helpers.JitsiMeet;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.helpers.SlideshowSpecs;
import com.nordafen.activities.helpers.V2rHelper;
import com.nordafen.activities.webview.VideoWebViewActivity;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.activities.youtube.YTPlayerActivity;
import com.nordafen.activities.youtube.YTPlaylistActivity;
import com.nordafen.activities.youtube.YoutubeSearchActivity;
import com.nordafen.activities.youtube.YoutubeSubscriptionActivity;
import com.nordafen.service.AccServ;
import com.nordafen.service.HomeButtonService;
import com.nordafen.service.KioskService;
import com.nordafen.service.ServiceMan;
import com.nordafen.tts.TtsMainActivity;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.D;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedLaunchButton;
import com.nordafen.views.SagedTitleBar;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class MainActivity extends WBActivity {

	/**
	 * Tag for log lines, and the caller name handed to ServiceMan.Start in onCreate.
	 */
	public static final String TAG = MainActivity.class.getSimpleName();

	private static final int ANIMATION_TRANSIT_TIME = 500;

	private SagedImageButton bnBack;
	/**
	 * onCreate sets vwMainContainer to the same view as vwLaunch_buttons. The title bar, the back
	 * button and the four launch rows are looked up inside it, so both names refer to one layout.
	 */
	private View vwLaunch_buttons, vwButtonChoice, vwMainContainer, vwLoading_spinners;
	private TextView tvProgressText;
    private ProgressDialog progressDialog;
	private LinearLayout llSageTitleBar;
	/**
	 * Chosen in loadMainMenu from the current orientation: the landscape weather URL constant in
	 * landscape, the other one otherwise.
	 */
	private String sWeatherUrlRunner;
	/**
	 * Media URL returned by MainHelper.setPlayerPrefs for the last Bible-type button. It is kept
	 * after the chooser activity starts.
	 */
	private String sBibleMediaUrl;
	/**
	 * gotoZoom splits these out of a Zoom link. startSelectedMeeting reads them again when it runs
	 * from onRequestPermissionsResult after camera and audio are granted, so they must outlive the
	 * tap that set them.
	 */
	private String sZoomInviteLink, sZoomNotifyEmail;

	/**
	 * Hand-off fields for LoadMediaTask, whose execute call takes no arguments.
	 * showLocalMediaRootMainMenu writes them and the task reads them when it runs, so a second
	 * call before the first task finishes replaces the values the first task reads.
	 */
	private String sInLocalMediaRoot_load;
	/**
	 * Value of PREF_LOCAL_MEDIA_PLAYER_PATH, read once in onCreate. When it is non-empty, home
	 * monitoring is off, view mode 18 is used, and loadMainMenu builds the menu from local media
	 * instead of the config XML.
	 */
	private String sPrefLocalMediaPlayerPath;
	/**
	 * Full path of the cached top-level config file under the app's external files folder.
	 * setupMainActivityVars builds it from CONFIG_XML_NAME plus ".xml".
	 */
	private String sConfig_XML_Local_File;
	/**
	 * Value returned by U.getConfigDomainUrl. It is the base path of the top menu level, and an
	 * empty value makes onCreate restart the app through AdminActivity.
	 */
	private String sConfig_URL_Path;
	private int iPageNumber_load;
	private boolean bInit_load, bSameMenuLevel_load;

	public static Context g_ctxMainActivity;
	/**
	 * Static handles, set only in normal mode (iMainActivityMode 0) in onCreate so other classes
	 * can reach this screen. Results sent to the pending intent arrive in onActivityResult under
	 * MAINACTIVITY_REQUEST_CODE.
	 */
	public static WBActivity g_actMainActivity;
	public static PendingIntent g_piMainActivity;
	public static String g_sZoomLinkMainActivity;

	/**
	 * Taken from the EXTRA_MAINACTIVITY_MODE extra. 0 is the normal launcher. 1 edits personal
	 * buttons; there the back button and the last dialog choice clear PREF_CONSTRUCT_MODE and
	 * finish. Any non-zero value skips the login check, password, shake, service and slideshow
	 * setup in onCreate.
	 */
	private int iMainActivityMode;
	/**
	 * Tap gate and current slot. startWBActivityForResult sets it to -1, and while it is -1
	 * handleButton ignores taps outside construct editing; onStart sets it back to 0 when this
	 * screen returns. The construct dialogs also read it as the slot being edited.
	 */
	private int iSelectedIndex;
	/**
	 * The sSelected* fields are the working copy of the button being run. handleAppType and its
	 * helpers read them instead of taking parameters, so each caller (a tap, the broadcast
	 * scheduler, the permission callbacks) fills them first. Some cases rewrite them, such as the
	 * Zoom and playlist cases.
	 */
	private String sSelectedCaption;
	private String sSelectedDesc;
	private String sSelectedImage;
	private String sSelectedMode;
	private String sSelectedType;
	private String sSelectedUrl;
	/**
	 * Application context taken at the top of onCreate; the prefs, resources and intents below use
	 * it.
	 */
	private Context ctx;

	/**
	 * Orientation used by the last setLBNLayout. onWindowFocusChanged lays the buttons out again
	 * when the current orientation differs from it.
	 */
	private int iLBNLayoutOrient;

	// TYPES
	public static final String APP_TYPE_SLIDESHOW = "Slideshow";
	/**
	 * The handleAppType switch matches the literal strings of these type names, not the constants,
	 * so a constant and its case label must be changed together. This type and Slideshow reach the
	 * same case.
	 */
	public static final String APP_TYPE_SLIDE_SHOW_OLD = "Slide Show";
	public static final String APP_TYPE_BIBLE_IS = "Bible Is";
	public static final String APP_TYPE_BIBLE_APP = "Bible App";
	/**
	 * Single-character prefixes. removeOrBlankButton checks a slot's config type for a leading "!"
	 * and blanks the image and url it moves into that slot.
	 */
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
	 * Same text as APP_TYPE_PROGRAM_SERIES, so both select the Program Series case.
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

	/**
	 * YouTube types. Most of their cases call V2rHelper.startV2rService first and launch nothing
	 * when it returns false.
	 */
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
	/**
	 * The "[" prefix above is written literally into image values built here, as in
	 * "[construct.png" for padded construct slots and in the phone image of contact buttons.
	 */
	public final static String APPICON_FILE_PREFIX = "]";
	/**
	 * Page of a paged menu; loadMainMenu resets it to 0 along with the menu level.
	 */
	public static int iMenuPage = 0;

	/**
	 * setupMainActivityVars copies this from CONFIG_TV_REMOTE_IN_USE. When true, removeButtonToEOR
	 * shows each button's slot number plus one, which is the digit the keycode listener maps back
	 * to that slot.
	 */
	public static boolean bAllowButtonKeycode = false;

	// STATIONS
	public static boolean bIsBroadcast = false;
	/**
	 * Length of one broadcast cycle. startBroadcastStation sets it to the schedule's total minutes
	 * rounded up to whole hours, and getCurrentProgramIndex uses it as the cycle length in hours.
	 * The Program Series case sets it to 24 * 60.
	 */
	public static int iSegmentHourTime = 0;
	/**
	 * 0 (SERIESMODE_BROADCAST) for a weekday schedule from startBroadcastStation, 1
	 * (SERIESMODE_PROGRAMSERIES) for the list built by the Program Series case.
	 */
	public static int iSeriesMode;
	public static final int SERIESMODE_BROADCAST = 0;
	public static final int SERIESMODE_PROGRAMSERIES = 1;

	public static final String FAILED_IMAGE_FILE = "failed_image_file.png";

	/**
	 * Caption pattern for construct slots. loadMainMenu formats the same literal with the slot
	 * index plus one, so slot 0 reads "Button 1".
	 */
	public static final String CONSTRUCT_CAPTION = "Button %d";

	public static final int MAX_MERGE_DOC = 5;

	/**
	 * A caption at or above the limit for the current orientation gets the medium text style, and
	 * a shorter one the large style. A 12-character caption is medium in portrait (limit 10) and
	 * large in landscape (limit 14).
	 */
	static final int CAPTION_LENGTH_LIMIT_LANDSCAPE = 14;
	static final int CAPTION_LENGTH_LIMIT_PORTRAIT = 10;
	
	// STATION VARIABLES
	public static int iSTATIONLBNcount = 0;
	/**
	 * Station items for the running broadcast or program series, filled through MainHelper.makeLBN
	 * from one schedule section. iSTATIONLBNcount is how many of the 72 slots hold items and
	 * iSTATIONLBNindex is the one playing. onActivityResult treats a non-zero count as a broadcast
	 * in progress.
	 */
	public static int iSTATIONLBNindex = 0;
	public final static int STATION_BUTTON_MAX = 72;
	/**
	 * Item lengths in minutes. Callers multiply them by 60000 to get the millisecond duration
	 * passed to handleAppType.
	 */
	public static int[] iSTATIONLBNduration = new int[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNtype = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNcaption = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNmode = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNimage = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNurl = new String[STATION_BUTTON_MAX];
	public static String[] sSTATIONLBNdesc = new String[STATION_BUTTON_MAX];
	
	// STATION MUSIC
	public static String[] sTRANSITIONMUSICcaption = new String[1];
	/**
	 * One-slot arrays for the TRANSITION_MUSIC entry of a schedule. It plays in the gap after the
	 * last item and, from onActivityResult, in what is left of an item that returned early. An
	 * empty type means the schedule has none.
	 */
	public static String[] sTRANSITIONMUSICdesc = new String[1];
	public static String[] sTRANSITIONMUSICimage = new String[1];
	public static String[] sTRANSITIONMUSICtype = new String[1];
	public static String[] sTRANSITIONMUSICurl = new String[1];
	public static String[] sTRANSITIONMUSICmode = new String[1];

	// DAYS
	public static String sKEYSUNDAY;
	/**
	 * Schedule section name that startBroadcastStation chooses for each weekday: DAILY, WEEKEND,
	 * SUNDAY or SATURDAY.
	 */
	public static String sKEYMONDAY;
	public static String sKEYTUESDAY;
	public static String sKEYWEDNESDAY;
	public static String sKEYTHURSDAY;
	public static String sKEYFRIDAY;
	public static String sKEYSATURDAY;
	
	/**
	 * Milliseconds added to transition music durations, so the music runs slightly past the
	 * computed end of the gap.
	 */
	public static int STATION_SCHEDULE_THESHOLD = 2000;

	/**
	 * Set by getCurrentProgramIndex: the minutes left for the current item or gap, and the minute
	 * of the day, counted from midnight, at which it ends.
	 */
	public static int iMinutesRemain = 0, iStationMinutesEnd = 0;
	
	private static final long CONFIG_VERSION_DEFAULT = 1;
	/**
	 * Pref key for the version read from the top-level config's config/version element.
	 * loadConfigSection writes it after each top-level load and getVserionNumber reads it.
	 */
	private static final String CONFIG_VERSION_KEY = "CONFIG_VERSION_KEY";
	public static final String LONG_PRESSES_KEY = "LONG_PRESSES_KEY";
	/**
	 * Not final: onCreate rewrites these two from CONFIG_PRESSDELAY each time it runs in normal
	 * mode.
	 */
	public static boolean LONG_PRESSES_DEFAULT_VALUE = true;
	public static final String LONG_PRESSES_SHORTER_KEY = "LONG_PRESSES_SHORTER_KEY";
	public static boolean LONG_PRESSES_SHORTER_DEFAULT_VALUE = true;
	/**
	 * Pref key holding the loaded section keys joined by "|". loadMainMenu clears it and
	 * loadConfigSection appends to it at the top level.
	 */
	private static final String LOADED_SECTION_KEY = "LOADED_SECTION_KEY";
	public static final boolean VIBRATION_FEEDBACK_DEFAULT_VALUE = true;
	public static final String VIBRATION_FEEDBACK_KEY = "VIBRATION_FEEDBACK_KEY";

	/**
	 * True only when CONFIG_HOME_MONITORING_IN_USE is set and no local media player path is
	 * configured. It selects view mode 16 instead of 0.
	 */
	public static boolean bHomeMonitoring;
	static final int SWIPES_TO_EXIT_KIOSK = 3;
	
	static final int BUTTON_INDEX_LOCKED = -1;

	private final int MIN_DISTANCE = 150;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private float btouch_x1;
	private float btouch_x2;

	/**
	 * Personal button document that MainHelper.makeLBN merges into top-level loads. loadMainMenu
	 * sets it to null in the locked and construct cases, so those menus get no personal buttons
	 * merged in.
	 */
	private Document docCustomButtons;
	private Document docLibrary = null;

	/**
	 * Four rows of four. The sLBNapp_* arrays below are parallel: index i describes launch slot i
	 * of the level on screen, and each load overwrites them from slot 0 up.
	 */
	public final static int LAUNCH_BUTTON_MAX = 16;
	public static String[] sLBNapp_type = new String[LAUNCH_BUTTON_MAX];
    
	/**
	 * XML element names of a launch_button entry, matching the elements written by sProgramItem.
	 */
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
	public static final String LAUNCH_BUTTON_APP_LANG = "lang";

	public static String[] sLBNapp_source = new String[LAUNCH_BUTTON_MAX];
	public static final String LAUNCH_BUTTON_APP_SOURCE = "app_source";

	/**
	 * Type as written in the config, before any mapping MainHelper.makeLBN applies to
	 * sLBNapp_type. The edit dialogs and removeOrBlankButton work on this array.
	 */
	public static String[] sLBNapp_typeOrignial = new String[LAUNCH_BUTTON_MAX];

	/**
	 * View bound to each slot by setLBNListener. The Jitsi ringer flashes the background of one of
	 * these views and pickupCall clicks it.
	 */
	public static SagedLaunchButton[] sLBNapp_button = new SagedLaunchButton[LAUNCH_BUTTON_MAX];

	/**
	 * Next slot to bind while setLBNLayout walks the rows. It is reset to 0 at the start of each
	 * layout and rises by one per visible button.
	 */
	private int iCountLBN;
	
	public static final int MYAPP_INDEX_MYTYPE = 0;
	public static final int MYAPP_INDEX_IMAGE = 1;
	public static final int MYAPP_INDEX_PARHINT = 2;
	public static final int MYAPP_INDEX_CAPHINT = 3;

	/**
	 * URL templates; each %s takes a channel path that starts with "@". The handleAppType switch
	 * passes identical literal copies, so editing a constant here does not change those calls.
	 */
	public static final String YOUTUBE_CHANNEL_VIDEOS_PAGE = "https://www.youtube.com/%s/videos";
	private static final String YOUTUBE_LIST_SITE = "https://www.youtube.com";
	private static final String YOUTUBE_LIST_CHANNEL = "/channel/";
	private static final String YOUTUBE_LIST_USER = "/user/";
	private static final String YOUTUBE_LIST_C = "/c/";
	private static final String YOUTUBE_LIST_LIST = "/list/";
	private static final String YOUTUBE_LIST_SEARCH_QUERY = "/search?query=";
	public static final String YOUTUBE_CHANNEL_LIVE_PAGE = "https://www.youtube.com/%s/streams";
	public static final String YOUTUBE_CHANNEL_ALL_PAGE = "https://www.youtube.com/%s/search?query=%s";
	public static final String YOUTUBE_SEARCH_ALL_PAGE = "https://www.youtube.com/results?search_query=%s";
	public static final String YOUTUBE_CHANNEL_PLAYLISTS_PAGE = "https://www.youtube.com/%s/playlists?view=1";
	public static final String YOUTUBE_CHANNEL_MAIN_PAGE = "https://www.youtube.com/%s/featured";
	public static final String YOUTUBE_LIST_PAGE = "https://www.youtube.com/playlist?list=";
	/**
	 * The ampersands are written as the XML entity "&amp;", so they become "&" only when this text
	 * passes through an XML parser. Appended straight onto a URL string, the five characters stay
	 * as they are.
	 */
	public static final String YOUTUBE_CHANNEL_EXTRA_FAST = "&amp;OnlyOneScreen=y&amp;OnlyPlay=y";
	/**
	 * Suffix on a channel url that asks for autoplay. startYoutubeChannelActivity strips it from
	 * the url and moves it onto the inject extra.
	 */
	public static final String YOUTUBE_CHANNEL_EXTRA_AUTOPLAY = "//auto";

	// MENU
	public static final int MENU_LEVEL_MAX = 7;
	/**
	 * Current menu depth and index into the per-level arrays below, with 0 as the top. Submenus,
	 * contact lists and local media folders increment it and write the next entry, so nesting is
	 * limited to MENU_LEVEL_MAX levels, 0 to 6.
	 */
	public static int iMenuLevel = 0;							// start first level, zero
	/**
	 * Button count of each level. loadMainMenu returns early when called with bInit false while
	 * the top-level count is 0.
	 */
	public static int[] iMainMenuButtons = new int[MENU_LEVEL_MAX];
	/**
	 * For each level, what is needed to rebuild it when going back: the base path for relative
	 * submenu files, the file URL, the cached local file, the section key inside it, and the title
	 * bar text. The title is null at the top, so setLBNLayout applies the top-level title rules
	 * there.
	 */
	public static String[] sLevelPathUrl = new String[MENU_LEVEL_MAX];
    public static String[] sLevelFileUrl = new String[MENU_LEVEL_MAX];
	public static String[] sLevelLocalFN = new String[MENU_LEVEL_MAX];
	public static String[] sLevelSectionKey = new String[MENU_LEVEL_MAX];
	public static String[] sLevelTitlebar = new String[MENU_LEVEL_MAX];

	private final int iMainMenuLoadingDelay = 100;
	private final int iCheckMainMenuLoadCompleteDelay = 500;
	private Runnable rCheckMainMenuLoadComplete;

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
	 * Pref keys; playOneOfTheMediaPlaylist writes the same strings literally.
	 */
	public static final String MEDIAPLAYLIST_MEDIA_TOTAL = "MEDIAPLAYLIST_MEDIA_TOTAL";
	public static final String PREF_MEDIAPLAYLIST_MEDIA_IDX = "PREF_MEDIAPLAYLIST_MEDIA_IDX";
	public static final String PREF_MEDIAPLAYLIST_MEDIA_POS = "PREF_MEDIAPLAYLIST_MEDIA_POS";
	public static final String PREF_BACKGROUND_MUSIC_MEDIA_IDX = "PREF_BACKGROUND_MUSIC_MEDIA_IDX";
	public static final String PREF_BACKGROUND_MUSIC_MEDIA_POS = "PREF_BACKGROUND_MUSIC_MEDIA_POS";
	public static final String PREF_EFFECTIVE_MEDIA_IDX_KEY = "PREF_EFFECTIVE_MEDIA_IDX_KEY";
	public static final String PREF_EFFECTIVE_MEDIA_POS_KEY = "PREF_EFFECTIVE_MEDIA_POS_KEY";
	/**
	 * Capacity of g_sMediaPlaylist; playMedialist stops copying server entries at this count.
	 */
	public static final int MEDIA_PLAYLIST_MAX = 200;
	public static String[] g_sMediaPlaylist = new String[MEDIA_PLAYLIST_MAX];
	public static int g_iMediaIndex = 0;
	/**
	 * Number of filled entries in g_sMediaPlaylist from the last list load;
	 * playOneOfTheMediaPlaylist plays nothing while it is 0.
	 */
	public static int g_iMediaCount = 0;

    private long lDurationSave;
    /**
     * Duration of the last handleAppType call in milliseconds, 0 for no limit. browseWebsite and
     * the Bible version result in onActivityResult read it afterwards.
     */
    private long lDuration;
    /**
     * Version read from the config being loaded at the top level. It is stored under
     * CONFIG_VERSION_KEY after the buttons are built.
     */
    private long lNewVersion;

	private static final String PRIVACY_XML_FILE = "privacy.xml";

	/**
	 * While these two differ the device is locked: loadMainMenu shows only the privacy.xml
	 * buttons, the title bar is forced on, and startIdleSlideshow does not arm the timer.
	 * shakeHandler can make them equal.
	 */
	private String sProtectPassword = "";
	private String sUnlockPassword = "";

	/**
	 * Notification sound for an incoming Jitsi ring. startIncomingRinging creates it and
	 * stopRinger releases it.
	 */
	private MediaPlayer mpJitsiRinger;

    /**
     * hShakingStart and rShakingStart delay shakeHandler after a short burst of shakes.
     * hSlidesStart and rSlideStart hold the idle slideshow launch armed by prepSlideshow.
     */
    private Handler hShakingStart;
	private Runnable rShakingStart;
	private Handler hSlidesStart;
	private Runnable rSlideStart;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private ShakeDetector mShakeDetector;

    /**
     * Quiet time in milliseconds. A shake count below iIAAU_THRESHOLD re-posts shakeHandler this
     * far ahead, so it runs 3.5 s after the last such shake event.
     */
    private static int iSHAKEDELAY = 3500;
    /**
     * The Contacts case saves these because showContactsMenu may run later from
     * onRequestPermissionsResult. iiShowContact is the slot whose mode, url and caption the
     * contact list reuses.
     */
    private String sContactsListQuery;
	private String sContactsListTitle;
	private String sDialPhoneNumber;
	private int iiShowContact;

	/**
	 * Option positions of buttonActionsDialog and buttonNewActionsDialog; those dialogs compare
	 * against the same numbers written literally.
	 */
	private static final int BUTTON_ACTION_TEST = 0;
	private static final int BUTTON_ACTION_EDIT = 1;
	private static final int BUTTON_ACTION_BLANK_OUT = 2;
	private static final int BUTTON_ACTION_REMOVE = 3;
	private static final int BUTTON_ACTION_INSERT = 4;
	private static final int BUTTON_ACTION_INSERT_BEHIND = 5;
	
	private static final int BUTTONNEW_ACTION_EDIT = 0;
	private static final int BUTTONNEW_ACTION_REMOVE = 1;
	private static final int BUTTONNEW_ACTION_INSERT = 2;
	private static final int BUTTONNEW_ACTION_INSERT_BEHIND = 3;
	
	/**
	 * Request codes for permission prompts. The check methods pass 7775, 7776 and 7777 literally,
	 * equal to the first three constants, and onRequestPermissionsResult compares with those
	 * values.
	 */
	public final static int PERMISSION_RECORD_AUDIO_REQUEST_CODE = 7775;
	public final static int PERMISSION_CAMERA_REQUEST_CODE = 7776;
	public final static int PERMISSION_CONTACT_REQUEST_CODE = 7777;
	public final static int PERMISSION_READ_STORAGE_REQUEST_CODE = 7778;
	public final static int PERMISSION_WRITE_STORAGE_REQUEST_CODE = 7779;
	public static final int DIAL_PERMISSION_REQUEST_CODE = 7878;
	/**
	 * Request code for activities launched from here. The result codes below steer
	 * onActivityResult: 704 restarts through login, 701 reloads everything, 702 reloads the top
	 * menu, and 703 returns to the top level.
	 */
	public static int MAINACTIVITY_REQUEST_CODE = 999;
	public static int MAINACTIVITY_RESULT_CODE_DURATION_EXPIRED = 888;
	public static int MAINACTIVITY_RESULT_CODE_RELOAD_MAINACTIVITY = 701;
	public static int MAINACTIVITY_RESULT_CODE_RELOAD_MAINMENU = 702;
	public static int MAINACTIVITY_RESULT_CODE_HOMEBUTTON = 703;
	public static int MAINACTIVITY_RESULT_CODE_RELOGIN = 704;
	public final static int RESULT_CODE_DOWNLOAD_SUCCESS = 7772;

	/**
	 * Jitsi ring state. _ringingIndex is the slot of the ringing button, iRingRoomStatus is the
	 * last status from the server (1 ringing, 0 after an error reply), and iRingCount counts
	 * replays of the tone.
	 */
	private int _ringingIndex;
	private Handler _hJitsi;
	private Runnable _rJitsi;
	private AnimationDrawable animJitsiButton;
	private int iRingRoomStatus;
	private int iRingCount = 0;
	
	/**
	 * A shake count at or above this acts at once instead of waiting iSHAKEDELAY.
	 */
	private static int iIAAU_THRESHOLD = 4;

	/**
	 * Default inject for the Zoom web client. useVideoWebviewForZoom writes the same literal into
	 * sSelectedDesc when a button has no description.
	 */
	public static final String ZOOM_INJECT = "HTTPS@inject/zoomurl4.php?username=%user&passcode=%zoompasscode";

	/**
	 * Loaded once per process in onCreate from BibleVersions.xml and shared by later instances.
	 * chooseMainBibleVersion does nothing while it is null.
	 */
	public static ArrayList<BibleHelper> g_bibleVersions = null;

	// program form templates
	String sProgramFormHeader = "<config><version>1</version>\n";
	/**
	 * Templates for the Program Series case, which places one sProgramItem per item between the
	 * header and footer and parses the result. sPROGRAMDATA is the object text that browseWebsite
	 * URL-encodes into buttonData; values are inserted as they are.
	 */
	String sProgramFormFooter = "</config>";
	String sProgramItem = "<launch_button><app_type>%s</app_type>\n<app_caption>%s</app_caption>\n<app_duration>%s</app_duration></launch_button>\n";
	String sPROGRAMDATA = "{type: '%s', url: '%s', caption: '%s', mode: '%s', image: '%s', desc: '%s', lang: 'n', python: ''}";

	/**
	 * Sixteen Construct Button entries, one per launch slot; loadMainMenu builds the same text
	 * inline for construct mode 1.
	 */
	public static final String sConstructionXML = "<config><version>1</version><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button><launch_button><app_type>Construct Button</app_type></launch_button></config>";




    /**
     * Lays out the current level again for the new orientation from the counts already stored,
     * without reloading any file.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLBNLayout(iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel], false);
        vwLaunch_buttons.invalidate();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These prefs are written before the base class onCreate runs, so anything it reads from
        // them already sees this launch's view mode: 18 with a local media path, otherwise 16 with
        // home monitoring, or 0.
        ctx = getApplicationContext ();
        sPrefLocalMediaPlayerPath = SagedPref.Get(ctx).getString ("PREF_LOCAL_MEDIA_PLAYER_PATH", "");
        bHomeMonitoring = SagedPref.Get(ctx).getBoolean ("CONFIG_HOME_MONITORING_IN_USE", false) && (sPrefLocalMediaPlayerPath.isEmpty ());

        U.stopBroadcast ();
        SagedPref.PutInt(ctx, "PREF_APP_AUTOMATION_STATE", 0);
        SagedPref.PutInt(ctx, "ACTIVITY_VIEWMODE", bHomeMonitoring ? 16 : 0);

        if (!sPrefLocalMediaPlayerPath.isEmpty())
            SagedPref.PutInt(ctx, "ACTIVITY_VIEWMODE", 18);

        super.onCreate (savedInstanceState);

        // Lets the UI thread do disk and network work for the rest of its life; loadMainMenu and
        // loadConfigSection are called from UI code.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder ().permitAll ().build ();
        StrictMode.setThreadPolicy (policy);

        // Number keys map 1-based onto slots: on a five-button menu, key 3 calls handleButton(2),
        // and keys 0 or 6 do nothing. The back key goes up a level through backupMenuLevel.
        WBActivity.WBKeycodeListener lNumberListener = new WBActivity.WBKeycodeListener() {
            @Override
            public void keycodeNumberSelected (int iNumber) {
                if ((iNumber <= iMainMenuButtons[iMenuLevel]) && (iNumber > 0))
                    handleButton(iNumber-1);
            }
            @Override
            public boolean keycodeOther (int iKey) {
                if (iKey == KeyEvent.KEYCODE_BACK) {
                    backupMenuLevel();
                    return true;
                }
                return false;
            }
            @Override
            public boolean keycodeMove (int iDirection) {
                return(false);
            }
            @Override
            public String [] getTvRemoteChoices ()  { return(null); }
        };

        super.setWBKeycodeListener (lNumberListener);

        // load bible versions if not already loaded
        if (g_bibleVersions == null)
            g_bibleVersions = BibleHelper.BibleVersionParser (G.URL_XML + "BibleVersions.xml");

        // Must run before the empty-config check below, which reads the sConfig_URL_Path set here.
        setupMainActivityVars ();

        iMainActivityMode = getIntent().getIntExtra("EXTRA_MAINACTIVITY_MODE", 0);

        if (iMainActivityMode != 0) {

            // we are merely using this activity to interact with the user for various choices,
            // so, we don't really need to do most of the main activity stuff.

        } else {

            // some items are empty
            if (SagedPref.Get(ctx).getString("CONFIG_USERNAME", "").isEmpty () ||
                    SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "").isEmpty () ||
                    sConfig_URL_Path.isEmpty ()) {

                // Any missing login value restarts the app, but the rest of this method still runs
                // afterwards.
                AdminActivity.restartThisApp (MainActivity.this, ctx, true, true, false);

            }   // if (emptyConfig)

            // make this activity addressable for callbacks
            g_actMainActivity = MainActivity.this;
            g_piMainActivity = createPendingResult (MAINACTIVITY_REQUEST_CODE, new Intent (), 0);


            sProtectPassword = SagedPref.Get(ctx).getString("CONFIG_PROTECTPASSWORD", "");
            sUnlockPassword = SagedPref.Get(ctx).getString("PREF_UNLOCKPASSWORD", "");

            // The detector is registered in onStart and removed in onStop, so shakes count only
            // while this screen is started.
            mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mShakeDetector = new ShakeDetector();
            mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake(int count) {
                    int iIAAU = SagedPref.Get (ctx).getInt ("CONFIG_INAPP_AUTO_UPDATE", 0);

                    // Four or more shakes act at once and cancel the timer the first shakes
                    // started. If either low bit (value 1 or 2) of CONFIG_INAPP_AUTO_UPDATE is
                    // set, the shake triggers the in-app update and skips shakeHandler.
                    if (count >= iIAAU_THRESHOLD) {
                        hShakingStart.removeCallbacks(rShakingStart);
                        if ((iIAAU & 3) != 0) {
                            doInAppAutoUpdate ();
                            U.removeAutoUpdateBits (MainActivity.this, ctx, 1);
                            return;
                        }
                        shakeHandler();
                    } else {
                        // Fewer shakes cancel and re-post the delayed shakeHandler, so a burst of
                        // two or three shakes runs it once, iSHAKEDELAY after the last one.
                        hShakingStart.removeCallbacks(rShakingStart);
                        hShakingStart.postDelayed(rShakingStart, iSHAKEDELAY);
                    }
                }
            });

            // A fresh instance creates its handler here. The runnable assigned next exists before
            // onStart registers the detector, so onShake always finds both.
            if (hShakingStart != null)
                hShakingStart.removeCallbacks (rShakingStart);
            else
                hShakingStart = new Handler ();
            rShakingStart = new Runnable() {
                @Override
                public void run() {
                    shakeHandler();
                }
            };


            // CONFIG_PRESSDELAY empty or "0" turns long presses off. "1" turns them on with the
            // shorter delay. Any other value, such as "2", turns them on without the shorter
            // delay.
            String sPressDelay = SagedPref.Get(ctx).getString("CONFIG_PRESSDELAY", "");
            if (sPressDelay.equals ("0") || sPressDelay.isEmpty()) {
                LONG_PRESSES_DEFAULT_VALUE = false;
                LONG_PRESSES_SHORTER_DEFAULT_VALUE = true;
            }
            else {
                LONG_PRESSES_DEFAULT_VALUE = true;
                LONG_PRESSES_SHORTER_DEFAULT_VALUE = sPressDelay.equals ("1");
            }

            // stop it all
            Intent svcIntent = new Intent(ctx, HomeButtonService.class);
            stopService (svcIntent);

            // start it all
            ServiceMan.Start (MainActivity.this, ctx, TAG);

            // remove any pending update information
            UpdatesActivity.removeUpdatesInfo (MainActivity.this);

            // preload slideshow if we'll be showing it
            prepSlideshow ();

        }

        // The layout is set in both modes, after the mode-dependent setup.
        setContentView (R.layout.activity_main);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Buttons stay hidden behind the spinner until loadMainMenu or LoadMediaTask cross-fades
        // them in.
        vwLaunch_buttons = findViewById (R.id.launch_buttons);
        vwLaunch_buttons.setVisibility (View.GONE);
        vwLoading_spinners = findViewById (R.id.loading_spinner);
        vwLoading_spinners.setVisibility (View.VISIBLE);
        tvProgressText = (TextView)findViewById (R.id.tvProgressText);

        vwMainContainer = vwLaunch_buttons;

        llSageTitleBar = (LinearLayout) vwMainContainer.findViewById(R.id.ll_saged_title_bar);

        // The back button checks these cases in order. Mode 1 clears PREF_CONSTRUCT_MODE and
        // finishes. An ANDROID_ID that differs from PREF_LOGIN_ANDROID_ID ends impersonation. At
        // the top level, construct mode saves pending edits and restarts; otherwise the app
        // closes. Deeper levels step up one level.
        bnBack = (SagedImageButton) vwMainContainer.findViewById(R.id.bar_back);
        bnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (iMainActivityMode == 1) {
                    SagedPref.PutInt (ctx, "PREF_CONSTRUCT_MODE", 0);
                    MainActivity.this.finish ();
                    return;
                }

                String sAID = Settings.Secure.getString (ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!sAID.equals (SagedPref.Get(ctx).getString ("PREF_LOGIN_ANDROID_ID", ""))) {
                    U.exitImpersonation (MainActivity.this, ctx);
                    return;
                }

                if (iMenuLevel == 0) {

                    // give option to exit construct mode first
                    if (SagedPref.Get(ctx).getInt ("PREF_CONSTRUCT_MODE", 0) != 0) {

                        // check if there are any changes to our construct buttons that
                        // are waiting for us, but have not yet been saved.
                        if (SagedPref.Get(ctx).getBoolean ("PREF_CONSTRUCT_UPDATE_PENDING", false))
                            ButtonActivity.saveButtonConstruct (MainActivity.this, ctx, MainActivity.this, false);

                        AdminActivity.restartThisApp (MainActivity.this, ctx, true, true, true);
                        return;
                    }

                    // finish all activities, and therefore, close the app.
                    if (Build.VERSION.SDK_INT < 21) {
                        // finishAndRemoveTask needs API 21. System.exit then ends the process, so
                        // the level change below is not reached from the top level.
                        MainActivity.this.finishAffinity ();
                     } else {
                        MainActivity.this.finishAndRemoveTask ();
                    }
                    System.exit(0);
                }
                // The parent level is rebuilt from its cached local file (download flag false),
                // using the file, section and title stored when it was entered.
                if (iMenuLevel > 0)
                    --iMenuLevel;

                iMainMenuButtons[iMenuLevel] = loadConfigSection (ctx, sLevelPathUrl[iMenuLevel], sLevelFileUrl[iMenuLevel], sLevelLocalFN[iMenuLevel], sLevelSectionKey[iMenuLevel], false);

                setLBNLayout(iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel], true);
            }
        });

        // Builds the first menu; bInit true forces the load even before a count is cached.
        loadMainMenu (true);

    }
   // onCreate ()

    private void backupMenuLevel () {
        // Steps up one level and lays it out. The final loadMainMenu(true) then resets iMenuLevel
        // to 0 and rebuilds the top menu, so the screen ends at the top level.
        if (iMenuLevel <= 0)
            return;
        --iMenuLevel;
        iMainMenuButtons[iMenuLevel] = loadConfigSection (ctx, sLevelPathUrl[iMenuLevel], sLevelFileUrl[iMenuLevel], sLevelLocalFN[iMenuLevel], sLevelSectionKey[iMenuLevel], false);
        setLBNLayout (iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel], true);

        loadMainMenu (true);
    }


    /**
     * Recomputes the top-level file name and domain URL from prefs. The file name is built with
     * the current iMenuLevel, so it depends on the level at call time.
     */
    private void setupMainActivityVars () {

        // name our little xml home page for this device
        String sLocalFN = SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");
        sConfig_XML_Local_File = ctx.getExternalFilesDir(null) + "/" + U.localFileName (iMenuLevel, sLocalFN+".xml");

        sConfig_URL_Path = U.getConfigDomainUrl (ctx, false);

        // clear these flags for accessibility service
        AccServ.g_bRunningZoomMeeting = false;
        AccServ.g_bLeaveZoomMeeting = false;

        bAllowButtonKeycode = SagedPref.Get(ctx).getBoolean ("CONFIG_TV_REMOTE_IN_USE", false);
    }


    /**
     * A protect password equal to one of four two-character bracket strings can be unlocked by
     * shaking. If it is not yet unlocked, it is copied into PREF_UNLOCKPASSWORD and the activity
     * reloads. Once the two passwords match, a shake purges the app directory and reloads. With
     * protect "<>" and unlock "", the first call unlocks and the next one purges; with both empty,
     * the first call purges.
     */
    private void shakeHandler () {
        // once shook beyond threshold, check if password and add authentication relief
        if (sProtectPassword.equals ("<>") || sProtectPassword.equals ("〈〉") || sProtectPassword.equals ("<〉") || sProtectPassword.equals ("〈>")) {
            if (!sProtectPassword.equals (sUnlockPassword)) {
                SagedPref.PutString (ctx, "PREF_UNLOCKPASSWORD", sProtectPassword);
                sUnlockPassword = sProtectPassword;
                loadMainActivity (false);
                return;
            }
        }

        if (sProtectPassword.equals (sUnlockPassword)) {
            MainHelper.purgeAppDirectory (ctx, true);
            LoginActivity.reloadMainActivity(ctx);
        }
    }


    /**
     * Rereads the config paths, re-arms the idle slideshow and rebuilds the top menu.
     * onActivityResult calls it for the reload result code, and shakeHandler after an unlock.
     */
    private void loadMainActivity (boolean bInit) {

        setupMainActivityVars ();

        prepSlideshow ();

        loadMainMenu (bInit);
    }


    /**
     * Builds the top menu. The button source is picked in this order: a locked device uses
     * privacy.xml; a local media player path uses its XML, or a background folder scan for
     * DOWNLOAD! and SDCARD!; mode 1 uses the personal buttons; construct mode 1 uses sixteen
     * construct slots; otherwise the config XML merged with personal buttons. Counting and layout
     * follow.
     */
    public void loadMainMenu (boolean bInit) {

        // we already have the main menu loaded
        if (!bInit && (iMainMenuButtons[0] == 0))
            return;

        // stop any idle times that were running
        stopIdleSlideshow ();

        int iOrientation = ctx.getResources().getConfiguration ().orientation;

        sWeatherUrlRunner = (iOrientation == Configuration.ORIENTATION_LANDSCAPE) ? G.URL_WEATHER_H : G.URL_WEATHER_V;

        SagedPref.PutInt(ctx, "PREF_APP_AUTOMATION_STATE", 0);
        MainActivity.refreshMainMenuView (MainActivity.this, ctx);

        // we are at the main menu
        SagedPref.PutString(ctx, "LOADED_SECTION_KEY", "");

        // Each entry into the main menu restarts at the top level and the first page.
        iMenuLevel = 0;
        iMenuPage = 0;

        // still need to clean up
        F.clearListOfMediaFolders ();

        // Level 0 entry: the config domain, the config file URL, the cached file and the
        // launch_button section, with a null title so setLBNLayout applies the top-level title
        // rules.
        sLevelPathUrl[iMenuLevel] = sConfig_URL_Path;
        sLevelFileUrl[iMenuLevel] = U.getConfigXmlUrl (ctx);
        sLevelLocalFN[iMenuLevel] = sConfig_XML_Local_File;
        sLevelSectionKey[iMenuLevel] = "launch_button";
        sLevelTitlebar[iMenuLevel] = null;

        // Read again because shakeHandler and other screens can change these prefs between loads.
        sProtectPassword = SagedPref.Get(ctx).getString ("CONFIG_PROTECTPASSWORD", "");
        sUnlockPassword = SagedPref.Get(ctx).getString ("PREF_UNLOCKPASSWORD", "");

        vwLoading_spinners.setVisibility (View.VISIBLE);

        Document docPrivacyButtons = null;

        // Only normal mode checks the lock; mode 1 editing skips it.
        if (iMainActivityMode == 0 && !sProtectPassword.equals (sUnlockPassword)) {

            // if we are in protect mode and have not yet unlocked the device,
            // do not even bother to record what buttons are on the screen,
            // we will only show the privacy buttons.

            docCustomButtons = null;
            docPrivacyButtons = ConfigXML.loadConfigFile (ctx, "privacy.xml");

        } else if (!sPrefLocalMediaPlayerPath.isEmpty ()  &&  !sPrefLocalMediaPlayerPath.equals ("DOWNLOAD!") && !sPrefLocalMediaPlayerPath.equals ("SDCARD!")) {

            // A path other than DOWNLOAD! and SDCARD! names an XML file inside local media.
            String sLocalMediaFN = U.mapAndroid11LocalXmlFile (ctx, sPrefLocalMediaPlayerPath+".xml");
            docPrivacyButtons = U.loadDOMFile (ctx, F.mapLocalMediaPath (ctx, sLocalMediaFN));

        } else if (!sPrefLocalMediaPlayerPath.isEmpty ()  &&  (sPrefLocalMediaPlayerPath.equals ("DOWNLOAD!") || sPrefLocalMediaPlayerPath.equals ("SDCARD!"))) {

            // start getting local media contents
            showLocalMediaRootMainMenu (sPrefLocalMediaPlayerPath, 0, true, true);

            // The folder scan finishes in LoadMediaTask, which builds and shows the buttons, so
            // nothing more is done here.
            return;

        } else if (iMainActivityMode == 1) {

            // we are in the construct custom buttons mode
            docPrivacyButtons = U.loadDOMCustomButtons (ctx, true);
            // In mode 1 the personal buttons are the whole menu, so nothing is merged in.
            docCustomButtons = null;

        } else if (SagedPref.Get(ctx).getInt ("PREF_CONSTRUCT_MODE", 0) == 1) {

            // in construct mode we pretend that there are no buttons on the
            // main menu, only unspecified construct buttons
            docCustomButtons = null;

            String sXML = "<config><version>1</version>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button></config>";

            docPrivacyButtons = ConfigXML.loadDOMFromString (ctx, sXML);

        } else {

            // we might or might not already have a custom buttons config file, which will
            // be used instead of what is found on the web
            docCustomButtons = U.loadDOMCustomButtons (ctx, false);
            docPrivacyButtons = null;

        }

        // Generated menus are rebuilt on each load, so the count MainHelper caches for the config
        // menu is cleared first.
        if (docPrivacyButtons != null) {

            // these buttons are completely remade each time
            MainHelper.clearPrefMainMenu (ctx);

            iMainMenuButtons[iMenuLevel] = buildLBN (ctx, docPrivacyButtons, null, sConfig_URL_Path, "launch_button", false, true);

        } else {

            // download and convert XML file, or read local storage in preparation for making buttons
            int iLBN = MainHelper.getPrefMainMenu (ctx);
            // A cached count skips reading the file again; 0 means nothing is cached yet.
            if (iLBN == 0) {
                iLBN = loadConfigSection (ctx, sConfig_URL_Path, U.getConfigXmlUrl (ctx), sConfig_XML_Local_File, "launch_button", false);
                if (iLBN != 0) {
                    // In construct mode, a short top menu is padded to sixteen with construct
                    // slots. With 10 buttons, slots 10 to 15 get type Construct Button, image
                    // "[construct.png" and captions "Button 11" to "Button 16", and the count
                    // becomes 16. Their url, mode and description keep whatever the arrays held
                    // before.
                    if ((iMenuLevel == 0) && (iLBN < LAUNCH_BUTTON_MAX) && (SagedPref.Get(ctx).getInt ("PREF_CONSTRUCT_MODE", 0) != 0)) {
                        for (int ii=iLBN; ii<LAUNCH_BUTTON_MAX; ++ii) {
                            sLBNapp_type[ii] = "Construct Button";
                            sLBNapp_typeOrignial[ii] = "Construct Button";
                            sLBNapp_image[ii] = "[construct.png";
                            sLBNapp_caption[ii] = String.format ("Button %d", ii+1);
                        }
                        iLBN = LAUNCH_BUTTON_MAX;
                    }
                    // Caches the count so later loadMainMenu calls skip the file.
                    MainHelper.savePrefMainMenu (ctx, iLBN);
                }
            }

            if (iLBN == 0) {
                // If loading produced zero buttons, the dialog offers login again or exit, and the
                // spinner stays in place.
                dialogBadXMLandExit ("F- "+ U.getConfigXmlUrl (ctx));
                return;
            }

            // do this last, when we are done caching the data
            iMainMenuButtons[iMenuLevel] = iLBN;

        }

        // Lays out the buttons, then fades them in over the spinner.
        setLBNLayout (iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel], bInit);

        vwLaunch_buttons.setVisibility (View.VISIBLE);
        crossFade (ctx, vwLaunch_buttons, vwLoading_spinners);

    }


    /**
     * Static so other screens can restore the launcher's view mode: 0, 16 with home monitoring, or
     * 18 when a local media path is set.
     */
    static public void refreshMainMenuView (WBActivity actThis, Context ctx) {
        SagedPref.PutInt(ctx, "ACTIVITY_VIEWMODE", bHomeMonitoring ? 16 : 0);

        if (!SagedPref.Get(ctx).getString ("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty ())
            SagedPref.PutInt(ctx, "ACTIVITY_VIEWMODE", 18);

        U.forceFullscreen(actThis, ctx);
    }


    /**
     * Arms, but does not start, the idle slideshow. With CONFIG_IDLE_SLIDE_FOLDER set and
     * construct mode off, it builds the spec "folder:interval:station"; "/pics" with the default
     * interval gives "/pics:4:". The launch runnable is created only when that folder holds
     * images, and startIdleSlideshow posts it later.
     */
    private void prepSlideshow() {
        stopIdleSlideshow();
        String sSlidesFolder = SagedPref.Get(ctx).getString("CONFIG_IDLE_SLIDE_FOLDER", "");
        if (sSlidesFolder != null  &&  ! sSlidesFolder.isEmpty()) {
            if (SagedPref.Get(ctx).getInt("PREF_CONSTRUCT_MODE", 0) == 0) {
                sSlidesFolder += ":" + SagedPref.Get(ctx).getInt("CONFIG_IDLE_SLIDE_INTERVAL", 4)
                        + ":" + SagedPref.Get(ctx).getString("CONFIG_IDLE_SLIDE_STATION_URL", "");
                SlideshowSpecs slideshowSpecs = new SlideshowSpecs(sSlidesFolder);
                // is there anything in the collection
                if (SlidesActivity.countImages(this.ctx, slideshowSpecs.sFolder) > 0) {
                    hSlidesStart = new Handler();
                    rSlideStart = new Runnable() {
                        @Override
                        public void run() {
                            stopIdleSlideshow();
                            // The same view mode bits go into the pref and the extra.
                            int iWebViewModeBits = 50;
                            slideshowSpecs.sFolder = F.mapGoogleAlbumUrl(slideshowSpecs.sFolder);
                            String sSlideshowInject = "";
                            // A leading "/" marks a local folder, and the URL extra is left empty
                            // for local slides. Any other folder is opened as a web page with the
                            // list inject.
                            boolean bLocalSlides = slideshowSpecs.sFolder.startsWith("/");
                            if (! bLocalSlides) {
                                int iMaxSlides = 10;
                                int iListType = 7;
                                sSlideshowInject = String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d", iMaxSlides, iListType, "", "", 0);
                            }

                            SagedPref.PutInt(ctx, "ACTIVITY_VIEWMODE", iWebViewModeBits);
                            Intent intentSlideshow = new Intent(ctx, SlidesActivity.class);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_IDLE_START", true);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_CURRENT_PATH", slideshowSpecs.sFolder);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_MAX_SLIDES", slideshowSpecs.iMaxSlides);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_IDLE_TIME", true);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_NO_BANNER", slideshowSpecs.bNoBanner);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_ANIMATION_MODE", slideshowSpecs.sAnimationMode);
                            // Seconds to milliseconds: an interval of 4 becomes 4000.
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_INTERVAL", slideshowSpecs.iInterval * 1000);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_STATION_URL", slideshowSpecs.sRadioUrl);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_AUTOSTART", slideshowSpecs.bAutoStart);
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
                            intentSlideshow.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_INJECT", sSlideshowInject);
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_CAPTION", "Slideshow");
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_URL", bLocalSlides ? "" : slideshowSpecs.sFolder);
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_TYPE", 7);
                            startWBActivityForResult(intentSlideshow, 0L);
                        }
                    };
                }
            }
        }

    }


    /**
     * Cancels a pending idle launch; it does nothing when prepSlideshow never created a handler.
     */
    public void stopIdleSlideshow() {
        if (hSlidesStart != null) {
            hSlidesStart.removeCallbacks(rSlideStart);
        }
    }


    /**
     * Posts the idle launch after CONFIG_IDLE_SLIDE_IDLETIMER minutes (5 gives 300000 ms). It does
     * so only when the device is unlocked, the timer is non-zero and prepSlideshow created a
     * handler.
     */
    public void startIdleSlideshow(boolean bFullIdle) {
        if (sProtectPassword.equals(sUnlockPassword)) {
            int iIdleMinutes = SagedPref.Get(ctx).getInt("CONFIG_IDLE_SLIDE_IDLETIMER", 0);
            if (iIdleMinutes != 0) {
                if (hSlidesStart != null) hSlidesStart.postDelayed(rSlideStart, 60000 * iIdleMinutes);
            }
        }
    }


    /**
     * Error dialog. Both choices clear PREF_LOCAL_MEDIA_PLAYER_PATH, so the next start does not
     * load from that path, then restart through login or exit. The title prefix names the failure:
     * D- the file failed to download or parse, L- the top launch_button section is empty, F- no
     * buttons were built.
     */
    private void dialogBadXMLandExit(String sError) {
        this.ctx = getApplicationContext();
        String[] arrChoices = {(String) getText(R.string.login_again), (String) getText(R.string.exiting)};

        new AlertDialog.Builder(MainActivity.this, R.style.BlueAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(sError)
                .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SagedPref.PutString(ctx, "PREF_LOCAL_MEDIA_PLAYER_PATH", "");
                        if (which == 0) {
                            AdminActivity.restartThisApp(MainActivity.this, MainActivity.this.ctx, true, true, false);
                        } else if (which == 1) {
                            U.exitApp(MainActivity.this, MainActivity.this.ctx);
                        }
                    }
                })
                .create().show();
    }


    /**
     * Loads one section of a config file, builds its buttons and returns the count, or 0. A
     * missing local file forces a download. A null document or an empty section returns 0 with a
     * dialog or toast. The top-level bookkeeping runs only when iMenuLevel is 0, so the
     * SubmenuFile case raises the level around its call to skip it.
     */
    private int loadConfigSection(Context context, String sPathUrl, String sFileUrl, String sLocalFN
            , String sSectionKey, boolean bDownloadXML) {
        Document thisDoc = null;

        if (! bDownloadXML) {
            File f = new File(sLocalFN);
            if (! f.exists()) {
                bDownloadXML = true;
            }
        }

        if (bDownloadXML) {
            if (U.downloadUrlXmlFile(this.ctx, sFileUrl, sLocalFN) == true)
                thisDoc = U.loadDOMFile(context, sLocalFN);
        } else {
            thisDoc = U.loadDOMFile(context, sLocalFN);
        }

        if (thisDoc == null) {
            dialogBadXMLandExit("D- " + sFileUrl);
            return 0;
        }

        // The toast names only the file, the text after the last "/".
        if (ConfigXML.getConfigValueLength(thisDoc, sSectionKey) == 0) {
            SagedToast.from(this.ctx).setText(getText(R.string.bad_config_file)
                    + sLocalFN.substring(sLocalFN.lastIndexOf("/") + 1))
                    .setType(0).setLength(-1).build().show();
            // Only an empty top-level launch_button section is fatal; an empty submenu shows the
            // toast and returns 0.
            if ((MainActivity.iMenuLevel == 0) && (sSectionKey.equals("launch_button"))) {
                dialogBadXMLandExit("L- " + sLocalFN);
            }
            return 0;
        }

        if (MainActivity.iMenuLevel == 0) {
            lNewVersion = ConfigXML.getConfigLongValue(thisDoc, "config", "version", 1L);
            long lThisVersion = getVserionNumber();
            System.out.println("****lThisVersion: " + String.valueOf(lThisVersion) + "     lNewVersion: " + String.valueOf(lNewVersion));
            String sSKLoaded = SagedPref.Get(this.ctx).getString("LOADED_SECTION_KEY", "");
            if (sSKLoaded.contains(sSectionKey) || lNewVersion == lThisVersion) {}
        }
        int iLBN_count =  buildLBN(context, thisDoc, docCustomButtons, sPathUrl, sSectionKey, bDownloadXML, MainActivity.iMenuLevel == 0);

        if (MainActivity.iMenuLevel == 0) {
            // Records the new version and appends the section to LOADED_SECTION_KEY once: ""
            // becomes "|launch_button" and stays that way on reloads.
            SagedPref.PutLong(context, "CONFIG_VERSION_KEY", lNewVersion);
            String sSKLoaded = SagedPref.Get(this.ctx).getString("LOADED_SECTION_KEY", "");
            if (! sSKLoaded.contains(sSectionKey)) {
                SagedPref.PutString(context, "LOADED_SECTION_KEY", sSKLoaded + "|" + sSectionKey);
            }
        }

        return iLBN_count;
    }


    /**
     * Reads the stored version as a long. If that read throws, as for a value stored in another
     * type, it reads it as an int with default 0.
     */
    private long getVserionNumber() {
    	long lRes;
    	try {
    	    lRes = SagedPref.Get(this).getLong("CONFIG_VERSION_KEY", 1L);
        } catch (Exception ex) {
    	    lRes = SagedPref.Get(this).getInt("CONFIG_VERSION_KEY", 0);
        }
        return lRes;
    }


    /**
     * For the top menu, the previous buttons' Jitsi state is cleaned up and their types are nulled
     * before MainHelper.makeLBN refills the arrays. Ring polling starts again afterwards if a new
     * button is ringable. A PREF_CONSTRUCT_LIBRARY_BCOUNT of -1 asks for the next count to be
     * recorded as the library's button count.
     */
    private int buildLBN(Context context, Document inDoc, Document inDocCustomButtons, String sXMLPath, String sSectKey, boolean bDownload, boolean bLoadingTopMenu) {

        if (bLoadingTopMenu) {
            clearJitsiReceivers(SagedPref.Get(this.ctx).getInt("PREF_LAUNCH_BUTTON_COUNT", 0), true);
        }

        // makeLBN receives every parallel slot array plus both documents and returns the number of
        // slots filled.
        int iLBNcount =  MainHelper.makeLBN(context, inDoc, docLibrary, inDocCustomButtons, sXMLPath, sSectKey, bDownload, bLoadingTopMenu, sLBNapp_typeOrignial, sLBNapp_type, sLBNapp_caption, sLBNapp_mode, sLBNapp_image, sLBNapp_url, sLBNapp_desc, sLBNapp_lang, sLBNapp_source, null);

        if (SagedPref.Get(this.ctx).getInt("PREF_CONSTRUCT_LIBRARY_BCOUNT", 0) == -1) {
            SagedPref.PutInt(this.ctx, "PREF_CONSTRUCT_LIBRARY_BCOUNT", iLBNcount);
        }

        if (bLoadingTopMenu) {
            setJitsiReceivers(iLBNcount);
        }

        return iLBNcount;
    }


    /**
     * Uses the platform's short animation time as the duration.
     */
    public static void crossFade(Context ctx, View vwIn, View vwOut) {
        int shortAnimationDuration = ctx.getResources().getInteger(android.R.integer.config_shortAnimTime);
        crossFadeWithDuration(ctx, vwIn, vwOut, shortAnimationDuration);
    }


    /**
     * Fades vwIn in and vwOut out over the same duration; vwOut ends GONE and vwIn stays VISIBLE.
     */
    public static void crossFadeWithDuration(Context ctx, View vwIn, View vwOut, int iAnimationDuration) {

        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        vwIn.setAlpha(0f);
        vwIn.setVisibility(View.VISIBLE);

        // Clear any animation listener set on the view (a fade-out's "set GONE at end", which
        // the new animation would otherwise run as it cancels that fade), then animate the
        // content view to 100% opacity.
        vwIn.animate()
                .setListener(null)
                .alpha(1f)
                .setDuration(iAnimationDuration);

        // Animate the loading view to 0% opacity. After the animation ends,
        // set its visibility to GONE.
        vwOut.animate()
                .alpha(0f)
                .setDuration(iAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        vwOut.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Shows the given number of buttons in a grid that fits it, binding slots 0 to ilBN-1 for
     * counts up to 16. Rows must be filled top to bottom in call order, because removeButtonToEOR
     * takes the next slot from iCountLBN each time it shows a button. The title bar is set first
     * and the idle timer restarted last.
     */
    private void setLBNLayout(int ilBN, String sTitleBar, boolean bFullIdle) {
        iCountLBN = 0;
        // Impersonating means the device's ANDROID_ID differs from the one saved at login.
        boolean bImpersonating = ! Settings.Secure.getString(this.ctx.getContentResolver(), Settings.Secure.ANDROID_ID).equals(SagedPref.Get(this.ctx).getString("PREF_LOGIN_ANDROID_ID", ""));
        int iCMode = SagedPref.Get(ctx).getInt("PREF_CONSTRUCT_MODE", 0);
        boolean bConstructing = (iCMode != 0);

        // A null title means the top level. Mode 1 shows an editing title. Otherwise the bar is
        // shown when locked, when the lowest display mode bit is set, or while impersonating or
        // constructing, and is hidden in other cases.
        if (sTitleBar == null) {
            SagedTitleBar sagedTitleBar = vwMainContainer.findViewById(R.id.saged_title_bar);
            int iDisplayMode = U.getDisplayModeBits(SagedPref.Get(ctx).getString("CONFIG_DISPLAY_MODE", ""));
            if (iMainActivityMode == 1) {
                String sTtl = (String) getText(R.string.editing_personal_buttons);
                sagedTitleBar.setTitle(sTtl);
                bnBack.setImageResource(R.drawable.ic_baseline_check_circle_24);
                ((TextView) findViewById(R.id.bar_title)).setBackgroundResource(R.color.aqua);
            } else if (MainActivity.iMenuLevel == 0 && ((! sProtectPassword.equals(sUnlockPassword)) || ((iDisplayMode & 1) != 0) || bImpersonating || bConstructing)) {
                llSageTitleBar.setVisibility(View.VISIBLE);
                int iImageId = R.drawable.ic_baseline_check_circle_24;
                String sTtl = SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");
                if (iCMode == 1) {
                    sTtl = getText(R.string.creating) + ": " + SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");
                } else if (iCMode == 2) {
                    String sCat = SagedPref.Get(ctx).getString("PREF_CONSTRUCT_LIBRARY_CATEGORY", "");
                    sTtl = getText(R.string.editing) + ": "
                            + (sCat.isEmpty() ? "" : "(" + sCat + ")\n")
                            + SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");
                } else if (! bImpersonating) {
                    // The red close icon appears only for the plain locked or display-mode case;
                    // construct modes and impersonation keep the check icon.
                    iImageId = R.drawable.ic_realredclose;
                }
                bnBack.setImageResource(iImageId);
                sagedTitleBar.setTitle(sTtl);
            } else {
                llSageTitleBar.setVisibility(View.GONE);
            }
        } else {
            // A submenu shows its caption and a gold-tinted back button.
            llSageTitleBar.setVisibility(View.VISIBLE);
            final String sLBN_fp_url = sTitleBar;
            DrawableCompat.setTint(bnBack.getDrawable(), ContextCompat.getColor(this.ctx, R.color.gold));
            SagedTitleBar sagedTitleBar = vwMainContainer.findViewById(R.id.saged_title_bar);
            sagedTitleBar.setTitle(sLBN_fp_url);
        }
        // Rows hidden by the previous layout are shown again before the count-specific hiding
        // below.
        revealAllButtons();
        // Show or hide rows and buttons to fit the button count
        iLBNLayoutOrient = ctx.getResources().getConfiguration().orientation;
        // Landscape (orientation 2). Each case picks the row widths. For 5, removeButton(3) leaves
        // two buttons in row 1, removeButton(8) leaves three in row 2, and removeRow(3) hides rows
        // 3 and 4, giving slots 0-1 and 2-4.
        if (iLBNLayoutOrient == 2) {
            switch (ilBN) {
                case 1:
                    removeButton(2);
                    removeRow(2);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 2:
                    removeButton(3);
                    removeRow(2);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 3:
                    removeButton(4);
                    removeRow(2);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 4:
                    removeButton(3);
                    removeButton(7);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 5:
                    removeButton(3);
                    removeButton(8);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 6:
                    removeButton(3);
                    removeButton(7);
                    removeButton(11);
                    removeRow(4);
                    break;
                case 7:
                    removeButton(3);
                    removeButton(7);
                    removeButton(12);
                    removeRow(4);
                    break;
                case 8:
                    removeButton(3);
                    removeButton(8);
                    removeButton(12);
                    removeRow(4);
                    break;
                case 9:
                    removeButton(4);
                    removeButton(8);
                    removeButton(12);
                    removeRow(4);
                    break;
                case 10:
                    removeButton(4);
                    removeButton(8);
                    setupRow(3);
                    removeRow(4);
                    break;
                case 11:
                    removeButton(4);
                    setupRow(2);
                    setupRow(3);
                    removeRow(4);
                    break;
                case 12:
                    setupRow(1);
                    setupRow(2);
                    setupRow(3);
                    removeRow(4);
                    break;
                case 13:
                    removeButton(4);
                    removeButton(8);
                    removeButton(12);
                    setupRow(4);
                    break;
                case 14:
                    removeButton(4);
                    removeButton(8);
                    setupRow(3);
                    setupRow(4);
                    break;
                case 15:
                    removeButton(4);
                    setupRow(2);
                    setupRow(3);
                    setupRow(4);
                    break;
                default:
                    setupRow(1);
                    setupRow(2);
                    setupRow(3);
                    setupRow(4);
                    break;
            }
        } else {
            // Portrait. For 4, removeButton(3) and removeButton(7) give two rows of two, and rows
            // 3 and 4 are hidden. Counts of 16 or more fill all four rows, so at most sixteen
            // slots are bound.
            switch (ilBN) {
                case 1:
                    removeButton(2);
                    removeRow(2);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 2:
                    removeButton(2);
                    removeButton(6);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 3:
                    removeButton(2);
                    removeButton(6);
                    removeButton(10);
                    removeRow(4);
                    break;
                case 4:
                    removeButton(3);
                    removeButton(7);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 5:
                    removeButton(2);
                    removeButton(7);
                    removeButton(11);
                    removeRow(4);
                    break;
                case 6:
                    removeButton(3);
                    removeButton(7);
                    removeButton(11);
                    removeRow(4);
                    break;
                case 7:
                    removeButton(3);
                    removeButton(7);
                    removeButton(12);
                    removeRow(4);
                    break;
                case 8:
                    removeButton(3);
                    removeButton(7);
                    removeButton(11);
                    removeButton(15);
                    break;
                case 9:
                    removeButton(3);
                    removeButton(7);
                    removeButton(11);
                    removeButton(16);
                    break;
                case 10:
                    removeButton(3);
                    removeButton(7);
                    removeButton(12);
                    removeButton(16);
                    break;
                case 11:
                    removeButton(3);
                    removeButton(8);
                    removeButton(12);
                    removeButton(16);
                    break;
                case 12:
                    removeButton(4);
                    removeButton(8);
                    removeButton(12);
                    removeButton(16);
                    break;
                case 13:
                    removeButton(4);
                    removeButton(8);
                    removeButton(12);
                    setupRow(4);
                    break;
                case 14:
                    removeButton(4);
                    removeButton(8);
                    setupRow(3);
                    setupRow(4);
                    break;
                case 15:
                    removeButton(4);
                    setupRow(2);
                    setupRow(3);
                    setupRow(4);
                    break;
                default:
                    setupRow(1);
                    setupRow(2);
                    setupRow(3);
                    setupRow(4);
                    break;
            }
        }
        // Each layout restarts the idle countdown.
        stopIdleSlideshow();
        startIdleSlideshow(bFullIdle);
    }


    /**
     * Shows and binds all four buttons of the row. 1 to 3 pick that row; any other value picks row
     * 4.
     */
    private void setupRow(int iRow) { // 1, 2, 3 or 4
        LinearLayout llRow;
        switch (iRow) {
            case 1:
                llRow = vwMainContainer.findViewById(R.id.launch_row1);
                break;
            case 2:
                llRow = vwMainContainer.findViewById(R.id.launch_row2);
                break;
            case 3:
                llRow = vwMainContainer.findViewById(R.id.launch_row3);
                break;
            default:
                llRow = vwMainContainer.findViewById(R.id.launch_row4);
                break;
        }

        removeButtonToEOR(llRow, iRow, 4);
    }


    // 1 to 4 on Row 1, 5 to 8 on Row 2 ...
    private void removeButton(int iButtonNum) { // Rows 1 to 4 Columns 1,2,3,4
        // Button numbers run 1 to 16 across the rows. Everything from the given button to the end
        // of its row is hidden, and the buttons before it are filled. For 7 (row 2, position 2),
        // two buttons show. For 5, 9 or 13 the position is 0, and removeButtonToEOR hides that row
        // and the rows below.
        int iBtnPos = (iButtonNum - 1) % 4; // 1,5,9,13 =0, 2,6,10,14=1
        int iRow = ((iButtonNum - 1) / 4) + 1;

        // Button 1 and numbers past 16 are ignored; the check comes after the arithmetic above.
        if (iButtonNum < 2 || iButtonNum > 16) {
            return;
        }

        switch (iRow) {
            case 1: {
                LinearLayout llRow = vwMainContainer.findViewById(R.id.launch_row1);
                removeButtonToEOR(llRow, iRow, iBtnPos);
                break;
            }
            case 2: {
                LinearLayout llRow = vwMainContainer.findViewById(R.id.launch_row2);
                removeButtonToEOR(llRow, iRow, iBtnPos);
                break;
            }
            case 3: {
                LinearLayout llRow = vwMainContainer.findViewById(R.id.launch_row3);
                removeButtonToEOR(llRow, iRow, iBtnPos);
                break;
            }
            default: {
                LinearLayout llRow = vwMainContainer.findViewById(R.id.launch_row4);
                removeButtonToEOR(llRow, iRow, iBtnPos);
                break;
            }
        }
    }


////////////////
// Launch Buttons
////////////////

	// Hide launch buttons from position iBtnPos on, and fill in the ones before it
	private void removeButtonToEOR(LinearLayout llRow, int iRow, int iBtnPos) {
		// Position 0 hides this row and the rows below through removeRow, except that row 1
		// returns without binding anything. Otherwise each child before the position is shown and,
		// if it is a launch button, bound to the next slot from iCountLBN; the rest are hidden.
		// Children that are not launch buttons do not count toward the position.
		int iXn = 0;
		int iBtnCount = llRow.getChildCount();

		if (iBtnPos == 0) {            // remove the whole row
			if (iRow == 1) {        // EXCEPT for the first one; just remove rows 2,3,4
				return;
			}
			removeRow(iRow);
		}
		for (int i = 0; i < iBtnCount; i++) {
			View vw = llRow.getChildAt(i);
			if (iXn >= iBtnPos) {
				vw.setVisibility(View.GONE);
			} else {
				vw.setVisibility(View.VISIBLE);
				if (vw instanceof SagedLaunchButton) {
					iXn++;

					TextView tv;
					TextView tvKeycode;
					ImageView iv;
					FrameLayout frPic = (FrameLayout) vw;
					// Each launch button is a frame holding a constraint layout whose children 0,
					// 1 and 2 are the image, the caption and the key number label.
					ConstraintLayout clBtn = (ConstraintLayout) frPic.getChildAt(0);

					iv = (ImageView) clBtn.getChildAt(0);
					tv = (TextView) clBtn.getChildAt(1);
					tvKeycode = (TextView) clBtn.getChildAt(2);

					tvKeycode.setVisibility(bAllowButtonKeycode ? View.VISIBLE : View.GONE);
					if (bAllowButtonKeycode) {
						// The label is the slot plus one, the digit the keycode listener maps back
						// to this slot.
						tvKeycode.setText(String.format("%d", iCountLBN + 1));
					}

					Bitmap bmThis;
					// When no bitmap is found, the image view keeps what it showed before.
					if ((bmThis = MainHelper.getBitmapFromLBNImage(ctx, sLBNapp_image[iCountLBN],
							sLBNapp_url[iCountLBN])) != null) {
						iv.setImageBitmap(bmThis);
					}
					String sCaption = sLBNapp_caption[iCountLBN];
					sCaption = D.formatDateUrl(sCaption);
					if (sCaption.length() >= (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? CAPTION_LENGTH_LIMIT_LANDSCAPE : CAPTION_LENGTH_LIMIT_PORTRAIT)) {
						tv.setTextAppearance(ctx, R.style.BackgroundTextMedium);
					} else {
						tv.setTextAppearance(ctx, R.style.BackgroundTextLarge);
					}
					tv.setText(sCaption);

					setLBNListener((SagedLaunchButton) vw, iCountLBN);
					iCountLBN++;
				}
			}
		}
	}


	/**
	 * Row 1 is not touched; rows 2 to 4 and their dividers become visible.
	 */
	private void revealAllButtons() {
		vwMainContainer.findViewById(R.id.launch_row_divider2).setVisibility(View.VISIBLE);
		vwMainContainer.findViewById(R.id.launch_row2).setVisibility(View.VISIBLE);

		vwMainContainer.findViewById(R.id.launch_row_divider3).setVisibility(View.VISIBLE);
		vwMainContainer.findViewById(R.id.launch_row3).setVisibility(View.VISIBLE);

		vwMainContainer.findViewById(R.id.launch_row_divider4).setVisibility(View.VISIBLE);
		vwMainContainer.findViewById(R.id.launch_row4).setVisibility(View.VISIBLE);
	}


	/**
	 * Shows every child of the row without binding slots.
	 */
	private void revealButtons(LinearLayout llRow) {
		int iBtnCount = llRow.getChildCount();

		for (int i = 0; i < iBtnCount; i++) {
			llRow.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}


	// Hide the given row and every row below it
	private void removeRow(int iRow) {
		// Hides the row and the rows below it through the switch fall-through: 2 hides rows 2 to
		// 4, 3 hides 3 and 4, and 4 hides only 4. Row 1 and values outside 2 to 4 are ignored.
		if (!(iRow >= 2 && iRow <= 4)) {
			return;
		}
		switch (iRow) {
			case 2:
				vwMainContainer.findViewById(R.id.launch_row_divider2).setVisibility(View.GONE);
				vwMainContainer.findViewById(R.id.launch_row2).setVisibility(View.GONE);
			case 3:    // fall through
				vwMainContainer.findViewById(R.id.launch_row_divider3).setVisibility(View.GONE);
				vwMainContainer.findViewById(R.id.launch_row3).setVisibility(View.GONE);
			default:
		}
		vwMainContainer.findViewById(R.id.launch_row_divider4).setVisibility(View.GONE);
		vwMainContainer.findViewById(R.id.launch_row4).setVisibility(View.GONE);
	}


	// Set all button listeners in code, this one sets on a button
	private void setLBNListener(SagedLaunchButton btn, int iIdx) {
		// The slot index is stored in the tag and read at click time, so a later layout can rebind
		// the same view to another slot.
		sLBNapp_button[iIdx] = btn;
		btn.setTag(iIdx);
		btn.setOnClickListener((View v) -> {
			handleButton((int) v.getTag());
		});
	}


////////////////
// Started Activities
////////////////

	private void startWBActivity(Intent intent, long lDuration) {
		// Same as startWBActivityForResult; every launch through here uses
		// MAINACTIVITY_REQUEST_CODE.
		startWBActivityForResult(intent, lDuration);
	}


	private void startWBActivityForResult(Intent intent, long lDuration) {
		// The duration is in milliseconds, 0 for none. Setting iSelectedIndex to -1 blocks further
		// taps until onStart resets it.
		intent.putExtra("EXTRA_WBACTIVITY_DURATION_TIME", lDuration);
		this.startActivityForResult(intent, MAINACTIVITY_REQUEST_CODE);
		iSelectedIndex = -1;
	}


////////////////
// Button handlers
////////////////

	// Handle the choice and launch the selected button to open a WBActivity
	private void handleButton(int iButtonIndex) {
		// A slot below PREF_LAUNCH_PRESONAL_COUNT counts as a personal button: with a count of 3,
		// slots 0 to 2 set the flag and slot 3 clears it.
		SagedPref.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL",
				iButtonIndex < SagedPref.Get(ctx).getInt("PREF_LAUNCH_PRESONAL_COUNT", 0));

		sSelectedType = sLBNapp_type[iButtonIndex];
		sSelectedCaption = sLBNapp_caption[iButtonIndex];
		sSelectedMode = sLBNapp_mode[iButtonIndex];
		sSelectedImage = sLBNapp_image[iButtonIndex];
		sSelectedDesc = sLBNapp_desc[iButtonIndex];
		sSelectedUrl = sLBNapp_url[iButtonIndex];

		// In construct mode at the top level, a tap on a real button opens the test/edit dialog
		// instead of running it. A construct slot, or any button outside that case, runs through
		// handleAppType unless taps are blocked by -1.
		if (!sSelectedType.equals("Construct Button") &&
				SagedPref.Get(ctx).getInt("PREF_CONSTRUCT_MODE", 0) != 0 &&
				iMenuLevel == 0) {
			iSelectedIndex = iButtonIndex;
			buttonActionsDialog();
		} else {
			if (iSelectedIndex == -1) {
				// No selection is active, so nothing is launched
			} else {
				iSelectedIndex = iButtonIndex;
				handleAppType(false, 0);
			}
		}
	}


  ////////////////////////////
  // main menu button action
  ////////////////////////////
  private void handleAppType(boolean bEdit, long lDuration)  {
    // Runs the action for the selected button's type, using the sSelected* fields. lDuration is
    // the time limit for the launched activity in milliseconds (0 for none) and is kept in the
    // field for methods that read it later. bEdit treats the slot as a construct slot. Types
    // without a case do nothing.
    Intent intent;
    String sType;

    this.lDuration = lDuration;
    // Any timed run cancels the pending idle slideshow launch.
    if (lDuration > 0)
      stopIdleSlideshow();
    sType = bEdit ? "Construct Button" : sSelectedType;

    switch (sType) {
      case "Zoom":
        // replace the ":" with "@"
        sSelectedUrl = sSelectedUrl.replace(":", "@");
      case "Zoom Url":
        gotoZoom(sSelectedUrl);
        break;

      case "Start Messaging":
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"));
        startActivity(intent);
        break;

      case "Phone":
        startActivity(U.getPhoneIntent(ctx));
        break;

      case "SOS Call":
      case "Dial A Number":
        // Only digits are kept, so "(12) 345-6" dials 123456. Without CALL_PHONE the request
        // prompt shows, onRequestPermissionsResult dials after a grant, and the toast appears
        // meanwhile.
        sDialPhoneNumber = sSelectedUrl.replaceAll("[^0-9]", "");
        if (checkPhonePermissions())
          dialNumber();
        else
          SagedToast.from(ctx).setText(ctx.getText(R.string.phone_permissions_not_granted))
            .setType(0).setLength(-10).build().show();
        break;

      case "Contacts":
        // Kept in fields for showContactsMenu, which may run later from the permission callback.
        sContactsListTitle = sSelectedCaption;
        sContactsListQuery = sSelectedUrl;
        iiShowContact = iSelectedIndex;
        showContactsList();
        break;

      case "Start Contacts":
        intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        startActivity(intent);
        break;

      case "My Own App":
        // The url is "first:package[:phone[:message]]"; split limit 4 keeps colons inside the
        // message. A WhatsApp package with a phone opens a send link with the URL-encoded message;
        // getPackageInfo throws when WhatsApp is missing, which ends in the toast. A Zoom package
        // with four parts passes parts 2 and 3, joined by ":", to gotoZoom. Any other package is
        // launched by name.
        String[] arrOfParams = sSelectedUrl.split(":", 4);
        String sAppScheme = arrOfParams[0];
        String sPackageName = arrOfParams[1];
        // The phone and message parts are optional: three parts send to that number with no text,
        // and a bare WhatsApp package falls to the plain launch.
        if (sPackageName.startsWith("com.whatsapp") && arrOfParams.length > 2) {
          String sMessage = (arrOfParams.length == 4) ? arrOfParams[3] : "";
          String sPhoneNumber = (arrOfParams.length >= 3) ? arrOfParams[2] : "";
          String url = "https://api.whatsapp.com";

          try {
            if (!sPhoneNumber.isEmpty()) {
              url += ("/send?phone=" + sPhoneNumber);
              if (!sMessage.isEmpty())
                url += ("&text=" + URLEncoder.encode(sMessage, "UTF-8"));
            }
            ctx.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
          }
          catch (PackageManager.NameNotFoundException | UnsupportedEncodingException e) {
            Toast.makeText(this, "WhatsApp Params Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        } else if (sPackageName.startsWith("us.zoom.videomeetings") && arrOfParams.length == 4) {
          gotoZoom(arrOfParams[2] + ":" + arrOfParams[3]);
        } else
          U.launchThisApp(MainActivity.this, ctx, sPackageName, false);
        break;

      case "Admin Menu":
        intent = new Intent(ctx, AdminActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        startActivity(intent);
        break;

      case "Daily Bible":
      case "Bible Tts":
      {
        browseWebsite();
      }
      break;

      case "Bible App":
        SagedToast.from(ctx).setText(ctx.getText(R.string.not_yet_implemented))
          .setType(0).setLength(-1).build().show();
        break;
      case "Bible Narration TTS":
        // An empty url uses the saved Bible version. With none saved (-1), the version chooser
        // opens, and onActivityResult continues from its result with the same steps.
        if (sSelectedUrl.isEmpty()) {
          int iVer = SagedPref.Get(ctx).getInt("PREF_BIBLE_VERSION_ID", -1);
          if (iVer == -1) {
            chooseMainBibleVersion(lDuration);
            break;
          }
          sSelectedUrl = BibleHelper.getBibleVersionName(iVer);
        }
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, "@" + sBibleMediaUrl, sSelectedCaption, true, lDuration > 0, true);
        startWBActivity(intent, lDuration);
        break;
      case "WakeUp":
        intent = new Intent(ctx, WakeupActivity.class);
        startWBActivity(intent, lDuration);
        break;
      case "Slideshow":
      case "Slide Show": {
        // Most web and YouTube cases require V2rHelper's service call to succeed; on false they
        // stop without launching.
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        String sSSUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        SlideshowSpecs slideshowSpecs = new SlideshowSpecs(sSSUrl);
        int iWebViewModeBits;
        boolean bLocalSlides;
        // Slide mode bits: the bits from U.getWebViewModes with 8 and 0x40 added.
        iWebViewModeBits = U.getWebViewModes(ctx, sSelectedMode) | 8 | 0x40;
        slideshowSpecs.sFolder = F.mapGoogleAlbumUrl(slideshowSpecs.sFolder);
        String sSlideshowInject = "";
        // As in prepSlideshow, a leading "/" selects local slides, and anything else selects a web
        // list with the inject.
        bLocalSlides = slideshowSpecs.sFolder.startsWith("/");
        if (!bLocalSlides) {
          int iItems, iNoImage;
          iItems = 10;
          iNoImage = 0;
          sSlideshowInject = String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d", iItems, 7, "", "", iNoImage);
        }
        intent = new Intent(ctx, SlidesActivity.class);
        intent.putExtra("EXTRA_SLIDESHOW_CURRENT_PATH", slideshowSpecs.sFolder);
        intent.putExtra("EXTRA_SLIDESHOW_MAX_SLIDES", slideshowSpecs.iMaxSlides);
        intent.putExtra("EXTRA_SLIDESHOW_NO_BANNER", slideshowSpecs.bNoBanner);
        intent.putExtra("EXTRA_SLIDESHOW_ANIMATION_MODE", slideshowSpecs.sAnimationMode);
        intent.putExtra("EXTRA_SLIDESHOW_INTERVAL", slideshowSpecs.iInterval * 1000);
        intent.putExtra("EXTRA_SLIDESHOW_STATION_URL", slideshowSpecs.sRadioUrl);
        intent.putExtra("EXTRA_SLIDESHOW_AUTOSTART", slideshowSpecs.bAutoStart);
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);
        intent.putExtra("EXTRA_WEBVIEW_INJECT", sSlideshowInject);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBVIEW_URL", (bLocalSlides) ? "" : slideshowSpecs.sFolder);
        intent.putExtra("EXTRA_WEBVIEW_TYPE", 7);
        startWBActivityForResult(intent, lDuration);
      }
      break;
      case "Browse Web Site":
        if (!V2rHelper.startWVV2rService(MainActivity.this, ctx, sSelectedUrl))  break;
        intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_BROWSER", 2);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBVIEW_URL", sSelectedUrl);
        startWBActivity(intent, lDuration);
        break;
      case "Daily MP3":
      case "Mp3 Player":
      {
        boolean bGanquan;
        // Two fixed captions replace the url with a fixed template that contains date
        // placeholders.
        bGanquan = sSelectedCaption.equals("荒漠甘泉(男聲)") || sSelectedCaption.equals("荒漠甘泉(女聲)");
        if (bGanquan)
          sSelectedUrl = "https://www.fhl.net/stream_audio/%XMonth/%Month%Day.mp3";
        // Mode bit 0x20 sends the button to RadioActivity instead. The radio type names the
        // calling case: 0 Radio, 1 Bible MP3, 2 MP3, 3 Media Playlist.
        if ((U.getWebViewModes(ctx, sSelectedMode) & 0x20) != 0) {
          startRadio(2, lDuration);
          break;
        }
        intent = new Intent(ctx, AndEXOPlayerActivity.class);
        intent.putExtra("EXTRA_MEDIA_CONTROLLER_STAYS", true);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        intent.putExtra("EXTRA_MEDIA_CONTINUOUS_READ", 0);
        intent.putExtra("EXTRA_MEDIA_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_MEDIA_PLAYER_IMAGE", sSelectedImage);
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        // The resume position is stored per caption under "AEPOS" plus the caption, with a "_BC"
        // prefix when U.isBroadcasting() returns true, so broadcast and manual plays keep separate
        // positions.
        long lStartingPos = SagedPref.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);  // resume
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_MEDIA_IS_BIBLE", false);
        {
          String sDatedUrl = D.formatDateUrl(MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
          intent.putExtra("EXTRA_MEDIA_URL", sDatedUrl);
        }
        startWBActivity(intent, lDuration);
      }
      break;

      case "Bible MP3": {
        // CONFIG_LANGUAGE 2 stores Bible language 1; any other value stores 0.
        boolean bUseEng = (SagedPref.Get(ctx).getInt("CONFIG_LANGUAGE", 0) == 2);
        SagedPref.PutInt(ctx, "PREF_BIBLE_LANGUAGE", bUseEng ? 1 : 0);

        if ((U.getWebViewModes(ctx, sSelectedMode) & 0x20) != 0) {
          startRadio(1, lDuration);
          break;
        }
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPref.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);  // resume
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, sBibleMediaUrl, sSelectedCaption, false, lDuration > 0, false);
        startWBActivity(intent, lDuration);
      }
      break;

      case "NT MP3": {
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPref.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);  // resume
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, sBibleMediaUrl, sSelectedCaption, true, lDuration > 0, false);
        startWBActivity(intent, lDuration);
      }
      break;

      case "Bible Is": {
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPref.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);  // resume
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
        BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, sBibleMediaUrl, sSelectedCaption, false, lDuration > 0, false);

        // Bible Is also passes the inject that MainHelper.setYTPLPrefs returns for the
        // description.
        String sInject = MainHelper.setYTPLPrefs(ctx, sSelectedCaption, sSelectedDesc, "//");
        intent.putExtra("EXTRA_BIBLE_IS_INJECT", sInject);

        intent.putExtra("EXTRA_BUTTON_APP_MODE", sSelectedMode);
        startWBActivity(intent, lDuration);
      }
      break;

      case "Media Playlist":
        // A url containing ph_piano/ is replaced by a fixed playlist id with the auto suffix and
        // opened as a YouTube playlist.
        if (sSelectedUrl.contains("ph_piano/")) {
          if (!V2rHelper.startV2rService(this, ctx))  break;
          sSelectedUrl = "PLYWXKIz2jtXFSL9zl3oM-JCEX5-9hzSdM/auto";
          intent = new Intent(ctx, YTPlaylistActivity.class);
          intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
          MainHelper.setYTPLPrefs(ctx, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), "/");
          startWBActivity(intent, lDuration);
          break;
        }

        if ((U.getWebViewModes(ctx, sSelectedMode) & 0x20) != 0) {
          startRadio(3, lDuration);
          break;
        }
        // With a local media path the list comes from the folder; otherwise it comes from the
        // server list page.
        if (F.usingLocalMediaPath(ctx) != null)
          playLocalMedialist(sSelectedUrl, sSelectedDesc, sSelectedCaption, sSelectedImage, lDuration);
        else
          playMedialist(sSelectedUrl, sSelectedDesc, sSelectedCaption, sSelectedImage, lDuration);
        break;

      case "Youtube Player":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        {
          String[] arId = new String[1];
          String[] arTitle = new String[1];
          int[] arLength = new int[1];
          arLength[0] = 0;
          arId[0] = D.formatDateUrl(MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
          arTitle[0] = sSelectedCaption;
          intent = new Intent(ctx, YTPlayerActivity.class);
          intent.putExtra("EXTRA_YT_ISPLAYLIST", false);
          // An empty mode defaults to full view with the screen kept on, and the default is
          // written back into sSelectedMode.
          if (sSelectedMode == null || sSelectedMode.isEmpty() )
            sSelectedMode = "FULLVIEWKEEP_SCREEN_ON";
          intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
          intent.putExtra("EXTRA_YT_URL", arId);
          intent.putExtra("EXTRA_YT_TITLE", arTitle);
          intent.putExtra("EXTRA_YT_LENGTH", arLength);
          // A single video, so playlist autoplay is turned off.
          SagedPref.PutInt(ctx, "PREF_YTPL_AUTOPLAY", 0);
          startWBActivity(intent, lDuration);
        }
        break;

      case "Radio":
        startRadio(0, lDuration);
        break;

      case "Youtube Playlist":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        intent = new Intent(ctx, YTPlaylistActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        MainHelper.setYTPLPrefs(ctx, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), "/");
        startWBActivity(intent, lDuration);
        break;

      case "Youtube From Web":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        MainHelper.startActivityFromWeb(MainActivity.this, ctx, sSelectedMode, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), null, lDuration);
        break;
      case "WebView From Web":
        MainHelper.startActivityFromWeb(MainActivity.this, ctx, sSelectedMode, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), sSelectedDesc, lDuration);
        break;

      case "Youtube Search":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        intent = new Intent(ctx, YoutubeSearchActivity.class);
        intent.putExtra("EXTRA_MEDIA_CAPTION", sSelectedCaption);
        startWBActivity(intent, lDuration);
        break;

      case "Youtube Subscription":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        intent = new Intent(ctx, YoutubeSubscriptionActivity.class);
        intent.putExtra("EXTRA_MEDIA_CAPTION", sSelectedCaption);
        startWBActivity(intent, lDuration);
        break;

      case "Construct Button":
        buttonNewActionsDialog();
        break;

      case "Tts Player":
        intent = new Intent(ctx, TtsPlayerActivity.class);
        intent.putExtra("EXTRA_TTSPLAYER_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_TTSPLAYER_MODE", !sSelectedUrl.isEmpty() ? 1 : 0);
        intent.putExtra("EXTRA_TTSPLAYER_PARAM", sSelectedUrl);
        startWBActivity(intent, lDuration);
        break;

      case "Tts Setting":
        intent = new Intent(ctx, TtsMainActivity.class);
        startWBActivity(intent, lDuration);
        break;

      case "Youtube List": {
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        int iItems, iNoImage;
        intent = new Intent();
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE",
            U.getWebViewModes(ctx, sSelectedMode) | 8 | 0x40);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        String sUrl = MainHelper.setYTPLPrefs(ctx, sSelectedCaption, MainHelper.setPlayerPrefs(ctx, sSelectedUrl), "/");
        // Three url forms. "/list/a/b" plays playlist id "b", the part after the last "/". "/c/",
        // "/channel/" or "/user/" paths open the channel, with user turned into c: "/c/name:hymns"
        // searches the channel for "hymns", and "/channel/x" opens its videos page. Anything else
        // is a site-wide search.
        if (sUrl.startsWith("/list/")) {
          sUrl = sUrl.substring("/list/".length());
          String sPlayListID = sUrl.substring(sUrl.lastIndexOf("/") + 1);
          intent.putExtra("EXTRA_WEBVIEW_URL", "https://www.youtube.com/playlist?list=" + sPlayListID);
          // MinItems carries the saved PLIDX index for this caption, with the "_BC" prefix while
          // broadcasting.
          iItems = SagedPref.Get(ctx).getInt((U.isBroadcasting() ? "_BC" : "") + "PLIDX" + sSelectedCaption, 0);
          String sYtListSearchPattern = SagedPref.Get(ctx).getString("PREF_YTPL_SEARCHPATTERN", "");
          String sYtListSearchModifier = SagedPref.Get(ctx).getString("PREF_YTPL_SEARCHMODIFIER", "");
          iNoImage = 0;
          intent.putExtra("EXTRA_WEBVIEW_INJECT", String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d", iItems, 2, sYtListSearchPattern, sYtListSearchModifier, iNoImage));
        } else if (sUrl.startsWith("/c/") || sUrl.startsWith("/channel/") || sUrl.startsWith("/user/")) {
          sUrl = sUrl.replace("/user/", "/c/");
          String sFrontStr = sUrl;

          // Text after the last "//", or failing that after the last "?", is dropped before the
          // ":" split.
          int iSlashPos = sUrl.lastIndexOf("//");
          if (iSlashPos != -1)
            sFrontStr = sUrl.substring(0, iSlashPos);
          else {
            int iQueryPos = sUrl.lastIndexOf("?");
            if (iQueryPos != -1)
              sFrontStr = sUrl.substring(0, iQueryPos);
          }
          String[] sChannel = sFrontStr.split(":", 2);

          String sYTSearch;
          if (sChannel.length > 1)
            sYTSearch = "/search?query=" + sChannel[1];
          else
            sYTSearch = "/videos";

          // The inject gets haskey true when a search key follows ":" in the channel path.
          intent.putExtra("EXTRA_WEBVIEW_INJECT", String.format("HTTPS@inject/youtubechannelsearch.php?haskey=%b", (sChannel.length > 1)));
          intent.putExtra("EXTRA_WEBVIEW_URL", "https://www.youtube.com" + sChannel[0] + sYTSearch);
        } else {
          intent.putExtra("EXTRA_WEBVIEW_INJECT", String.format("HTTPS@inject/youtubechannelsearch.php?haskey=%b", true));
          intent.putExtra("EXTRA_WEBVIEW_URL", String.format("https://www.youtube.com/results?search_query=%s", sUrl));
        }

        intent.setClass(ctx, SlidesActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_TYPE", 3);
        startWBActivity(intent, lDuration);
      }
      break;

      case "Youtube Volume":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        intent = new Intent(ctx, YTVBCChooserActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        SagedPref.PutString(ctx, "YTV_XML", MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
        SagedPref.PutString(ctx, "YTV_BC_CAPTION", sSelectedCaption);
        // A book without a chapter is cleared. A timed run with either value missing starts at
        // book 0, chapter 0.
        int iBookId = SagedPref.Get(ctx).getInt("YTV_BOOK_ID", -1),
            iChapterId = SagedPref.Get(ctx).getInt("YTV_CHAPTER_ID", -1);

        if (iBookId != -1 && iChapterId == -1)
          SagedPref.PutInt(ctx, "YTV_BOOK_ID", -1);
        if (lDuration > 0 && (iBookId == -1 || iChapterId == -1)) { // resume on broadcast
          SagedPref.PutInt(ctx, "YTV_CHAPTER_ID", 0);
          SagedPref.PutInt(ctx, "YTV_BOOK_ID", 0);
        }

        startWBActivity(intent, lDuration);
        break;

      case "WebRTC":
        intent = new Intent(ctx, WebRTCActivity.class);
        intent.putExtra("EXTRA_WEBRTCCHKECK_ACTIVITY_URL", sSelectedUrl);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_INJECT", sSelectedDesc);
        startWBActivity(intent, lDuration);
        break;

      case "Jitsi Meet":
      case "Jitsi Url":
        if (checkZoomPermission())
          startJitsiUrlAndJitsiMeet();
        break;

      case "WhatsApp Call":
      case "WhatsApp Chat":
      case "WhatsApp Video Call":
      case "WhatsApp Voice Call":
        if (MainHelper.isWhatsAppInstalled(this, ctx))
          invokeWhatsApp(sSelectedType, sSelectedUrl);
        break;

      case "Youtube Channel Main":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))
          break;
        // The extra parameters use "&amp;" for "&".
        startYoutubeChannelActivity("https://www.youtube.com/%s/featured", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 5, 3, lDuration);
        break;

      case "Youtube Channel Videos":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))
          break;
        startYoutubeChannelActivity("https://www.youtube.com/%s/videos", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 3, 3, lDuration);
        break;

      case "Youtube Channel Playlists":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))
          break;
        String sChannelPath;
        // Normalizes to one leading "@": "@@name" and "name" both become "@name", and "@name"
        // stays as it is.
        if (sSelectedUrl.startsWith("@@"))
          sChannelPath = sSelectedUrl.substring(1);
        else
          sChannelPath = sSelectedUrl;
        sSelectedUrl = sChannelPath;
        sSelectedUrl = !sChannelPath.startsWith("@") ? "@" + sSelectedUrl : sSelectedUrl;
        startYoutubeChannelActivity("https://www.youtube.com/%s/playlists?view=1", "", 1, 4, lDuration);
        break;

      case "Youtube Channel Live":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))
          break;
        startYoutubeChannelActivity("https://www.youtube.com/%s/streams", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 4, 3, lDuration);
        break;

      case "Youtube Channel All":
        if (!V2rHelper.startV2rService(MainActivity.this, ctx))  break;
        startYoutubeChannelActivity("https://www.youtube.com/%s/search?query=%s", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 6, 3, lDuration);
        break;

      case "Program Series":
        // The url is "types##captions##durations", each list split on "==".
        // "Radio==Video##News==Film##30==60" gives two launch_button items of 30 and 60 minutes.
        // Captions are HTML-encoded for the XML and split with -1, so empty captions keep their
        // place.
        String sParams[] = sSelectedUrl.split("##", 3);
        String sPIType[] = sParams[0].split("==");
        String sPICaption[] = sParams[1].split("==", -1);
        String sPIDuration[] = sParams[2].split("==");
        String sPI = sProgramFormHeader;
        for (int nn=0, iPICount = sPIType.length; nn<iPICount; nn++) {
          sPI += String.format(sProgramItem, sPIType[nn], TextUtils.htmlEncode(sPICaption[nn]), sPIDuration[nn]);
        }
        sPI += sProgramFormFooter;
        Document docProgramButtons = ConfigXML.loadDOMFromString(ctx, sPI);
        if (docProgramButtons == null) {
          dialogBadXMLandExit("D- Program Series");
          return;
        }
        // A program series plays its items in order: bIsBroadcast false makes onActivityResult
        // advance iSTATIONLBNindex instead of consulting the clock.
        bIsBroadcast = false;
        Document sProgramTemplateURL = null;
        iSTATIONLBNcount = MainHelper.makeLBN(ctx, docProgramButtons, docLibrary, sProgramTemplateURL, sConfig_URL_Path, "launch_button", false, false, null,
            sSTATIONLBNtype, sSTATIONLBNcaption, sSTATIONLBNmode, sSTATIONLBNimage, sSTATIONLBNurl, sSTATIONLBNdesc,
            null, null, iSTATIONLBNduration);
        iSTATIONLBNindex = 0;
        iSeriesMode = 1;
        iSegmentHourTime = 24 * 60;
        SagedPref.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
        sSelectedType = sSTATIONLBNtype[iSTATIONLBNindex];
        sSelectedCaption = sSTATIONLBNcaption[iSTATIONLBNindex];
        // The broadcast keep-screen-on mode is appended to the mode of each scheduled item.
        sSelectedMode = sSTATIONLBNmode[iSTATIONLBNindex] + ",BROADCASTKEEP_SCREEN_ON";
        sSelectedImage = sSTATIONLBNimage[iSTATIONLBNindex];
        sSelectedDesc = sSTATIONLBNdesc[iSTATIONLBNindex];
        sSelectedUrl = sSTATIONLBNurl[iSTATIONLBNindex];
        iMinutesRemain = iSTATIONLBNduration[iSTATIONLBNindex];
        sTRANSITIONMUSICtype[0] = "";
        // Runs the first item by calling back into this method; a duration of -1 minutes means no
        // limit and is passed as 0.
        handleAppType(false, iMinutesRemain != -1 ? iMinutesRemain * 60000 : 0);
        break;

      case "LaunchApp":
        U.launchThisApp(MainActivity.this, ctx, sSelectedUrl, false);
        break;

      case "Menu Paging": {
        // the url is "path@page"; the page number is optional
        String[] arrLocalMediaPath = sSelectedUrl.split("@", 2);
        int iPageNumber = (arrLocalMediaPath.length == 2) ? Integer.parseInt(arrLocalMediaPath[1]) : 0;
        // A paged menu replaces the current level's path and, through LoadMediaTask with
        // bSameMenuLevel true, its buttons in place.
        sLevelPathUrl[iMenuLevel] = arrLocalMediaPath[0];
        showLocalMediaRootMainMenu(arrLocalMediaPath[0], iPageNumber, true, false);
      }
      break;

      // Opens another XML file as a new level; ".xml" is added when missing.
      case "SubmenuFile": {
        String sSF = sSelectedUrl;
        sSF += sSF.endsWith(".xml") ? "" : ".xml";
        int idx = sSF.lastIndexOf("/");
        // The cache name uses the next level and the bare file name (kids.xml from
        // "menus/kids.xml"), and the path part keeps its trailing "/".
        String sLocalFN = ctx.getExternalFilesDir(null) + "/" + U.localFileName(iMenuLevel + 1, sSF.substring(idx + 1));
        String sPathUrl = (idx != -1) ? sSF.substring(0, idx + 1) : "";
        // The bare roots DOWNLOAD! and SDCARD! open a scan of local media as a new level.
        if (sSelectedUrl.equals("SDCARD!") || sSelectedUrl.equals("DOWNLOAD!")) {
          showLocalMediaRootMainMenu(sSelectedUrl, 0, false, true);
          break;
        }
        String sInUrl;
        // Source forms: DOWNLOAD! and SDCARD! paths are used as given. A leading "/" is relative
        // to G.URL_BUTTONS. A url that WebViewHelper.setStringRootUrl leaves unchanged is relative
        // to the current level, so path "A/" and "sub/m" give "A/sub/" and "A/sub/m.xml". A
        // changed url is taken whole, with its path cut at the last "/".
        if (sSF.startsWith("DOWNLOAD!")) {
          sPathUrl = (idx == -1) ? "DOWNLOAD!" : sSF.substring(0, idx + 1);
          sInUrl = sSF;
        } else if (sSF.startsWith("SDCARD!")) {
          sPathUrl = (idx == -1) ? "SDCARD!" : sSF.substring(0, idx + 1);
          sInUrl = sSF;
        } else if (sSF.startsWith("/")) {
          sPathUrl = G.URL_BUTTONS + sPathUrl.substring(1);
          sInUrl = G.URL_BUTTONS + sSF.substring(1);
        } else {
          String sNewUrl = WebViewHelper.setStringRootUrl(sSF);
          if (sNewUrl.equals(sSF)) {
            // relative to the current menu level
            sPathUrl = sLevelPathUrl[iMenuLevel] + sPathUrl;
            sInUrl = sLevelPathUrl[iMenuLevel] + sSF;
          } else {
            sPathUrl = sNewUrl.substring(0, sNewUrl.lastIndexOf("/"));
            sInUrl = sNewUrl;
          }
        }
        // The level is raised only for the load, so loadConfigSection treats it as a submenu, then
        // lowered again. The new level is committed only when buttons were found, so a failed file
        // leaves the current menu as it was.
        iMenuLevel++;
        int iMenuButtons = loadConfigSection(ctx, sPathUrl, sInUrl, sLocalFN, "launch_button", false);
        iMenuLevel--;
        if (iMenuButtons == 0) {
          SagedToast.from(ctx).setText(sInUrl + "--" + ctx.getText(R.string.failed_submenu_file))
            .setType(0).setLength(-1).build().show();
          break;
        }
        iMenuLevel++;
        iMainMenuButtons[iMenuLevel] = iMenuButtons;
        sLevelPathUrl[iMenuLevel] = sPathUrl;
        sLevelFileUrl[iMenuLevel] = sInUrl;
        sLevelLocalFN[iMenuLevel] = sLocalFN;
        sLevelTitlebar[iMenuLevel] = sSelectedCaption;
        sLevelSectionKey[iMenuLevel] = "launch_button";
        setLBNLayout(iMenuButtons, sSelectedCaption, true);
      }
      break;

      case "Submenu": {
        // a section of the current menu file
        String sPathUrl = sLevelPathUrl[iMenuLevel];
        String sFileUrl = sLevelFileUrl[iMenuLevel];
        String sLocalFN = sLevelLocalFN[iMenuLevel];
        String sSectionKey = sSelectedUrl;
        iMenuLevel++;
        sLevelPathUrl[iMenuLevel] = sPathUrl;
        sLevelFileUrl[iMenuLevel] = sFileUrl;
        sLevelLocalFN[iMenuLevel] = sLocalFN;
        sLevelTitlebar[iMenuLevel] = sSelectedCaption;
        sLevelSectionKey[iMenuLevel] = sSectionKey;
        int iLBN = loadConfigSection(ctx, sPathUrl, sFileUrl, sLocalFN, sSectionKey, false);
        if (iLBN > 0) {
          iMainMenuButtons[iMenuLevel] = iLBN;
          setLBNLayout(iLBN, sSelectedCaption, true);
        }
      }
      break;

      case "Broadcast":
        startBroadcastStation();
        break;

      // Plays the url in the media player from the saved position, with no image.
      case "Video":
        intent = new Intent(ctx, AndEXOPlayerActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        intent.putExtra("EXTRA_MEDIA_CONTINUOUS_READ", 0);
        intent.putExtra("EXTRA_MEDIA_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_MEDIA_PLAYER_IMAGE", "");
        String sLBNPrefix = U.isBroadcasting() ? "_BC" : "";
        long lStartingPos = SagedPref.Get(ctx).getLong(sLBNPrefix + "AEPOS" + sSelectedCaption, 0L);
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);
        intent.putExtra("EXTRA_MEDIA_IS_BIBLE", false);
        intent.putExtra("EXTRA_MEDIA_URL", MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
        startWBActivity(intent, lDuration);
        break;

      case "Tts Narration":
      case "WebView Tts":
      case "Media Album":
        browseWebsite();
        break;

      case "WebView":
      case "Web Page":
        if (!V2rHelper.startWVV2rService(MainActivity.this, ctx, sSelectedUrl))  break;
        intent = new Intent(ctx, WebViewActivity.class);
        String sInject = MainHelper.setYTPLPrefs(ctx, sSelectedCaption, sSelectedDesc, "//");
        // Simple settings only for Web Page; WebView gets the full settings.
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", sSelectedType.equals("Web Page"));
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        intent.putExtra("EXTRA_WEBVIEW_INJECT", sInject);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBVIEW_URL", MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
        startWBActivity(intent, lDuration);
        break;

      case "Video WebView":
        if (!V2rHelper.startWVV2rService(MainActivity.this, ctx, sSelectedUrl))  break;
        intent = new Intent(ctx, VideoWebViewActivity.class);
        sInject = MainHelper.setYTPLPrefs(ctx, sSelectedCaption, sSelectedDesc, "//");
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", sSelectedType.equals("Web Page"));
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode));
        intent.putExtra("EXTRA_WEBVIEW_INJECT", sInject);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.putExtra("EXTRA_WEBVIEW_URL", MainHelper.setPlayerPrefs(ctx, sSelectedUrl));
        startWBActivity(intent, lDuration);
        break;

      default:
        break;
    }
  }



	/**
	 * Sends the selected button to a web page as data. The sSelected* fields are formatted into
	 * sPROGRAMDATA, URL-encoded and appended as the buttonData parameter. The duration comes from
	 * the lDuration field set by handleAppType.
	 */
	private void browseWebsite() {
		String sPrgData = String.format(sPROGRAMDATA,
			sSelectedType,
			sSelectedUrl,
			sSelectedCaption,
			sSelectedMode,
			sSelectedImage,
			sSelectedDesc
		);

		Intent i = new Intent(ctx, WebViewActivity.class);
		MainHelper.setYTPLPrefs(ctx,sSelectedCaption,sSelectedDesc,"//");

		i.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS",false);
		i.putExtra(
			"EXTRA_ACTIVITY_VIEWMODE",
			U.getWebViewModes(
				ctx,
				sSelectedMode
			)
		);
		i.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);

		i.putExtra(
			"EXTRA_WEBVIEW_URL",
			G.URL_XIEXIN_ORG_DEVOTE + "/?buttonData=" +
				U.urlencodeString(sPrgData)
		);
		startWBActivity(i, lDuration);
	}




	/**
	 * Opens a YouTube channel page in SlidesActivity with a list inject. A url ending in "//auto"
	 * loses the suffix, which moves onto a non-empty inject extra. YtChannelSpec splits the rest
	 * into channel, pattern and modifier. List type 1 starts at index 0 and other types at the
	 * saved PLIDX index. Type 6 puts the pattern in the page URL as the search query instead of in
	 * the inject.
	 */
	private void startYoutubeChannelActivity(String sWebPageUrl, String sInjectExtra, int iListType, int iWebViewType, long lDuration) {

		String sInject = "";
		// Web view type 4 stores the caption for the search screen.
		if ( iWebViewType == 4 )
			SagedPref.PutString(ctx,"PREF_WEBVIEW_SEARCH_CAPTION",sSelectedCaption);

		String sSearchX = sSelectedUrl;
		if (sSelectedUrl.endsWith("//auto") ) {
			sSearchX = sSelectedUrl.replace("//auto","");
			if ( !sInjectExtra.isEmpty() )
				sInjectExtra = sInjectExtra + "//auto";
		}
		YtChannelSpec ytc = new YtChannelSpec(sSearchX);

		int iWebViewModeBits = U.getWebViewModes(ctx,sSelectedMode) | 8 | 0x40;

		int iPlaylistIndex = 0;
		if ( iListType != 1 )
			iPlaylistIndex = SagedPref.Get(ctx).getInt((U.isBroadcasting() ? "_BC":"") + "PLIDX" + sSelectedCaption,0);

		if ( iListType == 6 )
			sInject = MainHelper.setYTPLPrefs(ctx,
				sSelectedCaption,
				String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
					iPlaylistIndex,
					iListType,
					"",
					"",
					0
				) + sInjectExtra
				,"//"
			);
		else
			sInject = MainHelper.setYTPLPrefs(ctx,
				sSelectedCaption,
				String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
					iPlaylistIndex,
					iListType,
					ytc.mPattern,
					ytc.mModifier,
					0
				) + sInjectExtra
				,"//"
			);

		Intent i = new Intent(ctx, SlidesActivity.class);
		i.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS",false);
		i.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);
		i.putExtra("EXTRA_WEBVIEW_INJECT",sInject);
		i.putExtra("EXTRA_WEBVIEW_CAPTION",sSelectedCaption);
		if ( iListType == 6 )
			i.putExtra(
				"EXTRA_WEBVIEW_URL",
				String.format(
					sWebPageUrl,
					MainHelper.setPlayerPrefs(
						ctx,
						ytc.mYtChannel.startsWith("@") ? ytc.mYtChannel : "@"+ytc.mYtChannel
					),
					ytc.mPattern
				)
			);
		else
			i.putExtra(
				"EXTRA_WEBVIEW_URL",
				String.format(
					sWebPageUrl,
					MainHelper.setPlayerPrefs(
						ctx,
						ytc.mYtChannel.startsWith("@") ? ytc.mYtChannel : "@"+ytc.mYtChannel
					)
				)
			);
		i.putExtra("EXTRA_WEBVIEW_TYPE", iWebViewType);
		startWBActivity(i, lDuration);
	}


	/**
	 * Static form of startYoutubeChannelActivity for other screens, with the spec already split
	 * into arguments. Mode bits are 88 (8, 16 and 64), plus 0x1000 when bUseTts. List type 0 uses
	 * the channel text as given; other types add a leading "@". It starts with request code 18000
	 * and, when bFin is true, finishes the calling activity.
	 */
	public static void startYoutubeChannelActivityX(WBActivity actThis, Context ctx, String sCaption, String sYoutubeUrl, String sInjectExtra, int iPlaylistIndex, boolean bAuto, int iListType, int iWebViewType, String sYTChannel, String sPattern, boolean bFin, boolean bUseTts) {

		if ( bAuto )
			sInjectExtra += "//auto";

		String sInject;
		if ( iWebViewType == 4 )
			SagedPref.PutString(ctx,"PREF_WEBVIEW_SEARCH_CAPTION",sCaption);

		// A pattern of the form "/pattern/modifier" is split into its two parts
		String sModifier = "";
		// "/grace/i" gives pattern "grace" and modifier "i"; "/grace" gives pattern "grace" and no
		// modifier.
		if ( sPattern.startsWith("/") ) {
			sPattern = sPattern.substring(1);
			int ii = sPattern.indexOf("/");
			if ( ii != -1 ) {
				sModifier = sPattern.substring(ii+1);
				sPattern = sPattern.substring(0,ii);
			}
		}


		int iWebViewModeBits = 88;
		if ( bUseTts )
			iWebViewModeBits |= 0x1000;

		if ( iListType == 6 )
			sInject = MainHelper.setYTPLPrefs(ctx,
				sCaption,
				String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
					0,
					iListType,
					"",
					"",
					0
				) + sInjectExtra
				,"//"
			);
		else
			sInject = MainHelper.setYTPLPrefs(ctx,
				sCaption,
				String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
					iPlaylistIndex,
					iListType,
					sPattern,
					sModifier,
					0
				) + sInjectExtra
				,"//"
			);

		Intent i = new Intent(ctx, SlidesActivity.class);
		i.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS",false);
		i.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);
		i.putExtra("EXTRA_WEBVIEW_INJECT",sInject);
		i.putExtra("EXTRA_WEBVIEW_CAPTION",sCaption);
		if ( iListType == 6 )
			i.putExtra(
				"EXTRA_WEBVIEW_URL",
				String.format(
					sYoutubeUrl,
					MainHelper.setPlayerPrefs(
						ctx,
						sYTChannel.startsWith("@") ? sYTChannel : "@" + sYTChannel
					),
					sPattern
				)
			);
		else
			i.putExtra(
				"EXTRA_WEBVIEW_URL",
				String.format(
					sYoutubeUrl,
					MainHelper.setPlayerPrefs(
						ctx,
						iListType == 0 || sYTChannel.startsWith("@") ? sYTChannel : "@" + sYTChannel
					)
				)
			);

		i.putExtra("EXTRA_WEBVIEW_TYPE", iWebViewType);
		actThis.startActivityForResult(i, 18000 );
		if ( bFin )
			actThis.finish();
	}



	/**
	 * Starts a weekday broadcast from the schedule XML named by the url. The cached copy is
	 * deleted so the schedule is downloaded fresh, and a DAILY section is required. Then the day's
	 * section, the transition music and the cycle length are set, and playStationNow picks the
	 * item on air.
	 */
	private void startBroadcastStation() {
		Document thisDoc = null;
		File f;
		// Slashes in the url become underscores in the cache file name, so "st/one" is stored as
		// st_one.xml.
		String sLocalFN = ctx.getExternalFilesDir(null) + "/" + sSelectedUrl.replace("/","_") + ".xml";
		f = new File(sLocalFN);
		if ( f.exists() )
			f.delete();

		String sFileUrl = G.URL_XML + SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME","cbcgl") + "/" + sSelectedUrl + ".xml";
		if ( U.downloadUrlXmlFile(ctx,sFileUrl,sLocalFN) )
			thisDoc = U.loadDOMFile(ctx, sLocalFN);

		if ( thisDoc == null ) {
			dialogBadXMLandExit("D- " + sFileUrl);
			return;
		}
		// Each tag is the app_type of a section's first entry; an empty value means the section is
		// absent.
		String sTagDAILY = ConfigXML.getConfigStringValueN(thisDoc, null, "DAILY", "app_type",0);
		String sTagSUNDAY = ConfigXML.getConfigStringValueN(thisDoc, null, "SUNDAY", "app_type",0);
		String sTagSATURDAY = ConfigXML.getConfigStringValueN(thisDoc, null, "SATURDAY", "app_type",0);
		String sTagWEEKEND = ConfigXML.getConfigStringValueN(thisDoc, null, "WEEKEND", "app_type",0);

		if ( sTagDAILY.isEmpty() ) {
			dialogBadXMLandExit("F- "+sFileUrl);
			return;
		}


		// Sections per weekday: WEEKEND covers both weekend days; without SUNDAY every day is
		// DAILY; SUNDAY together with SATURDAY gives each day its own section; SUNDAY alone covers
		// only Sunday. Monday to Friday always use DAILY.
		if ( !sTagWEEKEND.isEmpty() ) {
			sKEYFRIDAY = "DAILY";
			sKEYTHURSDAY = "DAILY";
			sKEYWEDNESDAY = "DAILY";
			sKEYTUESDAY = "DAILY";
			sKEYMONDAY = "DAILY";
			sKEYSATURDAY = "WEEKEND";
			sKEYSUNDAY = "WEEKEND";
		} else
		if ( sTagSUNDAY.isEmpty() ) {
			sKEYSUNDAY = "DAILY";
			sKEYSATURDAY = "DAILY";
			sKEYFRIDAY = "DAILY";
			sKEYTHURSDAY = "DAILY";
			sKEYWEDNESDAY = "DAILY";
			sKEYTUESDAY = "DAILY";
			sKEYMONDAY = "DAILY";
		} else
		if ( !sTagSATURDAY.isEmpty() ) {
			sKEYFRIDAY = "DAILY";
			sKEYTHURSDAY = "DAILY";
			sKEYWEDNESDAY = "DAILY";
			sKEYTUESDAY = "DAILY";
			sKEYMONDAY = "DAILY";
			sKEYSUNDAY = "SUNDAY";
			sKEYSATURDAY = "SATURDAY";
		} else {
			sKEYSUNDAY = "SUNDAY";
			sKEYSATURDAY = "DAILY";
			sKEYFRIDAY = "DAILY";
			sKEYTHURSDAY = "DAILY";
			sKEYWEDNESDAY = "DAILY";
			sKEYTUESDAY = "DAILY";
			sKEYMONDAY = "DAILY";
		}

		Calendar cal = Calendar.getInstance();
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
		// Defaults to the Saturday key; the switch covers all seven days.
		String sDayOfWeekKey = sKEYSATURDAY;
		switch (dayofweek) {
			case Calendar.SUNDAY:
				sDayOfWeekKey = sKEYSUNDAY;
				break;
			case Calendar.SATURDAY:
				sDayOfWeekKey = sKEYSATURDAY;
				break;
			case Calendar.MONDAY:
				sDayOfWeekKey = sKEYMONDAY;
				break;
			case Calendar.TUESDAY:
				sDayOfWeekKey = sKEYTUESDAY;
				break;
			case Calendar.WEDNESDAY:
				sDayOfWeekKey = sKEYWEDNESDAY;
				break;
			case Calendar.THURSDAY:
				sDayOfWeekKey = sKEYTHURSDAY;
				break;
			case Calendar.FRIDAY:
				sDayOfWeekKey = sKEYFRIDAY;
				break;
		}

		sTRANSITIONMUSICtype[0] = sTRANSITIONMUSICurl[0] = "";	// none unless the schedule has TRANSITION_MUSIC
		MainHelper.makeLBN(ctx, thisDoc, docLibrary, null, sConfig_URL_Path,"TRANSITION_MUSIC",
			false,
			false,
			null,
			sTRANSITIONMUSICtype,
			sTRANSITIONMUSICcaption,
			sTRANSITIONMUSICmode,
			sTRANSITIONMUSICimage,
			sTRANSITIONMUSICurl,
			sTRANSITIONMUSICdesc,
			null,
			null,
			null
		);

		// Transition music loops: "x.mp3" becomes "x.mp3:loop", and a url that already has ":loop"
		// is kept as it is.
		if ( sTRANSITIONMUSICurl[0].indexOf(":loop") == -1 )
			sTRANSITIONMUSICurl[0] += ":loop";

		// The day's section fills the station arrays and iSTATIONLBNduration in minutes.
		iSTATIONLBNcount = MainHelper.makeLBN(
			ctx,
			thisDoc,
			docLibrary,
			null,
			sConfig_URL_Path,
			sDayOfWeekKey,
			false,
			false,
			null,
			sSTATIONLBNtype,
			sSTATIONLBNcaption,
			sSTATIONLBNmode,
			sSTATIONLBNimage,
			sSTATIONLBNurl,
			sSTATIONLBNdesc,
			null,
			null,
			iSTATIONLBNduration
		);

		// Broadcast mode: onActivityResult picks later items by the clock through playStationNow.
		iSeriesMode = 0;
		bIsBroadcast = true;
		// Total scheduled minutes, such as 45 + 50 + 30 = 125, which the next step turns into a
		// 3-hour cycle.
		int iSegmentTotalTime = 0;
		for ( int kk = 0; kk < iSTATIONLBNcount; kk++ ) {
			iSegmentTotalTime += iSTATIONLBNduration[kk];
		}

		iSegmentHourTime = Math.max(1, ( iSegmentTotalTime + 59 ) / 60); // Rounded up to whole hours, at least one
		playStationNow();
	}

	// Plays the item on air now for its remaining minutes, or the transition music in the gap
	// after the last item.
	private void playStationNow() {
		// Running past the last item means the gap: music plays for the remaining minutes plus
		// 2000 ms, so 7 minutes gives 422000 ms.
		iSTATIONLBNindex = getCurrentProgramIndex();
		if ( iSTATIONLBNindex >= iSTATIONLBNcount ) {
			SagedPref.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
			sSelectedType = sTRANSITIONMUSICtype[0];
			sSelectedCaption = sTRANSITIONMUSICcaption[0];
			sSelectedMode = sTRANSITIONMUSICmode[0] + ",BROADCASTKEEP_SCREEN_ON";
			sSelectedImage = sTRANSITIONMUSICimage[0];
			sSelectedDesc = sTRANSITIONMUSICdesc[0];
			sSelectedUrl = sTRANSITIONMUSICurl[0];
			handleAppType(false,iMinutesRemain * 60000 + STATION_SCHEDULE_THESHOLD);
		} else {
			SagedPref.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
			sSelectedType = sSTATIONLBNtype[iSTATIONLBNindex];
			sSelectedCaption = sSTATIONLBNcaption[iSTATIONLBNindex];
			sSelectedMode = sSTATIONLBNmode[iSTATIONLBNindex] + ",BROADCASTKEEP_SCREEN_ON";
			sSelectedImage = sSTATIONLBNimage[iSTATIONLBNindex];
			sSelectedDesc = sSTATIONLBNdesc[iSTATIONLBNindex];
			sSelectedUrl = sSTATIONLBNurl[iSTATIONLBNindex];
			handleAppType(false,iMinutesRemain * 60000);
		}
	}


	/**
	 * Treats the schedule as a cycle of iSegmentHourTime hours starting at midnight. Returns the
	 * index of the entry playing now, or the count in the gap after the last entry, and sets
	 * iMinutesRemain and iStationMinutesEnd, counted in minutes since midnight.
	 */
	private int getCurrentProgramIndex() {
		// Example with a 3-hour cycle and items of 45, 50 and 30 minutes. At 13:10:00 the cycle
		// began at 12:00 and is 70 minutes in; 70 - 45 = 25 falls in item 1, which ends at minute
		// 815 (13:35) with 25 minutes left. At 14:20:40, 141 minutes in, all 125 minutes have
		// passed, so the gap runs until 15:00 (minute 900) with 39 minutes left.
		int ii = 0;

		Calendar c = Calendar.getInstance();
		int iHourNow = c.get(Calendar.HOUR_OF_DAY);
		int iMinuteNow = c.get(Calendar.MINUTE);
		int iSecondNow = c.get(Calendar.SECOND);
		// Starts as the cycle length in minutes and loses each passed item's length, leaving the
		// gap length.
		int iMinutesX = iSegmentHourTime * 60;
		// Minutes into the current cycle; seconds of 30 or more round up one minute.
		iMinutesRemain = ( iHourNow % iSegmentHourTime) * 60 +
						iMinuteNow + ((iSecondNow >= 30) ? 1 : 0); // Round value

		// Start of the current cycle in minutes since midnight; each passed item moves it forward.
		iStationMinutesEnd = ( iHourNow - (iHourNow % iSegmentHourTime) ) * 60;

		for ( ii=0; ii<iSTATIONLBNcount; ii++ ) {
			if ( iMinutesRemain < iSTATIONLBNduration[ii] ) break;
			iMinutesRemain -= iSTATIONLBNduration[ii];
			iMinutesX -= iSTATIONLBNduration[ii];
			iStationMinutesEnd += iSTATIONLBNduration[ii];
		}
		if ( ii < iSTATIONLBNcount ) {
			iStationMinutesEnd += iSTATIONLBNduration[ii];
			iMinutesRemain = iSTATIONLBNduration[ii] - iMinutesRemain;
		}
		else {
			iStationMinutesEnd = ( (iHourNow / iSegmentHourTime) + 1 ) * iSegmentHourTime * 60;
			iMinutesRemain = iMinutesX - iMinutesRemain;
		}
		return ii;
	}


	/**
	 * Opens RadioActivity with the selected caption, url and image; the calling case supplies the
	 * radio type.
	 */
	private void startRadio(int iRadioType, long lDuration) {
		Intent i = new Intent(ctx, RadioActivity.class);
		i.putExtra(
			"EXTRA_ACTIVITY_VIEWMODE",
			U.getWebViewModes(ctx, sSelectedMode)
		);

		i.putExtra("EXTRA_RADIO_TITLE", sSelectedCaption);
		i.putExtra("EXTRA_RADIO_URL", sSelectedUrl);
		i.putExtra("EXTRA_RADIO_IMAGE", sSelectedImage);
		i.putExtra("EXTRA_RADIO_TYPE", iRadioType);
		startWBActivity(i,lDuration);
	}



    

    /**
     * Actions for a construct slot. In library editing the options are create or cancel. The last
     * slot drops insert-behind; other slots offer create, remove, insert in front and insert
     * behind. The final option cancels, or in mode 1 clears construct mode and finishes. Create
     * and the inserts open ButtonActivity with action 0 and insert 0, 1 (front) or 2 (behind).
     */
    private void buttonNewActionsDialog() {
        final int iMax;
        if (iMainActivityMode==G.EXTRA_MAINACTIVITY_MODE_CUSTOM_BUTTONS) {
            iMax = G.MAX_CUSTOM_BUTTONS;
        } else {
            iMax = LAUNCH_BUTTON_MAX;
        }

        String sOptions[];
        if (!SagedPref.Get(ctx).getString("PREF_CONSTRUCT_LIBRARY_CATEGORY","").isEmpty()) { //- the 'edit' LBNapp
            sOptions = new String[] {ctx.getString(R.string.create_button), ctx.getString(R.string.cancel)};
        } else if (iSelectedIndex >= iMax-1) {
            sOptions = new String[] {ctx.getString(R.string.create_button), ctx.getString(R.string.remove_button),
                    ctx.getString(R.string.insert_button_in_front), (iMainActivityMode==1? ctx.getString(R.string.finish_save) : ctx.getString(R.string.cancel))};
        } else {
            sOptions = new String[] {ctx.getString(R.string.create_button), ctx.getString(R.string.remove_button),
                    ctx.getString(R.string.insert_button_in_front), ctx.getString(R.string.insert_button_behind),
                    (iMainActivityMode==1? ctx.getString(R.string.finish_save) : ctx.getString(R.string.cancel))};
        }

        final int iLastIndex = sOptions.length-1;
        AlertDialog adialog = new AlertDialog.Builder(this, R.style.BlueAlertDialogTheme)
            .setIcon(R.drawable.nordafen)
            .setTitle(ctx.getText(R.string.actions_on_button))
            .setSingleChoiceItems(sOptions, -1, new DialogInterface.OnClickListener() {
		          @Override
                  public void onClick(DialogInterface dialog, int whatButton) {
                      // The last option is checked first, so in the shorter lists its position, 1
                      // or 3, never reaches the remove or insert-behind branches.
                      if (whatButton == iLastIndex) {
                          if (iMainActivityMode==1) {
                              SagedPref.PutInt(ctx,"PREF_CONSTRUCT_MODE",0);

                              dialog.dismiss();
                              finish();
                              return;
                          }

		                  dialog.dismiss();
		                  return;
                      } else if (whatButton==1) {
                          removeOrBlankButton(MainActivity.this, ctx, iSelectedIndex, true);
                      } else {
                          Intent intent = new Intent();
                          int idAction = 0;
                          int idInsert = 0;
                          if (whatButton==3) {
                              idInsert = 2;
                          } else if (whatButton==2) {
                              idInsert = 1;
                          }

                          if (iMainActivityMode==1) intent.putExtra("EXTRA_BUTTON_BUILDER_MODE",1);

                          intent.setClass(ctx, ButtonActivity.class);
                          intent.putExtra("EXTRA_BUTTON_ACTION", idAction);
                          intent.putExtra("EXTRA_BUTTON_INSERT", idInsert);
                          intent.putExtra("EXTRA_BUTTON_INDEX", iSelectedIndex);
                          intent.putExtra("EXTRA_BUTTON_LBNAPP_TYPE", "");
                          intent.putExtra("EXTRA_BUTTON_CONTACTEMAIL", U.getContactEmail(ctx));
                          intent.putExtra("EXTRA_BUTTON_CEPASSWORD", SagedPref.Get(ctx).getString("CONFIG_CEPASSWORD",""));
                          startActivityForResult(intent, MAINACTIVITY_REQUEST_CODE);
                      }
                      dialog.dismiss();

                  }
            })
            .create();

        adialog.show();
    }


    //context menu for custom buttons
    //when comes from button selected for edit in LBN then can test the button
    private void buttonActionsDialog() {
        // Actions for a filled slot in construct mode: test, edit, delete, remove, insert in front
        // and insert behind, then cancel or finish. In library editing, slots at or past the
        // recorded library count can be tested or edited, and earlier ones only tested. Edit
        // passes the slot's fields to ButtonActivity with action 1; the inserts pass action 0 with
        // insert 1 or 2.
        final int iMax;
        if (iMainActivityMode==G.EXTRA_MAINACTIVITY_MODE_CUSTOM_BUTTONS) {
            iMax = G.MAX_CUSTOM_BUTTONS;
        } else {
            iMax = LAUNCH_BUTTON_MAX;
        }

        String sOptions[];
        if (!SagedPref.Get(ctx).getString("PREF_CONSTRUCT_LIBRARY_CATEGORY","").isEmpty()) { //- the 'edit' LBNapp
            if (iSelectedIndex >= SagedPref.Get(ctx).getInt("PREF_CONSTRUCT_LIBRARY_BCOUNT",0)) {
                sOptions = new String[]{ctx.getString(R.string.test_button), ctx.getString(R.string.edit_button), ctx.getString(R.string.cancel)};
            } else {
                sOptions = new String[] {ctx.getString(R.string.test_button), ctx.getString(R.string.cancel)};
            }
        } else if (iSelectedIndex >= iMax-1) {
		    //inserting after last is same as edit button
            sOptions = new String[] {ctx.getString(R.string.test_button), ctx.getString(R.string.edit_button),
                                  ctx.getString(R.string.delete_button), ctx.getString(R.string.remove_button),
                                  ctx.getString(R.string.insert_button_in_front), (iMainActivityMode==1? ctx.getString(R.string.finish_save) : ctx.getString(R.string.cancel))};
        } else {
            sOptions = new String[] {ctx.getString(R.string.test_button), ctx.getString(R.string.edit_button),
                                  ctx.getString(R.string.delete_button), ctx.getString(R.string.remove_button),
                                  ctx.getString(R.string.insert_button_in_front), ctx.getString(R.string.insert_button_behind),
                                  (iMainActivityMode==1? ctx.getString(R.string.finish_save) : ctx.getString(R.string.cancel))};
        }

        final int iLastIndex = sOptions.length-1;
        AlertDialog adialog = new AlertDialog.Builder(this, R.style.BlueAlertDialogTheme)
	            .setIcon(R.drawable.nordafen)
	            .setTitle(ctx.getText(R.string.actions_on_button))
	            .setSingleChoiceItems(sOptions, -1, new DialogInterface.OnClickListener() {
	                  @Override
	                  public void onClick(DialogInterface dialog, int whatButton) {
                          // As in buttonNewActionsDialog, the last option is handled first, so in
                          // the two- and three-option lists it never reaches delete or edit.
                          if (whatButton == iLastIndex) {
                              if (iMainActivityMode==1) {
                                  SagedPref.PutInt(ctx,"PREF_CONSTRUCT_MODE",0);

                                  dialog.dismiss();
                                  finish();
                                  return;
                              }

                              dialog.dismiss();
                              return;
                          }

		                  Intent intent = new Intent();

		                  switch (whatButton) {
						  case 0: //test
							   handleAppType(false,0L);
							   break;

						  case 2: //delete
							   removeOrBlankButton(MainActivity.this, ctx, iSelectedIndex, false);
							   break;

						  case 3: //remove
							  removeOrBlankButton(MainActivity.this, ctx, iSelectedIndex, true);
							  break;

						  default:
		                      int idAction = 1;
		                      int idInsert = 0;
		                      if (whatButton==5) {
                                  idAction = 0;
                                  idInsert = 2;
                              } else if (whatButton==4) {
                                  idAction = 0;
		                          idInsert = 1;
		                      }

                              if (iMainActivityMode==1) intent.putExtra("EXTRA_BUTTON_BUILDER_MODE",1);

                              intent.setClass(ctx, ButtonActivity.class);
		                      intent.putExtra("EXTRA_BUTTON_ACTION", idAction);
                              intent.putExtra("EXTRA_BUTTON_INSERT", idInsert);
		                      intent.putExtra("EXTRA_BUTTON_INDEX", iSelectedIndex);
		                      intent.putExtra("EXTRA_BUTTON_LBNAPP_TYPE", sLBNapp_typeOrignial[iSelectedIndex]);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_CAPTION", sSelectedCaption);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_MODE", sSelectedMode);
		                      intent.putExtra("EXTRA_BUTTON_LBNAPP_IMAGE", sSelectedImage);
		                      intent.putExtra("EXTRA_BUTTON_LBNAPP_URL", sSelectedUrl);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_DESC", sLBNapp_desc[iSelectedIndex]);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_LANG", sLBNapp_lang[iSelectedIndex]);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_SOURCE", sLBNapp_source[iSelectedIndex]);
                              intent.putExtra("EXTRA_BUTTON_CONTACTEMAIL", U.getContactEmail(ctx));
		                      intent.putExtra("EXTRA_BUTTON_CEPASSWORD", SagedPref.Get(ctx).getString("CONFIG_CEPASSWORD",""));
		                      startActivityForResult(intent, MAINACTIVITY_REQUEST_CODE);
		                  }
		                  dialog.dismiss();

	                  }
	            })
	            .create();

        adialog.show();
    }


    /**
     * Delete only retypes the slot as "Construct Button" and keeps its other fields. Remove moves
     * later slots one left and retypes only the last slot.
     */
    private void removeOrBlankButton(Activity actThis, Context ctx, int iButtonIndex, boolean bRemove) {
        // Removing slot 1 of 16 moves slots 2 to 15 down to 1 to 14 and retypes slot 15, which
        // keeps its old caption and other fields. Mode 0 saves through ButtonActivity; other modes
        // write the personal button prefs from the arrays and reload the menu.
        int iMax;
        if (iMainActivityMode==G.EXTRA_MAINACTIVITY_MODE_CUSTOM_BUTTONS) {
            iMax = G.MAX_CUSTOM_BUTTONS;
        } else {
            iMax = LAUNCH_BUTTON_MAX;
        }

        if (!bRemove) {
            //DO Delete, not remove
            sLBNapp_typeOrignial[iButtonIndex] = "Construct Button";
        } else {
            // shift left and make last button the 'construct'
            for (int ii=iButtonIndex; ii < iMax-1; ii++) {
                sLBNapp_typeOrignial[ii] = sLBNapp_typeOrignial[ii+1];
                sLBNapp_caption[ii] = sLBNapp_caption[ii+1];
                sLBNapp_mode[ii] = sLBNapp_mode[ii+1];
                sLBNapp_desc[ii] = sLBNapp_desc[ii+1];
                sLBNapp_lang[ii] = sLBNapp_lang[ii+1];
                sLBNapp_source[ii] = sLBNapp_source[ii+1];

                // A moved slot whose config type starts with "!" gets an empty image and url
                // instead of its neighbour's.
                if (sLBNapp_typeOrignial[ii].startsWith("!")) {
                    sLBNapp_image[ii] = "";
                    sLBNapp_url[ii] = "";
                } else {
                    sLBNapp_image[ii] = sLBNapp_image[ii + 1];
                    sLBNapp_url[ii] = sLBNapp_url[ii + 1];
                }
            }
            sLBNapp_typeOrignial[iMax-1] = "Construct Button";
        }

        if (iMainActivityMode==0) {
            ButtonActivity.saveButtonConstruct(actThis, ctx, this, false);
        } else {
            //write the button strings back to preferences and reload the menu
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_TYPES", U.getAllMyCBStrings(sLBNapp_typeOrignial, sLBNapp_typeOrignial, false));
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS", U.getAllMyCBStrings(sLBNapp_typeOrignial, sLBNapp_caption, false));
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES", U.getAllMyCBStrings(sLBNapp_typeOrignial, sLBNapp_image, true));
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS", U.getAllMyCBStrings(sLBNapp_typeOrignial, sLBNapp_url, true));
            loadMainMenu(false);
        }
    }


    /**
     * Opens the meeting in WebRTCActivity with mode 1 and the extra view bits 2, 8, 0x80 and
     * 0x200. It is started without a request code, so its return does not reach onActivityResult.
     */
    private void startJitsiUrlAndJitsiMeet() {
        Intent intent = new Intent(ctx, WebRTCActivity.class);
        intent.putExtra("EXTRA_WEBRTCCHKECK_ACTIVITY_URL",sSelectedUrl);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_CAPTION",sSelectedCaption);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_MODE",1);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_INJECT", sSelectedDesc);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode) | 2 | 8 | 0x80 | 0x200);
        startActivity(intent);
    }


    /**
     * Splits an invite at the first ":" after any scheme into the link and an optional notify
     * part: "<scheme>://<host>/j/1?pwd=a:note" gives the link up to "pwd=a" and the note "note".
     * The installed app is used when the zoom scheme resolves and the link has no "@". Otherwise
     * the web client opens once camera and audio are granted.
     */
    private void gotoZoom(String sLinkEmail) {
        String sHttp = "";
        String sTemp = sLinkEmail;
        // link may carry a notify e-mail after the last ':' (scheme://host/j/room?pwd=...:email)
        int nn = sLinkEmail.indexOf("://");
        if (nn!=-1) {
            sHttp = sLinkEmail.substring(0,nn+3);
            sTemp = sLinkEmail.substring(nn+3);
        }
        String[] arUrl;
        arUrl = sTemp.split(":",2);

        sZoomNotifyEmail = arUrl.length>1? arUrl[1] : "";
        sZoomInviteLink = sHttp + arUrl[0];
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(G.WEBVIEWCLIENT_SCHEMA_ZOOM+"://"));
        if ((intent.resolveActivity(getPackageManager()) != null) && (sZoomInviteLink.indexOf("@")==-1)) {
            //ZOOM app is installed and link has no passcode part
            startZOOMUS(sZoomInviteLink);
        }else if (checkZoomPermission()) {
		    //ZOOM app not installed or link has a passcode part
            useVideoWebviewForZoom(sZoomInviteLink, sZoomNotifyEmail);
        }
    }



    /**
     * Builds the app join URI from the link: ".../j/123?pwd=abc" gives room 123 and password abc.
     * A link missing "j/" or "?pwd=" is dropped silently. Automation state 1 is set before launch
     * and goes back to 0 when this window regains focus.
     */
    private void startZOOMUS(String sZoomInviteLink) {
        // joins via zoomus://join?action=join&confno=<room>&pwd=<password>
        int jj = sZoomInviteLink.indexOf("j/");
		int kk = sZoomInviteLink.indexOf("?pwd=");
        if ((jj==-1) || (kk==-1)) return;
        String sRoom = sZoomInviteLink.substring(jj+2,kk);
        String sPwd = sZoomInviteLink.substring(kk+5);
		Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("zoomus://join?action=join&confno="+sRoom+"&pwd="+sPwd));
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                SagedPref.PutInt(ctx, "PREF_APP_AUTOMATION_STATE",1);
                startActivity(intent);
            } catch (Exception ee){}
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns the invite into a web client URL. A link containing ".zoom." keeps everything before
     * "/j" as the domain, so "<site>.zoom.<tld>/j/987?pwd=xy" becomes
     * "<site>.zoom.<tld>/wc/987/join?pwd=xy". Other text is read as "meeting@passcode": "987@xy"
     * stores xy under ZOOM_PASSCODE and opens G.ZOOM_WEB_URL + "987/join".
     */
    private void useVideoWebviewForZoom(String sZoomInviteLink, String sEmail) {
        // converts an invite link into the Zoom web client URL (<domain>/wc/<room>/join[?pwd=...])
        String sWebUrl = "";
        int ii = sZoomInviteLink.indexOf(".zoom.");
        if (ii!=-1) {
            ii = sZoomInviteLink.indexOf("/j");
            int jj = sZoomInviteLink.indexOf("?pwd=");
            if (ii!=-1) {
                String sDomain = sZoomInviteLink.substring(0, ii);
                String sRoomId;
                if (jj==-1) {
                    sRoomId = sZoomInviteLink.substring(ii+3);
                    sWebUrl = String.format("%s/wc/%s/join", sDomain, sRoomId);
                } else {
                    sRoomId = sZoomInviteLink.substring(ii+3,jj);
                    String sPwd = sZoomInviteLink.substring(jj+5);
                    sWebUrl = String.format("%s/wc/%s/join?pwd=%s", sDomain, sRoomId, sPwd);
                }
            }
        }else{
			// meeting info as <meeting>@<passcode>
			String sZoomPasscode = "";
			String[] arMeetInfo;
			arMeetInfo = sZoomInviteLink.split("@",2);

            if (arMeetInfo.length>1) sZoomPasscode = arMeetInfo[1];
            SagedPref.PutString(ctx, "ZOOM_PASSCODE", sZoomPasscode);
            sWebUrl = G.ZOOM_WEB_URL+arMeetInfo[0]+"/join";
		}

        if (sSelectedDesc.isEmpty()) {
            sSelectedDesc = "HTTPS@inject/zoomurl4.php?username=%user&passcode=%zoompasscode";
        }

        Intent intent = new Intent();
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode) | 2 | 8 | 0x80 | 0x200);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.setClass(ctx, VideoWebViewActivity.class); 
        intent.putExtra("EXTRA_WEBVIEW_URL", sWebUrl);
        intent.putExtra("EXTRA_WEBVIEW_ZOOM_JITSI_EMAIL", sEmail);
        intent.putExtra("EXTRA_WEBVIEW_INJECT", sSelectedDesc);
        intent.putExtra("EXTRA_WEBVIEW_TYPE", 2);
        startWBActivityForResult(intent, 0L);
    }



    /**
     * Shows the list when READ_CONTACTS is already granted; otherwise the grant callback calls
     * showContactsMenu.
     */
    private void showContactsList() {
        if (checkContactsPermission())  showContactsMenu();
    }


    /**
     * Turns phone contacts into Dial A Number buttons on a new level. A query "include;;exclude"
     * holds two LIKE patterns on the display name, such as "%Team%;;%Team Old%", and a contact
     * that also matches the exclude pattern is skipped. At most sixteen buttons are made, in name
     * order, written over the shared slot arrays.
     */
    private void showContactsMenu () {
        String whereString = null;
        String[] whereLParams = null;
        String[] whereEParams = null;
        if (sContactsListQuery != null && !sContactsListQuery.isEmpty()) {
            String[] arQuery = sContactsListQuery.split(";;", 2);
            whereString = "DISPLAY_NAME LIKE ?";
            whereLParams = new String[]{arQuery[0]};
            if (arQuery.length > 1)
                whereEParams = new String[]{arQuery[1]};
        }

        final String[] projection = new String[] { ContactsContract.Contacts._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.StructuredName.PHOTO_URI };

        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                whereString,
                whereLParams,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        Cursor phonesE = null;
        if (whereEParams != null) {
            phonesE = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    whereString,
                    whereEParams,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        }

        // Read the slot before the loop, because the loop overwrites the slots from 0 upward and
        // may overwrite the slot at iiShowContact.
        String sMode = sLBNapp_mode[iiShowContact];
        String sSectionKey = sLBNapp_url[iiShowContact], sTitle = sLBNapp_caption[iiShowContact];
        int iBC = 0;
        if(phones.getCount() > 0) {
            while (phones.moveToNext() && iBC < LAUNCH_BUTTON_MAX) {
                int    iNameIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String sConatctName        = (iNameIndex == -1 ? "" : phones.getString(iNameIndex));
                int    iNumberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String sConatctsPhoneNumber      = (iNumberIndex == -1 ? "" : phones.getString(iNumberIndex));
                if (sConatctName != null && sConatctsPhoneNumber != null) {
                    boolean bFound = false;
                    String sConatctNameE;
                    // The exclude cursor uses the same projection, so the name column index from
                    // the first cursor also fits it.
                    if (phonesE != null && phonesE.getCount() > 0) {
                        phonesE.moveToFirst();
                        do {
                            sConatctNameE = (iNameIndex == -1 ? "" : phonesE.getString(iNameIndex));
                        } while (!(bFound = sConatctNameE.equals(sConatctName)) && phonesE.moveToNext());
                    }
                    if (!bFound) {
                        sLBNapp_type[iBC] = "Dial A Number";
                        sLBNapp_image[iBC] = '[' + ButtonActivity.getSpecialTypeField("Phone", 1);
                        sLBNapp_caption[iBC] = sConatctName;
                        sLBNapp_url[iBC] = sConatctsPhoneNumber;
                        sLBNapp_mode[iBC] = sMode;
                        iBC++;
                    }
                }
            }
        }
        phones.close();
        if (phonesE != null)
            phonesE.close();

        // With no match only a toast shows, and the menu stays as it is.
        if (iBC == 0) {
            SagedToast.from(ctx).setText(ctx.getText(R.string.cannot_find_requested_contacts))
                      .setType(0).setLength(-10)
                      .build().show();
        } else {
            // The new level records the parent's file and uses the contacts button's url as its
            // section key, and it shows iBC buttons under the list title.
            String sPathUrl = sLevelPathUrl[iMenuLevel];
            String sFileUrl = sLevelFileUrl[iMenuLevel];
            String sLocalFN = sLevelLocalFN[iMenuLevel];
            iMenuLevel++;
            sLevelPathUrl[iMenuLevel] = sPathUrl;
            sLevelFileUrl[iMenuLevel] = sFileUrl;
            sLevelLocalFN[iMenuLevel] = sLocalFN;
            sLevelTitlebar[iMenuLevel] = sTitle;
            sLevelSectionKey[iMenuLevel] = sSectionKey;
            iMainMenuButtons[iMenuLevel] = iBC;
            setLBNLayout(iBC, sContactsListTitle, true);
        }
    }


    /**
     * Builds g_sMediaPlaylist from the files in one local folder. The folder is the url up to its
     * last "/", and the extension is the text after its last ".". "music/hymns/a.mp3" lists the
     * files ending in mp3 under music/hymns inside the folder from F.usingLocalMediaPath. Any
     * error returns without playing.
     */
    private void playLocalMedialist(String sInUrl, String sMplSubTitle, String sMplCaption, String sMplImage, long lDuration) {
        String sThisUrl = MainHelper.setPlayerPrefs(ctx, sInUrl);

        // make a list of all names in the foldername with the given extension:
        String sPath = sThisUrl;
        if (sPath.startsWith("/"))
            sPath = sPath.substring(1);
        int jj = sThisUrl.lastIndexOf("/");
        if (jj != -1)
            sPath = sThisUrl.substring(0, jj);
        String sExt = "mp3";
        jj = sThisUrl.lastIndexOf(".");
        if (jj != -1)
            sExt = sThisUrl.substring(jj+1);

        int ii = 0;
        try {
            String sFullPath = F.usingLocalMediaPath(ctx) + "/" + sPath;
            File folder = new File(sFullPath);
            File[] listOfFiles = folder.listFiles();
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    String sX = file.getName();
                    if (sX.endsWith(sExt)) {
                        g_sMediaPlaylist[ii] = sFullPath + "/" + sX;
                        ii++;
                    }
                }
            }
            g_iMediaCount = ii;
        } catch (Exception e) {
            return;
        }

        // play media
        playOneOfTheMediaPlaylist(true, sPath, sMplImage, lDuration);
    }


    /**
     * Fetches the list with a Volley GET of G.GET_MEDIA_PLAYLIST_PAGE plus the url without its
     * leading "/". The reply is JSON with a "files" array of objects whose "n" field is a path; up
     * to 200 are copied. A reply with "error" shows its message. Volley runs these callbacks on
     * the main thread, where playback then starts.
     */
    private void playMedialist(String sInUrl, String sMplSubTitle, String sMplCaption, String sMplImage, long lDuration) {
        String sThisUrl = MainHelper.setPlayerPrefs(ctx, sInUrl.startsWith("/") ? sInUrl.substring(1) : sInUrl);

        // get media list
        String sPageURL = G.GET_MEDIA_PLAYLIST_PAGE + sThisUrl;
        String tag_string_rereq = "Get Media List";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                sPageURL, response -> {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("error")) {
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(ctx, errorMsg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONArray jsonArray = (JSONArray) jObj.get("files");
                    int i;
                    for (i = 0; i < jsonArray.length() && i < MEDIA_PLAYLIST_MAX; i++) {
                        JSONObject rec = jsonArray.getJSONObject(i);
                        g_sMediaPlaylist[i] = rec.getString("n");
                    }
                    g_iMediaCount= i;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // play media
                playOneOfTheMediaPlaylist(false, sThisUrl, sMplImage, lDuration);
            }, error -> {
                Log.e(TAG, "Get Media List Error: " + error.getMessage(), error);
                Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
            }) {
        };
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }


    /**
     * Starts the player on the saved entry of g_sMediaPlaylist. The index is saved per url, or
     * under one shared background key for timed runs, and the key used is stored under
     * PREF_EFFECTIVE_MEDIA_IDX_KEY. A saved index past the end restarts at 0: 12 with 10 entries
     * becomes 0. An empty list plays nothing.
     */
    private void playOneOfTheMediaPlaylist(boolean bLocalMedia, String sThisUrl, String sMplImage, long lDuration) {
        // go to video or audio player activity
        SagedPref.PutInt(ctx, "MEDIAPLAYLIST_MEDIA_TOTAL", g_iMediaCount);
        String sEffIDXKey = "PREF_MEDIAPLAYLIST_MEDIA_IDX" + sThisUrl;
        if (lDuration > 0)
            sEffIDXKey = "PREF_BACKGROUND_MUSIC_MEDIA_IDX";
        int iMediaIdx = SagedPref.Get(ctx).getInt(sEffIDXKey, 0);
        if (g_iMediaCount <= 0)
            return;
        if (iMediaIdx >= g_iMediaCount) {
            iMediaIdx = 0;
            SagedPref.PutInt(ctx, sEffIDXKey, iMediaIdx);
        }
        SagedPref.PutString(ctx, "PREF_EFFECTIVE_MEDIA_IDX_KEY", sEffIDXKey);

        // The caption is the last path segment ("a/b/song.mp3" gives "song.mp3"), and the resume
        // position is read under that name.
        String [] sPath = g_sMediaPlaylist[iMediaIdx].split("/");
        String sCaption = sPath[sPath.length-1];
        long lStartingPos = SagedPref.Get(ctx).getLong(
                (U.isBroadcasting() ? "_BC" : "") + "AEPOS" + sCaption, 0);
        Intent intent = new Intent(ctx, AndEXOPlayerActivity.class);
        intent.putExtra("EXTRA_MEDIA_CONTROLLER_STAYS", true);
        intent.putExtra("EXTRA_MEDIA_CONTINUOUS_READ", 1);
        // Server paths get G.URL_DOMAIN in front and go through U.encodeMediaUrl; local paths are
        // used as they are.
        String sUrl = (bLocalMedia ? "" : G.URL_DOMAIN) + g_sMediaPlaylist[iMediaIdx];
        intent.putExtra("EXTRA_MEDIA_CAPTION", sCaption);
        intent.putExtra("EXTRA_MEDIA_PLAYER_IMAGE", sMplImage);
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);  // always get play pos
        intent.putExtra("EXTRA_MEDIA_IS_BIBLE", false);
        intent.putExtra("EXTRA_MEDIA_URL", (bLocalMedia ? sUrl : U.encodeMediaUrl(sUrl)));
        intent.putExtra("EXTRA_MEDIA_PLAYLIST_TITLE", sSelectedCaption);
        startWBActivity(intent, lDuration);
    }


    /**
     * Checks the server for a newer build after a strong shake. An error reply shows its message
     * and falls back to shakeHandler, as does a versionCode of 2174 or below. Otherwise
     * UpdatesActivity opens with auto-install set. A missing changeLog uses a stock text, and a
     * network error only shows a toast.
     */
    private void doInAppAutoUpdate() {
        // get json elements from the server and bring up the UpdatesActivity
        String sPageURL = G.URL_WB_APK_PAGE;
        String tag_string_gai = "Get App Info";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                sPageURL, response -> {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("error")) {
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                        shakeHandler();
                        return;
                    }

                    // Only the first element is read, for versionCode, versionName, outputFile and
                    // the optional changeLog.
                    JSONObject rec0 = ((JSONArray) jObj.get("elements")).getJSONObject(0);
                    int iVersionCode = rec0.getInt("versionCode");
                    if (iVersionCode <= 2174) {
                        shakeHandler();
                        return;
                    }

                    String sVersionName = rec0.getString("versionName");
                    String sApkUrl = rec0.getString("outputFile");
                    String sChangeLog;
                    try {
                        sChangeLog = rec0.getString("changeLog");
                    } catch (JSONException e){
                        sChangeLog = (String) ctx.getText(R.string.no_changelog);
                    }

                    // bring up the UpdatesActivity
                    Bundle b = new Bundle();
                    Intent i = new Intent(this, UpdatesActivity.class);
                    b.putString("EXTRA_UPDATE_VERSION_NAME", sVersionName);
                    b.putString("EXTRA_UPDATE_CHANGELOG", sChangeLog);
                    b.putString("EXTRA_UPDATE_APK_URL", sApkUrl);
                    b.putInt("EXTRA_UPDATE_VERSION_CODE", iVersionCode);
                    b.putInt("EXTRA_UPDATE_AUTO_INSTALL", 1);

                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtras(b);
                    startActivityForResult(i, MAINACTIVITY_REQUEST_CODE);

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }, error -> {
                Log.e(TAG, "Get APK Info Error: " + error.getMessage(), error);
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            });
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_gai);
    }


    /**
     * Schedules one ring check 10 seconds ahead and cancels any earlier one, so at most one check
     * is pending from this handler.
     */
    private void startRingReceiver (Context ctx) {
        final Context frx = ctx;
        stopJitsiHandler();
        _hJitsi = new Handler();
        _rJitsi = new Runnable() {
            @Override
            public void run() {
                stopJitsiHandler();
                checkRingRoom(frx, false);
            }
        };
        _hJitsi.postDelayed(_rJitsi, 10000);
    }


    private void stopJitsiHandler () {
        if (_hJitsi != null)
            _hJitsi.removeCallbacks(_rJitsi);
    }


    /**
     * Tells JitsiMeet that the caller left the room named in a Jitsi slot's url; other types are
     * skipped.
     */
    private void cleanupJitsiButton (Context ctx, int iIdx) {
        if (sLBNapp_type[iIdx].equals("Jitsi Url") || sLBNapp_type[iIdx].equals("Jitsi Meet")) {
            String sRoomName = JitsiMeet.getRoomName(sLBNapp_url[iIdx]);
            JitsiMeet.callerLeftRoom(ctx, sRoomName);
        }

    }


    /**
     * Stops the flash animation and the tone; calling it again when nothing rings does nothing.
     */
    private void stopRinger () {
        if (animJitsiButton != null) {
            animJitsiButton.stop();
            animJitsiButton = null;
        }
        if (mpJitsiRinger != null) {
            mpJitsiRinger.stop();
            mpJitsiRinger.release();
            mpJitsiRinger = null;
        }
    }


    /**
     * Flashes the ringing button's background and plays the notification sound. After each play
     * the sound restarts while iRingCount is under G.JITSI_RING_TONE_MAX and the status is
     * non-zero, re-reading the status every G.JITSI_RING_TONE_CHECK_INTERVAL plays. When ringing
     * ends, the ring room is cleared and polling resumes.
     */
    private void startIncomingRinging (Context ctx) {
        final Context frx = ctx;
        iRingRoomStatus = 1;  // alive and ringing
        iRingCount = 0;

        // start
        sLBNapp_button[_ringingIndex].setBackgroundResource(R.drawable.flash_background);
        animJitsiButton = (AnimationDrawable)
                sLBNapp_button[_ringingIndex].getBackground();
        animJitsiButton.start();

        final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mpJitsiRinger = MediaPlayer.create(ctx, notification);
        mpJitsiRinger.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mpJitsiRinger == null)
                    return;

                if (iRingCount < G.JITSI_RING_TONE_MAX && iRingRoomStatus != 0) {
                    mp.start();    // replay again and again
                    iRingCount++;
                    if (iRingCount % G.JITSI_RING_TONE_CHECK_INTERVAL == 0)
                        checkRingRoom(frx, true);
                } else {
                    if (animJitsiButton != null)
                        animJitsiButton.stop();
                    stopRinger();
                    JitsiMeet.setRingRoomStatus(ctx, "");
                    startRingReceiver(frx);
                    return;
                }
            }
        });
        mpJitsiRinger.start();
    }


    /**
     * With bJustGetStatus true, only iRingRoomStatus is updated and no new poll is scheduled. With
     * false, a matching ringing room starts the ringer, and polling is rescheduled unless the
     * ringer starts; it resumes when ringing ends.
     */
    private void checkRingRoom (Context ctx, boolean bJustGetStatus) {
        // Posts the app version and the device ANDROID_ID to G.VERIFY_PAGE_URL and reads the
        // RingRoom text. A status of 1 whose room matches the url of a Jitsi button among the
        // first PREF_LAUNCH_BUTTON_COUNT slots rings that button and shows the incoming call
        // panel. Requests time out after 10 s with up to 3 retries.
        final Context frx = ctx;

        // get json elements from the server to check the RingRoom text
        String tag_string_req = "check RingRoom";
        final String sAndroid_Id = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.VERIFY_PAGE_URL, response -> {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (error) {
                        iRingRoomStatus = 0;  // dead and not ringing
                        if (!bJustGetStatus)
                            startRingReceiver(frx);
                        return;
                    }
                    String sRR = jObj.getString("RingRoom");
                    String sRRRoomName = JitsiMeet.getRoomFromRingRoom(frx, sRR);
                    String sRRUserName = JitsiMeet.getUserFromRingRoom(frx, sRR);
                    int iStat = JitsiMeet.getStatusFromRingRoom(frx, sRR);
                    iRingRoomStatus = iStat;
                    if (bJustGetStatus)
                        return;

                    // if it exists and matches one of our buttons, start ringing on that button
                    if (iStat == 1) {
                        int ii = 0;
                        // The count is read from PREF_LAUNCH_BUTTON_COUNT on each pass of the
                        // loop.
                        while (ii < SagedPref.Get(frx).getInt("PREF_LAUNCH_BUTTON_COUNT", 0)) {
                            if (sLBNapp_type[ii].equals("Jitsi Url") || sLBNapp_type[ii].equals("Jitsi Meet")) {
                                String sRoomName = JitsiMeet.getRoomName(sLBNapp_url[ii]);
                                if (sRRRoomName.equals(sRoomName)) {
                                    // found room to ring from
                                    _ringingIndex = ii;
                                    startIncomingRinging(frx);
                                    // The incoming call panel replaces the buttons. Hang-up stops
                                    // the tone, clears the room and resumes polling; pick-up fades
                                    // the buttons back and joins.
                                    LinearLayout llIncomingCall = (LinearLayout) findViewById(R.id.llIncomingCall);
                                    LinearLayout vwLaunch_buttons = (LinearLayout) findViewById(R.id.launch_buttons);
                                    crossFade(frx, llIncomingCall, vwLaunch_buttons);
                                    ((TextView) findViewById(R.id.tvIncominCallFrom)).setText(String.format(frx.getString(R.string.incoming_call_from), sRRUserName));
                                    findViewById(R.id.ibRingHangup).setOnClickListener(v -> {
                                        stopRinger();
                                        JitsiMeet.setRingRoomStatus(frx, "");
                                        startRingReceiver(frx);
                                        crossFade(frx, vwLaunch_buttons, llIncomingCall);
                                    });
                                    findViewById(R.id.ibRingPickup).setOnClickListener(v -> {
                                        crossFade(frx, vwLaunch_buttons, llIncomingCall);
                                        pickupCall(frx);
                                    });
                                    showRingingMessage(frx);
                                    return;
                                }
                            }
                            ii++;
                        }
                    }

                    // start my own check for ringing again
                    startRingReceiver(frx);

                } catch (JSONException | NumberFormatException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }, error -> {
                Log.e(TAG, "check RingRoom Error: " + error.getMessage(), error);
            }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<>();
                // The same 2174 used by the update check goes out as AppVersion.
                params.put("AppVersion", String.valueOf(2174));
                params.put("Android_Id", sAndroid_Id);
                return params;
            }
        };

        // setting less retry policy to avoid long operation wait
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }


    /**
     * Clears the ring room, resumes polling and clicks the ringing button, so the join takes the
     * same path as a tap.
     */
    private void pickupCall (Context ctx) {
        // clear jitsi call status and make a call-out
        JitsiMeet.setRingRoomStatus(ctx, "");
        startRingReceiver(ctx);

        sLBNapp_button[_ringingIndex].callOnClick();

    }


    /**
     * Stops polling and cleans up each Jitsi slot below iButtonCount. bClear true also nulls the
     * types, as buildLBN does before refilling; onStop passes false so onStart can restart polling
     * from the same types.
     */
    private void clearJitsiReceivers (int iButtonCount, boolean bClear) {
        stopJitsiHandler();
        for (int ii = 0; ii < iButtonCount; ii++) {
            if (sLBNapp_type[ii] != null) {
                if (sLBNapp_type[ii].equals("Jitsi Url") || sLBNapp_type[ii].equals("Jitsi Meet")) {
                    cleanupJitsiButton(ctx, ii);
                }
            }
            if (bClear)
                sLBNapp_type[ii] = null;
        }
    }


    /**
     * Starts one polling loop when a Jitsi slot among the first iButtonCount has a ringable url,
     * stopping at the first such slot.
     */
    private void setJitsiReceivers (int iButtonCount) {
        for (int jj = 0; jj < iButtonCount; jj++) {
            if (sLBNapp_type[jj] != null) {
                if (sLBNapp_type[jj].equals("Jitsi Url") || sLBNapp_type[jj].equals("Jitsi Meet")) {
                    int iRingableType = JitsiMeet.getRingableType(sLBNapp_url[jj]);
                    if (iRingableType != 0) {
                        // some room is ringable, start ringtest handler and be done
                        startRingReceiver(ctx);
                        return;
                    }
                }
            }
        }
    }



    /**
     * Returns a new empty DOM document; a parser configuration error is rethrown as an unchecked
     * exception.
     */
    public static Document createDomDocument(){

        // Create an empty Document object we can attach nodes to
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            return documentBuilder.newDocument();
        }
        catch (ParserConfigurationException e) {
            throw new RuntimeException("Cannot create DOM document", e);
        }
    }



    /**
     * Shows a toast and returns false while READ_CONTACTS is missing; the request made inside
     * brings the list up later from onRequestPermissionsResult.
     */
    private boolean checkContactsPermission () {

        if (!checkContactsReadPermissions()) {
            SagedToast.from(ctx).setText(ctx.getText(R.string.conatcts_permissions_not_granted))
                      .setType(0).setLength(-10)
                      .build().show();
            return false; // stops, if there is no Contacts availability
        }
        return true;

    }


    /**
     * Checks camera first, then audio. Each missing permission is requested and false is returned;
     * the callbacks continue to startSelectedMeeting once both are granted.
     */
    private boolean checkZoomPermission () {
        // CAMERA permission for Zoom
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 7776);
            return false;
        }

        return checkZoomRecordPermission();

    }


    /** Opens the Jitsi or Zoom meeting of the button last tapped, once its permissions are granted. */
    private void startSelectedMeeting() {
        // Jitsi types open the Jitsi screen. Any other type, including a My Own App link to Zoom,
        // opens the Zoom web client with the link saved by gotoZoom.
        if ( sSelectedType.equals("Jitsi Meet")
                || sSelectedType.equals("Jitsi Url")) {
            startJitsiUrlAndJitsiMeet();
        } else {
            useVideoWebviewForZoom(sZoomInviteLink, sZoomNotifyEmail);
        }
    }

    /**
     * Requests RECORD_AUDIO under 7775 when it is missing and returns false.
     */
    private boolean checkZoomRecordPermission() {

        // first check if permission is granted
        if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            // ..permission is not granted...
            // ..so ask the user...
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    7775);
            //
            return false;   // exit and wait for response..
        }

        return true;
    }


    /**
     * Requests READ_CONTACTS under 7777 when it is missing and returns false.
     */
    private boolean checkContactsReadPermissions() {

        // first check if permission is granted
        if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // ..permission is not granted...
            // ..so ask the user...
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    7777);
            //
            return false;   // exit and wait for response..
        }

        return true;
    }


    /**
     * Requests CALL_PHONE under DIAL_PERMISSION_REQUEST_CODE when it is missing and returns false;
     * the callback dials after a grant.
     */
    private boolean checkPhonePermissions () {

        // first check if permission is granted
        if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // ..permission is not granted...
            // ..so ask the user...
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    DIAL_PERMISSION_REQUEST_CODE);
            //
            return false;   // exit and wait for response..
        }

        return true;
    }


    /**
     * A number with a leading 1 gets "+", so "15550100" becomes "+15550100". A number without "+"
     * gets "+1", so "5550100" becomes "+15550100". "+44..." is kept. Chat and call open a wa.me
     * link, with call=true added for call. Voice and video use the unmodified text as a contacts
     * data row id. A launch failure is ignored.
     */
    private void invokeWhatsApp(String sAppType, String sPhoneNumber) {
        // video and voice calls take a contacts data row id, not a number
        String sDataId = sPhoneNumber;

        if ( sPhoneNumber.startsWith("1") ) {
            sPhoneNumber = "+" + sPhoneNumber;                                          // calling US
        }
        else if ( !sPhoneNumber.startsWith("+") ) {
            sPhoneNumber = "+1" + sPhoneNumber;                                         // calling a local US number
        }

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setPackage("com.whatsapp");

        switch (sAppType) {
            case "WhatsApp Chat":
            case "WhatsApp Call": {
                i.setData(Uri.parse("https://wa.me/"
                        + sPhoneNumber + (sAppType.equals("WhatsApp Call")? "?call=true":"") ));
                break;
            }
            case "WhatsApp Video Call":
            case "WhatsApp Voice Call": {
                i.setDataAndType(Uri.parse("content://com.android.contacts/data/"+sDataId),
                        (sAppType.equals("WhatsApp Video Call"))?"vnd.android.cursor.item/vnd.com.whatsapp.video.call":
                                "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");
                break;
            }
        }

        try {
            startActivity(i);
        } catch (Exception e) {
        }
    }


    /**
     * Places the call directly with ACTION_CALL, which needs CALL_PHONE.
     */
    private void dialNumber() {

        Intent i = new Intent(Intent.ACTION_CALL);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.setData(Uri.parse("tel:" + sDialPhoneNumber));
        startActivity(i);
    }


    /**
     * Resumes the action that asked. CALL_PHONE dials, or on denial shows a dialog whose OK
     * finishes this activity. Contacts show the list. Audio starts the meeting, and camera checks
     * audio next. A denied audio or camera permission asks again when OK is pressed, so the prompt
     * repeats until it is granted or the dialog is left another way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == DIAL_PERMISSION_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //
                // permission granted..
                dialNumber();

            } else {

                // permission denied!..
                new AlertDialog.Builder(this,
                        R.style.DefaultAlertDialogTheme)
                        .setIcon( R.drawable.nordafen )
                        .setTitle(getText(R.string.phone_permission_not_granted))
                        .setMessage(getText(R.string.no_phone_permission))
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            finish();
                        })
                        .create()
                        .show();
            }
        }

        if (requestCode == 7777) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //
                // permission granted..
                showContactsMenu();

            } else {

                // permission denied!..
                new AlertDialog.Builder(this,
                        R.style.BlueAlertDialogTheme)
                        .setIcon( R.drawable.nordafen )
                        .setTitle(getText(R.string.phone_permission_not_granted))
                        .setMessage(getText(R.string.no_phone_permission))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        } else

        if (requestCode == 7775) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //
                // permission granted..
                startSelectedMeeting();

            } else {

                // permission denied!..
                new AlertDialog.Builder(this,
                        R.style.BlueAlertDialogTheme)
                        .setIcon( R.drawable.nordafen )
                        .setTitle(getText(R.string.record_audio_permission_not_granted))
                        .setMessage(getText(R.string.no_record_audio_permission))
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // ..ask again for the permissions..
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.RECORD_AUDIO},
                                                7775);
                                    }
                                })
                        .create()
                        .show();
            }
        } else if (requestCode == 7776) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //
                // permission granted..
                if (checkZoomRecordPermission())
                    startSelectedMeeting();

             } else {

                // permission denied!..
                new AlertDialog.Builder(this,
                        R.style.BlueAlertDialogTheme)
                        .setIcon( R.drawable.nordafen )
                        .setTitle(getText(R.string.video_permission_not_granted))
                        .setMessage(getText(R.string.no_video_permission))
                        .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ..ask again for the permissions..
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        7776);
                            }
                        })
                        .create()
                        .show();
            }
        }
    }


    /**
     * Handles returns to this screen. Login, reload and home-button codes are handled first; a
     * Bible version pick launches the chooser and returns. A broadcast then continues. An item
     * that ended before its scheduled end, with transition music defined, is followed by that
     * music for the rest of the slot plus 2000 ms: end minute 900 at minute 890 gives 602000 ms.
     * Otherwise the next item plays.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        int iSaveSTATIONLBNcount;

        iSaveSTATIONLBNcount = iSTATIONLBNcount;

        U.stopBroadcast();

        // got result code from WBActivity now need to determine if I need to reload or keep OnHomeClick
        if ( requestCode == MAINACTIVITY_REQUEST_CODE
                && resultCode == MAINACTIVITY_RESULT_CODE_RELOGIN ) {

            AdminActivity.restartThisApp(this, ctx, false, true, false);
            finish();

        }
        else if ( requestCode == MAINACTIVITY_REQUEST_CODE
                && resultCode == MAINACTIVITY_RESULT_CODE_RELOAD_MAINACTIVITY ) {

            loadMainActivity(false);
        }
        else if ( requestCode == MAINACTIVITY_REQUEST_CODE
                && resultCode == MAINACTIVITY_RESULT_CODE_RELOAD_MAINMENU ) {

            loadMainMenu(false);
        }
        else if ( (requestCode == HomeButtonService.HOMEBUTTON_SVC_REQUEST_CODE
                    &&  resultCode == HomeButtonService.HOMEBUTTON_SVC_RESULT_CODE)
                || (requestCode == MAINACTIVITY_REQUEST_CODE
                    && (resultCode == MAINACTIVITY_RESULT_CODE_HOMEBUTTON
                        || resultCode == YTPlayerActivity.YTPLAYER_RESULT_HB))) {
            // back to the top menu level
            if ( iMenuLevel != 0)   {
                iMenuLevel = 0;
                refreshMainMenuView(this, ctx);
                int iLBN;
                // The top level is reloaded from its cached file and laid out again.
                iLBN = loadConfigSection(ctx, sLevelPathUrl[iMenuLevel], sLevelFileUrl[iMenuLevel],
                        sLevelLocalFN[iMenuLevel], sLevelSectionKey[iMenuLevel], false);
                setLBNLayout(iLBN, sLevelTitlebar[iMenuLevel], false);
                vwLaunch_buttons.invalidate();
            }
        }

        if (requestCode == BiblePlayerActivity.BIBLE_SELECT_VERSION && resultCode == BiblePlayerActivity.BIBLE_SELECT_VERSION_NEW_VERSION) {
            //
            // We got a result from the bible version popup
            //
            int iVer = data.getIntExtra("RESULT_BIBLE_VERSION_ID", 0);
            sSelectedUrl = BibleHelper.getBibleVersionName(iVer);

            Intent intent = new Intent(ctx,
                            BibleBCChooserActivity.class).putExtra(
                    "EXTRA_ACTIVITY_VIEWMODE",
                    U.getWebViewModes(ctx, sSelectedMode));
            sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
            BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, "@" + sBibleMediaUrl, sSelectedCaption, true,
                    lDuration > 0L, true);
            startWBActivity(intent, lDuration);

            return;
        }

        if ( iSaveSTATIONLBNcount > 0 ) {      // if doing a broadcast

            iSTATIONLBNcount = iSaveSTATIONLBNcount;       // restore station count in case it became 0's

            Calendar calendar = Calendar.getInstance();
            int Hour = calendar.get(Calendar.HOUR_OF_DAY);
            int Min = calendar.get(Calendar.MINUTE);
            int Sec = calendar.get(Calendar.SECOND);
            int iMinutesNow = Hour * 60 + Min + (Sec >= 30 ?1:0);

            // Minutes since midnight, rounded as in getCurrentProgramIndex, compared with the end
            // of the item that just returned.
            if ( iMinutesNow < iStationMinutesEnd
                    && !sTRANSITIONMUSICtype[0].isEmpty()    // if transition music defined
                    && bIsBroadcast ) {

                SagedPref.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
                sSelectedType = sTRANSITIONMUSICtype[0];
                sSelectedCaption = sTRANSITIONMUSICcaption[0];
                sSelectedMode = sTRANSITIONMUSICmode[0] + ",BROADCASTKEEP_SCREEN_ON";
                sSelectedImage = sTRANSITIONMUSICimage[0];
                sSelectedDesc = sTRANSITIONMUSICdesc[0];
                sSelectedUrl = sTRANSITIONMUSICurl[0];

                handleAppType(false, (iStationMinutesEnd - iMinutesNow) * 60000 + STATION_SCHEDULE_THESHOLD);

            } else {

                // otherwise do next broadcast item

                if ( bIsBroadcast )
                    playStationNow();
                else if (++iSTATIONLBNindex < iSTATIONLBNcount) { // advance broadcast button

                    // Program series only: the next item plays for its own length, and after the
                    // last item the series ends.
                    SagedPref.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
                    sSelectedType = sSTATIONLBNtype[iSTATIONLBNindex];
                    sSelectedCaption = sSTATIONLBNcaption[iSTATIONLBNindex];
                    sSelectedMode = sSTATIONLBNmode[iSTATIONLBNindex] + ",BROADCASTKEEP_SCREEN_ON";
                    sSelectedImage = sSTATIONLBNimage[iSTATIONLBNindex];
                    sSelectedDesc = sSTATIONLBNdesc[iSTATIONLBNindex];
                    sSelectedUrl = sSTATIONLBNurl[iSTATIONLBNindex];

                    handleAppType(false, iSTATIONLBNduration[iSTATIONLBNindex] * 60000);

                } else U.stopBroadcast();   // the series is over
            }
        }

        // The home button service result is not passed to the base class.
        if (requestCode != HomeButtonService.HOMEBUTTON_SVC_REQUEST_CODE || resultCode != HomeButtonService.HOMEBUTTON_SVC_RESULT_CODE)
            super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    public void onRestart() {

        super.onRestart();
    }


    /**
     * Undoes onStop: taps are re-enabled, the idle timer and Jitsi polling restart, and the shake
     * listener is registered.
     */
    @Override
    public void onStart() {

        iSelectedIndex = 0;

        startIdleSlideshow(true);

        setJitsiReceivers(iMainMenuButtons[iMenuLevel]);

        if ( mSensorManager != null)
            mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);

        super.onStart();
    }


    /**
     * Stops what onStart started; the Jitsi types are kept for the next onStart.
     */
    @Override
    public void onStop() {

        stopIdleSlideshow();

        stopRinger();

        // don't destroy in case we restart
        clearJitsiReceivers(iMainMenuButtons[iMenuLevel], false );

        if ( mSensorManager != null)
            mSensorManager.unregisterListener(mShakeDetector);

        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onUserInteraction() {

        super.onUserInteraction();

    }


    /**
     * Regaining focus resets the automation state and lays the buttons out again when the
     * orientation has changed since the last layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (hasFocus) {
            SagedPref.PutInt(ctx, "PREF_APP_AUTOMATION_STATE", 0);

            //
            // automatically reload button screen when orientation changes
            //
            int iLBNBtns = iMainMenuButtons[iMenuLevel];
            if (    ( iLBNBtns > 0 )
                && (iLBNLayoutOrient != ctx.getResources().getConfiguration().orientation)) {
                setLBNLayout(iLBNBtns, sLevelTitlebar[iMenuLevel],true); // LBN MENU
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * The system back action is swallowed; the on-screen back button and the KEYCODE_BACK branch
     * of the keycode listener do the navigation.
     */
    @Override
    public void onBackPressed() {
        // Do nothing!
    }


    /**
     * Stops the web server helper, V2rHelper, the idle timer and KioskService.
     */
    @Override
    protected void onDestroy() {

        AndroidWebServerHelper.stopServer();

        V2rHelper.cleanUp(ctx);

        stopIdleSlideshow();

        stopService(new Intent(this, KioskService.class));

        super.onDestroy();
    }


    /**
     * Stores the arguments in the *_load fields for LoadMediaTask and starts it; the buttons
     * appear when the task's UI step runs.
     */
    private void showLocalMediaRootMainMenu (String sInLocalMediaRoot, final int iPageNumber, final boolean bSameMenuLevel, final boolean bInit) {

        sInLocalMediaRoot_load = sInLocalMediaRoot;
        iPageNumber_load = iPageNumber;
        bSameMenuLevel_load = bSameMenuLevel;
        bInit_load = bInit;

        (new LoadMediaTask()).execute();

        return;

    }


    /**
     * Scans local media off the UI thread. onPreExecute shows a progress dialog when
     * F.needToScanLocalMedia returns true. doInBackground loads the document and posts the button
     * building to the UI thread, because views may only be changed there.
     */
    private class LoadMediaTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {

            // Cleared first, so the progress and finish callbacks see null when no dialog is
            // shown.
            progressDialog =
                    null;
            if (F.needToScanLocalMedia(iPageNumber_load, bInit_load)) {
                progressDialog =
                        ProgressDialog.show(MainActivity.this, (String) getText(R.string.searching),
                                (String) getText(R.string.waiting_dot_dot_dot), false, false);
            }
        }
        @Override
        protected Void doInBackground(Void... voids) {

            synchronized (this) {
                final Document docLocalMedia = F.loadDOMLocalMediaRoot(ctx, progressDialog,
                        sInLocalMediaRoot_load, iPageNumber_load, bInit_load);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // For the same level, the current level's buttons are replaced, and the
                        // first load fades out the spinner. Otherwise a new level is pushed whose
                        // path is sSelectedUrl and whose file entries are empty.
                        if (bSameMenuLevel_load ) {
                            iMainMenuButtons[ iMenuLevel] = buildLBN(ctx, docLocalMedia,
                                    null, sConfig_URL_Path,
                                    "launch_button", false, iMenuLevel == 0);

                            setLBNLayout(iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel],
                                    true);    // LBN MENU

                            if (bInit_load) {
                                crossFade(ctx, vwLaunch_buttons, vwLoading_spinners);
                            }

                        } else {
                            int iMenuButtons;
                            iMenuButtons = buildLBN(ctx, docLocalMedia,
                                    null, sConfig_URL_Path,
                                    "launch_button", false, false); // we're NOT on the top menu now

                            iMenuLevel++;
                            iMainMenuButtons[iMenuLevel] = iMenuButtons;
                            sLevelPathUrl[iMenuLevel] = sSelectedUrl;
                            sLevelFileUrl[iMenuLevel] = "";
                            sLevelLocalFN[iMenuLevel] = "";
                            sLevelTitlebar[iMenuLevel] = sSelectedCaption;
                            sLevelSectionKey[iMenuLevel] = "launch_button";
                            setLBNLayout(iMenuButtons, sSelectedCaption, true);    // LBN MENU
                        }
                    }
                });
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //supply progress (to be used in a progress dialog)
            if (progressDialog != null)
                progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoids) {
            //dismiss progress
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }


    /**
     * Opens the version picker with the saved version preselected, or 0 when none is saved.
     * onActivityResult handles BIBLE_SELECT_VERSION and continues the narration using the
     * lDuration field.
     */
    private void chooseMainBibleVersion(long lDuration) {

        Intent intent;

        if (g_bibleVersions == null)
            return;

        intent = new Intent(ctx, PopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_POPUP_SETTINGS_NAME", ctx.getText(R.string.bible_read_aloud));
        intent.putExtra("EXTRA_POPUP_TYPE", 0);
        int iVer = SagedPref.Get(ctx).getInt (
                "PREF_BIBLE_VERSION_ID" , 0 );
        intent.putExtra("EXTRA_POPUP_INDEX", iVer );

        startActivityForResult (  intent,  BiblePlayerActivity.BIBLE_SELECT_VERSION );

    }


    public static class YtChannelSpec {

        public String mYtChannel;
        public String mLang;
        public String mSpeed;
        public String mPattern;
        public String mModifier;

        public YtChannelSpec(String sYtSpec) {

                String arrYtSpec[] = sYtSpec.split(":", 3);
                mYtChannel = arrYtSpec[0];
                mLang = "M";
                mSpeed = "1.0";
                mPattern = "";
                mModifier = "";
                String sLangSpeed = "";
                if (arrYtSpec.length > 1) {
                    mPattern = arrYtSpec[1];
                    if ( arrYtSpec.length == 3) {
                        sLangSpeed = mPattern;
                        mPattern = arrYtSpec[2];
                    }
                }
                //
                // next section pulls out /{mModifier} if present
                //
                if ( !mPattern.isEmpty() && mPattern.startsWith("/")) {
                    mPattern = mPattern.substring(1);   // remove 1st '/'
                    int ii = mPattern.indexOf("/");
                    if ( ii != -1 ) {
                        mModifier = mPattern.substring(ii + 1);
                        mPattern = mPattern.substring(0, ii);
                    }
                }
                //
                // next section pulls out @{mSpeed} if present (and uses lang for mLang if present
                //
                if ( !sLangSpeed.isEmpty() ) {
                    String arrLangSpeed[] = sLangSpeed.split("@", 2);
                    if (!arrLangSpeed[0].isEmpty())
                        mLang = arrLangSpeed[0];
                    if (arrLangSpeed.length > 1 && !arrLangSpeed[1].isEmpty())
                        mSpeed = arrLangSpeed[1];
                }
        }

    }
}
