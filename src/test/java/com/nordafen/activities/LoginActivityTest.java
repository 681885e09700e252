/*
 * Covers each way out of the login screen, from the app's start to the main menu, the registration
 * form or an admin task, against the test server's data directory. Each test builds its own
 * AppRunner, most admin tests through adminLogin, and tearDown stops it. pref reads a stored
 * preference as text, so a missing key reads as "null". tablet reads the server's stored
 * properties for a tablet id. The assertions check the current activity and also what the app
 * stored or the server wrote.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The login screen's jobs from the program's start: user, quick, helper, admin and "let me try". */
@RunWith(TabletRunner.class)
public class LoginActivityTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    /**
     * String.valueOf makes ints, booleans and missing values comparable as text, e.g. a stored 2
     * reads as "2".
     */
    private String pref(String key) {
        return String.valueOf(SagedPref.Get(r.app).getAll().get(key));
    }

    private String tablet(String id) throws Exception {
        return new String(Files.readAllBytes(r.server.getDataDir().resolve("tablets/" + id + ".properties")));
    }

    /**
     * Opens the admin form from the login screen, fills e-mail and password and submits, and each
     * caller checks where that led.
     */
    private void adminLogin(String email, String password) throws Exception {
        r = new AppRunner();
        r.launch();
        r.tap("tvGotoAdminLogin");
        r.type("tiemailaddress", email);
        r.type("edit_password", password);
        r.tap("bnlogin");
    }

    @Test
    public void startUpKeepsTheServerThatAnswers() throws Exception {
        // G.WB_SERVER_URL_LIST is a shared static array, so it is copied first and restored in
        // finally, leaving it as other tests expect even if an assertion fails.
        String[] list = G.WB_SERVER_URL_LIST.clone();
        r = new AppRunner();
        try {
            // Port 1 on loopback is not expected to answer, so start-up has to move on to the
            // second entry, the test server, and store that one.
            G.WB_SERVER_URL_LIST[0] = "http://127.0.0.1:1/churchkiosk/";
            G.WB_SERVER_URL_LIST[1] = r.server.getRootUrl();
            // Without a stored server the app has to probe the list at launch.
            SagedPref.Get(r.app).edit().remove("PREF_WB_SERVER").commit();
            r.launch();
            assertEquals(r.server.getRootUrl(), pref("PREF_WB_SERVER"));
            assertTrue(r.server.requests.toString(), r.server.requests.stream().anyMatch(q -> q.contains("tablets/verify23.php")));
            assertTrue(r.find("bnlogin") != null);
        } finally {
            System.arraycopy(list, 0, G.WB_SERVER_URL_LIST, 0, list.length);
        }
    }

    @Test
    public void quickLoginRegistersAtOnce() throws Exception {
        r = new AppRunner();
        r.launch();
        r.type("tidomain", "demo");
        // Quick login skips the registration form, and the server's file shows the tablet was
        // registered with the main menu file.
        r.tap("bnquicklogin");
        assertEquals(MainActivity.class, r.current().getClass());
        assertTrue(tablet("a1b2c3d4e5f60718").contains("Xmlfile=main"));
    }

    @Test
    public void helperLoginActsAsTheHelpedTablet() throws Exception {
        r = new AppRunner();
        r.launch();
        r.tap("tvGotoHelperLogin");
        r.type("tihelperuserdomain", "demo");
        r.type("tihelperuserid", "helper@demo.example");
        // A wrong password keeps the login screen, and the retry reuses the domain and id already
        // typed.
        r.type("tihelperuserpassword", "wrong");
        r.tap("bnlogin");
        assertEquals(LoginActivity.class, r.current().getClass());
        r.type("tihelperuserpassword", "care123");
        r.tap("bnlogin");
        assertEquals(MainActivity.class, r.current().getClass());
        // After helper login the app stores the helped tablet's id and name in place of its own.
        assertEquals("demo-tablet-1", pref("PREF_LOGIN_ANDROID_ID"));
        assertEquals("Grandma Tablet", pref("CONFIG_USERNAME"));
    }

    @Test
    public void letMeTryRegistersAnUnregisteredUser() throws Exception {
        r = new AppRunner();
        r.launch();
        r.tap("tvletmetry");
        r.tap("English main menu");
        assertEquals(MainActivity.class, r.current().getClass());
        String t = tablet("a1b2c3d4e5f60718");
        // "Let me try" registers a generated user whose name starts with WBu-, with the english
        // menu file and the system url.
        assertTrue(t, t.contains("Xmlfile=english") && t.contains("Url=system") && t.contains("Username=WBu-"));
    }

    @Test
    public void localMediaModePlaysFilesOnTheDevice() throws Exception {
        r = new AppRunner();
        // Creates Download/nordafen/Hymns holding a one-byte mp3 so local media mode has a folder
        // to list, and the folder name must appear as a button.
        File hymns = new File(F.getDownloadNordafen(), "Hymns");
        hymns.mkdirs();
        Files.write(new File(hymns, "amazing-grace.mp3").toPath(), new byte[]{0});
        r.launch();
        r.tap("tvLocalMediaMode");
        r.tap("Play media in Download/nordafen");
        assertEquals(MainActivity.class, r.current().getClass());
        // DOWNLOAD! is what the app stores as the player path for the device's own download
        // folder.
        assertEquals("DOWNLOAD!", pref("PREF_LOCAL_MEDIA_PLAYER_PATH"));
        assertTrue(r.screen(), r.screen().contains("\"Hymns\""));
    }

    @Test
    public void adminLevelZeroRegisters() throws Exception {
        // A level-zero account goes to the registration form instead of an admin menu.
        adminLogin("user@demo.example", "user123");
        assertEquals(RegisterActivity.class, r.current().getClass());
    }

    @Test
    public void churchAdminTestsAMainMenuXml() throws Exception {
        adminLogin("church@demo.example", "wrong");
        assertTrue(r.toasts.toString(), r.toasts.contains("Wrong e-mail or password"));
        // Only the password is retyped after the failure, and the e-mail stays from the first try.
        r.type("edit_password", "demo123");
        r.tap("bnlogin");
        r.tap("Work with main menu XML files");
        r.tap("Test a main menu XML file");
        assertEquals(MainMenuXmlActivity.class, r.current().getClass());
        r.pick("spxmlfiles", "main");
        r.tap("bnconfirmxmlfile");
        assertEquals(MainActivity.class, r.current().getClass());
        assertTrue(r.screen().contains("\"Bible (audio)\""));
    }

    @Test
    public void churchAdminEditsAMainMenuXml() throws Exception {
        adminLogin("church@demo.example", "demo123");
        r.tap("Work with main menu XML files");
        r.tap("Edit a main menu XML file");
        r.pick("spxmlfiles", "main");
        r.tap("bnconfirmxmlfile");
        assertEquals(MainActivity.class, r.current().getClass());
        assertEquals("main", pref("PREF_CONSTRUCT_FILE"));
        // Editing stores the chosen file name and construct mode 2 before the menu opens.
        assertEquals("2", pref("PREF_CONSTRUCT_MODE"));
    }

    @Test
    public void secondSubmenuActionKeepsTheDomain() throws Exception {
        adminLogin("church@demo.example", "demo123");
        r.tap("Work with submenu XML files");
        // Runs the same action twice, so that the second pass shows cancelling the first left the
        // domain at demo.
        for (int i = 0; i < 2; i++) {
            r.tap("Test a submenu XML file");
            assertEquals(MainMenuXmlActivity.class, r.current().getClass());
            assertTrue(r.screen(), r.screen().contains("\"more\""));
            r.tap("bncancelxmlfile");
            assertEquals("demo", pref("CONFIG_DOMAIN_NAME"));
        }
    }

    @Test
    public void churchAdminCreatesASubmenuWithAnUploadedImage() throws Exception {
        adminLogin("church@demo.example", "demo123");
        r.tap("Work with submenu XML files");
        r.tap("Create a submenu XML file");
        r.type("btnxmlfile", "hymns");
        r.tap("bnconfirmfilename");
        r.tap("Yes");
        r.tap("Upload an image from this device");
        r.type("custom", "choir");
        r.tap("OK");
        Activity picker = r.current();
        assertEquals(SlideFolderActivity.class, picker.getClass());
        assertEquals("choir", picker.getIntent().getStringExtra("EXTRA_SLIDEFOLDER_UPLOAD_IMAGE_LABEL"));
        // Stands in for the folder picker by setting the chosen path as its result and finishing,
        // and settle lets that result reach the waiting activity.
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("RESULT_SLIDEFOLDER_CURRENT_PATH", "uploads/choir.png"));
        picker.finish();
        r.settle();
        assertEquals(MainActivity.class, r.current().getClass());
        assertEquals("hymns", pref("PREF_CONSTRUCT_FILE"));
        assertEquals("uploads/choir.png", pref("PREF_CONSTRUCT_SUBMENU_IMAGE"));
        // Submenu construction works in the domain's submenus folder, so the domain preference
        // becomes demo/submenus.
        assertEquals("demo/submenus", pref("CONFIG_DOMAIN_NAME"));
    }

    @Test
    public void churchAdminOpensTheChurchMasterMenu() throws Exception {
        adminLogin("church@demo.example", "demo123");
        r.tap("Manage the church main menu");
        assertEquals(MainActivity.class, r.current().getClass());
        assertEquals("_CHURCH", pref("PREF_CONSTRUCT_FILE"));
    }

    @Test
    public void churchAdminDeletesABroadcastXml() throws Exception {
        adminLogin("church@demo.example", "demo123");
        r.tap("Work with the church broadcast station");
        r.tap("Delete a broadcast XML file");
        assertEquals(BroadcastXmlActivity.class, r.current().getClass());
        r.pick("spxmlfiles", "weekend");
        r.tap("bnconfirmxmlfile");
        assertEquals(LoginActivity.class, r.current().getClass());
        // Only the chosen broadcast file is deleted, and the domain's other broadcast file must
        // still exist.
        assertFalse(Files.exists(r.server.getDataDir().resolve("configs/demo/_BCweekend.xml")));
        assertTrue(Files.exists(r.server.getDataDir().resolve("configs/demo/_BCdemo.xml")));
    }

    @Test
    public void churchAdminActsAsADomainUser() throws Exception {
        adminLogin("church@demo.example", "demo123");
        r.tap("Act as a domain user");
        r.pick("spdomainusers", "Grandma Tablet");
        assertEquals(MainActivity.class, r.current().getClass());
        assertEquals("demo-tablet-1", pref("PREF_LOGIN_ANDROID_ID"));
    }

    @Test
    public void systemAdminAddsAChurchAdmin() throws Exception {
        adminLogin("admin@kiosk.example", "kiosk123");
        r.tap("Other functions");
        r.pick("spdomainnames", "demo");
        r.tap("New church admin account");
        r.type("tiNewChurchAdminEmail", "pastor@demo.example");
        r.type("tiNewChurchAdminPassword", "pastor99");
        r.type("tiNewChurchAdminConfirm", "pastor99");
        r.tap("bnNewChurchAdminAdd");
        String admins = new String(Files.readAllBytes(r.server.getDataDir().resolve("admins.properties")));
        // admins.properties holds one line per admin as e-mail=password,level,domain, and the new
        // church admin gets level 1 in demo.
        assertTrue(admins, admins.contains("pastor@demo.example=pastor99,1,demo"));
    }

    @Test
    public void systemAdminEditsTheProgramsLibrary() throws Exception {
        adminLogin("admin@kiosk.example", "kiosk123");
        r.tap("Edit the programs library");
        r.pick("spCategories", "library");
        r.pick("spXmlFiles", "programs");
        assertEquals(MainActivity.class, r.current().getClass());
        assertEquals("2", pref("PREF_CONSTRUCT_MODE"));
        // The library is edited outside any domain, through a path relative to the domains'
        // folder.
        assertEquals("../buttons/library", pref("CONFIG_DOMAIN_NAME"));
        assertTrue(r.screen().contains("\"Morning Hymns\""));
    }

    @Test
    public void cameraAndMicAnswerOnTheLoginScreenReachesTheMenu() throws Exception {
        r = new AppRunner();
        // Stores demo-tablet-1's file under this device's id with its KioskMode line changed, so
        // launch finds an already registered tablet with that setting.
        Files.write(r.server.getDataDir().resolve("tablets/a1b2c3d4e5f60718.properties"),
                tabletWith("KioskMode=512").getBytes());
        // With the camera denied at launch the login screen stays. Granting it and then delivering
        // the permission result lets the flow go on to the menu.
        org.robolectric.Shadows.shadowOf(r.app).denyPermissions(Manifest.permission.CAMERA);
        r.launch();
        assertEquals(LoginActivity.class, r.current().getClass());
        org.robolectric.Shadows.shadowOf(r.app).grantPermissions(Manifest.permission.CAMERA);
        // The request code and both grants are handed to the activity directly, as the system
        // would after its permission dialog.
        r.current().onRequestPermissionsResult(972, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        r.settle();
        assertEquals(MainActivity.class, r.current().getClass());
        assertEquals("true", pref("CONFIG_HOME_MONITORING_IN_USE"));
    }

    /**
     * replace works on the whole text: every demo-tablet-1 becomes this device's id, and only an
     * exact KioskMode=0 line is swapped.
     */
    private String tabletWith(String line) throws Exception {
        return new String(Files.readAllBytes(r.server.getDataDir().resolve("tablets/demo-tablet-1.properties")))
                .replace("demo-tablet-1", "a1b2c3d4e5f60718").replace("KioskMode=0", line);
    }
}
