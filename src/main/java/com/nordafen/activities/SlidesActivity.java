package com.nordafen.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.helpers.WebScraper;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.activities.youtube.YTPlayerActivity;
import com.nordafen.activities.youtube.YTVideoItem;
import com.nordafen.activities.youtube.YTYoutubeAdapter;
import com.nordafen.listener.OnSwipeTouchListener;
import com.nordafen.model.FileItem;
import com.nordafen.slides.GPImageStrategy;
import com.nordafen.slides.GlideImageStrategy;
import com.nordafen.slides.ImageStrategy;
import com.nordafen.utils.D;
import com.nordafen.utils.F;
import com.nordafen.utils.FileItemHelper;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedTitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ImageStrategyCallback so the strategy chosen in onCreate can report image sizes back
 * through updateImageDetails; the class itself also drives radio, banner and grid state.
 */
public class SlidesActivity extends WBActivity implements ImageStrategy.ImageStrategyCallback {
    private static final String TAG = SlidesActivity.class.getSimpleName();
    /**
     * Set right after onCreate's loadPreferences so the first initSlidesAndRadio skips a second
     * load; that call then clears it so later inits reload.
     */
    private boolean blockPreferenceReload = false;

    /**
     * Gates queueSlide: only while true is the next slide posted; startSlideshow sets it and
     * stopSlideshow clears it.
     */
    private boolean isRunning = false;
    /**
     * Slide source whose indices match imagePosition; local mode fills it once from disk, album
     * mode appends one entry per new scraped thumbnail in refreshVideosListRecycler.
     */
    private List<FileItem> fileList = new ArrayList<>();
    private int imagePosition;
    private RelativeLayout rlSlide1;
    private RelativeLayout rlSlide2;
    /**
     * Whichever of rlSlide1 and rlSlide2 currently shows; loadImage always fills the other one and
     * then makes it the front.
     */
    private RelativeLayout rlSlideInFront;
    private int iWebViewModeBits;
    private int iWebViewType;
    /**
     * Layout height of the banner read once from its params; landscape uses it as is and portrait
     * doubles it.
     */
    private int iWVWeatherHeight = 0;
    private WebView wvWeather;
    private Context ctx;
    private MediaPlayer mediaPlayer;
    private WifiManager.WifiLock wifiLock;
    /**
     * After parsing in onCreate this holds the part after the first "@" of the station extra, and
     * later the actual stream or video URL being played.
     */
    private String sSSStationUrl;
    /**
     * Bible URL template kept apart from sSSStationUrl so each chapter advance can be formatted
     * from it again.
     */
    private String sThisRadioBibleUrl;
    private String currentPath;
    private boolean bAutoStart;
    private boolean bIdleStart;
    private LinearLayout llOverlay;
    private long lPlaybackPosition;
    /**
     * 0 for an unknown prefix, then 1 Bible MP3, 2 Daily MP3, 3 Media Playlist, 4 Youtube Player,
     * 5 Youtube List, set from the station prefix.
     */
    private int iRadioType;
    /**
     * True whenever the path does not start with "/", including the empty path, so only absolute
     * local paths use disk scanning.
     */
    private boolean bIsGPSlides;
    private SagedTitleBar sagedTitleBar;
    private SagedImageButton sibPlayPause;
    private String sCaption;
    private boolean bIdleTimeSlideshow;
    private String sAnimationMode;
    private String sWeatherUrlRunner;
    private boolean bRadioLocal;
    /**
     * Becomes true once a source has started (first play in playRadio, a finished track, or
     * YouTube onReady); until then playRadio only starts remote types and does not pause or
     * resume.
     */
    private boolean bRadioCompleted;
    /**
     * Static, so every instance shares the last values set in onCreate; the animation interval is
     * 80 percent of the slide delay.
     */
    private static int SLIDESHOW_ANIMATE_INTERVAL;
    private static int SLIDESHOW_DELAY;
    private boolean bSlidesInited;

    /**
     * Upper bound on thumbnails merged into the adapter list, 500 unless the intent gives another
     * value.
     */
    private static int SLIDESHOW_MAX_SLIDES;
    /**
     * These three flags are set only in onCreate's type 7 branch; PRELOAD_IMAGES gates both
     * nextImage and loadImage preloads.
     */
    private static boolean REVERSE_ORDER;
    private static boolean REFRESH_FOLDER;
    private static boolean PRELOAD_IMAGES;

    /**
     * Armed by beginLoadingSnackbar and cleared by clearLoadingSnackbar; loadingRunnable skips
     * ahead only while it is still true.
     */
    private boolean isLoading = false;
    private Snackbar loadingSnackbar = null;
    private final Handler loadingHandler = new Handler();
    /**
     * Fires LONG_LOAD_WARNING_DELAY after a load began; if the image has still not finished, it
     * moves to the following slide without preloading.
     */
    private final Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (isLoading) {
                followingImage(false);
            }
        }
    };

    private ImageStrategy imageStrategy;
    private WebScraper webScraperSlides;
    private WebScraper webScraperRadio;

    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer YTPlayer;
    private YouTubePlayerTracker playerTracker;

    private final Handler mSlideshowHandler = new Handler();
    /**
     * Advances one slide; a position of -1 means a fetch of more items was started, and nextImage
     * then ignores it, so the show stays stopped.
     */
    private final Runnable mSlideshowRunnable = new Runnable() {
        @Override
        public void run() {
            int nextPos = followingImagePosition();
            nextImage(nextPos, false);
        }
    };
    /**
     * Whether user input is currently accepted.
     */
    private boolean userInputAllowed = true;
    private ImageButton ibSSRadioPause;

    /**
     * Maximum length for a location detail string.
     */
    private static final int LOCATION_DETAIL_MAX_LENGTH = 35;
    /**
     * Time after which an image that is still loading is skipped.
     */
    private static final int LONG_LOAD_WARNING_DELAY = 5000;

    private static final boolean SUPPORTS_PIP = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);

    private View snackbarPlayingView;
    private View snackbarStoppedView;
    private RecyclerView mRecyclerView;
    private ProgressBar pbFetchingItems;
    private YTYoutubeAdapter youtubeAdapter;
    /**
     * Counter of "More" page requests, only printed to the log.
     */
    private int iMoreCount;
    private int iLastYtItems = 0;
    /**
     * Parallel arrays from one scraper result split on newlines, so index i of each describes the
     * same video.
     */
    private String[] arId;
    private String[] arTitle;
    private String[] arThumb;
    private String[] arLength;

    private static final int UI_ANIMATION_DELAY = 500;

    /**
     * Position where the "More" placeholder was reached, passed to new adapters and updated by the
     * adapter's fetch callback.
     */
    private int iNextIndex;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!sSSStationUrl.isEmpty()) {
            boolean bIsLand = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            sWeatherUrlRunner = bIsLand ? G.URL_WEATHER_H : G.URL_WEATHER_V;
            ConstraintLayout.LayoutParams paramsWT = (ConstraintLayout.LayoutParams) wvWeather.getLayoutParams();
            // With a layout height of 100, landscape keeps 100 and portrait sets 200.
            paramsWT.height = bIsLand ? iWVWeatherHeight : (2 * iWVWeatherHeight);
            wvWeather.setLayoutParams(paramsWT);
            wvWeather.invalidate();
            wvWeather.loadUrl(sWeatherUrlRunner);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read first because the layout, strategy and scraper set-up below
        // depend on them.
        super.onCreate(savedInstanceState);

        // A missing path becomes "", which also makes bIsGPSlides true below.
        if ((currentPath = getIntent().getStringExtra("EXTRA_SLIDESHOW_CURRENT_PATH")) == null) {
            currentPath = "";
        }
        iWebViewModeBits = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);
        iWebViewType = getIntent().getIntExtra("EXTRA_WEBVIEW_TYPE", 0);
        sCaption = getIntent().getStringExtra("EXTRA_WEBVIEW_CAPTION");
        bIdleTimeSlideshow = getIntent().getBooleanExtra("EXTRA_SLIDESHOW_IDLE_TIME", false);
        boolean bNoBanner = getIntent().getBooleanExtra("EXTRA_SLIDESHOW_NO_BANNER", false);
        sAnimationMode = getIntent().getStringExtra("EXTRA_SLIDESHOW_ANIMATION_MODE");
        if (sAnimationMode == null || sAnimationMode.isEmpty()) {
            sAnimationMode = "No Animation";
        }
        SLIDESHOW_MAX_SLIDES = getIntent().getIntExtra("EXTRA_SLIDESHOW_MAX_SLIDES", 500);
        // The slide delay is stored, then the animation interval derived from it: a delay of 10000
        // ms gives an animation interval of 8000 ms, so each animation ends before the next slide.
        SLIDESHOW_ANIMATE_INTERVAL = (SLIDESHOW_DELAY = getIntent().getIntExtra("EXTRA_SLIDESHOW_INTERVAL", G.EXTRA_SLIDESHOW_INTERVAL_DEFAULT));
        SLIDESHOW_ANIMATE_INTERVAL = SLIDESHOW_ANIMATE_INTERVAL * 8 / 10;
        bAutoStart = getIntent().getBooleanExtra("EXTRA_SLIDESHOW_AUTOSTART", false);
        bIdleStart = getIntent().getBooleanExtra("EXTRA_SLIDESHOW_IDLE_START", false);
        // Local folders are absolute paths; anything else is treated as an album that is scraped.
        bIsGPSlides = !currentPath.startsWith("/");

        setContentView(R.layout.activity_slides);
        ctx = getApplicationContext();
        // The returned value is not used.
        getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);

        pbFetchingItems = findViewById(R.id.pbFetchingItems);

        sagedTitleBar = findViewById(R.id.saged_title_bar);
        sagedTitleBar.setTvRemoteVisible(View.VISIBLE);
        findViewById(R.id.tvtvremotelabel).setVisibility(View.GONE);
        sibPlayPause = findViewById(R.id.tvtvremoteStart);
        // The play/stop control is shown only for photo slideshows (type 7) and starts from the
        // first visible grid row via index -1.
        sibPlayPause.setVisibility(iWebViewType == 7 ? View.VISIBLE : View.GONE);
        sibPlayPause.setImageResource(bAutoStart ? R.drawable.baseline_stop_24 : R.drawable.baseline_play_arrow_24);
        sibPlayPause.setOnClickListener(view -> toggleSlidesMode(-1));

        findViewById(R.id.llsnackbar).setVisibility(View.GONE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ibSSRadioPause = findViewById(R.id.ibSSRadioPause);
        ibSSRadioPause.setOnClickListener(view -> togglePlayPause());

        // A local storage path gets the "Media Playlist" prefix so the parsing below gives type 3
        // with the path as its URL.
        sSSStationUrl = F.WbGetStringExtra(this, "EXTRA_SLIDESHOW_STATION_URL");
        bRadioLocal = sSSStationUrl.startsWith("/storage/");
        if (bRadioLocal) {
            sSSStationUrl = "Media Playlist" + "@" + sSSStationUrl;
        }
        if (sSSStationUrl == null) {
            sSSStationUrl = "";
        } else {
            String[] arrOfParams = sSSStationUrl.split("@", 2);
            // get sAppType
            String sAppType;
            iRadioType = 0;
            if (arrOfParams.length >= 1) {
                sAppType = arrOfParams[0];
                if (arrOfParams.length > 1) {
                    sSSStationUrl = arrOfParams[1];
                } else {
                    sSSStationUrl = "";
                }
                if (sAppType.equals("Bible MP3")) {
                    iRadioType = 1;
                } else if (sAppType.equals("Daily MP3")) {
                    iRadioType = 2;
                } else if (sAppType.equals("Media Playlist")) {
                    iRadioType = 3;
                } else if (sAppType.equals("Youtube Player")) {
                    iRadioType = 4;
                } else if (sAppType.equals("Youtube List")) {
                    iRadioType = 5;
                }
            }
        }

        wvWeather = findViewById(R.id.wvweather);
        if (bNoBanner || SagedPref.Get(ctx).getBoolean("CONFIG_IDLE_SLIDE_SUPPRESSBOTTOMBANNER", false)) {
            // Alpha 0 hides the banner visually but keeps it in the layout and still loading.
            wvWeather.setAlpha(0);
        }

        // Banner, media player and locks exist only when a station URL remains after parsing.
        if (sSSStationUrl.isEmpty()) {
            wvWeather.setVisibility(View.GONE);
        } else {
            // Reads the layout height only once, so a later doubled portrait height is not read
            // back as the base.
            if (iWVWeatherHeight == 0) {
                ConstraintLayout.LayoutParams paramsX = (ConstraintLayout.LayoutParams) wvWeather.getLayoutParams();
                iWVWeatherHeight = paramsX.height;
            }
            boolean bIsLand = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            sWeatherUrlRunner = bIsLand ? G.URL_WEATHER_H : G.URL_WEATHER_V;

            ConstraintLayout.LayoutParams paramsWT = (ConstraintLayout.LayoutParams) wvWeather.getLayoutParams();
            paramsWT.height = bIsLand ? iWVWeatherHeight : (2 * iWVWeatherHeight);
            wvWeather.setLayoutParams(paramsWT);

            // Configures the banner WebView through the shared helper before it is shown and
            // loaded.
            WebViewHelper.WebViewSetup(this, ctx, wvWeather, 0, TAG, null, null, null, false, false);

            wvWeather.setVisibility(View.VISIBLE);

            // Types 4 and 5 play through the YouTube player view, so no MediaPlayer is created for
            // them and later code must check the type before touching mediaPlayer.
            if (iRadioType != 4 && iRadioType != 5) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;    // suppress the default onCompletionListener
                    }
                });
                // startSSRadio only calls prepareAsync, so playback actually begins here once
                // preparation completes.
                mediaPlayer.setOnPreparedListener(mediaPlayer -> mediaPlayer.start());
                // On track end, picks the next source by radio type and restarts through
                // startSSRadio.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        bRadioCompleted = true;
                        int iChapterId, iBookId;
                        switch (iRadioType) {
                            case 1:
                                // advance to the next chapter and play it from the start
                                iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
                                iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                                // setPrevNextChapter writes the next book and chapter ids into
                                // preferences, which are read back; as in initSlidesAndRadio, the
                                // formatter is given each id plus one.
                                BiblePlayerActivity.setPrevNextChapter(ctx, iBookId, iChapterId, true);
                                iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
                                iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                                sSSStationUrl = BibleBCChooserActivity.formatBibleBCUrl(ctx, sThisRadioBibleUrl, iBookId + 1, iChapterId + 1);
                                lPlaybackPosition = 0;
                                startSSRadio();
                                break;
                            case 2:
                                // Daily MP3 replays the same URL from the start.
                                startSSRadio();
                                break;
                            case 3:
                                // advance to the next media playlist entry, wrapping around
                                MainActivity.g_iMediaIndex = (MainActivity.g_iMediaIndex < (MainActivity.g_iMediaCount - 1) ? MainActivity.g_iMediaIndex + 1 : 0);
                                sSSStationUrl = bRadioLocal ? MainActivity.g_sMediaPlaylist[MainActivity.g_iMediaIndex] : G.URL_DOMAIN + U.encodeMediaUrl(MainActivity.g_sMediaPlaylist[MainActivity.g_iMediaIndex]);
                                startSSRadio();
                                break;
                            case 4:
                                // no need to repeat mediaPlayer here the youtube player will load next entry
                                break;
                        }
                    }
                });
                // The partial wake lock and the Wi-Fi lock keep streaming while the screen is off;
                // the Wi-Fi lock is released in onDestroy.
                mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
                wifiLock.acquire();
            }
        }

        String sTtl = getIntent().getStringExtra("EXTRA_WEBVIEW_CAPTION");
        sagedTitleBar.setTitle(sTtl);

        rlSlide1 = findViewById(R.id.rlslide1);
        rlSlide2 = findViewById(R.id.rlslide2);
        // Snackbars show over the slide while playing and over the grid anchor when stopped.
        snackbarPlayingView = rlSlide1;
        snackbarStoppedView = findViewById(R.id.snackbar_here);
        loadPreferences();
        blockPreferenceReload = true;

        // Tap and swipe gestures control the slideshow.
        OnSwipeTouchListener onswipeTouchListener = new OnSwipeTouchListener(this) {
            @Override
            public void onClick(MotionEvent e) {
                // An idle-time slideshow closes on tap unless broadcasting, and an idle start
                // always closes; otherwise a tap advances in manual mode (delay 0) or toggles play
                // and pause.
                if (bIdleTimeSlideshow && !U.isBroadcasting()) {
                    finish();
                }
                if (bIdleStart) {
                    finish();
                } else if (checkUserInputAllowed()) {
                    if (SLIDESHOW_DELAY == 0) {
                        nextImage(true, false);
                    } else {
                        togglePlayPause();
                    }
                }
            }

            @Override
            public void onLongClick(MotionEvent e) {
            }

            @Override
            public void onDoubleClick() {
            }

            @Override
            public void onSwipeLeft() {
                if (checkUserInputAllowed()) {
                    // Left swipe goes forward and right swipe goes back; either resumes the timer
                    // only when the title bar is hidden, that is while in playing mode.
                    nextImage(true, false);
                    startSlideshowIfFullscreen();
                }
            }

            @Override
            public void onSwipeRight() {
                if (checkUserInputAllowed()) {
                    nextImage(false, false);
                    startSlideshowIfFullscreen();
                }
            }

            @Override
            protected void onSwipeUp(int diff) {
                if (checkUserInputAllowed()) {
                    togglePlayPause();
                }
            }

            @Override
            protected void onSwipeDown(int diff) {
                if (checkUserInputAllowed()) {
                    togglePlayPause();
                }
            }

            @Override
            protected void onHoldScrolling(float distanceX, float distanceY) {

            }
        };
        // Type 7 is the photo slideshow: gestures, forward order, no folder refresh, preloading,
        // and an image strategy picked by whether the source is an album or a local folder.
        if (iWebViewType == 7) {
            rlSlide1.setOnTouchListener(onswipeTouchListener);
            rlSlide2.setOnTouchListener(onswipeTouchListener);
            REVERSE_ORDER = false;
            REFRESH_FOLDER = false;
            PRELOAD_IMAGES = true;
            if (bIsGPSlides) {
                imageStrategy = new GPImageStrategy();
            } else {
                imageStrategy = new GlideImageStrategy();
            }
            imageStrategy.setContext(SlidesActivity.this);
            imageStrategy.setCallback(SlidesActivity.this);
            // The strategy needs context and callback set before its preferences are loaded.
            imageStrategy.loadPreferences(null);
        }

        mRecyclerView = findViewById(R.id.ytvideos_recycler_view);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setHasFixedSize(true);

        // Remote keys scroll the grid: up or A moves one view height up; down or Z requests more
        // items and scrolls a page only when moreVideoItems returns -1.
        super.setWBKeycodeListener(new WBKeycodeListener() {
            @Override
            public void keycodeNumberSelected(int iNumber) {

            }

            @Override
            public boolean keycodeOther(int iKey) {
                return false;
            }

            @Override
            public boolean keycodeMove(int iKey) {
                switch (iKey) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_A:
                        mRecyclerView.scrollBy(0, -mRecyclerView.getHeight());
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_Z:
                        if (moreVideoItems(false) == -1) {
                            mRecyclerView.scrollBy(0, mRecyclerView.getHeight());
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public String[] getTvRemoteChoices() {
                return null;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The spinner stays visible until the first refreshVideosListRecycler, which treats its
        // visibility as a sign that the fetch was requested in the foreground.
        pbFetchingItems.setVisibility(View.VISIBLE);

        // Albums and video lists are scraped from the web page; only local photo folders are read
        // from disk.
        if (bIsGPSlides || iWebViewType != 7) {
            WebScraper.WebScraperListener webScraperListener = new WebScraper.WebScraperListener() {
                @Override
                public void WsCallback(JSONObject joResult, String sError, String sProgress, String sSuccess) {
                    try {
                        // An error shows a toast; only a final result (no progress text, a success
                        // text) is parsed, since the JSON fields hold newline-separated lists.
                        if (sError != null) {
                            SagedToast.from(ctx)
                                    .setText(sError)
                                    .setType(0)
                                    .setLength(-1)
                                    .build().show();
                        } else if (sProgress == null && sSuccess != null) {
                            String sYT_Thumb = joResult.getString("thumb");
                            if (iWebViewType == 7) {
                                arThumb = sYT_Thumb.split("\n");
                                int iX = 0;
                                String sX;
                                for (String ss : arThumb) {
                                    sX = ss;
                                    // Empty lines are left as empty entries; non-empty ones are
                                    // rewritten by the cleaner before use as thumbnail URLs.
                                    if (!sX.isEmpty()) {
                                        sX = WebScraper.cleanGoogleAlbumImageUrl(sX);
                                        arThumb[iX] = sX;
                                    }
                                    iX++;
                                }
                            } else {
                                String sYT_Id = joResult.getString("id");
                                String sYT_Title = joResult.getString("title");
                                String sYT_Length = joResult.getString("length");
                                // Id, title, length and thumb lines line up by index, so all four
                                // arrays are later read with the same i.
                                arId = sYT_Id.split("\n");
                                arTitle = sYT_Title.split("\n");
                                arLength = sYT_Length.split("\n");
                                arThumb = sYT_Thumb.split("\n");
                            }
                            refreshVideosListRecycler();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            webScraperSlides = new WebScraper(this, ctx);
            String sUrl = getIntent().getStringExtra("EXTRA_WEBVIEW_URL");
            sUrl = WebViewHelper.reformatUrl(ctx, sUrl);
            String sInject = getIntent().getStringExtra("EXTRA_WEBVIEW_INJECT");
            webScraperSlides.scrapePage(sUrl, sInject, webScraperListener);
        } else {
            Pattern patFileExts = Pattern.compile("jpg|png|gif|jpeg", Pattern.CASE_INSENSITIVE);
            FileItemHelper fih = new FileItemHelper(this);
            // Thumbnails are the file paths themselves, so local mode never needs the duplicate
            // check used for albums.
            fileList = fih.getFileListX(currentPath, false, false, patFileExts, true);

            if ((fileList != null) && (fileList.size() != 0)) {
                arThumb = new String[fileList.size()];
                int iX = 0;
                for (FileItem fiThis : fileList) {
                    arThumb[iX++] = fiThis.getPath();
                }
                refreshVideosListRecycler();
            } else {
                // With no images the dialog closes the activity on OK, and the return skips the
                // rest of set-up.
                new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle(ctx.getText(R.string.slideshow))
                        .setMessage(ctx.getText(R.string.no_file_in) + " [" + currentPath + "]")
                        .setPositiveButton((String) getText(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        finish();
                                    }
                                })
                        .create()
                        .show();
                return;
            }
        }
    }

    private void toggleSlidesMode(int imIndex) {
        // Nothing happens before any slide exists, which also covers the time before the first
        // scraper result.
        if (fileList.isEmpty()) {
            return;
        }
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            sagedTitleBar.setVisibility(View.GONE);
            // The first switch runs the full init with radio and banner; later switches reuse the
            // slide views and only reload the chosen image.
            if (!bSlidesInited) {
                if (imIndex == -1) {
                    imIndex = 0;
                }
                imagePosition = imIndex;
                initSlidesAndRadio(false, imIndex);
                delayedHide();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                rlSlide1.setVisibility(View.VISIBLE);
                rlSlide2.setVisibility(View.VISIBLE);
                if (imIndex == -1) {
                    LinearLayoutManager mag = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiblePos = mag.findFirstVisibleItemPosition();
                    // Rows hold mItemsPerRow images, so first visible row 3 with 2 per row starts
                    // at image 6.
                    imagePosition = youtubeAdapter.mItemsPerRow * firstVisiblePos;
                } else {
                    imagePosition = imIndex;
                }
                FileItem item = fileList.get(imagePosition);
                // Loads straight into the front view for an immediate picture, then preloads the
                // same position and restarts the timer.
                ImageView ivSlideInFront = (ImageView) rlSlideInFront.getChildAt(0);
                imageStrategy.load(item, ivSlideInFront);
                loadImage(imagePosition, true);
                startSlideshow();
            }
            wvWeather.setVisibility(View.VISIBLE);
        } else {
            // Back to the grid: slides and banner hide, the timer and audio stop, and the grid
            // scrolls to the row holding the current image.
            sagedTitleBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            rlSlide1.setVisibility(View.GONE);
            rlSlide2.setVisibility(View.GONE);
            stopSlideshow();
            sibPlayPause.setImageResource(R.drawable.baseline_play_arrow_24);
            wvWeather.setVisibility(View.GONE);
            LinearLayoutManager mag = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Maps the image index back to a row using the items per row; with two per row, image
            // 10 scrolls to row 5.
            mag.scrollToPositionWithOffset(imagePosition / youtubeAdapter.mItemsPerRow, 0);
        }
    }

    /**
     * Merges the latest arThumb batch into the adapter on the UI thread, keeps the scroll place,
     * runs first-time autostart or autoplay once, and asks the scraper page for the next batch
     * while not at the end.
     */
    private void refreshVideosListRecycler() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean bEndOfList;
                if (mRecyclerView.getVisibility() != View.VISIBLE && iWebViewType == 7) {
                }
                // A hidden spinner means nobody asked for this batch, so the view later keeps its
                // place instead of jumping.
                boolean bBackgroundFetch = pbFetchingItems.getVisibility() != View.VISIBLE;
                pbFetchingItems.setVisibility(View.GONE);
                LinearLayoutManager ll = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int index = ll.findFirstVisibleItemPosition();
                View firstVisibleView = mRecyclerView.getChildAt(0);
                int topOffset = (firstVisibleView == null) ? 0 : firstVisibleView.getTop();
                int iLastItemCompletelyVisible = ll.findLastCompletelyVisibleItemPosition();
                List<YTVideoItem> YTVitems = new ArrayList<>();
                // add videos to list
                int iCount = arThumb.length;
                // The existing list ends with the "More" placeholder, hence minus one; with a
                // maximum of 500 and 101 entries, 100 are real and 400 more may be added.
                int iYtVICount = (youtubeAdapter == null || youtubeAdapter.mVideoList == null ? 0 : (youtubeAdapter.mVideoList.size() - 1));
                int iVidNeeded = SLIDESHOW_MAX_SLIDES - iYtVICount;
                for (int i = 0; i < iCount; i++) {
                    String sThumbUrl = arThumb[i];
                    if (iWebViewType == 7) {
                        boolean bDuplicated = false;
                        // Album thumbnails already in fileList are skipped so repeated pages add
                        // no duplicate slides.
                        if (bIsGPSlides) {
                            for (FileItem fi : fileList) {
                                if (fi.getPath().equals(sThumbUrl)) {
                                    bDuplicated = true;
                                    break;
                                }
                            }
                        }
                        if (!bDuplicated) {
                            // Each new thumbnail goes to the adapter list, and album thumbnails
                            // to fileList too (local files are in it already).
                            if (bIsGPSlides)
                                fileList.add(FileItemHelper.createGDFileItem(sThumbUrl));
                            YTVideoItem ytItem = new YTVideoItem();
                            // The stored index is the item's place in this batch, not in the whole
                            // list.
                            ytItem.setVidIdx(i);
                            ytItem.setThumbnailURL(sThumbUrl);
                            YTVitems.add(ytItem);
                            iVidNeeded--;
                        }
                    } else {
                        boolean bDuplicated = false;
                        // Video entries are compared by thumbnail URL with the real entries
                        // already in the adapter.
                        if (youtubeAdapter != null && youtubeAdapter.mVideoList != null) {
                            for (int kk = 0; kk < iYtVICount; kk++) {
                                if (youtubeAdapter.mVideoList.get(kk).getThumbnailURL().equals(sThumbUrl)) {
                                    bDuplicated = true;
                                    break;
                                }
                            }
                        }
                        if (!bDuplicated) {
                            YTVideoItem ytItem = new YTVideoItem();
                            ytItem.setVidIdx(i);
                            ytItem.setThumbnailURL(sThumbUrl);
                            if (iWebViewType != 7) {
                                String sX = arId[i];
                                // The id is cut at the first "&": "abc&t=5" becomes "abc".
                                int kk = sX.indexOf("&");
                                if (kk != -1) {
                                    sX = sX.substring(0, kk);
                                }
                                ytItem.setId(sX);
                                ytItem.setTitle(arTitle[i]);
                                ytItem.setDescription(arLength[i]);
                                ytItem.setLength(arLength[i]);
                            }
                            YTVitems.add(ytItem);
                            iVidNeeded--;
                        }
                    }
                    // Stops adding once the remaining allowance reaches zero.
                    if (iVidNeeded == 0) {
                        break;
                    }
                }

                if (youtubeAdapter == null) {
                    // On the first batch the "More" placeholder is added only for album sources.
                    bEndOfList = !bIsGPSlides;

                    if (!bEndOfList) { // photoslist uses 2ndary trigger
                        // add "More" item
                        YTVideoItem ytItem2 = new YTVideoItem();
                        ytItem2.setVidIdx(-2);
                        ytItem2.setThumbnailURL("");
                        YTVitems.add(ytItem2);
                    }

                    youtubeAdapter = new YTYoutubeAdapter(SlidesActivity.this, SlidesActivity.this.ctx, YTVitems, iWebViewModeBits, iWebViewType, iNextIndex);
                    YTYoutubeAdapter.YTYoutubeAdapterListener ytCallback = new YTYoutubeAdapter.YTYoutubeAdapterListener() {
                        @Override
                        public void startPlayer(int iIndex) {
                            toggleSlidesMode(iIndex);
                        }

                        @Override
                        public int fetchMoreVideos(boolean bStartPlayer, int iNext) {
                            iNextIndex = iNext;
                            return moreVideoItems(bStartPlayer);
                        }
                    };
                    youtubeAdapter.setYTYoutubeAdapterListener(ytCallback);
                    // specify an adapter
                    mRecyclerView.setAdapter(youtubeAdapter);
                } else {
                    // Later batches end the list when nothing new arrived or the total would pass
                    // SLIDESHOW_MAX_SLIDES; otherwise a fresh placeholder is appended after the
                    // new items.
                    bEndOfList = YTVitems.size() == 0 || (((youtubeAdapter.mVideoList.size() + YTVitems.size()) > SLIDESHOW_MAX_SLIDES));
                    if (!bEndOfList) { // photoslist uses 2ndary trigger
                        // add "More" item
                        YTVideoItem ytItem2 = new YTVideoItem();
                        ytItem2.setVidIdx(-2);
                        ytItem2.setThumbnailURL("");
                        YTVitems.add(ytItem2);
                    }
                    youtubeAdapter.addItems(YTVitems);
                }
                System.out.println("****youtubeAdapter.mVideoList size=" + youtubeAdapter.mVideoList.size() + " --morecount= " + iMoreCount);
                // Background batches restore the old first item and pixel offset; requested
                // batches refresh and scroll so the last fully visible item comes to the top.
                if (bBackgroundFetch) {
                    ll.scrollToPositionWithOffset(index, topOffset);
                } else {
                    youtubeAdapter.notifyDataSetChanged();
                    ll.scrollToPositionWithOffset(iLastItemCompletelyVisible, 0);
                }
                // bRefreshed makes the first-load actions run once per adapter: photo autostart,
                // or resuming a video playlist.
                if (!youtubeAdapter.bRefreshed) {
                    // check if should start PhotosList slideshow
                    // start slideshow?
                    if (iWebViewType == 7) {
                        youtubeAdapter.bRefreshed = true;
                        if (bAutoStart) {
                            toggleSlidesMode(0);
                        }
                    } else {
                        // check if should be be autoplaying
                        int iAutoPlaying = SagedPref.Get(ctx).getInt("PREF_YTPL_AUTOPLAY", 0);
                        if (iAutoPlaying != 0) {
                            // launch start activity
                            String sYTPlaylist_Title = SagedPref.Get(ctx).getString("PREF_YTPL_TITLE", "");
                            int iPlaylistIndex = SagedPref.Get(ctx).getInt((U.isBroadcasting() ? "_BC" : "") + "PLIDX" + sYTPlaylist_Title, -1);
                            if (iPlaylistIndex != -1 && iPlaylistIndex < youtubeAdapter.mVideoList.size()) {
                                youtubeAdapter.bRefreshed = true;
                                List<YTVideoItem> mVideoList = youtubeAdapter.mVideoList;
                                SagedPref.PutInt(ctx, "PREF_YTPL_AUTOPLAY", 0);
                                startYtPlayerActivity(SlidesActivity.this, ctx, iAutoPlaying, iWebViewModeBits, mVideoList.get(iPlaylistIndex).getId(), mVideoList.get(iPlaylistIndex).getTitle(), mVideoList.get(iPlaylistIndex).getLength(), iPlaylistIndex);
                                return;
                            }
                        }
                    }
                }
                // Video lists of type 4 page in only when the user nears the end: 40 items with
                // last visible row 9 and 2 per row covers 20, so no request is made yet.
                if (!bEndOfList) {
                    if (iWebViewType == 4) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        int iLastVisible = mLayoutManager.findLastVisibleItemPosition();
                        if (youtubeAdapter.mVideoList.size() > ((iLastVisible + 1) * youtubeAdapter.mItemsPerRow)) {
                            return;
                        }
                    }
                    iMoreCount++;
                    // Runs the scraper page's own paging function; its result comes back through
                    // the scraper listener and this method again.
                    webScraperSlides.webView.loadUrl("javascript:YtList_More();");
                } else {
                    System.out.println("youtubeAdapter.mVideoList size=" + youtubeAdapter.mVideoList.size() + " --morecount= " + iMoreCount);
                }
            }
        });
    }

    private int moreVideoItems(boolean bStartPlayer) {
        // Showing the spinner marks the coming batch as requested, so the refresh jumps to it
        // instead of keeping the scroll place.
        pbFetchingItems.setVisibility(View.VISIBLE);
        webScraperSlides.webView.loadUrl("javascript:YtList_More();");
        return 1;
    }

    private boolean checkUserInputAllowed() {
        if (!userInputAllowed) {
            Toast.makeText(this, R.string.toast_input_blocked, Toast.LENGTH_SHORT).show();
        }
        return userInputAllowed;
    }

    /**
     * Shows the slide views, preloads the next image, loads the current one into rlSlide2 (the
     * layout behind rlSlide1) and then prepares the audio source for the radio type.
     */
    private void initSlidesAndRadio(boolean bStartSS, int iSlideIndex) {
        mRecyclerView.setVisibility(View.GONE);
        wvWeather.setVisibility(View.VISIBLE);
        rlSlide1.setVisibility(View.VISIBLE);
        rlSlide2.setVisibility(View.VISIBLE);
        bSlidesInited = true;
        imagePosition = iSlideIndex;
        // This preload only reads imagePosition, so it is safe before rlSlideInFront is set below.
        nextImage(true, true);

        rlSlideInFront = rlSlide1;
        loadImage(imagePosition, false);

        if (blockPreferenceReload) {
            blockPreferenceReload = false;
        } else {
            loadPreferences();
        }
        if (iRadioType == G.EXTRA_RADIO_TYPE_BIBLE_MP3) {
            // A stored Bible URL may end in "=" plus comma-separated book names; when at least
            // BIBLE_BOOKS_NT names follow, only the part before "=" is the template, so
            // "base=a,b,c,..." gives "base".
            String[] sBCUrl = sSSStationUrl.split("=", 2);
            sThisRadioBibleUrl = sSSStationUrl;
            if (sBCUrl.length > 1) {
                String[] sArrNames = sBCUrl[1].split(",");
                if (sArrNames.length >= BibleBCChooserActivity.BIBLE_BOOKS_NT) {
                    // format is stored
                    sThisRadioBibleUrl = sBCUrl[0];
                }
            }
            int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
            int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
            // Missing preferences start at book 0 and chapter 0, which the formatter receives as 1
            // and 1.
            if (iBookId == -1) {
                iBookId = 0;
            }
            if (iChapterId == -1) {
                iChapterId = 0;
            }
            sSSStationUrl = BibleBCChooserActivity.formatBibleBCUrl(ctx, sThisRadioBibleUrl, iBookId + 1, iChapterId + 1);
            // Stream types up to Daily MP3 are not started here; playRadio starts them on the
            // first play.
            lPlaybackPosition = SagedPref.Get(ctx).getLong("BIBLE_PLAYBACK_POSITION", 0);
        } else if (iRadioType == G.EXTRA_RADIO_TYPE_DAILY_MP3) {
            sSSStationUrl = D.formatDateUrl(sSSStationUrl);
        } else if (iRadioType == G.EXTRA_RADIO_TYPE_MEDIA_PLAYLIST) {
            // Media playlists start playback on their own, locally or after the request returns,
            // so the return also skips starting the slideshow here.
            playMediaList(sSSStationUrl);
            return;
        } else if (iRadioType == G.EXTRA_RADIO_TYPE_YOUTUBE_PLAYER) {
            // A single video is stored as a one-entry global playlist so the player's end handler
            // can loop it.
            MainActivity.g_iMediaCount = 1;
            MainActivity.g_iMediaIndex = 0;
            MainActivity.g_sMediaPlaylist[MainActivity.g_iMediaIndex] = sSSStationUrl;
            initYoutubePlayer();
        } else if (iRadioType == G.EXTRA_RADIO_TYPE_YOUTUBE_LIST) {
            // start youtube playlist scraper to grab list items for playing
            playYoutubeList(sSSStationUrl);
            return;
        }
        if (bStartSS) {
            startSlideshowIfFullscreen();
        }
    }

    private void startYtPlaylist(boolean bStart) {
        // Run on the UI thread because it is called from the scraper callback; the scraper is
        // removed first since its list is already copied.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webScraperRadio != null) {
                    webScraperRadio.removeScraper();
                }
                if (bStart) {
                    initYoutubePlayer();
                }
            }
        });
    }

    private void initYoutubePlayer() {
        // Inflates a small player into the activity's content root so it plays without changing
        // the slide layout.
        ViewGroup parentView = findViewById(android.R.id.content);
        LinearLayout llAYP = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.androidyoutubeplayer_tiny, parentView, false);
        parentView.addView(llAYP);
        // The player will automatically pause when the activity is stopped
        youTubePlayerView = llAYP.findViewById(R.id.ytplayerview);
        getLifecycle().addObserver(youTubePlayerView);
        // listener for YouTubePlayer instance
        AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // The first ready player is kept and given one tracker, whose state playRadio
                // reads to decide pause or play.
                if (YTPlayer == null) {
                    YTPlayer = youTubePlayer;
                    playerTracker = new YouTubePlayerTracker();
                    YTPlayer.addListener(playerTracker);
                }
                youTubePlayer.loadVideo(MainActivity.g_sMediaPlaylist[MainActivity.g_iMediaIndex], 0);
                youTubePlayer.play();
                // Marks the source as started so playRadio may pause and resume it.
                bRadioCompleted = true;
            }

            @Override
            public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String videoId) {
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
            }

            @Override
            public void onApiChange(YouTubePlayer player) {
            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                if (state == PlayerConstants.PlayerState.ENDED) {
                    // Start next video:
                    if (++MainActivity.g_iMediaIndex >= MainActivity.g_iMediaCount) {
                        MainActivity.g_iMediaIndex = 0;
                    }
                    youTubePlayer.loadVideo(MainActivity.g_sMediaPlaylist[MainActivity.g_iMediaIndex], 0);
                    youTubePlayer.play();
                } else if (state == PlayerConstants.PlayerState.PLAYING) {

                }
            }
        };
        youTubePlayerView.addYouTubePlayerListener(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is paused and the slideshow shown as paused so nothing advances while the activity
        // is hidden.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        pauseSlideshow();
    }

    private void loadPreferences() {
    }

    private void nextImage(boolean forwards, boolean preload) {
        // Turns a direction into a position and loads it, either as the shown slide or as a
        // preload.
        nextImage(nextImagePosition(forwards), preload);
    }

    private void nextImage(int newPosition, boolean preload) {
        // -1 comes from nextImagePosition when it started fetching more items instead of moving.
        if (newPosition == -1) {
            return;
        }
        if (preload && !PRELOAD_IMAGES) {
            return;
        }
        // Reaching the same position again means there is nowhere else to go, as with a one-image
        // list, so the current slide stays.
        if (newPosition != imagePosition) {
            // A preload loads the image without changing imagePosition.
            if (!preload) {
                imagePosition = newPosition;
            }
            loadImage(newPosition, preload);
        }
    }

    /**
     * Direction for automatic advance; REVERSE_ORDER flips it.
     */
    private void followingImage(boolean preload) {
        nextImage(!REVERSE_ORDER, preload);
    }

    /**
     * Steps from imagePosition in the given direction, wrapping at both ends and skipping entries
     * that are not images or are missing on disk. At the end it first checks for the "More"
     * placeholder: with 20 files and the placeholder at 20, stepping forward from 19 stops the
     * show, starts a fetch and returns -1.
     */
    private int nextImagePosition(boolean forwards) {
        int newPosition = imagePosition;
        int iFLS = fileList.size();
        do {
            newPosition += forwards ? 1 : -1;
            if (newPosition < 0) {
                // Stepping back from 0 goes to the last entry.
                newPosition = iFLS - 1;
            }
            if (newPosition >= iFLS) {
                if (youtubeAdapter != null && youtubeAdapter.mVideoList.size() > newPosition) {
                    YTVideoItem yti = youtubeAdapter.mVideoList.get(newPosition);
                    if (yti.getidxVid() == -2) {
                        iNextIndex = newPosition;
                        stopSlideshow();
                        // start fetcher
                        moreVideoItems(true);
                        return -1;
                    }
                }
                // Without a placeholder at that index, the end wraps to the first entry.
                newPosition = 0;
            }
        } while (!testPositionIsImage(newPosition) || !testPositionExists(newPosition));
        return newPosition;
    }

    private int followingImagePosition() {
        return nextImagePosition(!REVERSE_ORDER);
    }

    private boolean testPositionIsImage(int position) {
        // Indices past fileList, such as an adapter-only placeholder index, never count as images.
        if (position >= fileList.size()) {
            return false;
        }
        FileItemHelper fih = new FileItemHelper(this);
        return fih.isImage(fileList.get(position));
    }

    private boolean testPositionExists(int position) {
        // Album entries are remote, so only local paths are checked on disk.
        if (bIsGPSlides) {
            return true;
        }
        File file = new File(fileList.get(position).getPath());
        return file.exists();
    }

    public void clearLoadingSnackbar() {
        // Ends the loading state and cancels the pending skip so a finished image is not skipped.
        isLoading = false;
        if (loadingSnackbar != null) {
            loadingSnackbar.dismiss();
            loadingSnackbar = null;
        }
        loadingHandler.removeCallbacks(loadingRunnable);
    }

    public void beginLoadingSnackbar() {
        // Clears any earlier load first, then arms a new 5000 ms skip timer for this image.
        clearLoadingSnackbar();
        isLoading = true;
        loadingHandler.removeCallbacks(loadingRunnable);
        loadingHandler.postDelayed(loadingRunnable, LONG_LOAD_WARNING_DELAY);
    }

    /**
     * Shows a slide by filling the layout behind the front one and cross-fading; a preload only
     * warms the strategy. A NullPointerException here shows a toast and closes the activity.
     */
    private void loadImage(int position, boolean preload) {
        if (preload && !PRELOAD_IMAGES) {
            return;
        }

        try {
            FileItem item = fileList.get(position);
            if (preload) {
                imageStrategy.preload(item);
            } else {
                setTitle(item.getName());
                beginLoadingSnackbar();
                // The layout not in front becomes the target, so the visible image stays on screen
                // until the fade.
                RelativeLayout rlSlideBehind = (rlSlideInFront == rlSlide1 ? rlSlide2 : rlSlide1);
                // Remove any old ImageView
                ImageView ivSlideBehind = (ImageView) rlSlideBehind.getChildAt(0);
                if (ivSlideBehind != null) {
                    // A fresh ImageView each time keeps the scale, translation or fill-after state
                    // of the last animation from carrying into the new slide.
                    rlSlideBehind.removeView(ivSlideBehind);
                }
                // create new ImageView
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ivSlideBehind = new ImageView(ctx);
                ivSlideBehind.setLayoutParams(params);
                rlSlideBehind.addView(ivSlideBehind);
                // load image with callback mechanism
                imageStrategy.load(item, ivSlideBehind);
                // cross-fade views
                MainActivity.crossFadeWithDuration(ctx, rlSlideBehind, rlSlideInFront, SLIDESHOW_DELAY / 10);
                // start animating ImageView
                int iAnim = -1;
                // Any other mode, such as the default "No Animation", leaves the index at -1 and
                // no animation runs.
                switch (sAnimationMode) {
                    case "Ken Burns":
                        iAnim = 0;
                        break;
                    case "Fade":
                        iAnim = 1;
                        break;
                    case "Slide":
                        iAnim = 2;
                        break;
                    case "Zoom":
                        iAnim = 3;
                        break;
                    case "Zoom Left":
                        iAnim = 4;
                        break;
                    case "Zoom Right":
                        iAnim = 5;
                        break;
                }
                switch (iAnim) {
                    case 0:
                        applyKenBurnsAnimation(ivSlideBehind);
                        break;
                    case 1:
                        applyFadeAnimation(ivSlideBehind);
                        break;
                    case 2:
                        applySlideAnimation(ivSlideBehind);
                        break;
                    case 3:
                        applyZoomInAnimation(ivSlideBehind);
                        break;
                    case 4:
                        applyZoomInAndMoveLeftAnimation(ivSlideBehind);
                        break;
                    case 5:
                        applyZoomInAndMoveRightAnimation(ivSlideBehind);
                        break;
                }

                // switch inFront slide
                rlSlideInFront = rlSlideBehind;
            }
        } catch (NullPointerException e) {
            Toast.makeText(this, R.string.toast_error_loading_image, Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    private void applyZoomInAnimation(ImageView imageView) {
        // Scales the image from 1 to 1.2 over the animation interval; object animators keep the
        // end value.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f);
        scaleX.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        scaleY.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    private void applyFadeAnimation(ImageView imageView) {
        // Fades in from transparent; fillAfter keeps it opaque after the view animation ends.
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        fade.setFillAfter(true);
        imageView.startAnimation(fade);
    }

    private void applySlideAnimation(ImageView imageView) {
        // Starts one parent width to the right and slides into place.
        TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        slide.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        slide.setFillAfter(true);
        imageView.startAnimation(slide);
    }

    private void applyKenBurnsAnimation(ImageView imageView) {
        // Zooms to 1.2 while shifting 50 pixels up and left, all over the same interval.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, -50f);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -50f);
        scaleX.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        scaleY.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        translateX.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        translateY.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translateX, translateY);
        animatorSet.start();
    }

    private void applyZoomInAndMoveLeftAnimation(ImageView imageView) {
        // Same zoom with a 100 pixel shift to the left; the next method shifts right instead.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, -100f);

        scaleX.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        scaleY.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        translateX.setDuration(SLIDESHOW_ANIMATE_INTERVAL);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translateX);
        animatorSet.start();
    }

    private void applyZoomInAndMoveRightAnimation(ImageView imageView) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, 100f);
        scaleX.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        scaleY.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        translateX.setDuration(SLIDESHOW_ANIMATE_INTERVAL);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translateX);
        animatorSet.start();
    }

    @Override
    public void updateImageDetails(FileItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), options);
        updateImageDetails(item, options.outWidth, options.outHeight);
    }

    @Override
    public void updateImageDetails(FileItem item, int width, int height) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Only local folders with autostart hide the title bar at once; album views keep their
        // grid.
        super.onPostCreate(savedInstanceState);
        // Trigger the initial hide() shortly after the activity has been
        // created, to briefly hint to the user that UI controls
        // are available. The album view (no autostart) keeps its thumbnails.
        if (!bIsGPSlides && bAutoStart) {
            delayedHide();
        }
    }

    /**
     * A visible title bar means paused, so the toggle plays, otherwise it pauses; the button then
     * shows pause while playing. Manual mode (delay 0) has no play state.
     */
    private void togglePlayPause() {
        if (SLIDESHOW_DELAY == 0) {
            return;
        }
        boolean bPlay = sagedTitleBar.getVisibility() == View.VISIBLE;
        if (bPlay) {
            playSlideshow();
        } else {
            pauseSlideshow();
        }
        ibSSRadioPause.setBackgroundResource(bPlay ? R.drawable.ic_baseline_pause_circle_filled_24 : R.drawable.ic_baseline_play_circle_filled_24);
    }

    /**
     * Pauses or resumes the audio source to match the slideshow; until a source has started it can
     * only start remote types below 3.
     */
    private void playRadio(boolean bPlay) {
        if (!bRadioCompleted && !bRadioLocal) {
            // A remote Radio, Bible MP3 or Daily MP3 station starts at the first play.
            if (bPlay && iRadioType < 3) {
                bRadioCompleted = true;
                startSSRadio();
            }
            return;
        }
        // The YouTube types are checked first because mediaPlayer is never created for types 4 and
        // 5. The early return above also keeps the player untouched until a remote source has
        // started or the YouTube player is ready.
        if (iRadioType == 4 || iRadioType == 5) {
            // The button shows the state before the toggle, and the player is paused only if
            // playing and resumed only if not.
            boolean bYTIsPlaying = playerTracker.getState() == PlayerConstants.PlayerState.PLAYING;
            ibSSRadioPause.setBackgroundResource(bYTIsPlaying ? R.drawable.ic_baseline_play_circle_filled_24 : R.drawable.ic_baseline_pause_circle_filled_24);
            if (bYTIsPlaying) {
                if (!bPlay && YTPlayer != null) {
                    YTPlayer.pause();
                }
            } else {
                if (bPlay && YTPlayer != null) {
                    YTPlayer.play();
                }
            }
        } else if (mediaPlayer.isPlaying()) {
            if (!bPlay) {
                ibSSRadioPause.setBackgroundResource(R.drawable.ic_baseline_play_circle_filled_24);
                mediaPlayer.pause();
            }
        } else {
            if (bPlay) {
                ibSSRadioPause.setBackgroundResource(R.drawable.ic_baseline_pause_circle_filled_24);
                mediaPlayer.start();
            }
        }
    }

    /**
     * Hides the title and action bars at once and starts the timer after UI_ANIMATION_DELAY, first
     * cancelling any pending show of the action bar.
     */
    private void playSlideshow() {
        sagedTitleBar.setVisibility(View.GONE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Stops advancing at once but shows the action bar only after the delay, cancelling a pending
     * start.
     */
    private void pauseSlideshow() {
        sagedTitleBar.setVisibility(View.VISIBLE);
        stopSlideshow();
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    private final Handler mHideHandler = new Handler();
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            startSlideshow();
        }
    };

    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            // Delayed display of UI elements
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    /**
     * Posted by delayedHide 100 ms after creation or the first switch to slides so the show enters
     * playing mode.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            playSlideshow();
        }
    };

    /**
     * Schedules a call to playSlideshow() after a short delay, canceling any
     * previously scheduled calls.
     */
    private void delayedHide() {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, 100);
    }

    /**
     * Swipes resume timing only in playing mode, shown by a hidden title bar.
     */
    private void startSlideshowIfFullscreen() {
        if (sagedTitleBar.getVisibility() != View.VISIBLE) {
            startSlideshow();
        }
    }

    /**
     * Sets running, starts the banner and audio when a station is set, and replaces any pending
     * advance with a fresh one; a zero delay keeps the title bar visible as manual mode.
     */
    private void startSlideshow() {
        isRunning = true;
        if (SLIDESHOW_DELAY == 0) {
            sagedTitleBar.setVisibility(View.VISIBLE);
        }
        if (!sSSStationUrl.isEmpty()) {
            wvWeather.loadUrl(sWeatherUrlRunner);
            playRadio(true);
        }
        mSlideshowHandler.removeCallbacks(mSlideshowRunnable);
        queueSlide();
    }

    public void queueSlide() {
        queueSlide(SLIDESHOW_DELAY);
    }

    /**
     * Raises the delay to at least SLIDESHOW_DELAY, so 3000 with a delay of 8000 waits 8000; while
     * running it posts the next advance and preloads the following image.
     */
    public void queueSlide(int delayMillis) {
        // delayMillis will generally be SLIDESHOW_DELAY unless it's preceded by a video
        if (delayMillis != 0) {  // 0 means manual advance
            if (delayMillis < SLIDESHOW_DELAY) {
                delayMillis = SLIDESHOW_DELAY;
            }
            if (isRunning) {
                mSlideshowHandler.removeCallbacks(mSlideshowRunnable);
                mSlideshowHandler.postDelayed(mSlideshowRunnable, delayMillis);
                followingImage(true);
            }
        }
    }

    private void stopSlideshow() {
        // Besides the timer it cancels the load-skip timer and pauses audio, so a later start
        // resumes cleanly.
        isRunning = false;
        sagedTitleBar.setVisibility(View.VISIBLE);
        sibPlayPause.setImageResource(R.drawable.baseline_stop_24);
        loadingHandler.removeCallbacks(loadingRunnable);
        playRadio(false);
        mSlideshowHandler.removeCallbacks(mSlideshowRunnable);
    }

    private void startSSRadio() {
        // YouTube types only resume the existing player; a player that is not ready yet is left
        // for onReady.
        if (iRadioType == 4 || iRadioType == 5) {
            if (YTPlayer != null) {
                YTPlayer.play();
            }
        } else if (mediaPlayer != null) {
            // MediaPlayer needs reset() before a new data source can be set. Failures are reported,
            // and playback begins in the prepared listener.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(this, Uri.parse(sSSStationUrl));
            } catch (IOException e) {
                Log.e(TAG, "setDataSource failed: " + e.getMessage(), e);
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException ise) {
                Log.e(TAG, "prepareAsync failed: " + ise.getMessage(), ise);
                Toast.makeText(ctx, ise.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stops timers and audio before releasing players, locks and scrapers so no callback touches
     * released objects.
     */
    @Override
    protected void onDestroy() {
        stopSlideshow();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (wifiLock != null) {
            wifiLock.release();
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
        }
        if (webScraperSlides != null) {
            webScraperSlides.removeScraper();
        }
        if (webScraperRadio != null) {
            webScraperRadio.removeScraper();
        }
        super.onDestroy();
    }

    public static int countImages(Context ctx, String imagePath) {
        if (imagePath.startsWith("@GP") || imagePath.startsWith("https://")) { // non-local albums count as one
            return 1;
        }

        int iRes = 0;
        List<FileItem> fileList;
        fileList = new ArrayList<>();
        FileItemHelper fih = new FileItemHelper(ctx);
        fileList = fih.getFileList(imagePath, false, false);
        Pattern patFileExts = Pattern.compile("jpg|png|gif|jpeg", Pattern.CASE_INSENSITIVE);
        if (fileList != null) {
            int iFC = fileList.size();
            for (int i = 0; i < iFC; i++) {
                Matcher matcher = patFileExts.matcher(fileList.get(i).getName());
                if (matcher.find()) {
                    iRes++;
                }
            }
        }
        return iRes;
    }

    /**
     * Fills the global media playlist, picks a random entry and starts it: locally from mp3 files
     * in the folder, remotely from the "files" array of a JSON listing.
     */
    private void playMediaList(String sInUrl) {
        if (bRadioLocal) {
            Pattern patFileExts = Pattern.compile("mp3", Pattern.CASE_INSENSITIVE);
            FileItemHelper fih = new FileItemHelper(this);
            List<FileItem> mp3List = fih.getFileListX(sInUrl, false, false, patFileExts, true);
            int i = 0;
            for (FileItem fi : mp3List) {
                MainActivity.g_sMediaPlaylist[i] = fi.getPath();
                // Stops at MEDIA_PLAYLIST_MAX entries, the capacity of the global array.
                if (++i >= MainActivity.MEDIA_PLAYLIST_MAX) {
                    break;
                }
            }
            // An empty folder leaves the playlist and player untouched.
            if (i > 0) {
                MainActivity.g_iMediaCount = i;
                MainActivity.g_iMediaIndex = U.getRandomNumber(0, MainActivity.g_iMediaCount - 1);
                sSSStationUrl = MainActivity.g_sMediaPlaylist[MainActivity.g_iMediaIndex];
                startSSRadio();
            }
        } else {
            String tag_string_rereq = "Get Media List";
            String sPageURL = G.GET_MEDIA_PLAYLIST_PAGE;
            sPageURL += sInUrl;
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    sPageURL, response -> {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = false;
                    // Check for error node in json
                    if (jObj.has("error")) {
                        error = true;
                    }
                    if (error) {
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(ctx, errorMsg, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        JSONArray jsonArray = (JSONArray) jObj.get("files");
                        int i = 0;
                        for (i = 0; i < jsonArray.length() && i < MainActivity.MEDIA_PLAYLIST_MAX; i++) {
                            JSONObject rec = jsonArray.getJSONObject(i);
                            // Each record's "n" field is the media name, later encoded onto the
                            // domain URL.
                            MainActivity.g_sMediaPlaylist[i] = rec.getString("n");
                        }
                        MainActivity.g_iMediaCount = i;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                MainActivity.g_iMediaIndex = U.getRandomNumber(0, MainActivity.g_iMediaCount - 1);
                sSSStationUrl = G.URL_DOMAIN + U.encodeMediaUrl(MainActivity.g_sMediaPlaylist[MainActivity.g_iMediaIndex]);
                startSSRadio();
            }, error -> {
                Log.e(TAG, "Get Media List Error: " + error.getMessage(), error);
                Toast.makeText(ctx,
                        error.getMessage(), Toast.LENGTH_LONG).show();
            }) {
            };
            // The request goes to the app-wide Volley queue; its callbacks run on the main thread,
            // so toasts and playback start are allowed there.
            AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
        }
    }

    /**
     * Scrapes a YouTube playlist page for video ids, stores them as the global playlist and starts
     * the player on them.
     */
    private void playYoutubeList(String sInUrl) {
        WebScraper.WebScraperListener webScraperListener = new WebScraper.WebScraperListener() {
            @Override
            public void WsCallback(JSONObject joResult, String sError, String sProgress, String sSuccess) {
                try {
                    if (sError != null) {
                        SagedToast.from(ctx)
                                .setText(sError)
                                .setType(0)
                                .setLength(-1)
                                .build().show();
                    } else if (sProgress == null && sSuccess != null) {
                        String sYT_Id = joResult.getString("id");
                        if (!sYT_Id.isEmpty()) {
                            // The split limit caps the list at MEDIA_PLAYLIST_MAX entries, the
                            // last one keeping any remainder, and the global array is replaced by
                            // this list.
                            String[] arId = sYT_Id.split("\n", MainActivity.MEDIA_PLAYLIST_MAX);
                            MainActivity.g_sMediaPlaylist = sYT_Id.split("\n", MainActivity.MEDIA_PLAYLIST_MAX);
                            MainActivity.g_iMediaCount = arId.length;
                            MainActivity.g_iMediaIndex = 0;
                            startYtPlaylist(true);
                        } else {
                            // An empty result only removes the scraper and starts no player.
                            startYtPlaylist(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        webScraperRadio = new WebScraper(this, ctx);
        // The playlist id is the last path segment: ".../PLabc" gives "PLabc".
        String sPlayListID = sInUrl.substring(sInUrl.lastIndexOf("/") + 1);
        String sUrl = "https://www.youtube.com/playlist?list=" + sPlayListID;
        String sInject = String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d", 200, 2, "", "", 1);
        webScraperRadio.scrapePage(sUrl, sInject, webScraperListener);
    }

    /**
     * Starts the player activity for one video of a list, wrapped in one-item arrays, and resets
     * the saved position for its title to 0 so it plays from the start; the result comes back in
     * onActivityResult.
     */
    public static void startYtPlayerActivity(WBActivity actThis, Context ctx, int iPlayAutoPlay, int iModeBits, String sId, String sTitle, int iLength, int iListIndex) {
        String arId[] = new String[1];
        String arTitle[] = new String[1];
        int arLength[] = new int[1];
        arId[0] = sId;
        arTitle[0] = sTitle;
        arLength[0] = iLength;
        Intent i = new Intent(ctx, YTPlayerActivity.class);
        i.putExtra("EXTRA_YT_ISPLAYLIST", true);
        i.putExtra("EXTRA_YT_ADAPTER_LIST", true);
        i.putExtra("EXTRA_YT_IDX", 0);
        i.putExtra("EXTRA_YT_URL", arId);
        i.putExtra("EXTRA_YT_TITLE", arTitle);
        i.putExtra("EXTRA_YT_LENGTH", arLength);
        i.putExtra("EXTRA_YT_ADAPTER_LIST_INDEX", iListIndex);
        i.putExtra("EXTRA_YT_AUTOPLAYING", iPlayAutoPlay);
        i.putExtra("EXTRA_ACTIVITY_VIEWMODE", iModeBits);
        SagedPref.PutLong(ctx, (U.isBroadcasting() ? "_BC" : "") + "PLPOS" + sTitle, 0L);
        actThis.startWBActivityDurationForResult(i, YTPlayerActivity.YTPLAYER_REQUEST_CODE);
    }

    /**
     * Requests the next page when the list still ends with the "More" placeholder; true means a
     * fetch was started.
     */
    private boolean fetchingMore() {
        int iSz = youtubeAdapter.mVideoList.size();
        if (iSz > 0 && youtubeAdapter.mVideoList.get(iSz - 1).getidxVid() == -2) {
            iMoreCount++;
            webScraperSlides.webView.loadUrl("javascript:YtList_More();");
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus, for example after the player screen closes, resumes paging a list that
        // is not yet complete.
        if (hasFocus && youtubeAdapter != null) {
            fetchingMore();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == YTPlayerActivity.YTPLAYER_REQUEST_CODE && resultCode == YTPlayerActivity.YTPLAYER_RESULT_PLAY_NEXT_VIDEO) {
            List<YTVideoItem> mVideoList = youtubeAdapter.mVideoList;
            int iAutoPlaying = data.getIntExtra("YTPLAYER_RESULT_AUTOPLAYING", 0);
            // Kept so the first refresh after a fetch can resume autoplay.
            SagedPref.PutInt(ctx, "PREF_YTPL_AUTOPLAY", iAutoPlaying);
            int position = data.getIntExtra("YTPLAYER_RESULT_NEXT_VIDEO_POS", -1);
            int iNextPosition;
            // With 10 entries and the placeholder at 9, position 8 has no real next entry, so a
            // fetch is tried first.
            if ((position + 1) >= mVideoList.size() || mVideoList.get(position + 1).getidxVid() == -2) {
                if (fetchingMore()) {
                    return;
                }
                // end of playlist - stop/exit - no more in list
                if ((SagedPref.Get(ctx).getInt("PREF_PLAYER_MODE", 0) & 1) == 0) {
                    // exiting - send PLPOS as 0
                    if (position > 1) {
                        SagedPref.PutLong(ctx, (U.isBroadcasting() ? "_BC" : "") + "PLPOS" + mVideoList.get(position).getTitle(), 0L);
                        SagedToast.from(ctx)
                                .setText(ctx.getText(R.string.playlist_finished))
                                .setType(0)
                                .setLength(-10)
                                .build().show();
                        finish();
                    }
                    return;
                }
                // repeat mode: restart from the first entry
                iNextPosition = 0;
            } else {
                iNextPosition = position + 1;
            }

            startYtPlayerActivity(this, ctx, iAutoPlaying, iWebViewModeBits, mVideoList.get(iNextPosition).getId(), mVideoList.get(iNextPosition).getTitle(), mVideoList.get(iNextPosition).getLength(), iNextPosition);
        } else if (requestCode == YTPlayerActivity.YTPLAYER_REQUEST_CODE) {
            // back from playing video in ytlist mode
            // refresh on paged or other content
            fetchingMore();
        }
    }
}
