/*
 * Drives the app through a church admin's work with main-menu XML files. The test creates a file,
 * builds a special button in it and checks the XML written on the test server. It then deletes
 * that file and opens another one in test mode. The helper mainMenuXml logs in and opens the XML
 * submenu, so each admin path starts from the main screen. The AppRunner field is set inside the
 * test and stopped after it.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A church admin's menu XML files: create one, construct a button saved on the server, delete it, test another. */
@RunWith(TabletRunner.class)
public class MenuBuildingTest {
    private AppRunner r;

    /**
     * Runs after every test so the launched app and its test server are shut down even when an
     * assert fails.
     */
    @After
    public void tearDown() {
        r.stop();
    }

    @Test
    public void createConstructDeleteAndTestMenuXml() throws Exception {
        r = new AppRunner();
        r.launch();
        mainMenuXml("Create a main menu XML file");
        // The name typed here becomes the server file configs/demo/kitchen.xml that is read back
        // below.
        r.type("btnxmlfile", "kitchen");
        r.tap("bnconfirmfilename");
        r.tap("Button 1");
        r.tap("Create a button");
        r.tap("rbspecialbutton");
        r.pick("spspecialbuttontypes", "Jitsi meeting");
        r.type("tieCurrentButtonCaption", "Family call");
        r.type("tieCurrentButtonParam", "Family Room:family@demo.example:0");
        r.tap("bncurrentbuttonfinish");
        assertEquals(MainActivity.class, r.current().getClass());
        assertTrue(r.screen(), r.screen().contains("\"Editing: kitchen\"") && r.screen().contains("\"Family call\""));
        String xml = new String(Files.readAllBytes(r.server.getDataDir().resolve("configs/demo/kitchen.xml")));
        // The type and caption must sit on consecutive lines in this order, so a change in how the
        // XML is written fails here even if both tags are present.
        assertTrue(xml, xml.contains("<app_type>Jitsi Url</app_type>\n<app_caption>Family call</app_caption>")
                && xml.contains("<app_url>Family Room:family@demo.example:0</app_url>"));

        r.tap("bar_back");
        mainMenuXml("Delete a main menu XML file");
        r.pick("spxmlfiles", "kitchen");
        r.tap("bnconfirmxmlfile");
        assertFalse(Files.exists(r.server.getDataDir().resolve("configs/demo/kitchen.xml")));
        assertTrue(r.toasts.toString(), r.toasts.contains("Delete a main menu XML file: deleted"));
        // After a delete the app stays inside the admin menu, so no new login is needed before
        // opening the submenu again.
        r.tap("Work with main menu XML files");
        r.tap("Test a main menu XML file");
        r.pick("spxmlfiles", "main");
        r.tap("bnconfirmxmlfile");
        assertEquals(MainActivity.class, r.current().getClass());
        assertTrue(r.screen(), r.screen().contains("\"Bible (audio)\""));
    }

    /**
     * Logs in with the demo admin account and opens the given action of the XML submenu; it has to
     * start from a screen that shows the admin login link.
     */
    private void mainMenuXml(String action) throws Exception {
        r.tap("tvGotoAdminLogin");
        r.type("tiemailaddress", "church@demo.example");
        r.type("edit_password", "demo123");
        r.tap("bnlogin");
        r.tap("Work with main menu XML files");
        r.tap(action);
    }
}
