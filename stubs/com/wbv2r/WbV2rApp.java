/*
 * Stands in for the helper app com.wbv2r, which runs the V2Ray proxy and is not on this machine: it
 * answers the app's com.nordafen.v2ray.action.activity broadcasts (start 9003 with a vmess:// link,
 * stop 9004, measure delay 9008) with com.nordafen.v2ray.message broadcasts, as that app does. It
 * carries no traffic; "started" means the VMess server answered.
 */
package com.wbv2r;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

public class WbV2rApp extends BroadcastReceiver {
    public static final String ACTION = "com.nordafen.v2ray.action.activity";
    private String vmess;

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("key", 0)) {
            case 9003 -> {
                vmess = intent.getStringExtra("content");
                boolean up = delay() >= 0;
                if (!up) vmess = null;
                reply(context, up ? 31 : 32, "");
            }
            case 9004 -> {
                if (vmess != null) reply(context, 41, "");
                vmess = null;
            }
            case 9008 -> reply(context, 61, String.valueOf(delay()));
        }
    }

    /** Milliseconds to connect to the running VMess server, -1 when it does not answer. */
    private long delay() {
        if (vmess == null) return -1;
        try (Socket s = new Socket()) {
            JSONObject c = new JSONObject(new String(Base64.decode(vmess.substring("vmess://".length()), Base64.DEFAULT)));
            long t = System.currentTimeMillis();
            s.connect(new InetSocketAddress(c.getString("add").split(":")[0], c.getInt("port")), 3000);
            return System.currentTimeMillis() - t;
        } catch (Exception e) {
            return -1;
        }
    }

    private static void reply(Context context, int key, String content) {
        context.sendBroadcast(new Intent("com.nordafen.v2ray.message").putExtra("key", key).putExtra("content", content));
    }
}
