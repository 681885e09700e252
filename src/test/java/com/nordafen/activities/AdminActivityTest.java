/*
 * Drives AdminActivity the way a user would, with one test per panel job. openAdmin registers the
 * sample tablet, optionally writes prefs and opens the panel from the main menu. Each test then
 * taps buttons and dialog captions by id or text and checks the resulting activity, its intent
 * extras, the stored prefs and the tablet's properties file on the runner's server. The AppRunner
 * field is created in openAdmin and stopped in tearDown, so every test calls openAdmin first.
 * Tests that change static state, such as G.WB_SERVER_URL_LIST or AndroidWebServerHelper fields,
 * set it back themselves.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import com.nordafen.AppRunner;
import com.nordafen.PrefUtils;
import com.nordafen.TabletRunner;
import com.nordafen.activities.helpers.AndroidWebServerHelper;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Each panel job of AdminActivity, opened from the main menu's "Settings" button of a registered tablet. */
@RunWith(TabletRunner.class)
public class AdminActivityTest {
    /**
     * Built anew by openAdmin in each test and stopped by tearDown, so no runner or server
     * outlives its test.
     */
    private AppRunner r;

    /**
     * Runs after every test so the runner's server and app state do not carry into the next test.
     */
    @After
    public void tearDown() {
        r.stop();
    }

    /** Registers the sample tablet, sets the given boolean/int prefs, and opens the admin panel from the menu. */
    private void openAdmin(Object... prefs) throws Exception {
        r = new AppRunner();
        r.toMainMenu();
        // The arguments are read as name/value pairs, so the index moves by two:
        // ("CONFIG_LOCKDOWN_MODE", 1, "CONFIG_AUTOMATION_MODE", 1) writes two ints. A Boolean
        // value goes through PutBoolean and any other value is cast to Integer for PutInt.
        for (int i = 0; i < prefs.length; i += 2) {
            if (prefs[i + 1] instanceof Boolean) SagedPref.PutBoolean(r.app, (String) prefs[i], (Boolean) prefs[i + 1]);
            else SagedPref.PutInt(r.app, (String) prefs[i], (Integer) prefs[i + 1]);
        }
        // The prefs are written after the main menu is reached and before this tap, so they are
        // already set when the panel opens.
        r.tap("Settings");
        assertEquals(AdminActivity.class, r.current().getClass());
    }

    /**
     * The registered sample tablet's properties file in the server's data directory, where the
     * server keeps what the tablet reports.
     */
    private Path tabletFile() {
        return r.server.getDataDir().resolve("tablets/a1b2c3d4e5f60718.properties");
    }

    /**
     * Reads the whole file as text, so tests can look for "Key=value" lines with contains and
     * print the file when a check fails.
     */
    private String tablet() throws Exception {
        return new String(Files.readAllBytes(tabletFile()));
    }

    @Test
    public void showsTheRegistrationAndRegistersAgain() throws Exception {
        openAdmin();
        // The registration text names both the server address and the domain/group pair in
        // brackets.
        String info = ((TextView) r.find("tvRegisterInfo")).getText().toString();
        assertTrue(info, info.contains("127.0.0.1") && info.contains("[demo/main]"));
        r.tap("bnAdvancedMenu");
        r.tap("bnReregister");
        // Re-registering opens the registration screen with register mode 2 in its intent.
        assertEquals(2, r.current().getIntent().getIntExtra("EXTRA_REGISTER_MODE", 0));
        r.type("inputUsername", "Hall tablet");
        r.tap("bnRegisterThis");
        assertEquals(MainActivity.class, r.current().getClass());
        // The new username reaches the server's copy of the tablet file.
        assertTrue(tablet().contains("Username=Hall tablet"));
    }

    @Test
    public void logsInAgain() throws Exception {
        openAdmin();
        r.tap("bnAdvancedMenu");
        r.tap("bnLoginAgain");
        r.tap("Proceed");
        assertEquals(LoginActivity.class, r.current().getClass());
        assertTrue(r.find("bnlogin") != null);
        // Logging in again removes the tablet's file from the server.
        assertFalse(Files.exists(tabletFile()));
        r.tap("tvletmetry");
        r.tap("English main menu");
        assertTrue(r.screen(), r.screen().contains("\"Read aloud\""));   // the new menu, not the old one
    }

    @Test
    public void targetedLoginStoresTheChosenServer() throws Exception {
        // The first server URL is saved because the test points that entry at the runner's server;
        // the array is static, so the finally block restores it for later tests.
        String first = G.WB_SERVER_URL_LIST[0];
        try {
            openAdmin();
            G.WB_SERVER_URL_LIST[0] = r.server.getRootUrl();
            r.tap("bnAdvancedMenu");
            r.tap("bnTargetedLogin");
            // The server list names the runner's server by its address, so the test picks it by
            // that caption.
            r.tap("127.0.0.1");
            r.tap("Proceed");
            // relogin mode 3 keeps the stored menu, so the new server's menu opens at once
            assertEquals(MainActivity.class, r.current().getClass());
            // The chosen server is stored both in the PREF_WB_SERVER pref and in the static
            // G.URL_DOMAIN.
            assertEquals(r.server.getRootUrl(), SagedPref.Get(r.app).getString("PREF_WB_SERVER", ""));
            assertEquals(r.server.getRootUrl(), G.URL_DOMAIN);
        } finally {
            G.WB_SERVER_URL_LIST[0] = first;
        }
    }

    @Test
    public void checkForUpdatesOpensTheUpdateScreen() throws Exception {
        openAdmin();
        r.tap("bnCheckUpdate");
        assertEquals(UpdatesActivity.class, r.current().getClass());
        // The APK name comes from the update page on the runner's server, whose version is above
        // the app's own.
        assertEquals("nordafen-2175.apk", r.current().getIntent().getStringExtra("EXTRA_UPDATE_APK_URL"));
    }

    @Test
    public void switchesToLocalMedia() throws Exception {
        openAdmin();
        // A folder with one one-byte file under the app's download directory gives local mode
        // something to list; after the switch the main menu shows the folder name "Hymns" as a
        // button.
        File hymns = new File(F.getDownloadNordafen(), "Hymns");
        hymns.mkdirs();
        Files.write(new File(hymns, "amazing-grace.mp3").toPath(), new byte[]{0});
        r.tap("bnAdvancedMenu");
        r.tap("bnUseOnlineOrLocal");
        r.tap("Play media in Download/nordafen");
        assertEquals(MainActivity.class, r.current().getClass());
        // The stored local media path takes the marker value DOWNLOAD! rather than a file path.
        assertEquals("DOWNLOAD!", SagedPref.Get(r.app).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", ""));
        assertTrue(r.screen(), r.screen().contains("\"Hymns\""));
    }

    @Test
    public void returnsOnlineFromALocalMenu() throws Exception {
        openAdmin();
        // Writes a local menu file, home.xml, with a single Admin Menu button captioned "Home
        // settings", which is the way back into this panel from the local menu.
        Files.createDirectories(Path.of(F.getDownloadNordafen()));
        Files.write(Path.of(F.getDownloadNordafen(), "home.xml"),
                "<config><launch_button><app_type>Admin Menu</app_type><app_caption>Home settings</app_caption></launch_button></config>".getBytes());
        r.tap("bnAdvancedMenu");
        r.tap("bnUseOnlineOrLocal");
        r.tap("Choose a main menu in Download/nordafen");
        // The local menu file is chosen by its name without the .xml extension.
        r.tap("home");
        r.tap("Home settings");
        r.tap("bnAdvancedMenu");
        r.tap("bnUseOnlineOrLocal");
        r.tap("Use as an online app");
        // the server's menu for this registered tablet, not the local one again
        assertTrue(r.screen(), r.screen().contains("\"Bible (audio)\""));
    }

    @Test
    public void reloadsTheMainMenu() throws Exception {
        openAdmin();
        // Cleared so that the check below sees only requests made by the reload.
        r.server.requests.clear();
        r.tap("bnReloadMainMenu");
        assertEquals(MainActivity.class, r.current().getClass());
        assertTrue(r.server.requests.toString(), r.server.requests.stream().anyMatch(q -> q.contains("demo/main.xml")));
    }

    @Test
    public void personalButtonsAreUploadedOnReturn() throws Exception {
        openAdmin();
        r.tap("bnSetUpPersonalButtons");
        r.tap("Proceed");
        assertEquals(MainActivity.class, r.current().getClass());
        assertEquals(1, r.current().getIntent().getIntExtra("EXTRA_MAINACTIVITY_MODE", 0));
        // Sets the captions as the personal-buttons screen would store them, in the separated form
        // the pref uses; going back then uploads them, and the tablet file gains the first
        // caption.
        SagedPref.PutString(r.app, "CONFIG_CUSTOM_BUTTON_CAPTIONS", "Radio!Z!!Z!!Z!!Z!");
        r.tap("bar_back");
        assertTrue(tablet(), tablet().contains("CustomButtonCaptions=Radio"));
    }

    @Test
    public void opensTheBrowser() throws Exception {
        openAdmin();
        r.tap("bnStartBrowser");
        assertEquals(WebViewActivity.class, r.current().getClass());
        assertEquals(1, r.current().getIntent().getIntExtra("EXTRA_WEBVIEW_BROWSER", 0));
        // The browser opens in browser mode 1 with an empty start URL.
        assertEquals("", r.current().getIntent().getStringExtra("EXTRA_WEBVIEW_URL"));
    }

    @Test
    public void launchesAnotherApp() throws Exception {
        openAdmin();
        // Registers a launcher activity with Robolectric's package manager so the app chooser has
        // an entry to list, found by its class name.
        ComponentName radio = new ComponentName("org.example.radio", "org.example.radio.Main");
        shadowOf(r.app.getPackageManager()).addActivityIfNotPresent(radio);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(r.app.getPackageManager()).addIntentFilterForActivity(radio, launcher);
        r.tap("bnLaunchApp");
        r.tap("org.example.radio.Main");
        // r.handedOver collects the intents handed to other apps; the last one must target the
        // chosen package.
        assertEquals("org.example.radio", r.handedOver.get(r.handedOver.size() - 1).getPackage());
    }

    @Test
    public void managesV2Ray() throws Exception {
        // The test turns on CONFIG_V2R_ALLOWED before the panel opens, and the panel then offers
        // the V2Ray button.
        openAdmin("CONFIG_V2R_ALLOWED", true);
        r.tap("bnAdvancedMenu");
        r.tap("bnManageV2r");
        assertEquals(V2rActivity.class, r.current().getClass());
        r.back();   // from the helper app
        assertTrue(r.screen(), r.screen().contains("\"Connected\""));
        r.back();
        assertEquals(AdminActivity.class, r.current().getClass());
    }

    @Test
    public void switchesKioskAutomationAndHijack() throws Exception {
        // Lockdown mode 1 and automation mode 1 make the panel offer the kiosk and automation
        // switches but not the hijack switch, as the check below shows; lockdown mode 2 then
        // brings the hijack switch.
        openAdmin("CONFIG_LOCKDOWN_MODE", 1, "CONFIG_AUTOMATION_MODE", 1);
        // Current states are read first, so each check proves its switch flipped the state
        // whichever way it started.
        boolean kiosk = PrefUtils.isKioskModeActive(r.app), automation = PrefUtils.isAutomationModeActive(r.app);
        r.tap("bnAdvancedMenu");
        r.tap("bnStartStopKioskMode");
        r.tap("OK");
        r.tap("bnStartStopAutomationMode");
        r.tap("OK");
        assertEquals(!kiosk, PrefUtils.isKioskModeActive(r.app));
        assertEquals(!automation, PrefUtils.isAutomationModeActive(r.app));
        assertTrue(r.find("bnStartStopHijackMode") == null);

        // The panel reads the mode when it opens, so after changing the pref the test goes back
        // and opens Settings again.
        SagedPref.PutInt(r.app, "CONFIG_LOCKDOWN_MODE", 2);
        r.back();
        r.tap("Settings");
        boolean hijack = PrefUtils.isHijackModeActive(r.app);
        r.tap("bnAdvancedMenu");
        r.tap("bnStartStopHijackMode");
        r.tap("OK");
        assertEquals(!hijack, PrefUtils.isHijackModeActive(r.app));
    }

    @Test
    public void setsTheAutoUpdateMode() throws Exception {
        openAdmin();
        r.tap("bnAdvancedMenu");
        r.tap("bnSetAutoUpdateMode");
        r.tap("Update once when shaken");
        // The chosen mode is stored in the app's pref and reported to the server as the tablet
        // file's KioskMode line.
        assertEquals(G.CONFIG_INAPP_AUTO_UPDATE_ONCE, SagedPref.Get(r.app).getInt(G.CONFIG_INAPP_AUTO_UPDATE, 0));
        assertTrue(tablet(), tablet().contains("KioskMode=" + G.CONFIG_LOCKDOWN_MODE_INAPP_AUTO_UPDATE_ONCE));
    }

    @Test
    public void servesTheWebFolderOnTheLan() throws Exception {
        openAdmin();
        AndroidWebServerHelper.WEB_SERVER_DIR_PATH = null; // left by other tests in this JVM
        // index.html in Download/nordafen/web is the page the test later fetches over the network.
        File web = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "nordafen/web");
        web.mkdirs();
        Files.write(new File(web, "index.html").toPath(), "hello lan".getBytes());
        r.tap("bnAdvancedMenu");
        r.tap("bnManageWebServer");
        String url = ((TextView) r.find("tvUrl")).getText().toString();
        // The panel shows the address as text and as a QR code image before the server starts.
        assertNotNull(((ImageView) r.find("ivQrCode")).getDrawable());
        r.tap("bnWebServeStartStop");
        try {
            assertTrue(AndroidWebServerHelper.isStarted);
            int port = Integer.parseInt(url.substring(url.indexOf(':') + 1));
            // Reading the page over a real socket proves the server is serving the folder's files.
            try (Scanner in = new Scanner(new URL("http://127.0.0.1:" + port + "/index.html").openStream())) {
                assertEquals("hello lan", in.nextLine());
            }
        } finally {
            // The stop tap sits in finally so a failed check does not leave the server running for
            // later tests.
            r.tap("bnWebServeStartStop");
        }
        assertFalse(AndroidWebServerHelper.isStarted);
    }
}
