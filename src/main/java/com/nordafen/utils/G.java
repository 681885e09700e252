/*
 * Central store of the app's shared values: intent-extra and preference key strings, configuration
 * tag names, bit flags and small integer codes, XML and URL format templates, and the server
 * endpoint URLs, along with a few process-wide mutable fields and four static helpers. The
 * endpoint URLs are non-final strings, each built by concatenation from a few base URLs when the
 * class initialises. setWbMainServerUrls rebinds those bases and recomputes every endpoint built
 * from them, so the endpoints follow a server switch only once it has run. saveWbServersPrefs
 * copies a server list from a JSON reply into preferences under the Jitsi, V2R and
 * auxiliary-domain keys. getActiveJitsiUrl reads the Jitsi hosts back and asks isServerOffline, a
 * TCP connect with a two-second timeout, for the first reachable one.
 */
package com.nordafen.utils;

import android.content.Context;

import com.nordafen.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so code reaches them as G.NAME and all callers in the process share one
 * copy of each non-final field.
 */
public class G {
    public static final String DEFAULT_GROUP_NAME = "main";
    public static final String DOMAIN_GROUPS_FOLDER = "groups";
    public static final String DOMAIN_SUBMENUS_FOLDER = "submenus";
    /**
     * The tail of this relative path, buttons/groups, is the same path that URL_SYSTEM_SUBMENUS
     * appends to the server root, but the two are separate literals, so renaming the server folder
     * means changing both.
     */
    public static final String PATH_SYSTEM_SUBMENUS_FOLDER = "../buttons/groups";
    /**
     * The four keywords are every pairing of an ASCII or a CJK angle bracket on the left with an
     * ASCII or a CJK one on the right, so checking text against all four accepts the bracket pair
     * in any mix of the two forms.
     */
    public static final String SHAKE_UNLOCK_KEYWORD = "<>";
    public static final String SHAKE_UNLOCK_KEYWORD2 = "〈〉";
    public static final String SHAKE_UNLOCK_KEYWORD3 = "<〉";
    public static final String SHAKE_UNLOCK_KEYWORD4 = "〈>";
    public static final String CONSTRUCTOR_USERNAME = "Constructor";
    public static final String CONSTRUCTOR_TABLETNAME = "Constructing";
    /**
     * These folder names match the configs/ and buttons/ path segments in URL_XML and URL_BUTTONS,
     * but those URLs are written with their own literals, so editing a constant here moves no URL.
     */
    public static final String CONFIGS_PATH = "configs";
    public static final String BUTTONS_PATH = "buttons";
    public static final String IMAGES_PATH = "images";
    /**
     * URL_LIBRARY and setWbMainServerUrls spell library.xml as a literal rather than using this
     * constant, so the file name lives in three places.
     */
    public static final String LIBRARY_XML = "library.xml";
    public static final String BIBLE_XML = "bible.xml";
    public static final String BIBLE_VERSIONS_XML = "BibleVersions.xml";
    public static final String BIBLE_FLODER_TAG = "folder";
    public static final String BIBLE_BOOK_TAG = "book";
    /**
     * Both values equal the element names written by sConfigTagS, sConfigTagE and
     * XML_CONFIG_VERSION, so a lookup by these names finds what those templates produce.
     */
    public static final String CONFIG_SECTION = "config";
    public static final String CONFIG_VERSION = "version";
    /**
     * Each CONFIG_ key string from here to CONFIG_HOME_MONITORING_IN_USE is spelled exactly like
     * its constant name, so a stored key traces straight back to its constant; the int constants
     * placed among them are numeric values, not keys.
     */
    public static final String CONFIG_DOMAIN_NAME = "CONFIG_DOMAIN_NAME";
    public static final String CONFIG_USERNAME = "CONFIG_USERNAME";
    public static final String CONFIG_CEPASSWORD = "CONFIG_CEPASSWORD";
    public static final String CONFIG_PROTECTPASSWORD = "CONFIG_PROTECTPASSWORD";
    public static final String CONFIG_CONTACTEMAIL = "CONFIG_CONTACTEMAIL";
    public static final String CONFIG_HELPER_EMAIL = "CONFIG_HELPER_EMAIL";
    public static final String CONFIG_LOCKDOWN_MODE = "CONFIG_LOCKDOWN_MODE";
    public static final String CONFIG_DISPLAY_MODE = "CONFIG_DISPLAY_MODE";
    public static final String CONFIG_AUTOMATION_MODE = "CONFIG_AUTOMATION_MODE";
    public static final String CONFIG_PRESSDELAY = "CONFIG_PRESSDELAY";
    public static final String CONFIG_SHOW_SETTINGS = "CONFIG_SHOW_SETTINGS";
    public static final String CONFIG_LANGUAGE = "CONFIG_LANGUAGE";
    public static final String CONFIG_XML_NAME = "CONFIG_XML_NAME";
    public static final String CONFIG_IDLE_SLIDE_FOLDER = "CONFIG_IDLE_SLIDE_FOLDER";
    public static final String CONFIG_IDLE_SLIDE_IDLETIMER = "CONFIG_IDLE_SLIDE_IDLETIMER";
    /**
     * The _NONE value is 0 for both the idle timer here and the interval below, so when code
     * compares against these constants, 0 cannot also serve as a real timer or interval setting.
     */
    public static final int CONFIG_IDLE_SLIDE_IDLETIMER_DEFAULT = 5;
    public static final int CONFIG_IDLE_SLIDE_IDLETIMER_NONE = 0;
    public static final String CONFIG_IDLE_SLIDE_INTERVAL = "CONFIG_IDLE_SLIDE_INTERVAL";
    public static final int CONFIG_IDLE_SLIDE_INTERVAL_DEFAULT = 4;
    public static final int CONFIG_IDLE_SLIDE_INTERVAL_NONE = 0;
    public static final String CONFIG_IDLE_SLIDE_STATION_URL = "CONFIG_IDLE_SLIDE_STATION_URL";
    public static final String CONFIG_IDLE_SLIDE_SUPPRESSBOTTOMBANNER = "CONFIG_IDLE_SLIDE_SUPPRESSBOTTOMBANNER";
    public static final String CONFIG_CUSTOM_BUTTON_TYPES = "CONFIG_CUSTOM_BUTTON_TYPES";
    public static final String CONFIG_CUSTOM_BUTTON_CAPTIONS = "CONFIG_CUSTOM_BUTTON_CAPTIONS";
    public static final String CONFIG_CUSTOM_BUTTON_IMAGES = "CONFIG_CUSTOM_BUTTON_IMAGES";
    public static final String CONFIG_CUSTOM_BUTTON_PARAMS = "CONFIG_CUSTOM_BUTTON_PARAMS";
    public static final String CONFIG_CUSTOM_CHANNELS_YOUTUBE = "CONFIG_CUSTOM_CHANNELS_YOUTUBE";
    public static final String CONFIG_V2R_ALLOWED = "CONFIG_V2R_ALLOWED";
    public static final String CONFIG_IS_HOMESCREEN_APP = "CONFIG_IS_HOMESCREEN_APP";
    public static final String CONFIG_FULLSCREEN = "CONFIG_FULLSCREEN";
    public static final String CONFIG_INAPP_AUTO_UPDATE = "CONFIG_INAPP_AUTO_UPDATE";
    /**
     * These three are plain ordinals 0, 1 and 2, while the lockdown flags further down use
     * separate bits 0x40 and 0x80 with matching ONCE and ALWAYS names; the two encodings share no
     * numbers, so a value from one cannot be tested against the other.
     */
    public static final int CONFIG_INAPP_AUTO_UPDATE_NO = 0;
    public static final int CONFIG_INAPP_AUTO_UPDATE_ONCE = 1;
    public static final int CONFIG_INAPP_AUTO_UPDATE_ALWAYS = 2;
    public static final String CONFIG_TV_REMOTE_IN_USE = "CONFIG_TV_REMOTE_IN_USE";
    public static final String CONFIG_HOME_MONITORING_IN_USE = "CONFIG_HOME_MONITORING_IN_USE";
    /**
     * Every entry ends with a slash, which setWbMainServerUrls needs because it appends folder
     * names such as helpers/ directly; the array reference is final but its elements are not, so
     * writing to an element changes the list for all readers.
     */
    public static final String WB_SERVER_URL_LIST[] = {
            "http://wb1.kiosk-server.example/churchkiosk/",
            "http://kiosk-server.example/churchkiosk/",
    };
    public static final String BETA_PATH = "/beta";
    /**
     * URL_XIEXIN_ORG_DEVOTE is concatenated once when the class initialises, so assigning a new
     * URL_XIEXIN_ORG later leaves the devote URL on the old host; setWbMainServerUrls touches
     * neither field.
     */
    public static String URL_XIEXIN_ORG = "https://devotion-site.example";
    public static String URL_XIEXIN_ORG_DEVOTE = URL_XIEXIN_ORG + "/devote";
    /**
     * URL_DOMAIN starts equal to the first WB_SERVER_URL_LIST entry, and the bases after it are
     * that root plus a folder; they are non-final so that setWbMainServerUrls can repoint them,
     * and it also recomputes every field whose initialiser reads them.
     */
    public static String URL_DOMAIN = "http://wb1.kiosk-server.example/churchkiosk/";
    public static String URL_WB_APK_PAGE = "http://wb1.kiosk-server.example/churchkiosk/nordafen2000/apk/";
    public static String URL_HELPERS = "http://wb1.kiosk-server.example/churchkiosk/helpers/";
    public static String URL_YTV = "http://wb1.kiosk-server.example/churchkiosk/ytv/";
    public static String URL_XML = "http://wb1.kiosk-server.example/churchkiosk/configs/";
    public static String URL_TABLETS = "http://wb1.kiosk-server.example/churchkiosk/tablets/";
    public static String URL_BUTTONS = "http://wb1.kiosk-server.example/churchkiosk/buttons/";
    public static String URL_DATABASE = "http://wb1.kiosk-server.example/churchkiosk/db/";
    public static String URL_WB_BIBLE = "http://wb1.kiosk-server.example/churchkiosk/../bible/";
    /**
     * Static initialisers run top to bottom, so each derived URL has to be declared below its
     * base; a base declared later would still be null when read through G, giving text such as
     * nullwbshares2.php.
     */
    public static String WBSHARES_PAGE_URL = URL_HELPERS + "wbshares2.php";
    public static String WBPHOTOSHARE_PAGE_URL = URL_HELPERS + "wbphotoshare.php";
    public static String WBZOOMLINK_PAGE_URL = URL_HELPERS + "wbzoomlink.php";
    public static String URL_WEATHER_H = URL_HELPERS + "weather.php?orientation=h";
    public static String URL_WEATHER_V = URL_HELPERS + "weather.php?orientation=v";
    public static String GETLIBRARYIMAGES_PAGE_URL = URL_HELPERS + "getlibraryimages.php";
    public static String URL_LIBRARY = URL_XML + "library.xml";
    public static String GETDOMAINS_PAGE_URL = URL_XML + "getdomains.php";
    /**
     * URLs ending in a query name such as Level= expect the caller to append the value; plain
     * concatenation does no URL encoding, so a value holding spaces, & or # changes the request.
     */
    public static String GETXMLFILES_PAGE_URL = URL_XML + "getxmlfiles.php?Level=";
    public static String GETCATEGORIES_PAGE_URL = URL_XML + "getcategories9.php?Level=";
    public static String GETBUTTONS_PAGE_URL = URL_XML + "getbuttons7.php";
    public static String SAVEBUTTONS_PAGE_URL = URL_XML + "savebuttons.php";
    public static String GETDOMAINGROUPS_PAGE_URL = URL_XML + "getdomaingroups.php";
    public static String DELETEXMLFILE_PAGE_URL = URL_XML + "deletexmlfile.php";
    public static String NEWDOMAINADMIN_PAGE_URL = URL_TABLETS + "newdomainadmin.php";
    public static String LOGIN_HELPER_PAGE_URL = URL_TABLETS + "loginhelper.php";
    /**
     * The XML path is the domain name wrapped in slashes but is written as a separate literal, so
     * changing the default domain means updating both constants.
     */
    public static final String DEFAULT_DOMAIN_NAME = "cbcgl";
    public static final String DEFAULT_DOMAIN_XMLPATH = "/cbcgl/";
    /**
     * Both prefixes are four characters, so a startsWith test finds names built with them and
     * substring(4) strips the prefix.
     */
    public static final String NON_CHURCH_DEVICE = "WBd-";
    public static final String NON_CHURCH_USER = "WBu-";
    public static final String SYSTEM_DOMAIN = "system";
    public static final String SYSTEM_MAINMENU_MANDARIN = "mandarin";
    public static final String SYSTEM_MAINMENU_CANTONESE = "cantonese";
    public static final String SYSTEM_MAINMENU_ENGLISH = "english";
    public static final String ACTIVITY_VIEWMODE = "ACTIVITY_VIEWMODE";
    public static final int VIEW_FULLSCREEN = 0x1706;   // immersive sticky full-screen system UI flags
    /**
     * None of these separators (==, ## or the comma) contains a regular-expression metacharacter,
     * so String.split with one of them as the pattern matches it literally.
     */
    public static final String PROGRAM_SPEC_SEPARATOR = "==";
    /**
     * The program-series, playlist and broadcast (_BC, further down) prefixes and the church
     * master-file name all begin with an underscore; the three prefixes are three characters each,
     * so "_PS" + "Morning" reads back as "Morning" with substring(3).
     */
    public static final String PROGRAM_SERIES_PREFIX = "_PS";
    public static final String PLAYLIST_PREFIX = "_PL";
    public static final String REGISTRATION_NAME_SEP = ",";
    /**
     * PLIDX, PLPOS and AEPOS (further down) are five characters each, and none of them is a prefix
     * of another, so a startsWith test on one never matches a key built with another.
     */
    public static final String PL_IDX_BOOKMARK_PREFIX = "PLIDX";
    public static final String PL_POS_BOOKMARK_PREFIX = "PLPOS";
    public static final String SCHEDULE_SPEC_SEPARATOR = "##";
    public static final String SCHEDULE_KEY_DAILY = "DAILY";
    public static final String SCHEDULE_KEY_SUNDAY = "SUNDAY";
    public static final String SCHEDULE_KEY_WEEKEND = "WEEKEND";
    public static final String SCHEDULE_KEY_SATURDAY = "SATURDAY";
    public static final String SCHEDULE_KEY_TRANSITION_MUSIC = "TRANSITION_MUSIC";
    public static final String CHURCH_DOMAIN_MASTER_FILE = "_CHURCH";
    public static final String AE_POS_BOOKMARK_PREFIX = "AEPOS";
    /**
     * The dotted forms equal "." plus the bare names below, so "." + MEDIA_EXTENSION_NAME_MP4 is
     * ".mp4", but they are separate literals.
     */
    public static final String ANDROID11_XML_EXTENSION = ".xml";
    public static final String MEDIA_EXTENSION_NAME_MP4X = ".mp4";
    public static final String MEDIA_EXTENSION_NAME_MP3X = ".mp3";

    public static final String MEDIA_EXTENSION_NAME_MP4 = "mp4";
    public static final String MEDIA_EXTENSION_NAME_MP3 = "mp3";
    /**
     * Matches the length of each bare extension in MEDIA_EXTENSION_LIST: for "talk.mp3" the last 3
     * characters are "mp3", while the dotted forms above are 4 characters long.
     */
    public static final int MEDIA_EXTENSION_NAME_LENGTH = 3;
    /**
     * This list and MEDIA_EXTENSION_ASSETS both put audio first and video second (mp3 then mp4,
     * audio then video), so index 0 and index 1 line up across the two arrays.
     */
    public static final String[] MEDIA_EXTENSION_LIST = {MEDIA_EXTENSION_NAME_MP3, MEDIA_EXTENSION_NAME_MP4,};
    public static final String ASSET_AUDIO_FILE = "audio";
    public static final String ASSET_VIDEO_FILE = "video";
    public static final String[] MEDIA_EXTENSION_ASSETS = {ASSET_AUDIO_FILE, ASSET_VIDEO_FILE,};
    public static final String ASSET_AUDIO_BIBLE_FILE = "bible";
    public static final int ASSET_AUDIO_VIDEO_FILES_COUNT = 5;
    public static final String ZOOM_PASSCODE = "ZOOM_PASSCODE";
    public static final String TEXT_SHOW_TOP_MENU_BAR = "Show Top Menu Bar";
    /**
     * Display-mode flags are single bits that can be OR-ed: the top menu bar is 0x1, and the four
     * home-button edges are 0x2, 0x4, 0x8 and 0x10. DM_HOME_NONE is 0, so a mode with no edge bit
     * equals it once 0x1 is masked off.
     */
    public static final int DM_SHOW_TOP_MENU_BAR = 0x1;
    public static final int DM_HOME_NONE = 0x0;
    public static final int DM_HOMEBUTTON_TOP = 0x2;
    public static final int DM_HOMEBUTTON_RIGHT = 0x4;
    public static final int DM_HOMEBUTTON_BOTTOM = 0x8;
    public static final int DM_HOMEBUTTON_LEFT = 0x10;
    /**
     * Each corner combines two edges, e.g. BR = 0x8 | 0x4 = 0xC and TL = 0x2 | 0x10 = 0x12; adding
     * the top menu bar to BR gives 0xD, and (mode & DM_HOMEBUTTON_BR) == DM_HOMEBUTTON_BR checks
     * both edges at once.
     */
    public static final int DM_HOMEBUTTON_BR = DM_HOMEBUTTON_BOTTOM | DM_HOMEBUTTON_RIGHT;
    public static final int DM_HOMEBUTTON_BL = DM_HOMEBUTTON_BOTTOM | DM_HOMEBUTTON_LEFT;
    public static final int DM_HOMEBUTTON_TR = DM_HOMEBUTTON_TOP | DM_HOMEBUTTON_RIGHT;
    public static final int DM_HOMEBUTTON_TL = DM_HOMEBUTTON_TOP | DM_HOMEBUTTON_LEFT;
    public static final int HOMEBUTTON_SIZE = 200;
    public static final int HOMEMONITORING_SIZE = 200;
    public static String ZOOM_WEB_URL = "https://us02web.zoom.us/wc/";
    /**
     * Runs parallel to arrHBPBits: entry i here labels entry i there, so index 3 pairs
     * home_button_bottom_right with 0xC; both arrays must keep the same length (5) and the same
     * order.
     */
    public static final int[] arrHBPList = new int[]{
            R.string.home_button_dont_show, R.string.home_button_top_right, R.string.home_button_top_left,
            R.string.home_button_bottom_right, R.string.home_button_bottom_left};
    /**
     * Only DM_HOME_NONE and the four corner combinations appear here, so a mode holding a single
     * edge bit such as DM_HOMEBUTTON_TOP alone matches none of these five values.
     */
    public static final int[] arrHBPBits = new int[]{DM_HOME_NONE, DM_HOMEBUTTON_TR, DM_HOMEBUTTON_TL, DM_HOMEBUTTON_BR, DM_HOMEBUTTON_BL};
    /**
     * This prefix ends with "@", and the two markers below begin with it, as GOOGLE_PHOTOS_PREFIX
     * does; because PARAMS_SEPARATOR is also "@", splitting a parameter string on it also cuts
     * through these markers.
     */
    public static final String LOCAL_MEDIA_BIBLE_URL_PREFIX = "BIBLE@";
    public static final String BIBLE_IS_URL_SPCEC_BC_MARKER = "@BC";
    public static final String BIBLE_URL_SPEC_OTNT = "%OTNT";
    public static String HTTPS_SERVER_URL = "https://%s/";
    /**
     * Starts with the HTTPS@ root marker rather than a scheme and takes three %s values in the
     * order domain, user, room; String.format inserts them verbatim, so each must already be fit
     * for a query string.
     */
    public static final String JITSI_AOSA_LINK = "HTTPS@jitsimeet.php?domain=%s&user=%s&room=%s";
    /**
     * Takes two %s values: first the room URL, then the display name, which lands inside double
     * quotes after #userInfo.displayName=; the config. settings after it are fixed fragment
     * parameters.
     */
    public static final String JITSI_SERVER_PARAM = "%s#userInfo.displayName=\"%s\"&config.disableDeepLinking=true&config.prejoinPageEnabled=false&config.prejoinConfig=false&config.requireDisplayName=false";
    public static final int JITSI_RING_IDLE = 10000;
    /**
     * The ring states are 0, 1 and 2; STATUS_IDLE is 0, the default value of an int field, so a
     * status that was never set reads as idle.
     */
    public static final int JITSI_RING_STATUS_IDLE = 0;
    public static final int JITSI_RING_STATUS_STARTED = 1;
    public static final int JITSI_RING_STATUS_DECLINED = 2;
    public static final int JITSI_RING_TONE_CHECK_INTERVAL = 15;
    public static final int JITSI_RING_TONE_MAX = 300;
    /**
     * SCHEMA_ASSET itself starts with SCHEMA_FILE, so startsWith(SCHEMA_FILE) also matches asset
     * URLs; code that must tell the two apart has to test SCHEMA_ASSET first.
     */
    public static final String SCHEMA_HTTP = "http://";
    public static final String SCHEMA_HTTPS = "https://";
    public static final String SCHEMA_FILE = "file://";
    public static final String SCHEMA_ASSET = "file:///android_asset";
    /**
     * The local markers SYSTEM!, SDCARD! and DOWNLOAD! end in "!", and the root-XML marker is the
     * single character "*"; none of them is a URL scheme.
     */
    public static final String SCHEMA_SYSTEM = "SYSTEM!";
    public static final String SCHEMA_LOCAL_ROOT_XML = "*";
    public static final String SCHEMA_LOCAL_SDCARD = "SDCARD!";
    public static final String SCHEMA_LOCAL_DOWNLOADWEBELIEVE = "DOWNLOAD!";
    public static final String WEB_SERVER_PUBLIC_HTML = "nordafen/web";
    /**
     * HTTPS@ is upper case and ends in "@", so a case-sensitive startsWith never confuses it with
     * SCHEMA_HTTPS; the script and inject paths below and several URL templates in this class
     * begin with it.
     */
    public static final String SCHEMA_HTTPS_ROOT = "HTTPS@";
    public static final String MEDIA_IMAGE_FILE = "media.png";
    public static final String BROADCAST_IMAGE_FILE = "broadcast.png";
    public static final String CONSTRUCT_IMAGE_FILE = "construct.png";
    public static final String GOOGLE_PHOTOS_PREFIX = "@GP";
    /**
     * Equals SCHEMA_HTTPS, and GOOGLE_ALBUM_LINK_PREFIX begins with the same text, so an album
     * link also passes a startsWith(GOOGLE_PHOTOS_URL_START) test.
     */
    public static final String GOOGLE_PHOTOS_URL_START = "https://";
    public static final String GOOGLE_ALBUM_LINK_PREFIX = "https://photos.app.goo.gl/";
    public static final int GOOGLE_PHOTOS_SEARCH_CHUNK = 25;
    /**
     * A process-wide flag that stays false until a caller sets it; nothing in this class resets
     * it.
     */
    public static boolean g_bGoogleTested = false;
    /**
     * TTS_AI_FUNCTIONS_INJECT repeats the WB_JAVASCRIPTS text instead of building on it, so
     * changing WB_JAVASCRIPTS does not move that script.
     */
    public static final String WB_JAVASCRIPTS = SCHEMA_HTTPS_ROOT + "javascripts/";
    public static final String TTS_AI_FUNCTIONS_INJECT = SCHEMA_HTTPS_ROOT + "javascripts/tts_ai_functions2.php";
    public static final String INJECT_GOOGLE_PHOTOS_INFO = SCHEMA_HTTPS_ROOT + "inject/Google_Photos_Info.php";
    /**
     * The same text as the element name in each sLauchButton template below, so a search for
     * LAUNCH_BUTTON finds the blocks those templates write.
     */
    public static final String LAUNCH_BUTTON = "launch_button";
    public static final int MAX_LAUNCH_BUTTONS = 16;
    public static final int MAX_CUSTOM_BUTTONS = 5;
    public static final int MAX_CUSTOM_CHANNELS_YOUTUBE = 4;
    public static final String MAIN_MENU_NEXT_PAGE = "nextpage";
    public static final String MAIN_MENU_PREVIOUS_PAGE = "previouspage";
    public static final String BROADCAST_PREFIX = "_BC";
    public static final String PACKAGENAME_WHATSAPP = "com.whatsapp";
    public static final String PACKAGENAME_ZOOM = "us.zoom.videomeetings";
    public static final String WBV2R_PACKAGE_NAME = "com.wbv2r";
    public static final String WBV2R_APK_FILENAME = "wbv2r.apk";
    public static final String APP_URL_SPEC_AUTO = "auto";
    public static final String APP_URL_SPEC_LOOP = ":loop";
    public static final String APP_URL_SPEC_FINISH = ":finish";
    /**
     * Takes four %s values in the order type, caption, image, url; formatting with "Web", "News",
     * "news.png" and a page URL gives one launch_button block ending in a newline, and the values
     * are copied in without XML escaping.
     */
    public static final String sLauchButtonFull = "<launch_button>\n" +
            "<app_type>%s</app_type>\n" +
            "<app_caption>%s</app_caption>\n" +
            "<app_image>%s</app_image>\n" +
            "<app_url>%s</app_url>\n" +
            "</launch_button>\n";
    /**
     * The same as sLauchButtonFull without the app_url element, so it takes three values: type,
     * caption, image.
     */
    public static final String sLauchButtonShort = "<launch_button>\n" +
            "<app_type>%s</app_type>\n" +
            "<app_caption>%s</app_caption>\n" +
            "<app_image>%s</app_image>\n" +
            "</launch_button>\n";
    /**
     * sLauchButtonFull plus an app_mode element, so it takes five values, with the mode last.
     */
    public static final String sLauchButtonFullExt = "<launch_button>\n" +
            "<app_type>%s</app_type>\n" +
            "<app_caption>%s</app_caption>\n" +
            "<app_image>%s</app_image>\n" +
            "<app_url>%s</app_url>\n" +
            "<app_mode>%s</app_mode>\n" +
            "</launch_button>\n";
    /**
     * Has no placeholders and fixes the type to Construct Button, so it can be appended as it
     * stands, without String.format.
     */
    public static final String sLauchButtonConstruct = "<launch_button>\n" +
            "<app_type>Construct Button</app_type>\n" +
            "</launch_button>\n";

    public static final String PARAMS_SEPARATOR = "@";
    public static final String PARAMS_OPERATOR_OR = "!oR!";
    public static final int ANCHOR_MAX_OPERATOR_OR = 5;
    /**
     * The old personal-button separator is a single "&" and the new one is the three-character
     * "!Z!"; text joined with one does not split on the other.
     */
    public static final String PERSONALBUTTONS_SEPARATOR_OLD = "&";
    public static final String PERSONALBUTTONS_SEPARATOR_NEW = "!Z!";
    public static final String PERSONALCHANNELS_SEPARATOR = "!Y!";
    public static final String PERSONALBUTTONSCHANNELS_SEPARATOR = "!X!";
    /**
     * Four "!Z!" separators with nothing between them: split(sep, -1), which keeps empty entries,
     * gives five empty strings, the same count as MAX_CUSTOM_BUTTONS, while plain split(sep) drops
     * trailing empties and returns a zero-length array.
     */
    public static final String sDefaultPB_Empty = PERSONALBUTTONS_SEPARATOR_NEW + PERSONALBUTTONS_SEPARATOR_NEW + PERSONALBUTTONS_SEPARATOR_NEW + PERSONALBUTTONS_SEPARATOR_NEW;
    /**
     * The same shape built from "!Y!", so split with a negative limit gives five empty fields and
     * plain split gives a zero-length array.
     */
    public static final String sDefaultPC_Empty = PERSONALCHANNELS_SEPARATOR + PERSONALCHANNELS_SEPARATOR + PERSONALCHANNELS_SEPARATOR + PERSONALCHANNELS_SEPARATOR;
    /**
     * Holds the same text as PERSONALBUTTONS_SEPARATOR_NEW, so either constant splits the same
     * data, but they are separate literals.
     */
    public static final String sPersonalButtonsSep = "!Z!";
    public static final String JITSI_RINGROOM_SEPARATOR = ":";
    public static final int USER_CHOOSE_POPUP_TIMEOUT = 5000;
    public static final int TITLEBAR_POPUP_TIMEOUT = 10000;
    public static final int SLIDES_MAX_PICTURES = 30;
    /**
     * Each slideshow minimum sits below its default: idle 2 against 5, duration 3 against 5, and
     * the max-slides minimum of 20 below the default of 200 and the cap of 500 further down.
     */
    public static final int SLIDESHOW_IDLE_MIN = 2;
    public static final int SLIDESHOW_IDLE_DEFAULT = 5;
    public static final int SLIDESHOW_DURATION_MIN = 3;
    public static final int SLIDESHOW_DURATION_DEFAULT = 5;
    public static final int SLIDESHOW_MAX_SLIDES_MIN = 20;
    /**
     * Schedule modes run from 0 to 3 as a one-of code, not as bits, so values are compared with ==
     * rather than masked.
     */
    public static final int SCHEDULEMODE_DAILY = 0;
    public static final int SCHEDULEMODE_WEEKDAYS_WEEKEND = 1;
    public static final int SCHEDULEMODE_SUN_SAT_WEEKDAYS = 2;
    public static final int SCHEDULEMODE_SUNDAY_AND_NON_SUNDAY = 3;
    public static final String sFailed_Image_PNG = "failed_image.png";

    // Broadcast section format
    public static final String sBroadCastSection = "<%s>\n" +
            "<app_type>%s</app_type>\n" +
            "<app_caption>%s</app_caption>\n" +
            "<app_duration>%s</app_duration>\n" +
            "</%s>\n";

    /**
     * Unlike sBroadCastSection, whose element name is passed twice as the first and fifth values,
     * this section has a fixed element name equal to SCHEDULE_KEY_TRANSITION_MUSIC; it takes two
     * values, type then url.
     */
    public static final String sBroadCastSectionMusic = "<TRANSITION_MUSIC>\n" +
            "<app_type>%s</app_type>\n" +
            "<app_url>%s</app_url>\n" +
            "</TRANSITION_MUSIC>\n";
    /**
     * These open and close the config section, so the version and image lines formatted from the
     * templates below have to sit between them to fall under CONFIG_SECTION.
     */
    public static final String sConfigTagS = "<config>\n";
    public static final String sConfigTagE = "</config>\n";
    /**
     * %d accepts only integer types: formatting with 7 gives "<version>7</version>\n", while a
     * String argument throws IllegalFormatConversionException.
     */
    public static final String XML_CONFIG_VERSION = "<version>%d</version>\n";
    public static final String XML_CONFIG_IMAGE = "<image>%s</image>\n";

    /**
     * The same text as the element name in XML_CONFIG_IMAGE, so a lookup by this key finds what
     * that template wrote.
     */
    public static final String XML_CONFIG_IMAGE_KEY = "image";

    public static final String EXTRA_ACTIVITY_VIEWMODE = "EXTRA_ACTIVITY_VIEWMODE";
    public static final String EXTRA_IS_YOUTUBE = "EXTRA_IS_YOUTUBE";
    public static final String EXTRA_MEDIA_NO_LETMECHOOSE = "EXTRA_MEDIA_NO_LETMECHOOSE";
    public static final String EXTRA_CUSTOM_BUTTON_INDEX = "EXTRA_CUSTOM_BUTTON_INDEX";
    public static final String EXTRA_DIALACTIVITY_PARAM = "EXTRA_DIALACTIVITY_PARAM";
    public static final String EXTRA_DIALACTIVITY_CALL_MODE = "EXTRA_DIALACTIVITY_CALL_MODE";
    public static final int EXTRA_DIALACTIVITY_CALL_MODE_PHONE = 0;
    public static final int EXTRA_DIALACTIVITY_CALL_MODE_WHATSAPP_VIDEO = 1;
    public static final int EXTRA_DIALACTIVITY_CALL_MODE_WHATSAPP_VOICE = 2;
    public static final String EXTRA_SLIDESHOW_STATION_URL = "EXTRA_SLIDESHOW_STATION_URL";
    public static final String EXTRA_SLIDESHOW_INTERVAL = "EXTRA_SLIDESHOW_INTERVAL";
    /**
     * The first default, 5000, is the second, 5, times 1000; change them together.
     */
    public static final int EXTRA_SLIDESHOW_INTERVAL_DEFAULT = 5000;
    public static final int EXTRA_SLIDESHOW_INTERVAL_DEFAULT_SECONDS = 5;
    public static final String EXTRA_SLIDESHOW_AUTOSTART = "EXTRA_SLIDESHOW_AUTOSTART";
    public static final String EXTRA_SLIDESHOW_NO_BANNER = "EXTRA_SLIDESHOW_NO_BANNER";
    public static final String EXTRA_SLIDESHOW_MAX_SLIDES = "EXTRA_SLIDESHOW_MAX_SLIDES";
    /**
     * The default of 200 sits between SLIDESHOW_MAX_SLIDES_MIN (20) and this cap (500).
     */
    public static final int EXTRA_SLIDESHOW_MAX_SLIDES_DEFAULT = 200;
    public static final int EXTRA_SLIDESHOW_MAX_SLIDES_MAX = 500;
    public static final String EXTRA_SLIDESHOW_IDLE_TIME = "EXTRA_SLIDESHOW_IDLE_TIME";
    public static final String EXTRA_SLIDESHOW_IDLE_START = "EXTRA_SLIDESHOW_IDLE_START";
    public static final String EXTRA_SLIDESHOW_GOOGLE_PHOTOS = "EXTRA_SLIDESHOW_GOOGLE_PHOTOS";
    public static final int EXTRA_SLIDESHOW_GOOGLE_PHOTOS_PRELOAD = 10;
    public static final String EXTRA_SLIDESHOW_CURRENT_PATH = "EXTRA_SLIDESHOW_CURRENT_PATH";
    public static final String EXTRA_SLIDESHOW_ANIMATION_MODE = "EXTRA_SLIDESHOW_ANIMATION_MODE";
    /**
     * Both spec markers are the single letter "X", so the text alone does not tell them apart.
     */
    public static final String EXTRA_SHOWSLIDE_DURATION_SPEC_NO_AUTO = "X";
    public static final String EXTRA_SHOWSLIDE_MAX_SLIDE_SPEC_NO_BANNER = "X";
    /**
     * {, ( and ) are regular-expression metacharacters, so String.split or replaceAll with one of
     * them alone as the pattern throws PatternSyntaxException; indexOf or Pattern.quote treats
     * them as plain text.
     */
    public static final String EXTRA_SHOWSLIDE_MAX_SLIDES_SPEC_START = "{";
    public static final String EXTRA_SHOWSLIDE_MAX_SLIDES_SPEC_END = "}";
    public static final String EXTRA_SHOWSLIDE_ANIMATION_SPEC_START = "(";
    public static final String EXTRA_SHOWSLIDE_ANIMATION_SPEC_END = ")";
    public static final String EXTRA_WEBVIEW_BROWSER = "EXTRA_WEBVIEW_BROWSER";
    /**
     * Browser modes are 0, 1 and 2, with NO as 0, so an Intent int extra read with a default of 0
     * gives NO when the extra is absent.
     */
    public static final int EXTRA_WEBVIEW_BROWSER_NO = 0;
    public static final int EXTRA_WEBVIEW_BROWSER_FULL = 1;
    public static final int EXTRA_WEBVIEW_BROWSER_NO_TITLE = 2;
    public static final String EXTRA_WBACTIVITY_DURATION_TIME = "EXTRA_WBACTIVITY_DURATION_TIME";
    public static final String EXTRA_WBACTIVITY_DURATION_EXPIRED = "EXTRA_WBACTIVITY_DURATION_EXPIRED";
    public static final String EXTRA_WEBRTC_ACTIVITY_MODE = "EXTRA_WEBRTC_ACTIVITY_MODE";
    public static final String EXTRA_WEBRTC_ACTIVITY_URL = "EXTRA_WEBRTCCHKECK_ACTIVITY_URL";
    public static final String EXTRA_WEBRTC_ACTIVITY_CAPTION = "EXTRA_WEBRTC_ACTIVITY_CAPTION";
    public static final String EXTRA_WEBRTC_ACTIVITY_INJECT = "EXTRA_WEBRTC_ACTIVITY_INJECT";
    public static final int EXTRA_WEBRTC_ACTIVITY_MODE_DEFAULT = 0;
    public static final int EXTRA_WEBRTC_ACTIVITY_MODE_JITSI = 1;
    public static final int EXTRA_WEBRTC_ACTIVITY_MODE_ZOOM = 2;
    /**
     * Non-final like the URL fields, but setWbMainServerUrls does not reset it.
     */
    public static String WEBVIEWCLIENT_SCHEMA_ZOOM = "zoomus";
    public static final String PREF_ACC_PENDING_CODE = "PREF_ACC_PENDING";
    public static final int PREF_ACC_PENDING_NONE = 0;
    public static final int PREF_ACC_PENDING_STARTUP = 1;
    public static final String PREF_BIBLE_LANGUAGE = "PREF_BIBLE_LANGUAGE";
    public static final String PREF_BIBLE_VERSION_ID = "PREF_BIBLE_VERSION_ID";
    /**
     * -1 marks an unknown version id and cannot collide with DEFAULT (0) or any other non-negative
     * id; the UNKNOWN values for the library count and the V2R state below follow the same -1
     * convention.
     */
    public static final int PREF_BIBLE_VERSION_ID_UNKNOWN = -1;
    public static final int PREF_BIBLE_VERSION_ID_DEFAULT = 0;
    public static final String PREF_BIBLE_VERSION = "PREF_BIBLE_VERSION";
    public static final String PREF_BIBLE_READ_ALOUD = "PREF_BIBLE_READ_ALOUD";
    public static final String PREF_HOME_MONITORING_PERMISSIONS_GRANTED = "PREF_HOME_MONITORING_PERMISSIONS_GRANTED";
    public static final String PREF_BIBLE_NARRATION_MODE = "PREF_BIBLE_NARRATION_MODE";
    public static final int PREF_BIBLE_NARRATION_MODE_MP3 = 0;
    public static final int PREF_BIBLE_NARRATION_MODE_TTS = 1;
    public static final String PREF_IS_FIRE_TABLET = "PREF_IS_FIRE_TABLET";
    public static final String PREF_APP_AUXILLARY_DOMAIN = "PREF_APP_AUXILLARY_DOMAIN";
    /**
     * saveWbServersPrefs writes the reply's AuxServer value under PREF_APP_AUXILLARY_DOMAIN; this
     * default is a separate value that the method does not write.
     */
    public static final String PREF_APP_AUXILLARY_DOMAIN_DEFAULT = "http://aux.app-server.example/";
    public static final String PREF_AI_MODEL_ID = "PREF_AI_MODEL_ID";

    public static final String sNone = "None";
    /**
     * Lockdown flags are distinct powers of two, so they OR together: REACT_TIMER |
     * HOME_MONITORING = 0x1 | 0x200 = 0x201, and (mode & flag) != 0 tests one flag.
     */
    public static final int CONFIG_LOCKDOWN_MODE_NONE = 0x0;
    public static final int CONFIG_LOCKDOWN_MODE_REACT_TIMER = 0x1;
    public static final int CONFIG_LOCKDOWN_MODE_ACC_HIJACK_HOMEBUTTON = 0x2;
    public static final int CONFIG_LOCKDOWN_MODE_INAPP_AUTO_UPDATE_ONCE = 0x40;
    public static final int CONFIG_LOCKDOWN_MODE_INAPP_AUTO_UPDATE_ALWAYS = 0x80;
    public static final int CONFIG_LOCKDOWN_MODE_TV_REMOTE_IN_USE = 0x100;
    public static final int CONFIG_LOCKDOWN_MODE_HOME_MONITORING = 0x200;
    public static final int CONFIG_LOCKDOWN_MODE_V2R = 0x400;
    public static final int CONFIG_LOCKDOWN_MODE_SHOW_SETTINGS = 0x800;
    /**
     * Declared last, but its value 0x20 lies between ACC_HIJACK_HOMEBUTTON (0x2) and the update
     * flags (0x40); below 0x800, only 0x4, 0x8 and 0x10 are left unused by these constants.
     */
    public static final int CONFIG_LOCKDOWN_MODE_ACC_APPS_AUTOMATION = 0x20;
    public static final int CONFIG_AUTOMATION_MODE_NONE = 0;
    public static final int CONFIG_AUTOMATION_MODE_ACTIVE = 1;
    /**
     * Single-letter language codes, separate from the PREF_LANG ints further down (-1 to 2), so a
     * stored letter and a stored index are not interchangeable.
     */
    public static final String LANG_SPEC_MANDARIN = "m";
    public static final String LANG_SPEC_CANTONESE = "c";
    public static final String LANG_SPEC_ENGLISH = "e";
    public static final String LANG_SPEC_NONE = "n";
    /**
     * Press delays are digit strings, not ints, so they are compared with equals, and an int 1
     * does not match "1".
     */
    public static final String PRESS_DELAY_NONE = "0";
    public static final String PRESS_DELAY_MEDIUM = "1";
    public static final String PRESS_DELAY_LONG = "2";
    public static final String PREF_PLAYER_CAPTION = "PREF_PLAYER_CAPTION";
    public static final String PREF_PLAYER_MODE = "PREF_PLAYER_MODE";
    public static final int PREF_PLAYER_MODE_DEFAULT = 0;
    public static final int PREF_PLAYER_MODE_LOOP = 1;
    public static final int PREF_PLAYER_MODE_FINISH = 2;
    public static final String PREF_SUPPRESS_HOME_BUTTON = "PREF_SUPPRESS_HOME_BUTTON";
    public static final String PREF_UNLOCKPASSWORD = "PREF_UNLOCKPASSWORD";
    public static final int PREF_BIBLE_LANGUAGE_CHINESE = 0;
    public static final int PREF_BIBLE_LANGUAGE_ENGLISH = 1;
    /**
     * -1 stands apart from the three languages 0 to 2; used as an array index it throws
     * ArrayIndexOutOfBoundsException, so it has to be checked before indexing.
     */
    public static final int PREF_LANG_NONE = -1;
    public static final int PREF_LANG_MANDARIN = 0;
    public static final int PREF_LANG_CATNONESE = 1;
    public static final int PREF_LANG_ENGLISH = 2;
    public static final String PREF_LOGIN_EMAIL = "PREF_LOGIN_EMAIL";
    public static final String PREF_LOGIN_PASSWORD = "PREF_LOGIN_PASSWORD";
    public static final String PREF_LOGIN_ANDROID_ID = "PREF_LOGIN_ANDROID_ID";
    public static final String PREF_LOGIN_SINGLE_SERVER = "PREF_LOGIN_SINGLE_SERVER";
    public static final String PREF_LOGIN_ADMIN_ID = "PREF_LOGIN_ADMIN_ID";
    public static final String PREF_LOGIN_ADMIN_PASSWORD = "PREF_LOGIN_ADMIN_PASSWORD";
    public static final String PREF_LOGIN_ADMIN_LEVEL = "PREF_LOGIN_ADMIN_LEVEL";
    /**
     * Admin levels rise from user (0) to domain (1) to all domains (2), so a >= comparison ranks
     * them.
     */
    public static final int PREF_LOGIN_ADMIN_LEVEL_USER = 0;
    public static final int PREF_LOGIN_ADMIN_LEVEL_DOMAIN = 1;
    public static final int PREF_LOGIN_ADMIN_LEVEL_ALLDOMAINS = 2;
    /**
     * The numbering sets the priority: getActiveJitsiUrl probes server 1 first and server 5 last
     * and returns the first that accepts a connection.
     */
    public static final String PREF_JITSISERVER1 = "PREF_JITSISERVER1";
    public static final String PREF_JITSISERVER2 = "PREF_JITSISERVER2";
    public static final String PREF_JITSISERVER3 = "PREF_JITSISERVER3";
    public static final String PREF_JITSISERVER4 = "PREF_JITSISERVER4";
    public static final String PREF_JITSISERVER5 = "PREF_JITSISERVER5";
    public static final String PREF_V2RSERVER1 = "PREF_V2RSERVER1";
    public static final String PREF_V2RSERVER2 = "PREF_V2RSERVER2";
    public static final String PREF_V2RSERVER3 = "PREF_V2RSERVER3";
    public static final String PREF_V2RSERVER4 = "PREF_V2RSERVER4";
    public static final String PREF_V2RSERVER5 = "PREF_V2RSERVER5";
    /**
     * All five defaults name the same host, so with nothing stored, getActiveJitsiUrl probes that
     * host up to five times, up to about 10 seconds when every attempt times out.
     */
    public static final String PREF_JITSISERVER1_DEFAULT = "conference.facil.services";
    public static final String PREF_JITSISERVER2_DEFAULT = "conference.facil.services";
    public static final String PREF_JITSISERVER3_DEFAULT = "conference.facil.services";
    public static final String PREF_JITSISERVER4_DEFAULT = "conference.facil.services";
    public static final String PREF_JITSISERVER5_DEFAULT = "conference.facil.services";
    public static final String PREF_V2RSERVER1_DEFAULT = "vmess://eyJhZGQiOiJ3ZWJlbGlldmUudG9wIiwiYWlkIjoiMCIsImFscG4iOiIiLCJmcCI6IiIsImhvc3QiOiIiLCJpZCI6IjMwNTU3NWQwLWJjYWYtNDQ4Zi1mODEzLWExNGYyNzhjOWRjZCIsIm5ldCI6IndzIiwicGF0aCI6Ii8zMDU1NzVkMCIsInBvcnQiOiI0MjM4NSIsInBzIjoiVlVMVFJATEEgdm1lc3Mrd3MiLCJzY3kiOiJhdXRvIiwic25pIjoiIiwidGxzIjoiIiwidHlwZSI6IiIsInYiOiIyIn0=";
    public static final String PREF_V2RSERVER2_DEFAULT = "vmess://eyJhZGQiOiIxNDAuMjM4LjI0MS42MCIsImFpZCI6IjAiLCJhbHBuIjoiIiwiZnAiOiIiLCJob3N0IjoiIiwiaWQiOiI2MGJhZGJiOC01ZTczLTQxODEtZjZjZi0yZjk0ODNlMTEzNmYiLCJuZXQiOiJ0Y3AiLCJwYXRoIjoiIiwicG9ydCI6IjUxOTM5IiwicHMiOiJJbmRpYSBXZXN0IHdiMiIsInNjeSI6ImF1dG8iLCJzbmkiOiIiLCJ0bHMiOiJub25lIiwidHlwZSI6Im5vbmUiLCJ2IjoiMiJ9";
    public static final String PREF_V2RSERVER3_DEFAULT = "vmess://eyJhZGQiOiIxMzguMi45MC4xOTEiLCJhaWQiOiIwIiwiYWxwbiI6IiIsImZwIjoiIiwiaG9zdCI6IiIsImlkIjoiOTE1ODMyNDAtMzMyZC00NWUzLTkzZTEtYWIxN2RjNTVlMWRjIiwibmV0IjoidGNwIiwicGF0aCI6IiIsInBvcnQiOiI1MTkzOSIsInBzIjoid2IzLS1TaW5nYW9yZS12bWVzcyIsInNjeSI6ImF1dG8iLCJzbmkiOiIiLCJ0bHMiOiJub25lIiwidHlwZSI6Im5vbmUiLCJ2IjoiMiJ9";
    public static final String PREF_V2RSERVER4_DEFAULT = "";
    public static final String PREF_V2RSERVER5_DEFAULT = "";

    public static final String PREF_YOUTUBE_SUBSCRIPTION_USE_TTS_PLAYER = "PREF_YOUTUBE_SEARCH_USE_TTS_PLAYER";
    public static final String PREF_YTLIST_ITEMS_PER_ROW_LANDSCAPE = "PREF_YTLIST_ITEMS_PER_ROW_LANDSCAPE";
    public static final String PREF_YTLIST_ITEMS_PER_ROW_PORTRAIT = "PREF_YTLIST_ITEMS_PER_ROW_PORTRAIT";
    public static final String PREF_CONSTRUCT_FILE = "PREF_CONSTRUCT_FILE";
    public static final String PREF_YOUTUBE_SEARCH_TYPE = "PREF_YOUTUBE_SEARCH_TYPE";
    public static final String PREF_YOUTUBE_SEARCH_CHANNELKEYWORD = "PREF_YOUTUBE_SEARCH_CHANNELKEYWORD";
    public static final String PREF_YOUTUBE_SEARCH_RESULTFILER = "PREF_YOUTUBE_SEARCH_RESULTFILER";
    public static final String PREF_YOUTUBE_SEARCH_CASE_SENSITIVE = "PREF_YOUTUBE_SEARCH_CASE_SENSITIVE";
    public static final String PREF_YOUTUBE_SEARCH_AUTOPLAY = "PREF_YOUTUBE_SEARCH_AUTOPLAY";
    public static final String PREF_YOUTUBE_SEARCH_USE_TTS_PLAYER = "PREF_YOUTUBE_SEARCH_USE_TTS_PLAYER";
    public static final String PREF_WEBVIEW_SEARCH_PROGRESS_MESSAGE = "PREF_WEBVIEW_SEARCH_PROGRESS_MESSAGE";
    public static final String PREF_WEBVIEW_SEARCH_CAPTION = "PREF_WEBVIEW_SEARCH_CAPTION";
    public static final int PREF_YTLIST_ITEMS_PER_ROW_LANDSCAPE_DEFAULT = 3;
    public static final int PREF_YTLIST_ITEMS_PER_ROW_PORTRAIT_DEFAULT = 2;
    /**
     * Locale tags in the underscore form language_REGION, matching Locale.toString rather than the
     * hyphenated BCP 47 form; new Locale("zh", "TW").toString() is "zh_TW".
     */
    public static final String PREF_TTS_LANG_ENGLISH = "en_US";
    public static final String PREF_TTS_LANG_CNMANDARIN = "zh_CN";
    public static final String PREF_TTS_LANG_TWMANDARIN = "zh_TW";
    public static final String PREF_TTS_LANG_CATNONESE = "yue_HK";
    public static final String PREF_TTS_LANG_NONE = "none";
    public static final String PREF_CHINESE_VOICE = "PREF_CHINESE_VOICE";
    public static final int PREF_CHINESE_VOICE_MANDARIN = 0;
    public static final int PREF_CHINESE_VOICE_CANTONESE = 1;
    public static final String EXTRA_PROGRAM_SPECS = "EXTRA_PROGRAM_SPECS";
    public static final String EXTRA_PROGRAM_TOTAL_TIME = "EXTRA_PROGRAM_TOTAL_TIME";
    public static final String EXTRA_PROGRAMSCHEDULER_ITEM = "EXTRA_PROGRAMSCHEDULER_ITEM";
    public static final String EXTRA_PROGRAMSCHEDULER_TYPES = "EXTRA_PROGRAMSCHEDULER_TYPES";
    public static final String EXTRA_PROGRAMSCHEDULER_CAPTIONS = "EXTRA_PROGRAMSCHEDULER_CAPTIONS";
    public static final String EXTRA_PROGRAMSCHEDULER_DURATIONS = "EXTRA_PROGRAMSCHEDULER_DURATIONS";
    public static final String EXTRA_PROGRAMSCHEDULER_FROM_BROADCAST = "EXTRA_PROGRAMSCHEDULER_FROM_BROADCAST";
    public static final String EXTRA_REGISTER_XML = "EXTRA_REGISTER_XML";
    public static final String EXTRA_REGISTER_MODE = "EXTRA_REGISTER_MODE";
    public static final String PREF_WB_SERVER = "PREF_WB_SERVER";
    public static final String EXTRA_BUTTON_APP_MODE = "EXTRA_BUTTON_APP_MODE";
    public static final String EXTRA_BUTTON_CONTACTEMAIL = "EXTRA_BUTTON_CONTACTEMAIL";
    public static final String EXTRA_BUTTON_CEPASSWORD = "EXTRA_BUTTON_CEPASSWORD";
    public static final String EXTRA_BUTTON_ACTION = "EXTRA_BUTTON_ACTION";
    public static final String EXTRA_BUTTON_INSERT = "EXTRA_BUTTON_INSERT";
    public static final int EXTRA_BUTTON_INSERT_IN_PLACE = 0;
    public static final int EXTRA_BUTTON_INSERT_IN_FRONT = 1;
    public static final int EXTRA_BUTTON_INSERT_BEHIND = 2;
    public static final String EXTRA_BUTTON_INDEX = "EXTRA_BUTTON_INDEX";
    public static final String EXTRA_BUTTON_BUILDER_MODE = "EXTRA_BUTTON_BUILDER_MODE";
    public static final int EXTRA_BUTTON_BUILDER_MODE_DEFAULT = 0;
    public static final int EXTRA_BUTTON_BUILDER_MODE_PERSONAL = 1;
    public static final String EXTRA_BUTTON_SELECTED_CUSTOM_BUTTON_TYPE = "EXTRA_BUTTON_SELECTED_CUSTOM_BUTTON_TYPE";
    public static final String EXTRA_BUTTON_MODE = "EXTRA_BUTTON_MODE";
    public static final int EXTRA_BUTTON_MODE_NONE = 0;
    public static final int EXTRA_BUTTON_MODE_SLIDESHOW_AUDIO = 1;
    public static final int EXTRA_BUTTON_MODE_TRANSITION_AUDIO = 2;
    public static final int EXTRA_BUTTON_MODE_PROGRAMSCHEDULER = 3;
    public static final String EXTRA_XMLFILE_CONSTRUCT_MODE = "EXTRA_XMLFILE_CONSTRUCT_MODE";
    public static final String EXTRA_XMLFILE_CONSTRUCT_DOMAIN = "EXTRA_XMLFILE_CONSTRUCT_DOMAIN";
    public static final String EXTRA_XMLFILE_MASTER_MODE = "EXTRA_XMLFILE_MASTER_MODE";
    public static final String EXTRA_XMLFILE_SUBMENU_MODE = "EXTRA_XMLFILE_SUBMENU_MODE";
    public static final int EXTRA_XMLFILE_SUBMENU_MODE_NONE = 0;
    public static final int EXTRA_XMLFILE_SUBMENU_MODE_SYSTEM = 1;
    public static final int EXTRA_XMLFILE_SUBMENU_MODE_CHURCH = 2;
    /**
     * CONSTRUCT_MODE (0 to 3) and CONSTRUCT_BROADCAST (0 to 2) reuse the same small numbers: 1 is
     * both MAIN_MENU_CREATE and BROADCAST_EDIT, so a stored value means nothing without knowing
     * which set it came from.
     */
    public static final int CONSTRUCT_MODE_NONE = 0;
    public static final int CONSTRUCT_MODE_MAIN_MENU_CREATE = 1;
    public static final int CONSTRUCT_MODE_MAIN_MENU_EDIT = 2;
    public static final int CONSTRUCT_MODE_MAIN_MENU_DELETE = 3;
    public static final int CONSTRUCT_BROADCAST_CREATE = 0;
    public static final int CONSTRUCT_BROADCAST_EDIT = 1;
    public static final int CONSTRUCT_BROADCAST_DELETE = 2;
    public static final String EXTRA_SLIDEFOLDER_MODE = "EXTRA_SLIDEFOLDER_MODE";
    public static final String EXTRA_SLIDEFOLDER_LOCATION = "EXTRA_SLIDEFOLDER_LOCATION";
    public static final String EXTRA_SLIDEFOLDER_FLAG = "EXTRA_SLIDEFOLDER_FLAG";
    public static final String EXTRA_SLIDEFOLDER_NAME = "EXTRA_SLIDEFOLDER_NAME";
    public static final String EXTRA_SLIDEFOLDER_UPLOAD_IMAGE_LABEL = "EXTRA_SLIDEFOLDER_UPLOAD_IMAGE_LABEL";
    public static final String EXTRA_SLIDEFOLDER_CURRENT_PATH = "EXTRA_SLIDEFOLDER_CURRENT_PATH";
    public static final String EXTRA_SLIDEFOLDER_IS_SYSTEM_SUBMENUS = "EXTRA_SLIDEFOLDER_IS_SYSTEM_SUBMENUS";
    public static final String EXTRA_SLIDEFOLDER_PERSONAL = "EXTRA_SLIDEFOLDER_PERSONAL";
    public static final String EXTRA_SLIDEFOLDER_LOCAL_AUDIO = "EXTRA_SLIDEFOLDER_LOCAL_AUDIO";
    public static final String EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE = "EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE";
    public static final String EXTRA_SLIDEFOLDER_CONTACTEMAIL = "EXTRA_SLIDEFOLDER_CONTACTEMAIL";
    public static final String EXTRA_SLIDEFOLDER_CEPASSWORD = "EXTRA_SLIDEFOLDER_CEPASSWORD";
    public static final String EXTRA_MAINACTIVITY_MODE = "EXTRA_MAINACTIVITY_MODE";
    public static final String EXTRA_MEDIA_URL = "EXTRA_MEDIA_URL";
    public static final String EXTRA_MEDIA_TITLE = "EXTRA_MEDIA_TITLE";
    public static final String EXTRA_MEDIA_IS_BIBLE = "EXTRA_MEDIA_IS_BIBLE";
    public static final String EXTRA_MEDIA_PLAYLIST_TITLE = "EXTRA_MEDIA_PLAYLIST_TITLE";
    public static final String EXTRA_MEDIA_PLAYER_IMAGE = "EXTRA_MEDIA_PLAYER_IMAGE";
    public static final String EXTRA_MEDIA_PLAYBACK_POS = "EXTRA_MEDIA_PLAYBACK_POS";
    public static final String EXTRA_MEDIA_CONTROLLER_STAYS = "EXTRA_MEDIA_CONTROLLER_STAYS";
    public static final String EXTRA_MEDIA_CONTINUOUS_READ = "EXTRA_MEDIA_CONTINUOUS_READ";
    public static final int EXTRA_MEDIA_CONTINUOUS_DEFAULT = 0;
    public static final int EXTRA_MEDIA_CONTINUOUS_MEDIALIST = 1;
    public static final int EXTRA_MEDIA_CONTINUOUS_READ_BIBLE = 2;
    public static final String EXTRA_BIBLE_LANGUAGE = "EXTRA_BIBLE_LANGUAGE";
    public static final String EXTRA_BIBLE_IS_INJECT = "EXTRA_BIBLE_IS_INJECT";
    public static final String EXTRA_BIBLE_TITLE = "EXTRA_BIBLE_TITLE";
    /**
     * The same numbers as PREF_BIBLE_LANGUAGE_CHINESE (0) and _ENGLISH (1), so a value passes
     * between the preference and the extra unchanged.
     */
    public static final int EXTRA_BIBLE_LANGUAGE_CHINESE = 0x0;
    public static final int EXTRA_BIBLE_LANGUAGE_ENGLISH = 0x1;
    public static final int EXTRA_MAINACTIVITY_MODE_DEFAULT = 0;
    public static final int EXTRA_MAINACTIVITY_MODE_CUSTOM_BUTTONS = 1;
    public static final String EXTRA_RESULT_SPECS_CAPTIONS = "EXTRA_RESULT_SPECS_CAPTIONS";
    public static final String EXTRA_RESULT_SPECS_PARAMS = "EXTRA_RESULT_SPECS_PARAMS";
    public static final String EXTRA_RESULT_SPECS_IMAGES = "EXTRA_RESULT_SPECS_IMAGES";
    public static final String EXTRA_RESULT_SPECS_TYPES = "EXTRA_RESULT_SPECS_TYPES";
    public static final String EXTRA_YTV_CAPTION = "EXTRA_YTV_CAPTION";
    public static final String EXTRA_YTV_XML_URL = "EXTRA_YTV_XML_URL";
    public static final int EXTRA_YTV_ADAPTER_MAX = 400;
    public static final String EXTRA_YT_URL = "EXTRA_YT_URL";
    public static final String EXTRA_YT_TITLE = "EXTRA_YT_TITLE";
    public static final String EXTRA_YT_IDX = "EXTRA_YT_IDX";
    public static final String EXTRA_YT_LENGTH = "EXTRA_YT_LENGTH";
    public static final String EXTRA_YT_ISPLAYLIST = "EXTRA_YT_ISPLAYLIST";
    public static final String EXTRA_YT_AUTOPLAYING = "EXTRA_YT_AUTOPLAYING";
    public static final String EXTRA_YT_TRANSCRIPT = "EXTRA_YT_TRANSCRIPT";
    public static final String EXTRA_YT_ADAPTER_LIST = "EXTRA_YT_ADAPTER_LIST";
    public static final String EXTRA_YT_ADAPTER_LIST_INDEX = "EXTRA_YT_ADAPTER_LIST_INDEX";
    public static final String EXTRA_MEDIA_CAPTION = "EXTRA_MEDIA_CAPTION";
    public static final String EXTRA_RADIO_URL = "EXTRA_RADIO_URL";
    public static final String EXTRA_RADIO_TITLE = "EXTRA_RADIO_TITLE";
    public static final String EXTRA_RADIO_IMAGE = "EXTRA_RADIO_IMAGE";
    public static final String EXTRA_RADIO_TYPE = "EXTRA_RADIO_TYPE";
    public static final int EXTRA_RADIO_TYPE_DEFAULT = 0;
    public static final int EXTRA_RADIO_TYPE_BIBLE_MP3 = 1;
    public static final int EXTRA_RADIO_TYPE_DAILY_MP3 = 2;
    public static final int EXTRA_RADIO_TYPE_MEDIA_PLAYLIST = 3;
    public static final int EXTRA_RADIO_TYPE_YOUTUBE_PLAYER = 4;
    public static final int EXTRA_RADIO_TYPE_YOUTUBE_LIST = 5;
    public static final String EXTRA_LOGIN_ACTION = "EXTRA_LOGIN_ACTION";
    public static final int EXTRA_LOGIN_ACTION_NONE = 0;
    public static final int EXTRA_LOGIN_ACTION_PURGE_CACHE = 1;
    public static final String EXTRA_LOGIN_DONT_LOGOUT = "EXTRA_LOGIN_DONT_LOGOUT";
    public static final String EXTRA_LOGIN_MAINMENU_ACTION = "EXTRA_LOGIN_MAINMENU_ACTION";
    public static final String EXTRA_LOGIN_SUBMENU_MODE = "EXTRA_LOGIN_SUBMENU_MODE";
    public static final String EXTRA_LOGIN_RELOGIN_MODE = "EXTRA_LOGIN_RELOGIN_MODE";
    public static final int EXTRA_LOGIN_RELOGIN_MODE_DEFAULT = 0;
    public static final int EXTRA_LOGIN_RELOGIN_MODE_ADMIN_MENU = 1;
    public static final int EXTRA_LOGIN_RELOGIN_MODE_USER_MENU = 2;
    public static final int EXTRA_LOGIN_RELOGIN_MODE_TARGETED_SERVER_USER_MENU = 3;
    public static final int SHAREDFOLDERS_TYPE_GOOGLE_ALBUM = 0;
    public static final int SHAREDFOLDERS_TYPE_ZOOM_LINK = 1;
    public static final int SHAREDFOLDERS_TYPE_IMAGE = 2;
    public static final int SHAREDFOLDERS_TYPE_FB_POSTING = 3;
    public static final String PREF_LAUNCH_BUTTON_ISPERSONAL = "PREF_LAUNCH_BUTTON_ISPERSONAL";
    public static final String PREF_SLIDES_ANIMATION = "PREF_SLIDES_ANIMATION";
    public static final int PREF_SLIDES_ANIMATION_NONE = 0;
    public static final int PREF_SLIDES_ANIMATION_RL = 1;
    public static final int PREF_SLIDES_ANIMATION_LR = 2;
    public static final int PREF_SLIDES_ANIMATION_BT = 3;
    public static final int PREF_SLIDES_ANIMATION_TB = 4;
    /**
     * Declared far below URL_BUTTONS but still after it, as the initialisation order requires;
     * setWbMainServerUrls rebuilds it last, right after URL_BUTTONS.
     */
    public static String URL_SYSTEM_SUBMENUS = URL_BUTTONS + "groups/";
    public static final String V2R_SERVER_STATE = "V2R_SERVER_STATE";
    public static final int V2R_SERVER_STATE_UNKNOWN = -1;
    public static final int V2R_SERVER_STATE_DOWN = 0;
    public static final int V2R_SERVER_STATE_UP = 1;
    public static final String PREF_CONSTRUCT_SUBMENU_IMAGE = "PREF_CONSTRUCT_SUBMENU_IMAGE";
    public static final String PREF_CONSTRUCT_MODE = "PREF_CONSTRUCT_MODE";
    public static final String PREF_CONSTRUCT_UPDATE_PENDING = "PREF_CONSTRUCT_UPDATE_PENDING";
    public static final String PREF_XML_VERSION_NUMBER = "PREF_XML_VERSION_NUMBER";
    public static final String PREF_CONSTRUCT_LIBRARY_BCOUNT = "PREF_CONSTRUCT_LIBRARY_BCOUNT";
    public static final int PREF_CONSTRUCT_LIBRARY_BCOUNT_UNKNOWN = -1;
    public static final int PREF_CONSTRUCT_LIBRARY_BCOUNT_DEFAULT = 0;
    public static final String PREF_CONSTRUCT_XML_FILE = "PREF_CONSTRUCT_XML_FILE";
    public static final String PREF_CONSTRUCT_LIBRARY_CATEGORY = "PREF_CONSTRUCT_LIBRARY_CATEGORY";
    public static final String PREF_APP_AUTOMATION_STATE = "PREF_APP_AUTOMATION_STATE";
    public static final int PREF_APP_AUTOMATION_STATE_FINISHED = 0;
    public static final int PREF_APP_AUTOMATION_STATE_STARTING = 1;
    /**
     * Slide-folder modes, locations and register modes all start at 0x0 and reuse small values:
     * 0x1 is both MODE_FILE and LOCATION_CLOUD, so each extra key needs its own set of constants.
     */
    public static final int EXTRA_SLIDEFOLDER_MODE_FOLDER = 0x0;
    public static final int EXTRA_SLIDEFOLDER_MODE_FILE = 0x1;
    public static final int EXTRA_SLIDEFOLDER_LOCATION_LOCAL = 0x0;
    public static final int EXTRA_SLIDEFOLDER_LOCATION_CLOUD = 0x1;
    public static final int EXTRA_SLIDEFOLDER_LOCATION_UPLOAD = 0x2;
    public static final int EXTRA_SLIDEFOLDER_LOCATION_LIBRARY_IMAGES = 0x3;
    public static final int EXTRA_SLIDEFOLDER_LOCATION_SUBMENUS = 0x4;
    public static final int EXTRA_REGISTER_MODE_DEFAULT = 0x0;
    public static final int EXTRA_REGISTER_MODE_QUICK = 0x1;
    public static final int EXTRA_REGISTER_MODE_REREGISTER = 0x2;
    public static final int EXTRA_REGISTER_MODE_QUICK_TEST = 0x3;
    public static final int EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE_NO = 0;
    public static final int EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE_DOWNLOADWEBELIEVE = 1;
    public static final int EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE_SDCARD = 2;
    public static final int EXTRA_BUTTON_ACTION_CREATE = 0x0;
    public static final int EXTRA_BUTTON_ACTION_EDIT = 0x1;
    public static final String PREF_LOCAL_MEDIA_PLAYER_PATH = "PREF_LOCAL_MEDIA_PLAYER_PATH";
    /**
     * Non-final, built from URL_HELPERS and rebuilt in setWbMainServerUrls; the caller appends the
     * Path value.
     */
    public static String GET_MEDIA_PLAYLIST_PAGE = URL_HELPERS + "getmediaplaylist2.php?Path=";
    public static String GET_YOUTUBE_PLAYLIST_PAGE = URL_HELPERS + "getyoutubeplaylist2.php?Path=";
    /**
     * Takes five values in order: MinItems (%d), ListType (%d), Pattern (%s), Modifier (%s),
     * NoImage (%d); an int passed where %s sits is accepted, but a String where %d sits throws
     * IllegalFormatConversionException.
     */
    public static final String YOUTUBELISTS_INJECT_PHP_URL = "HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d";
    public static final int YOUTUBELISTS_INJECT_SEARCH_ALL = 0x0;
    /**
     * The list-type codes cover 0x0 to 0x7 with no gaps or repeats; CHANNEL_ALL (0x6) is declared
     * out of numeric order, and the next free value is 0x8.
     */
    public static final int YOUTUBELISTS_INJECT_CHANNEL_ALL = 0x6;
    public static final int YOUTUBELISTS_INJECT_CHANNEL_PLAYLISTS = 0x1;
    public static final int YOUTUBELISTS_INJECT_PLAYLIST = 0x2;
    public static final int YOUTUBELISTS_INJECT_CHANNEL_VIDEOS = 0x3;
    public static final int YOUTUBELISTS_INJECT_CHANNEL_LIVE = 0x4;
    public static final int YOUTUBELISTS_INJECT_CHANNEL_MAIN = 0x5;
    public static final int YOUTUBELISTS_INJECT_GOOGLE_PHOTOS_ALBUM = 0x7;
    /**
     * %b formats a boolean as true or false, so formatting with true ends in haskey=true; a null
     * argument formats as false.
     */
    public static final String YOUTUBE_INJECT_CHANNEL_SEARCH_INJECT = "HTTPS@inject/youtubechannelsearch.php?haskey=%b";
    public static final String YOUTUBE_CHANNEL_NAME_TO_INFO = "HTTPS@youtubechanneln2i.php?channel=";
    public static final String YOUTUBE_CHANNEL_PAGE = "https://www.youtube.com/%s";
    public static final String WEB_SCRAPING_ENTRY_FUNCTION = "main";
    /**
     * None of these four URL tokens is a prefix of another, so replacing one never alters the text
     * of the others.
     */
    public static final String WEB_URL_SPEC_GROUP = "%group";
    public static final String WEB_URL_SPEC_USER = "%user";
    public static final String WEB_URL_SPEC_CAPTION = "%caption";
    public static final String WEB_URL_SPEC_ZOOM_PASSCODE = "%zoompasscode";

    // Local web server port range
    public static final int WEB_SERVER_PORT_RANGE_START = 7000;
    /**
     * The range ends at 7000 and 7999, a span of 1000 ports when both ends are included.
     */
    public static final int WEB_SERVER_PORT_RANGE_END = 7999;
    /**
     * %BooklistName is a prefix of %BooklistNameCut, so replacing %BooklistName first would also
     * rewrite the start of %BooklistNameCut; the longer token has to be replaced before the
     * shorter one.
     */
    public static final String BIBLE_URL_SPEC_2_DIGITS_BOOKID = "%2DBookId";
    public static final String BIBLE_URL_SPEC_2_DIGITS_CHAPTERID = "%2DChapterId";
    public static final String BIBLE_URL_SPEC_2X_DIGITS_CHAPTERID = "%2DXChapterId";
    public static final String BIBLE_URL_SPEC_3LBibleBooksENG = "%3LBibleBooksENG";
    public static final String BIBLE_URL_SPEC_BibleBooksENG1 = "%BibleBooksENG1";
    public static final String BIBLE_URL_SPEC_CHAPTERLISTNAME = "%ChapterListName";
    public static final String BIBLE_URL_SPEC_BOOKID = "%BookId";
    public static final String BIBLE_URL_SPEC_CHAPTERID = "%ChapterId";
    public static final String BIBLE_URL_SPEC_BibleBookNamesSC = "%BibleBookNamesSC";
    public static final String BIBLE_URL_SPEC_BOOKLISTNAME = "%BooklistName";
    public static final String BIBLE_URL_SPEC_BOOKLISTNAMECUT = "%BooklistNameCut";
    public static final String BIBLE_URL_SPEC_3_DIGITS_BOOKID = "%3DBookId";
    public static final String BIBLE_URL_SPEC_3_DIGITS_CHAPTERID = "%3DChapterId";
    public static final String BIBLE_URL_SPEC_3_2_DIGITS_CHAPTERID = "%3D2DChapterId";
    public static final String BIBLE_URL_NT = "NT";
    public static final String BIBLE_URL_OT = "OT";
    public static final String BIBLE_URL_SPEC_BOOKLISTNAMES_STARTER = "=";
    public static final String BIBLE_URL_SPEC_BOOKLISTNAMES_SEP = ",";
    public static final String BIBLE_URL_SPEC_BOOK_CHAPTER_FILEINDEX = "%BookChapterFileIndex";
    public static final String WEB_URL_SPEC_BOOK = "%book";
    public static final String WEB_URL_SPEC_CHAPTER = "%chapter";
    public static final int TIME_ZOOM_IDLE = 1000 * 60;         // 1 minute
    public static final String BIBLE_PLAYER_HMR_SIGNATURE1 = "A043";
    public static final String BIBLE_PLAYER_HMR_SIGNATURE2 = "B027";
    public static final String EXTRA_BUTTON_LBNAPP_TYPE = "EXTRA_BUTTON_LBNAPP_TYPE";
    public static final String EXTRA_BUTTON_LBNAPP_CAPTION = "EXTRA_BUTTON_LBNAPP_CAPTION";
    public static final String EXTRA_BUTTON_LBNAPP_LANG = "EXTRA_BUTTON_LBNAPP_LANG";
    public static final String EXTRA_BUTTON_LBNAPP_MODE = "EXTRA_BUTTON_LBNAPP_MODE";
    public static final String EXTRA_BUTTON_LBNAPP_DESC = "EXTRA_BUTTON_LBNAPP_DESC";
    public static final String EXTRA_BUTTON_LBNAPP_SOURCE = "EXTRA_BUTTON_LBNAPP_SOURCE";
    public static final String EXTRA_BUTTON_LBNAPP_URL = "EXTRA_BUTTON_LBNAPP_URL";
    public static final String EXTRA_BUTTON_LBNAPP_IMAGE = "EXTRA_BUTTON_LBNAPP_IMAGE";
    public static final int EXTRA_SLIDEFOLDER_FLAG_NONE = 0x0;
    public static final int EXTRA_SLIDEFOLDER_FLAG_WEB_PATH = 0x1;
    public static final String PREF_WEBVIEW_LOADING = "PREF_WEBVIEW_LOADING";
    /**
     * Each tablet endpoint is rebuilt in setWbMainServerUrls; a new endpoint added here needs a
     * matching line there, or it keeps the initial host after a server switch.
     */
    public static String VERIFY_PAGE_URL = URL_TABLETS + "verify23.php";
    public static String REGISTER_PAGE_URL = URL_TABLETS + "register19.php";
    public static String UPDATE_TABLET_FIELDS_PAGE_URL = URL_TABLETS + "updatetabletfields.php";
    public static String UPDATE_PERSONAL_BUTTONS_PAGE_URL = URL_TABLETS + "updatepersonalbuttons.php";
    public static String UPDATE_IDLE_SLIDESHOW_PAGE_URL = URL_TABLETS + "idleslideshow.php";
    public static String GETDOMAINUSERS_PAGE_URL = URL_TABLETS + "getdomainusers3.php";
    public static String GETGROUPMEMBERS_PAGE_URL = URL_TABLETS + "getgroupmembers.php";
    public static String GETROOMGROUPMEMBERS_PAGE_URL = URL_TABLETS + "getroomgroupmembers.php";
    public static String CALLERLEFTROOM_PAGE_URL = URL_TABLETS + "callerleftroom.php";
    /**
     * Takes three %s values (orgpath, xmlpath, default) through String.format once the base is
     * set; setWbMainServerUrls rebuilds it with the same query text.
     */
    public static String LOGIN_USER_PAGE_URL = URL_TABLETS + "loginuser.php?orgpath=%s&xmlpath=%s&default=%s";
    public static String LOGIN_ADMIN_PAGE_URL = URL_TABLETS + "loginadmin.php";
    /**
     * Unlike the other codes, these loading-state ints are non-final statics, so any code can
     * reassign them.
     */
    public static int PREF_WEBVIEW_LOADING_NONE = 0x0;
    public static int PREF_WEBVIEW_LOADING_GOING = 0x1;
    public static String CHECKCONTACTEMAIL_PAGE_URL = URL_TABLETS + "checkcontactemail3.php";
    public static String GET_AI_PROMPT_PAGE_URL = URL_XML + "getAiPrompt.php?promptid=";
    /**
     * JavaScript text that logs a marker line and then, if the page has at least one body element,
     * logs the first body's innerHTML after "***".
     */
    public static final String sInjectDumpBody = "\tconsole.log('**onProgressChanged 100');\n" +
            "\tconst bodys = document.getElementsByTagName(\"body\");\n" +
            "\tif (bodys.length != 0 ) {\n" +
            "\t\tconsole.log('***' + bodys[0].innerHTML);\n\t}\n";

    public static String GETGPSHAREDFOLDERS_PAGE_URL = URL_TABLETS + "getgpsharedfolders3.php";
    public static String DELETETABLET_PAGE_URL = URL_TABLETS + "deletetablet3.php";

    /**
     * Process-wide state shared by every caller: the tablet flag starts false and the book and
     * chapter ids start at 0; nothing in this class writes them.
     */
    public static boolean g_bIsTablet = false;
    public static int g_iBibleBookId = 0;
    public static int g_iChapterId = 0;

    /**
     * Both arrays start null, and nothing in this class assigns them, so readers must check for
     * null before use.
     */
    public static String[] sYTPL_Title = null;
    public static String[] sYTPL_Id = null;

    /**
     * Repoints the app at a new server root, which must end in "/", rebuilding each base (helpers,
     * configs, tablets, buttons and the rest) and then every endpoint derived from it. Within each
     * group the base has to be assigned before the fields concatenated from it, or they would be
     * built from the previous server. For a root ending in ck/, URL_HELPERS ends in ck/helpers/;
     * without the trailing slash it would end in ckhelpers/.
     */
    static public void setWbMainServerUrls(String sUrl) {
        // On Android, System.out goes to logcat, so each switch leaves the chosen root URL in the
        // device log.
        System.out.println("WB Server Url: " + sUrl);
        URL_DOMAIN = sUrl;
        URL_WB_APK_PAGE = sUrl + "nordafen2000/apk";
        // Has to come before the next eight lines, which read URL_HELPERS.
        URL_HELPERS = sUrl + "helpers/";
        WBSHARES_PAGE_URL = URL_HELPERS + "wbshares2.php";
        WBPHOTOSHARE_PAGE_URL = URL_HELPERS + "wbphotoshare.php";
        WBZOOMLINK_PAGE_URL = URL_HELPERS + "wbzoomlink.php";
        URL_WEATHER_H = URL_HELPERS + "weather.php?orientation=h";
        URL_WEATHER_V = URL_HELPERS + "weather.php?orientation=v";
        GET_MEDIA_PLAYLIST_PAGE = URL_HELPERS + "getmediaplaylist2.php?Path=";
        GET_YOUTUBE_PLAYLIST_PAGE = URL_HELPERS + "getyoutubeplaylist2.php?Path=";
        GETLIBRARYIMAGES_PAGE_URL = URL_HELPERS + "getlibraryimages.php";

        // No field in this class is built from URL_YTV, so it has no followers to rebuild.
        URL_YTV = sUrl + "ytv/";

        // Has to come before the nine configs endpoints after it, including
        // GET_AI_PROMPT_PAGE_URL, whose field declaration sits much lower down.
        URL_XML = sUrl + "configs/";
        URL_LIBRARY = URL_XML + "library.xml";
        GETDOMAINS_PAGE_URL = URL_XML + "getdomains.php";
        GETXMLFILES_PAGE_URL = URL_XML + "getxmlfiles.php?Level=";
        GETCATEGORIES_PAGE_URL = URL_XML + "getcategories9.php?Level=";
        GET_AI_PROMPT_PAGE_URL = URL_XML + "getAiPrompt.php?promptid=";
        GETBUTTONS_PAGE_URL = URL_XML + "getbuttons7.php";
        SAVEBUTTONS_PAGE_URL = URL_XML + "savebuttons.php";
        GETDOMAINGROUPS_PAGE_URL = URL_XML + "getdomaingroups.php";
        DELETEXMLFILE_PAGE_URL = URL_XML + "deletexmlfile.php";

        // Has to come before the sixteen tablet endpoints below, which read URL_TABLETS.
        URL_TABLETS = sUrl + "tablets/";
        DELETETABLET_PAGE_URL = URL_TABLETS + "deletetablet3.php";
        VERIFY_PAGE_URL = URL_TABLETS + "verify23.php";
        REGISTER_PAGE_URL = URL_TABLETS + "register19.php";
        UPDATE_TABLET_FIELDS_PAGE_URL = URL_TABLETS + "updatetabletfields.php";
        UPDATE_PERSONAL_BUTTONS_PAGE_URL = URL_TABLETS + "updatepersonalbuttons.php";
        UPDATE_IDLE_SLIDESHOW_PAGE_URL = URL_TABLETS + "idleslideshow.php";
        CHECKCONTACTEMAIL_PAGE_URL = URL_TABLETS + "checkcontactemail3.php";
        GETGPSHAREDFOLDERS_PAGE_URL = URL_TABLETS + "getgpsharedfolders3.php";
        NEWDOMAINADMIN_PAGE_URL = URL_TABLETS + "newdomainadmin.php";
        GETDOMAINUSERS_PAGE_URL = URL_TABLETS + "getdomainusers3.php";
        GETGROUPMEMBERS_PAGE_URL = URL_TABLETS + "getgroupmembers.php";
        GETROOMGROUPMEMBERS_PAGE_URL = URL_TABLETS + "getroomgroupmembers.php";
        CALLERLEFTROOM_PAGE_URL = URL_TABLETS + "callerleftroom.php";
        // Rebuilt as a template with its three %s slots intact, so it still needs String.format
        // before use.
        LOGIN_USER_PAGE_URL = URL_TABLETS + "loginuser.php?orgpath=%s&xmlpath=%s&default=%s";
        LOGIN_ADMIN_PAGE_URL = URL_TABLETS + "loginadmin.php";
        LOGIN_HELPER_PAGE_URL = URL_TABLETS + "loginhelper.php";

        // URL_SYSTEM_SUBMENUS reads URL_BUTTONS, so this assignment has to stay above the method's
        // last line.
        URL_BUTTONS = sUrl + "buttons/";
        URL_DATABASE = sUrl + "db/";
        URL_WB_BIBLE = sUrl + "../bible/";
        URL_SYSTEM_SUBMENUS = URL_BUTTONS + "groups/";
    }

    /**
     * Copies eleven server entries from a JSON reply into preferences: JitsiServer1 to 5,
     * AuxServer and V2RServer1 to 5, each under its PREF_ key. getString throws JSONException for
     * a missing key, so the PutString calls before the failing key have already run and the ones
     * after it do not; the exception goes to the caller.
     */
    public static void saveWbServersPrefs(Context ctx, JSONObject jObj) throws JSONException {
        SagedPref.PutString(ctx, PREF_JITSISERVER1, jObj.getString("JitsiServer1"));
        SagedPref.PutString(ctx, PREF_JITSISERVER2, jObj.getString("JitsiServer2"));
        SagedPref.PutString(ctx, PREF_JITSISERVER3, jObj.getString("JitsiServer3"));
        SagedPref.PutString(ctx, PREF_JITSISERVER4, jObj.getString("JitsiServer4"));
        SagedPref.PutString(ctx, PREF_JITSISERVER5, jObj.getString("JitsiServer5"));
        // Uses the qualified G.PREF_APP_AUXILLARY_DOMAIN where the other lines use bare names;
        // both forms refer to the same field.
        SagedPref.PutString(ctx, G.PREF_APP_AUXILLARY_DOMAIN, jObj.getString("AuxServer"));
        SagedPref.PutString(ctx, PREF_V2RSERVER1, jObj.getString("V2RServer1"));
        SagedPref.PutString(ctx, PREF_V2RSERVER2, jObj.getString("V2RServer2"));
        SagedPref.PutString(ctx, PREF_V2RSERVER3, jObj.getString("V2RServer3"));
        SagedPref.PutString(ctx, PREF_V2RSERVER4, jObj.getString("V2RServer4"));
        SagedPref.PutString(ctx, PREF_V2RSERVER5, jObj.getString("V2RServer5"));
    }

    public static String getActiveJitsiUrl(Context ctx) {
        if (!G.isServerOffline(SagedPref.Get(ctx).getString(G.PREF_JITSISERVER1, G.PREF_JITSISERVER1_DEFAULT), 80)) {
            return String.format(G.HTTPS_SERVER_URL, SagedPref.Get(ctx).getString(G.PREF_JITSISERVER1, G.PREF_JITSISERVER1_DEFAULT));
        } else if (!G.isServerOffline(SagedPref.Get(ctx).getString(G.PREF_JITSISERVER2, G.PREF_JITSISERVER2_DEFAULT), 80)) {
            return String.format(G.HTTPS_SERVER_URL, SagedPref.Get(ctx).getString(G.PREF_JITSISERVER2, G.PREF_JITSISERVER2_DEFAULT));
        } else if (!G.isServerOffline(SagedPref.Get(ctx).getString(G.PREF_JITSISERVER3, G.PREF_JITSISERVER3_DEFAULT), 80)) {
            return String.format(G.HTTPS_SERVER_URL, SagedPref.Get(ctx).getString(G.PREF_JITSISERVER3, G.PREF_JITSISERVER3_DEFAULT));
        } else if (!G.isServerOffline(SagedPref.Get(ctx).getString(G.PREF_JITSISERVER4, G.PREF_JITSISERVER4_DEFAULT), 80)) {
            return String.format(G.HTTPS_SERVER_URL, SagedPref.Get(ctx).getString(G.PREF_JITSISERVER4, G.PREF_JITSISERVER4_DEFAULT));
        } else if (!G.isServerOffline(SagedPref.Get(ctx).getString(G.PREF_JITSISERVER5, G.PREF_JITSISERVER5_DEFAULT), 80)) {
            return String.format(G.HTTPS_SERVER_URL, SagedPref.Get(ctx).getString(G.PREF_JITSISERVER5, G.PREF_JITSISERVER5_DEFAULT));
        }
        // Reached only when all five probes fail; callers must handle null.
        return null;
    }

    /**
     * Reports whether a TCP connection to the host can be opened within 2 seconds: it returns
     * false when connect succeeds and true on any IOException, such as a refusal, a timeout or an
     * unknown host. The try-with-resources closes the socket on both paths, so a successful probe
     * leaves no connection open.
     */
    public static boolean isServerOffline(String host, int port) {
        try (Socket socket = new Socket()) {
            // The limit of 2 keeps everything after the first ':' together: "h:8443" gives ["h",
            // "8443"], and "h" gives ["h"], in which case the port argument is used.
            String[] hp = host.split(":", 2);
            // A non-numeric port after the colon makes Integer.parseInt throw
            // NumberFormatException, and a port outside 0 to 65535 makes InetSocketAddress throw
            // IllegalArgumentException; neither is an IOException, so both reach the caller. A
            // name that does not resolve here fails later in connect with an IOException and so
            // counts as offline.
            InetSocketAddress serverAddress = new InetSocketAddress(hp[0], hp.length > 1 ? Integer.parseInt(hp[1]) : port);
            socket.connect(serverAddress, 2000); // wait 2 seconds for connection
            return false;
        } catch (IOException e) {
            return true; // server is offline
        }
    }

    static final public String sEmptyString = "";
}
