package com.nordafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import com.nordafen.utils.SagedPref;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.wbv2r.WbV2rApp;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import kioskserver.KioskServer;
import youtube.YoutubeSite;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plays Android's part for the app under Robolectric, as a tablet would: starts the kiosk-server
 * stand-in, points the app's own server setting at it, launches the LAUNCHER activity, follows every
 * activity the app starts, hands results back to the caller, and acts for the user (tap, type, keys).
 * The app's code reads the tablet's clock, which moves with `wait` and the user's actions; this host is
 * left uninstrumented, so settle's System.currentTimeMillis is the wall clock.
 */
@DoNotInstrument
public class AppRunner {
    public final Application app = RuntimeEnvironment.getApplication();
    public final KioskServer server;
    /** YouTube's web site, which the tablet reaches once its network reaches Google. */
    public final YoutubeSite youtube;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Every toast text shown so far, in order. */
    public final List<String> toasts = new ArrayList<>();
    /** Every intent handed to another app, in order. */
    public final List<Intent> handedOver = new ArrayList<>();
    /** The app's running services by class name, as Android runs them. */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.LinkedHashMap<>();
    private int startId;
    private boolean inFront = true;
    /** The other app in front (its package, or what was handed to it), while the app's screens are stopped behind it. */
    private String otherApp;
    /** That app's activity, when the tablet has it. */
    private ComponentName otherActivity;
    private static final String ZOOM = "us.zoom.videomeetings";
    private static final ComponentName LAUNCHER = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
    /** Android's window that asks the user before an app sets up a VPN (VpnService.prepare). */
    private static final ComponentName VPN_CONSENT = new ComponentName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog");
    /** The Zoom app's stand-in: it shows its windows for a join link, and the app comes back when it closes them. */
    private final us.zoom.videomeetings.ZoomApp zoom = new us.zoom.videomeetings.ZoomApp(app, () -> {
        if (ZOOM.equals(otherApp)) backToApp();
    });
    /** The app's accessibility service once the user has turned it on (bound), the info Android keeps of it, and the front window it last heard of. */
    private ServiceController<? extends android.accessibilityservice.AccessibilityService> accessibility;
    private android.accessibilityservice.AccessibilityServiceInfo accessibilityInfo;
    private Object toldWindow;
    /** The screen whose window has the focus (moveFocus). */
    private ActivityController<? extends Activity> focused;
    private String toldContent;

    /** Where the tablet's network reaches youtube.com: its stand-in once the network reaches Google (google), else nowhere. */
    private static volatile InetSocketAddress youtubeRoute;

    /**
     * Google is not reachable here: its calls (V2rHelper's probe) go to a closed local port instead, and so
     * do YouTube's (pages, the watch-page scrape, the IFrame API) unless the tablet's network reaches Google.
     */
    private static final ProxySelector NO_GOOGLE = new ProxySelector() {
        private final ProxySelector system = ProxySelector.getDefault();

        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost() == null ? "" : uri.getHost();
            InetSocketAddress youtube = youtubeRoute;
            if (host.endsWith("youtube.com") && youtube != null) return List.of(new Proxy(Proxy.Type.HTTP, youtube));
            return host.endsWith("google.com") || host.endsWith("youtube.com")
                    ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9))) : system.select(uri);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }
    };

    public AppRunner() throws Exception {
        server = KioskServer.start(new File("stubs/kiosk-data"), new File("target/kiosk-run-" + System.nanoTime()), 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SagedPref.PutString(app, "PREF_WB_SERVER", server.getRootUrl());
        SagedPref.PutString(app, "PREF_YT_API_ROOT_URL", server.getRootUrl());
        youtube = YoutubeSite.start(server.getDataDir().resolve("youtube/videos.properties"),
                server.getRootUrl() + "configs/demo/icons/youtube.png", java.nio.file.Path.of("target/youtube-site.p12"));
        trust(youtube.getCertificate());
        google(false);
        installV2rHelperApp();
        // the app has not been allowed a VPN yet: VpnService.prepare gives Android's consent window
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(new Intent().setComponent(VPN_CONSENT));
        // The tablet's clock reads the time of day, as a device's does, and moves with the user's waits and actions;
        // the screen's frames come as it moves: an animation's frames don't push it on.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowChoreographer.setPaused(true);
        // The tablet's accelerometer, and its speech recognizer service.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        installOtherApps();
        // the tablet's phone, its shared storage and its contacts
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        // its memory card, a drive beside the shared storage (an absolute path: addExternalDir's temp folder is not used)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().toPath().resolveSibling("sdcard").toString());
        allFilesAccess(android.app.AppOpsManager.MODE_DEFAULT);
        Robolectric.setupContentProvider(com.android.contacts.ContactsProvider.class, "com.android.contacts");
        // its Wi-Fi: the LAN is this machine's loopback
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(android.net.wifi.WifiManager.class)).setConnectionInfo(wifi);
        // a device's player reads every source it is handed: here each one lasts ten minutes
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600000, 0));
        ProxySelector.setDefault(NO_GOOGLE);
        ShadowSettings.setCanDrawOverlays(true);
        // "all files access" is granted in settings only when the app asks for it (userGrantsAllFilesAccess)
        shadowOf(app).grantPermissions(java.util.Arrays.stream(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions)
                .filter(p -> !p.equals(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)).toArray(String[]::new));
        // A new app process has no file roots cached from an earlier test's storage.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Android creates the app's content providers (Picasso's among them) when it starts the app.
        for (android.content.pm.ProviderInfo pi : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers)
            app.getContentResolver().acquireContentProviderClient(pi.authority).close();
    }

    /** The tablet's network reaches Google, or not: the gate's probe of google.com succeeds (and is cached, as V2rHelper caches it), youtube.com is its stand-in. */
    public void google(boolean on) {
        com.nordafen.utils.G.g_bGoogleTested = on;
        youtubeRoute = on ? new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), youtube.getProxyPort()) : null;
    }

    /** The tablet trusts the certificate of YouTube's stand-in, as a tablet set up for it would. */
    private static void trust(java.security.cert.X509Certificate certificate) throws Exception {
        java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("youtube", certificate);
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** "Installs" the proxy helper app com.wbv2r: a launcher activity, and the stand-in that answers its broadcasts. */
    private void installV2rHelperApp() throws Exception {
        installLauncherActivity(new ComponentName("com.wbv2r", "com.wbv2r.MainActivity"));
        app.registerReceiver(new WbV2rApp(), new IntentFilter(WbV2rApp.ACTION));
    }

    /** An installed app's launcher activity, as the Android launcher lists it. */
    private void installLauncherActivity(ComponentName c) {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, launcher);
    }

    /** "Installs" WhatsApp and Zoom: their launcher activities, WhatsApp's links and Zoom's join links (zoomus:); and the tablet's launcher (Home). */
    private void installOtherApps() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(LAUNCHER, home);
        for (String pkg : new String[] {"com.whatsapp", "us.zoom.videomeetings"}) installLauncherActivity(new ComponentName(pkg, pkg + ".MainActivity"));
        IntentFilter zoomus = new IntentFilter(Intent.ACTION_VIEW);
        zoomus.addCategory(Intent.CATEGORY_DEFAULT);
        zoomus.addDataScheme("zoomus");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("us.zoom.videomeetings", "us.zoom.videomeetings.MainActivity"), zoomus);
        // WhatsApp's web links: Android has verified its domains, so they open in WhatsApp rather than in a browser
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("https");
        links.addDataAuthority("api.whatsapp.com", null);
        links.addDataAuthority("wa.me", null);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.MainActivity");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, links);
        app.getPackageManager().addPreferredActivity(links, IntentFilter.MATCH_CATEGORY_HOST, null, whatsapp);
    }

    /** The settings screen the app opens for "all files access": the user grants it and goes back to the app. */
    private void userGrantsAllFilesAccess() {
        grantAllFilesAccess();
        System.out.println("> the user grants all files access");
        stack.get(stack.size() - 1).pause().stop().restart().resume();
    }

    /** Android's VPN consent window over the app's screen: the user taps OK, the screen gets its result, and from then on prepare lets the app set up its VPN. */
    private void userAllowsVpn(int requestCode) {
        System.out.println("> Android asks: Connection request: " + app.getApplicationInfo().loadLabel(app.getPackageManager())
                + " wants to set up a VPN connection that allows it to monitor network traffic. Only accept if you trust the source. [Cancel] [OK]");
        System.out.println("> the user taps OK");
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        ActivityController<? extends Activity> ctl = stack.get(stack.size() - 1);
        ctl.pause();
        result(ctl.get(), requestCode, Activity.RESULT_OK, null);
        ctl.resume();
    }

    /** The screen gets the result for its request code (Robolectric's receiveResult finds it by the intent, which two alike share). */
    private static void result(Activity a, int requestCode, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchActivityResult", ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, data), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
    }

    /** Gives the app "all files access" on shared storage, as the tablet's user would in settings. */
    public void grantAllFilesAccess() {
        allFilesAccess(android.app.AppOpsManager.MODE_ALLOWED);
    }

    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(
                (int) org.robolectric.util.ReflectionHelpers.getStaticField(android.app.AppOpsManager.class, "OP_MANAGE_EXTERNAL_STORAGE"),
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** Starts the app as the launcher does. */
    @SuppressWarnings("unchecked")
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, ri.activityInfo.name);
        open(main, -1);
        settle();
        return current();
    }

    /** From the start, logs in as a user of the sample group demo/main: the registration form is shown. */
    public Activity loginSampleUser() throws Exception {
        launch();
        type("tidomain", "demo");
        type("tigroup", "main");
        tap("bnlogin");
        return current();
    }

    /** From the start, logs in to the sample domain demo/main and registers this tablet: the main menu. */
    public Activity toMainMenu() throws Exception {
        loginSampleUser();
        type("inputUsername", "Kitchen tablet");
        type("editcepassword", "care123");
        tap("bnRegisterThis");
        return current();
    }

    /** From the main menu, opens the personal-buttons editor as AdminActivity does and starts button 1 of a special type. */
    public void createPersonalButton(String specialType) throws Exception {
        current().startActivityForResult(new Intent(app, com.nordafen.activities.MainActivity.class).putExtra("EXTRA_MAINACTIVITY_MODE", 1), 12);
        SagedPref.PutInt(app, "PREF_CONSTRUCT_MODE", 2);
        settle();
        tap("Button 1");
        tap("Create a button");
        tap("rbspecialbutton");
        pick("spspecialbuttontypes", specialType);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws Exception {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null || !cls.startsWith(app.getPackageName())) {
            System.out.println("> handed to another app: " + intent.toUri(0));
            handedOver.add(intent);
            if (Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(intent.getAction())) userGrantsAllFilesAccess();
            else if (VPN_CONSENT.equals(intent.getComponent()) && requestCode >= 0) userAllowsVpn(requestCode);
            // the tablet's speech engine answers its voice-data check at once; any other app comes to the front
            else if (android.speech.tts.TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(intent.getAction()) && requestCode >= 0)
                result(current(), requestCode, android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
            else {
                toOtherApp(intent);
                if (ZOOM.equals(otherApp)) zoom.open(intent);
                if (Settings.ACTION_ACCESSIBILITY_SETTINGS.equals(intent.getAction())) {
                    System.out.println("> the user turns on the app's accessibility service");
                    enableAccessibilityService();
                }
            }
            return;
        }
        // As Android's activity manager: the newest live instance of the class, its launch mode and the flags decide.
        int f = intent.getFlags(), mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode, i = stack.size() - 1;
        boolean clearTop = (f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = (f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        while (i >= 0 && (stack.get(i).get().isFinishing() || !stack.get(i).get().getClass().getName().equals(cls))) i--;
        boolean reuse = i >= 0 && (clearTop ? singleTop : (f & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 || singleTop && i == stack.size() - 1);
        boolean stopped = !inFront || i < stack.size() - 1;
        if (i >= 0 && clearTop) {
            while (stack.size() > i + 1) close(stack.size() - 1);
            if (!singleTop) close(i);   // a standard activity is finished too, and started anew below
        }
        if (reuse) {
            if (i < stack.size() - 1) {   // reordered to the front
                hide(stack.get(stack.size() - 1));
                stack.add(stack.remove(i));
                requestCodes.add(requestCodes.remove(i));
            }
            // as Android: a stopped screen gets the intent, then restarts; a shown one is paused for it
            if (stopped) stack.get(stack.size() - 1).newIntent(intent).restart().resume();
            else stack.get(stack.size() - 1).pause().newIntent(intent).resume();
            inFront(true);
            return;
        }
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        System.out.println("> start " + c.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        if (!stack.isEmpty() && !current().isFinishing()) hide(stack.get(stack.size() - 1));
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent);
        stack.add(ctl);
        requestCodes.add(requestCode);
        ctl.setup();
        inFront(true);
        // its window comes in with the theme's open animation (Android's activity transition): the user acts once it is shown
        pass(openTransition(ctl.get()));
    }

    /** How long the theme's window animation takes to bring a new screen in. */
    private static long openTransition(Activity a) {
        android.content.res.TypedArray theme = a.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle});
        android.content.res.TypedArray style = a.obtainStyledAttributes(theme.getResourceId(0, 0), new int[] {android.R.attr.activityOpenEnterAnimation});
        int anim = style.getResourceId(0, 0);
        theme.recycle();
        style.recycle();
        return anim == 0 ? 0 : android.view.animation.AnimationUtils.loadAnimation(a, anim).computeDurationHint();
    }

    /** Another app comes to the front: the app's screen is paused and stopped behind it. */
    private void toOtherApp(Intent intent) {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        otherActivity = ri != null ? new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name) : intent.getComponent();
        otherApp = ri != null ? ri.activityInfo.packageName : intent.getComponent() != null ? intent.getComponent().getPackageName()
                : intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData());
        if (!stack.isEmpty()) hide(stack.get(stack.size() - 1));
        inFront(false);
    }

    /** The Home key: the launcher's home screen comes to the front, and the app goes to the background. */
    public void home() throws Exception {
        toOtherApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        System.out.println("> Home: the launcher's home screen in front");
        settle();
    }

    /** The app's screen comes back in front of the other app (restarted, as Android does). */
    private void backToApp() {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        inFront(true);
    }

    /** The app's accessibility service turned on, as the user does in settings: Android lists it as enabled and binds it. */
    public void enableAccessibilityService() throws Exception {
        ResolveInfo ri = app.getPackageManager().queryIntentServices(new Intent(android.accessibilityservice.AccessibilityService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), android.content.pm.PackageManager.GET_META_DATA).get(0);
        accessibilityInfo = org.robolectric.util.ReflectionHelpers.callConstructor(android.accessibilityservice.AccessibilityServiceInfo.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(ResolveInfo.class, ri),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, app));
        shadowOf(app.getSystemService(android.view.accessibility.AccessibilityManager.class)).setEnabledAccessibilityServiceList(List.of(accessibilityInfo));
        bindAccessibilityService();
    }

    @SuppressWarnings("unchecked")
    private void bindAccessibilityService() throws Exception {
        accessibility = Robolectric.buildService((Class<? extends android.accessibilityservice.AccessibilityService>)
                Class.forName(accessibilityInfo.getResolveInfo().serviceInfo.name)).create();
        toldWindow = null;
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(accessibility.get(), "onServiceConnected");
    }

    /**
     * Android's accessibility for the bound service: it hears of each window that comes to the front
     * (TYPE_WINDOW_STATE_CHANGED) and of changes to its content, and reads the front window's views.
     */
    private boolean tellAccessibility() {
        View w = root();
        if (accessibility == null || (w == null && inFront)) return false;
        // a window is read once it is attached and laid out, in the frame after it is added
        if (w != null && org.robolectric.util.ReflectionHelpers.getField(w, "mAttachInfo") == null) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (org.robolectric.util.ReflectionHelpers.getField(w, "mAttachInfo") == null) return false;
        }
        Object window = w != null ? w : otherApp;
        StringBuilder content = new StringBuilder();
        if (w != null) print(w, "", content);
        int type = !java.util.Objects.equals(window, toldWindow) ? android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                : !content.toString().equals(toldContent) ? android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED : 0;
        toldWindow = window;
        toldContent = content.toString();
        if ((type & accessibilityInfo.eventTypes) == 0) return false;
        android.view.accessibility.AccessibilityEvent e = new android.view.accessibility.AccessibilityEvent(type);
        Dialog d = ShadowDialog.getLatestDialog();
        e.setPackageName(inFront ? app.getPackageName() : otherActivity == null ? null : otherActivity.getPackageName());
        e.setClassName(!inFront ? (ZOOM.equals(otherApp) ? zoom.windowClass() : otherActivity == null ? null : otherActivity.getClassName())
                : (d != null && d.isShowing() ? d : current()).getClass().getName());
        if (w != null && w.getWindowVisibility() != View.VISIBLE) {
            // Android's window manager has the front window shown, which accessibility reads; Robolectric keeps
            // every window hidden (and would draw frames without end once shown), so only that state is set
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(w, "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
        }
        android.view.accessibility.AccessibilityNodeInfo root = w == null ? null : w.createAccessibilityNodeInfo();
        if (root != null) root.setQueryFromAppProcessEnabled(w, true);
        shadowOf(accessibility.get()).setRootInActiveWindow(root);
        accessibility.get().onAccessibilityEvent(e);
        return true;
    }

    /**
     * Android's window focus: the resumed front screen has it while none of its dialogs shows and no other app
     * is in front; the screen that loses it and the one that gains it are told (onWindowFocusChanged).
     */
    private boolean moveFocus() {
        ActivityController<? extends Activity> front = !inFront || stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Dialog d = ShadowDialog.getLatestDialog();
        if (front != null && (front.get().isFinishing() || d != null && d.isShowing() || !state(front).equals("RESUMED"))) front = null;
        if (front == focused) return false;
        if (focused != null && stack.contains(focused)) focused.windowFocusChanged(false);
        focused = front;
        if (front != null) front.windowFocusChanged(true);
        return true;
    }

    /** The state the screen's controller has brought it to (RESUMED, STOPPED, DESTROYED, …). */
    private static String state(ActivityController<? extends Activity> ctl) {
        return String.valueOf((Object) ReflectionHelpers.getField(ctl, "currentState"));
    }

    /** Pauses and stops a screen that leaves the front, as Android does; one already stopped stays so. */
    private static void hide(ActivityController<? extends Activity> ctl) {
        String state = state(ctl);
        if (state.equals("RESUMED")) ctl.pause();
        if (!state.equals("STOPPED") && !state.equals("DESTROYED")) ctl.stop();
    }

    /** The app's process as ActivityManager reports it: the top process while one of its screens is in front, cached while another app is. */
    private void inFront(boolean front) {
        if (front && !inFront && current() != null) System.out.println("> " + current().getClass().getSimpleName() + " in front again");
        inFront = front;
        if (front) otherApp = null;
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        p.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        org.robolectric.util.ReflectionHelpers.setField(p, "processState", org.robolectric.util.ReflectionHelpers.getStaticField(ActivityManager.class,
                front ? "PROCESS_STATE_TOP" : "PROCESS_STATE_CACHED_ACTIVITY"));
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(p));
    }

    /** Runs a service the app starts as Android does: created on its first start, each start handed to it. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (!cls.startsWith(app.getPackageName())) {
            System.out.println("> service of another app: " + intent);
            return;
        }
        ServiceController<? extends Service> ctl = services.get(cls);
        if (ctl == null) {
            System.out.println("> service " + cls.substring(cls.lastIndexOf('.') + 1) + " created");
            services.put(cls, ctl = Robolectric.buildService((Class<? extends Service>) Class.forName(cls), intent).create());
        }
        ctl.withIntent(intent).startCommand(0, ++startId);
    }

    /** Destroys a service stopped by the app (stopService or its own stopSelf). */
    private void stopService(String cls) {
        ServiceController<? extends Service> ctl = services.remove(cls);
        if (ctl == null) return;
        System.out.println("> service " + cls.substring(cls.lastIndexOf('.') + 1) + " destroyed");
        ctl.destroy();
    }

    private void close(int i) {
        ActivityController<? extends Activity> ctl = stack.remove(i);
        requestCodes.remove(i);
        try { hide(ctl); ctl.destroy(); } catch (RuntimeException e) { System.out.println("> close: " + e); }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The receivers that have had the network's sticky state (settle). */
    private final java.util.Set<android.content.BroadcastReceiver> toldOfNetwork = new java.util.HashSet<>();

    /** Runs the main looper and follows started and finished activities until the app is quiet: its threads have nothing to do. */
    public void settle() throws Exception {
        long quietSince = System.currentTimeMillis(), end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts.size()) {
                toasts.add(ShadowToast.getTextOfLatestToast());
                System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(app).getNextStartedActivity();
                open(next.intent, next.requestCode);
                busy = true;
            }
            // the app stops a service before it starts it again (MainActivity, ServiceMan): stops are taken first
            for (Intent s; (s = shadowOf(app).getNextStoppedService()) != null; busy = true)
                if (s.getComponent() != null) stopService(s.getComponent().getClassName());
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; busy = true) startService(s);
            for (String cls : new ArrayList<>(services.keySet()))
                if (shadowOf(services.get(cls).get()).isStoppedBySelf()) stopService(cls);
            // ActivityManager.getRunningTasks: the app's own task, with the screen on its top
            if (!stack.isEmpty()) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = current().getComponentName();
                shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
            }
            // Android keeps the network's state as a sticky broadcast: a receiver that registers for it gets it soon after
            for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
                if (w.intentFilter.hasAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION) && toldOfNetwork.add(w.broadcastReceiver)) {
                    w.broadcastReceiver.onReceive(w.context, new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
                    busy = true;
                }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    int code = requestCodes.get(i);
                    int resultCode = shadowOf(a).getResultCode();
                    Intent data = shadowOf(a).getResultIntent();
                    close(i);
                    System.out.println("> finished " + a.getClass().getSimpleName());
                    if (code >= 0 && i > 0) result(stack.get(i - 1).get(), code, resultCode, data);
                    if (inFront && i > 0 && i == stack.size()) stack.get(i - 1).restart().resume();
                    busy = true;
                }
            }
            if (moveFocus()) busy = true;
            if (tellAccessibility()) busy = true;
            // a window that changed, or work held back until the screen is drawn: the next frame, which takes its frame time
            if (layoutPending() || workDue()) shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            // the main thread has new work, or another thread works for the app (a network call, the server's answer)
            if (workDue() || threadsAtWork()) busy = true;
            if (busy || TabletShadows.Page.working()) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 600) return;
            Thread.sleep(20);
        }
    }

    /**
     * Whether a thread other than the main one is at work (an app's network call, the server answering it,
     * a file copy) or about to go on with it; one that waits, sleeps or sits on a socket is not.
     */
    private static boolean threadsAtWork() {
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey() != Thread.currentThread() && !t.getKey().isDaemon()
                && (t.getKey().getState() == Thread.State.RUNNABLE || t.getKey().getState() == Thread.State.BLOCKED) && t.getValue().length > 0 && !t.getValue()[0].getClassName().startsWith("sun.nio.ch."));
    }

    /** Whether the main thread has work due: after idle, only work that waits for the next frame (its sync barrier). */
    private static boolean workDue() {
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (android.os.Message m = org.robolectric.util.ReflectionHelpers.getField(queue, "mMessages"); m != null; m = org.robolectric.util.ReflectionHelpers.getField(m, "next"))
                if (m.getTarget() != null && m.getWhen() <= SystemClock.uptimeMillis()) return true;
        }
        return false;
    }

    /** Whether a shown window waits for a frame to lay out what changed. */
    private boolean layoutPending() {
        List<View> windows = overlays();
        if (root() != null) windows.add(root());
        if (current() != null) windows.add(current().getWindow().getDecorView());
        return windows.stream().anyMatch(w -> w.getParent() != null && w.isLayoutRequested());
    }

    /** Another tablet of the server's data rings this one from a room, as its app does when its user rings a member. */
    public void ring(String callerId, String room) throws Exception {
        java.util.Properties caller = new java.util.Properties();
        try (java.io.Reader in = java.nio.file.Files.newBufferedReader(server.getDataDir().resolve("tablets/" + callerId + ".properties"))) {
            caller.load(in);
        }
        String ringRoom = room + ":" + callerId + ":" + caller.getProperty("Username", "") + ":1";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getRootUrl() + "tablets/updatetabletfields.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("Android_Id=" + java.net.URLEncoder.encode(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), "UTF-8")
                + "&RingRoom=" + java.net.URLEncoder.encode(ringRoom, "UTF-8")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) throw new IOException("the server refused the ring: " + c.getResponseCode());
        System.out.println("> " + caller.getProperty("Username", callerId) + " rings from " + room);
    }

    /** Lets time pass on the app's clock (timers, delayed posts) and in the world (network). */
    public void waitFor(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            pass(Math.min(100, ms - t));
            tellAccessibility();
            Thread.sleep(10);
        }
        settle();
    }

    /** Lets ms pass on the tablet's clock a frame at a time: the screen's frames (its animations) come as the clock moves. */
    private static void pass(long ms) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long t = 0; t < ms; t += frame) shadowOf(Looper.getMainLooper()).idleFor(Math.min(frame, ms - t), TimeUnit.MILLISECONDS);
    }

    /** The front window: the app's top dialog or screen, or while another app is in front, that app's window (Zoom's). */
    private View root() {
        if (!inFront) return ZOOM.equals(otherApp) ? zoom.window() : null;
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** Windows the app added through WindowManager above every screen (the floating home button), the top one first. */
    private List<View> overlays() {
        List<View> l = new ArrayList<>();
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.view.WindowManager.class))).getViews())
            if (v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) l.add(0, v);
        return l;
    }

    /** Finds a shown view by its id name or by its text (the top dialog first). */
    public View find(String key) {
        for (View o : overlays()) {
            View v = find(o, key);
            if (v != null) return v;
        }
        View v = find(root(), key);
        return v != null || current() == null || !inFront ? v : find(current().getWindow().getDecorView(), key);
    }

    private View find(View v, String key) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || (v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The IFrame page inside the embedded YouTube player on screen: a test calls back through it as the page would. */
    public YouTubePlayerBridge youTubePage() {
        return (YouTubePlayerBridge) shadowOf(find(WebViewYouTubePlayer.class)).getJavascriptInterface("YouTubePlayerBridge");
    }

    /** The first view of the given class on the current screen. */
    public <T extends View> T find(Class<T> type) {
        return type.cast(find(type::isInstance));
    }

    /** The first view on the current screen, depth first, that the test accepts. */
    public View find(Predicate<View> test) {
        return find(current().getWindow().getDecorView(), test);
    }

    private static View find(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), test);
            if (f != null) return f;
        }
        return null;
    }

    /** A shown view by its id name or text, or an error that tells the user none is shown. */
    private View shown(String key) {
        View v = find(key);
        if (v == null) throw new IllegalArgumentException("no view shown: " + key);
        return v;
    }

    /**
     * A finger's tap on the view: down and up on its middle (a list row is the list's click), and the
     * moment after it that makes it a single tap (Android's double-tap time), in which a list row's click runs.
     */
    public void tap(String key) throws Exception {
        View v = shown(key);
        if (v.getParent() instanceof android.widget.AdapterView) {     // a list row, as in a dialog's choices
            android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) v.getParent();
            l.performItemClick(v, l.getPositionForView(v), l.getItemIdAtPosition(l.getPositionForView(v)));
        } else touch(v, 0);
        pass(ViewConfiguration.getDoubleTapTimeout());
        settle();
    }

    /** A quick series of n taps, 100 ms apart. */
    public void taps(int n, String key) throws Exception {
        View v = shown(key);
        for (int i = 0; i < n; i++) {
            touch(v, 0);
            pass(100);
        }
        settle();
    }

    /** A finger held on the view past the long-press time. */
    public void longPress(String key) throws Exception {
        touch(shown(key), ViewConfiguration.getLongPressTimeout() + 100);
        settle();
    }

    /** A quick swipe over the view, half its size long: left, right, up or down. */
    public void swipe(String key, String direction) throws Exception {
        View v = shown(key);
        int[] at = fingerOn(v);
        int dx = direction.equals("left") ? -v.getWidth() / 2 : direction.equals("right") ? v.getWidth() / 2 : 0;
        int dy = direction.equals("up") ? -v.getHeight() / 2 : direction.equals("down") ? v.getHeight() / 2 : 0;
        if (dx == 0 && dy == 0) throw new IllegalArgumentException("swipe left, right, up or down");
        long t = SystemClock.uptimeMillis();
        finger(v, t, t, MotionEvent.ACTION_DOWN, at[0] - dx / 2f, at[1] - dy / 2f);
        finger(v, t, t + 20, MotionEvent.ACTION_MOVE, at[0], at[1]);
        finger(v, t, t + 40, MotionEvent.ACTION_UP, at[0] + dx / 2f, at[1] + dy / 2f);
        settle();
    }

    /** Down on the view's middle, held for holdMs, and up. */
    private void touch(View v, long holdMs) {
        int[] at = fingerOn(v);
        long t = SystemClock.uptimeMillis();
        finger(v, t, t, MotionEvent.ACTION_DOWN, at[0], at[1]);
        pass(holdMs);
        finger(v, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** Where the finger lands in the view's window: its middle, once the frame is drawn and the view scrolled into sight. */
    private static int[] fingerOn(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /**
     * Hands a touch to the view's window, which passes it to the view under the finger. A view of no
     * size (an image that Robolectric doesn't load) gets it itself, at the same place.
     */
    private static void finger(View v, long downTime, long time, int action, float x, float y) {
        boolean sized = v.getWidth() > 0 && v.getHeight() > 0;
        int[] at = new int[2];
        if (!sized) v.getLocationInWindow(at);
        MotionEvent e = MotionEvent.obtain(downTime, time, action, x - at[0], y - at[1], 0);
        (sized ? v.getRootView() : v).dispatchTouchEvent(e);
        e.recycle();
    }

    /** Chooses the item shown with this text (or else the first that contains it) from a dropdown list. */
    public void pick(String key, String text) throws Exception {
        android.widget.Spinner s = (android.widget.Spinner) shown(key);
        int pick = -1;
        for (int i = 0; i < s.getCount(); i++) {
            View row = s.getAdapter().getDropDownView(i, null, s);
            View label = row instanceof TextView ? row : find(row, c -> c instanceof TextView);
            String item = label != null ? ((TextView) label).getText().toString() : String.valueOf(s.getItemAtPosition(i));
            if (item.equalsIgnoreCase(text)) { pick = i; break; }
            if (pick < 0 && item.contains(text)) pick = i;
        }
        if (pick < 0) throw new IllegalArgumentException("no item " + text + " in " + key);
        s.setSelection(pick, false);     // reported once, at the next layout (Robolectric's setSelection(pick) reports it at once too)
        settle();
    }

    /** Shakes the tablet once: its accelerometer hands a reading of about 3 g to the app's sensor listeners. */
    public void shake() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {30f, 0f, 9.8f}).build());
        pass(600);
        settle();
    }

    /** The listen (startListening's intent) that has had its result: a recognizer gives one result for each. */
    private Intent heard;

    /** The user speaks: the speech recognizer that the app listens to hands it what was said, once for each startListening. */
    public void say(String text) throws Exception {
        SpeechRecognizer sr = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Intent listen = sr == null || shadowOf(sr).isDestroyed() ? null : shadowOf(sr).getLastRecognizerIntent();
        if (listen == null || listen == heard) throw new IllegalStateException("nothing was listening");
        heard = listen;
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        shadowOf(sr).triggerOnResults(b);
        settle();
    }

    /** Types into a text field the user can write in: shown, enabled and focusable (a field that a picker fills is refused). */
    public void type(String key, String text) throws Exception {
        View v = find(key);
        if (v instanceof ViewGroup) v = v.findFocus() != null ? v.findFocus() : find(v, c -> c instanceof android.widget.EditText);
        if (!(v instanceof TextView) || !v.isShown()) throw new IllegalArgumentException("no text field shown: " + key);
        if (!v.isEnabled() || !v.isFocusable()) throw new IllegalArgumentException("the user can't type into " + key + ": it is " + (v.isEnabled() ? "not focusable" : "disabled"));
        v.requestFocus();
        ((TextView) v).setText(text);
        settle();
    }

    public void key(int keyCode) throws Exception {
        if (!inFront) throw new IllegalStateException("the app's screen is behind " + otherApp);
        Activity a = current();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /** The Back key: on another app, the user goes back from it to the app's screen (restarted, as Android does). */
    public void back() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!inFront) {
            if (!LAUNCHER.equals(otherActivity)) backToApp();    // Back on the home screen does nothing
        } else if (d != null && d.isShowing()) d.cancel(); else current().onBackPressed();
        settle();
    }

    /** Closes every screen and starts the app again, as a reboot of the tablet would. */
    public Activity restart() throws Exception {
        while (!stack.isEmpty()) close(stack.size() - 1);
        for (String cls : new ArrayList<>(services.keySet())) stopService(cls);
        if (accessibility != null) {    // Android binds the enabled accessibility service again as the tablet starts
            accessibility.destroy();
            bindAccessibilityService();
        }
        shadowOf(app).clearNextStartedActivities();
        return launch();
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null;     // no resource id
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return null; }
    }

    /** The shown screen: each visible view that has an id or a text, indented by depth. */
    public String screen() {
        CharSequence title = current() == null ? null : current().getTitle();
        boolean titled = title != null && title.length() > 0 && !title.equals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()));
        StringBuilder sb = new StringBuilder(!inFront ? "== another app in front: " + otherApp + "\n"
                : "== " + (current() == null ? "(no screen)" : current().getClass().getSimpleName()) + (titled ? " \"" + title + "\"" : "") + "\n");
        if (root() != null) print(root(), "", sb);
        for (View o : overlays()) {
            StringBuilder w = new StringBuilder();
            print(o, "  ", w);
            if (w.length() > 0) sb.append("-- floating window\n").append(w);
        }
        for (java.lang.reflect.Field f : current() == null || !inFront ? new java.lang.reflect.Field[0] : current().getClass().getDeclaredFields()) {
            if (!android.media.MediaPlayer.class.equals(f.getType())) continue;
            f.setAccessible(true);
            try {
                android.media.MediaPlayer mp = (android.media.MediaPlayer) f.get(current());
                if (mp != null && shadowOf(mp).getDataSource() != null) sb.append("MediaPlayer ").append(f.getName()).append(" <")
                        .append((String) org.robolectric.util.ReflectionHelpers.getField(shadowOf(mp).getDataSource(), "dataSource")).append("> ")
                        .append(shadowOf(mp).getState()).append('\n');
            } catch (ReflectiveOperationException e) { /* not readable: not shown */ }
        }
        return sb.toString();
    }

    private void print(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (text.isEmpty() && v instanceof TextView && ((TextView) v).getHint() != null) text = "(" + ((TextView) v).getHint() + ")";
        if (text.isEmpty() && v.getContentDescription() != null) text = v.getContentDescription().toString();
        if (v instanceof android.widget.Spinner && ((android.widget.Spinner) v).getSelectedItem() != null) text = String.valueOf(((android.widget.Spinner) v).getSelectedItem());
        String source = source(v);
        boolean show = id != null || !text.isEmpty() || source != null;
        if (show) sb.append(indent).append(v.getClass().getSimpleName()).append(id == null ? "" : " #" + id)
                .append(text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\"").append(source == null ? "" : " <" + source + ">")
                .append(v instanceof android.webkit.WebView ? shows((android.webkit.WebView) v) : "").append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), show ? indent + "  " : indent, sb);
        }
    }

    /** What a page on screen shows beside its address: the frames it embeds and the media it plays. */
    private static String shows(android.webkit.WebView v) {
        String shows = ((TabletShadows.Page) org.robolectric.shadow.api.Shadow.extract(v)).shows();
        return shows.isEmpty() ? "" : " " + shows;
    }

    /** Where a page or a stream on screen came from: the address a WebView has loaded, the medium a player plays. */
    private static String source(View v) {
        if (v instanceof android.webkit.WebView) return ((android.webkit.WebView) v).getUrl();
        if (!(v instanceof com.google.android.exoplayer2.ui.PlayerView) || ((com.google.android.exoplayer2.ui.PlayerView) v).getPlayer() == null) return null;
        com.google.android.exoplayer2.MediaItem m = ((com.google.android.exoplayer2.ui.PlayerView) v).getPlayer().getCurrentMediaItem();
        return m == null || m.playbackProperties == null ? null : m.playbackProperties.uri.toString();
    }

    public void png(String path) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(path);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    public void stop() {
        while (!stack.isEmpty()) close(stack.size() - 1);
        for (String cls : new ArrayList<>(services.keySet())) stopService(cls);
        if (accessibility != null) accessibility.destroy();
        server.stop();
        youtube.stop();
    }
}
