package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.nordafen.AppRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buttons of demo/main that hand over to the phone, contacts, WhatsApp, Zoom and other apps. */
@RunWith(RobolectricTestRunner.class)
public class HandOverTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    private String tapAndHand(String caption) throws Exception {
        int before = r.handedOver.size();
        r.tap(caption);
        assertEquals(caption, before + 1, r.handedOver.size());
        Intent i = r.handedOver.get(before);
        return i.getAction() + " " + i.getData() + (i.getType() == null ? "" : " " + i.getType());
    }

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
        for (String pkg : new String[] {"com.whatsapp", "us.zoom.videomeetings", "com.android.settings"}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            shadowOf(r.app.getPackageManager()).installPackage(pi);
        }
        for (String zoom : new String[] {"zoomus://", "zoomus://join?action=join&confno=123456789&pwd=demo"}) {
            shadowOf(r.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(zoom)),
                    resolve("us.zoom.videomeetings", "Join"));
        }
        shadowOf(r.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.settings"), resolve("com.android.settings", "Settings"));
        shadowOf(r.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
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
        assertEquals("com.android.settings", r.handedOver.get(r.handedOver.size() - 1).getComponent().getPackageName());

        // the phone's contacts become a level of buttons that dial
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        r.tap("Contacts");
        assertTrue(r.screen(), r.screen().contains("\"Anna\"") && r.screen().contains("\"Ben\"") && !r.screen().contains("\"SOS\""));
        assertEquals("android.intent.action.CALL tel:5550102", tapAndHand("Ben"));
    }

    /** The contacts provider with two phone numbers. */
    public static class Contacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phones(_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, photo_uri TEXT)");
            db.execSQL("INSERT INTO phones(display_name, data1) VALUES ('Anna', '555 0101'), ('Ben', '555-0102')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("phones", projection, selection, args, null, null, order);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
