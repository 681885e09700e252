package com.nordafen;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nordafen.utils.SagedPref;

/**
 * The application object. It holds the one Volley request queue of the app and gives static
 * access to the shared preferences for code that has no Context at hand.
 */
public class AppContext extends Application {

    private static final String TAG = AppContext.class.getSimpleName();

    private static AppContext mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppContext getInstance() {
        return mInstance;
    }

    /**
     * The queue is created on first use, so an app run that sends no request never starts its
     * threads.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * An empty tag falls back to TAG, so every request carries a tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public static String getString(String key, String defValue) {
        return SagedPref.Get(mInstance).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SagedPref.PutString(mInstance, key, value);
    }

    public static int getInt(String key, int defValue) {
        return SagedPref.Get(mInstance).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SagedPref.PutInt(mInstance, key, value);
    }
}
