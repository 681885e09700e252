/*
 * Checks that menu buttons leave the app by firing intents, which the runner records in its
 * handedOver list, and that Back returns to the menu. tapAndHand turns each handed-over intent
 * into an "action data [type]" string, so one assertEquals covers each button. The first test
 * registers a Settings app with the package manager shadow so that a launcher intent for it
 * resolves, then walks demo/main's Calls level. The second test registers with app automation
 * chosen and follows a Zoom join and each way of leaving it.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.utils.SagedPref;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Buttons of demo/main that hand over to the phone, contacts, WhatsApp, Zoom and other apps. */
@RunWith(TabletRunner.class)
public class HandOverTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    /**
     * Expects exactly one new intent per tap, and the size taken before the tap is also that
     * intent's index. Example: "Phone" yields "android.intent.action.DIAL null", since its intent
     * has no data and no type.
     */
    private String tapAndHand(String caption) throws Exception {
        int before = r.handedOver.size();
        r.tap(caption);
        assertEquals(caption, before + 1, r.handedOver.size());
        Intent i = r.handedOver.get(before);
        // While the other app is in front, the runner's screen dump says so and the tapped caption
        // can no longer be found.
        assertTrue(r.screen(), r.screen().startsWith("== another app in front") && r.find(caption) == null);
        r.back();   // from the other app back to the menu
        return i.getAction() + " " + i.getData() + (i.getType() == null ? "" : " " + i.getType());
    }

    /**
     * Builds the minimal ResolveInfo the package manager shadow takes. The activity name is the
     * package plus the class, e.g. com.android.settings.Settings.
     */
    private static ResolveInfo resolve(String pkg, String cls) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + "." + cls;
        return ri;
    }

    @Test
    public void buttonsHandOverToOtherApps() throws Exception {
        r = new AppRunner();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.android.settings";
        // The package is installed and its launcher intent is made to resolve so that the
        // "Settings app" button finds an activity in com.android.settings.
        shadowOf(r.app.getPackageManager()).installPackage(pi);
        shadowOf(r.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.settings"), resolve("com.android.settings", "Settings"));
        r.toMainMenu();
        r.tap("More");
        r.tap("Calls");
        assertEquals("android.intent.action.DIAL null", tapAndHand("Phone"));
        assertEquals("android.intent.action.CALL tel:5550100", tapAndHand("SOS"));
        assertEquals("android.intent.action.CALL tel:15550100199", tapAndHand("Call church"));
        assertEquals("android.intent.action.VIEW sms:", tapAndHand("Messages"));
        assertEquals("android.intent.action.INSERT content://com.android.contacts/contacts", tapAndHand("New contact"));
        assertEquals("android.intent.action.VIEW https://api.whatsapp.com/send?phone=15550100&text=Hello", tapAndHand("WhatsApp message"));
        assertEquals("android.intent.action.VIEW https://wa.me/+15550100", tapAndHand("WhatsApp chat"));
        assertEquals("android.intent.action.VIEW https://wa.me/+15550100?call=true", tapAndHand("WhatsApp call"));
        assertEquals("android.intent.action.VIEW content://com.android.contacts/data/1 vnd.android.cursor.item/vnd.com.whatsapp.video.call",
                tapAndHand("Video call"));
        assertEquals("android.intent.action.VIEW zoomus://join?action=join&confno=123456789&pwd=demo", tapAndHand("Zoom link"));
        assertEquals("android.intent.action.MAIN null", tapAndHand("Settings app"));
        // A MAIN intent with no data doesn't show which app was opened, so the component's package
        // is checked as well.
        assertEquals("com.android.settings", r.handedOver.get(r.handedOver.size() - 1).getComponent().getPackageName());

        // the phone's contacts become a level of buttons that dial
        r.tap("Contacts");
        assertTrue(r.screen(), r.screen().contains("\"Anna\"") && r.screen().contains("\"Ben\"") && !r.screen().contains("\"SOS\""));
        assertEquals("android.intent.action.CALL tel:5550102", tapAndHand("Ben"));
    }

    @Test
    public void zoomAutomationJoinsAndTheHomeButtonLeaves() throws Exception {
        r = new AppRunner();
        // Registers from the login screen, then fills the registration form's advanced settings:
        // the home button at the top right and app automation.
        r.loginSampleUser();
        r.type("inputUsername", "Hall tablet");
        r.tap("bnadvancedsettings");
        r.pick("spHomeButtonPlacement", "top right");
        r.tap("rbaccappsautomation");
        r.tap("Proceed");
        r.tap("bnAdvancedRegister");
        r.tap("Go to accessibility settings");
        r.tap("More");
        r.tap("Calls");
        r.tap("Zoom link");
        // the app's accessibility service has pressed Zoom's Join: the meeting is on
        assertTrue(r.screen(), r.screen().contains("\"Meeting 123456789\"") && r.find("Leave") != null);
        // the home button asks the service to press Leave and Leave Meeting, and the meeting's end brings the menu back
        r.tap("btn_homehome");
        // Two seconds pass so the leave presses and the return to the menu can happen before the
        // screen is read.
        r.waitFor(2000);
        assertTrue(r.screen(), r.screen().startsWith("== MainActivity"));
        // left with Back instead: the menu has the window focus again, which ends the automation
        r.tap("Zoom link");
        // The automation state preference reads 1 while the Zoom automation runs and 0 after Back
        // has ended it. The -1 default would only show if the key were never written.
        assertEquals(1, SagedPref.Get(r.app).getInt("PREF_APP_AUTOMATION_STATE", -1));
        r.back();
        assertEquals(0, SagedPref.Get(r.app).getInt("PREF_APP_AUTOMATION_STATE", -1));
        // without the hijack, Home leaves the launcher in front
        r.home();
        assertTrue(r.screen(), r.screen().startsWith("== another app in front: com.android.launcher3"));
    }
}
