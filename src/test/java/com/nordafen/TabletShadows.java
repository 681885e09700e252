package com.nordafen;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;
import android.speech.tts.UtteranceProgressListener;
import android.webkit.WebView;
import android.util.Log;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The tablet's parts of Android that Robolectric leaves out (registered for every run in robolectric.properties). */
public class TabletShadows {

    /**
     * Android's speech framework: a TextToSpeech binds the engine it names (or, with fallback, the
     * installed one) and reports init; each utterance goes to that engine's onSynthesizeText, and
     * its start and, once its audio has played on the app's clock, its done are reported.
     */
    @Implements(TextToSpeech.class)
    public static class Speech extends ShadowTextToSpeech {
        private static ServiceController<? extends TextToSpeechService> engine;   // one engine service per app process
        @RealObject private TextToSpeech tts;
        private final Handler main = new Handler(Looper.getMainLooper());
        private TextToSpeechService bound;
        private String[] language = {Locale.getDefault().getISO3Language(), Locale.getDefault().getISO3Country(), ""};
        private long freeAt;
        private String speaking;

        @Implementation
        @SuppressWarnings("unchecked")
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String name, String packageName, boolean useFallback) {
            super.__constructor__(context, listener, name, packageName, useFallback);
            String found = null;
            for (ResolveInfo ri : context.getPackageManager().queryIntentServices(new android.content.Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0))
                if (ri.serviceInfo.packageName.equals(name) || (found == null && (name == null || useFallback))) found = ri.serviceInfo.name;
            try {
                if (found != null && (engine == null || engine.get().getApplication() != RuntimeEnvironment.getApplication()
                        || !engine.get().getClass().getName().equals(found)))
                    engine = Robolectric.buildService((Class<? extends TextToSpeechService>) Class.forName(found)).create();
                if (found != null) bound = engine.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (listener != null) main.post(() -> listener.onInit(bound == null ? TextToSpeech.ERROR : TextToSpeech.SUCCESS));
        }

        private int engineCall(String method, Locale loc) {
            try {
                return ReflectionHelpers.callInstanceMethod(bound, method, ClassParameter.from(String.class, loc.getISO3Language()),
                        ClassParameter.from(String.class, loc.getISO3Country()), ClassParameter.from(String.class, loc.getVariant()));
            } catch (java.util.MissingResourceException e) {
                return TextToSpeech.LANG_NOT_SUPPORTED;
            }
        }

        @Implementation
        protected int isLanguageAvailable(Locale loc) {
            return bound == null ? TextToSpeech.LANG_NOT_SUPPORTED : engineCall("onIsLanguageAvailable", loc);
        }

        @Implementation
        protected int setLanguage(Locale loc) {
            int result = bound == null ? TextToSpeech.LANG_NOT_SUPPORTED : engineCall("onLoadLanguage", loc);
            if (result >= TextToSpeech.LANG_AVAILABLE)
                language = new String[]{loc.getISO3Language(), result >= TextToSpeech.LANG_COUNTRY_AVAILABLE ? loc.getISO3Country() : "", ""};
            return result;
        }

        @Implementation
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            if (super.speak(text, queueMode, params, null) != TextToSpeech.SUCCESS || bound == null) return TextToSpeech.ERROR;
            Bundle p = new Bundle((Bundle) ReflectionHelpers.getField(tts, "mParams"));
            if (params != null) p.putAll(params);
            SynthesisRequest request = new SynthesisRequest(text, p);
            ReflectionHelpers.callInstanceMethod(request, "setLanguage", ClassParameter.from(String.class, language[0]),
                    ClassParameter.from(String.class, language[1]), ClassParameter.from(String.class, language[2]));
            ReflectionHelpers.callInstanceMethod(request, "setSpeechRate", ClassParameter.from(int.class, p.getInt(TextToSpeech.Engine.KEY_PARAM_RATE, 100)));
            ReflectionHelpers.callInstanceMethod(request, "setPitch", ClassParameter.from(int.class, p.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH, 100)));
            Audio audio = new Audio();
            ReflectionHelpers.callInstanceMethod(bound, "onSynthesizeText", ClassParameter.from(SynthesisRequest.class, request),
                    ClassParameter.from(SynthesisCallback.class, audio));
            if (queueMode == TextToSpeech.QUEUE_FLUSH) interrupt();
            long start = Math.max(SystemClock.uptimeMillis(), freeAt);
            freeAt = start + audio.millis();
            main.postAtTime(() -> {
                speaking = utteranceId;
                System.out.println("> spoken: " + text.toString().replaceAll("\\s+", " ").trim());
                if (utteranceId != null && getUtteranceProgressListener() != null) getUtteranceProgressListener().onStart(utteranceId);
            }, this, start);
            main.postAtTime(() -> {
                speaking = null;
                UtteranceProgressListener l = getUtteranceProgressListener();
                if (utteranceId == null || l == null) return;
                if (audio.error == TextToSpeech.SUCCESS) l.onDone(utteranceId); else l.onError(utteranceId, audio.error);
            }, this, freeAt);
            return TextToSpeech.SUCCESS;
        }

        /** Drops what is queued; the utterance being spoken is reported stopped. */
        private void interrupt() {
            main.removeCallbacksAndMessages(this);
            freeAt = 0;
            if (speaking != null && getUtteranceProgressListener() != null) getUtteranceProgressListener().onStop(speaking, true);
            speaking = null;
        }

        @Implementation
        protected int stop() {
            super.stop();
            interrupt();
            return TextToSpeech.SUCCESS;
        }

        @Implementation
        protected void shutdown() {
            super.shutdown();
            main.removeCallbacksAndMessages(this);
        }
    }

    /** The audio an engine hands back for one utterance: how long it plays, or its error. */
    private static class Audio implements SynthesisCallback {
        private int bytesPerSecond, bytes, error = TextToSpeech.SUCCESS;
        private boolean started, finished;

        long millis() { return bytesPerSecond == 0 ? 0 : bytes * 1000L / bytesPerSecond; }
        @Override public int getMaxBufferSize() { return 8192; }
        @Override public int start(int sampleRate, int format, int channels) {
            started = true;
            bytesPerSecond = sampleRate * channels * (format == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
            return TextToSpeech.SUCCESS;
        }
        @Override public int audioAvailable(byte[] buffer, int offset, int length) { bytes += length; return TextToSpeech.SUCCESS; }
        @Override public int done() { finished = true; return TextToSpeech.SUCCESS; }
        @Override public void error() { error(TextToSpeech.ERROR_SYNTHESIS); }
        @Override public void error(int code) { error = code; finished = true; }
        @Override public boolean hasStarted() { return started; }
        @Override public boolean hasFinished() { return finished; }
    }

    /**
     * A WebView's address is the page it loaded: a javascript: call runs in that page and does not change it.
     * With the engine on (the start turns it on), a page given as data runs its scripts as the tablet's
     * WebView would, on the main thread's queue: one JavaScript scope (Rhino) a page, with the objects
     * that addJavascriptInterface names, window, console, timers and javascript: addresses. A script
     * from youtube.com is the IFrame player stand-in in stubs/youtube/. The engine draws nothing.
     */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        public static boolean engine;
        private static final Pattern SCRIPT = Pattern.compile("(?is)<script([^>]*)>(.*?)</script>");
        private static final Pattern SRC = Pattern.compile("(?i)src=[\"']([^\"']+)");
        @RealObject private WebView view;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<String, Object> interfaces = new java.util.HashMap<>();
        private final Map<Integer, Object> timers = new java.util.HashMap<>();   // each live timer's id, to its callbacks' token
        private int timerCount;
        private ScriptableObject scope;
        private String page;

        @Implementation
        protected void addJavascriptInterface(Object object, String name) {
            super.addJavascriptInterface(object, name);
            interfaces.put(name, object);
        }

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            if (!url.startsWith("javascript:")) page = url;
            else if (scope != null) {
                ScriptableObject in = scope;
                main.post(() -> run(in, page, url.substring("javascript:".length())));
            }
            super.loadUrl(url, headers);
        }

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            page = baseUrl;
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            scope = engine ? newScope() : null;
            if (scope == null) return;
            ScriptableObject in = scope;
            main.post(() -> {
                List<String> deferred = new java.util.ArrayList<>();
                for (Matcher m = SCRIPT.matcher(data); m.find(); ) {
                    Matcher src = SRC.matcher(m.group(1));
                    if (!src.find()) run(in, baseUrl, m.group(2));
                    else if (m.group(1).toLowerCase().contains("defer")) deferred.add(src.group(1));
                    else run(in, src.group(1), fetch(src.group(1)));
                }
                for (String url : deferred) run(in, url, fetch(url));
            });
        }

        @Implementation
        protected void destroy() {
            super.destroy();
            scope = null;
        }

        @Implementation
        protected String getUrl() {
            return page;
        }

        private ScriptableObject newScope() {
            org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
            try {
                ScriptableObject s = cx.initStandardObjects();
                s.put("window", s, s);
                s.put("__webview", s, org.mozilla.javascript.Context.javaToJS(this, s));   // a name no page uses
                for (Map.Entry<String, Object> e : interfaces.entrySet()) s.put(e.getKey(), s, org.mozilla.javascript.Context.javaToJS(e.getValue(), s));
                cx.evaluateString(s, "var console = {log: function() {}, error: function() {}, warn: function() {}, info: function() {}};"
                        + "function setTimeout(f, ms) { return __webview.timer(f, ms || 0, false); }"
                        + "function setInterval(f, ms) { return __webview.timer(f, ms || 0, true); }"
                        + "function clearTimeout(id) { __webview.clear(id); } var clearInterval = clearTimeout;", "engine", 1, null);
                return s;
            } finally {
                org.mozilla.javascript.Context.exit();
            }
        }

        /** A page's timer: its function runs on the main thread's queue after ms, once or every ms, until cleared or the page goes. */
        public int timer(Function f, double ms, boolean repeat) {
            ScriptableObject in = scope;
            Object token = new Object();
            int id = ++timerCount;
            Runnable[] tick = new Runnable[1];
            tick[0] = () -> {
                if (!live(in)) return;
                if (repeat) main.postAtTime(tick[0], token, SystemClock.uptimeMillis() + Math.max(1, (long) ms));
                else timers.remove(id);
                run(in, page, f);
            };
            timers.put(id, token);
            main.postAtTime(tick[0], token, SystemClock.uptimeMillis() + (long) ms);
            return id;
        }

        public void clear(Object id) {
            Object token = id instanceof Number ? timers.remove(((Number) id).intValue()) : null;
            if (token != null) main.removeCallbacksAndMessages(token);
        }

        /** Whether a page's scope is still the one loaded, in a screen that lives. */
        private boolean live(ScriptableObject in) {
            Context c = view.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            return scope == in && !(c instanceof Activity && ((Activity) c).isDestroyed());
        }

        /** Runs a script's text or a function in the page's scope while it is live; an error stops only that script. */
        private void run(ScriptableObject in, String source, Object script) {
            if (!live(in)) return;
            org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
            try {
                cx.setInterpretedMode(true);
                if (script instanceof Function) ((Function) script).call(cx, in, in, new Object[0]);
                else cx.evaluateString(in, (String) script, String.valueOf(source), 1, null);
            } catch (RuntimeException e) {
                Log.w("WebView", "script error in " + source + ": " + e.getMessage());
            } finally {
                org.mozilla.javascript.Context.exit();
            }
        }

        /** A script's text from the network; youtube.com's is the IFrame player stand-in. */
        private static String fetch(String url) {
            try {
                if (java.net.URI.create(url).getHost().endsWith("youtube.com"))
                    return new String(java.nio.file.Files.readAllBytes(java.nio.file.Path.of("stubs/youtube/iframe_api.js")), java.nio.charset.StandardCharsets.UTF_8);
                try (java.io.InputStream is = new java.net.URL(url).openStream()) {
                    return new String(is.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                }
            } catch (java.io.IOException | RuntimeException e) {
                return "";
            }
        }
    }

    /** Each pending result an activity made: the result's action, to its activity, request code and data. */
    private static final Map<String, Object[]> PENDING_RESULTS = new java.util.HashMap<>();

    /** Activity.createPendingResult: a PendingIntent whose send hands its code and data to the activity. */
    @Implements(Activity.class)
    public static class ActivityResults extends ShadowActivity {
        @RealObject private Activity activity;

        @Implementation
        protected PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
            String action = "com.nordafen.start.RESULT." + System.identityHashCode(activity) + "." + requestCode;
            PENDING_RESULTS.put(action, new Object[] {activity, requestCode, data});
            return PendingIntent.getBroadcast(activity, requestCode, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /** A pending result's send: Android calls the activity's onActivityResult on its main thread, while it lives. */
    @Implements(PendingIntent.class)
    public static class PendingResults extends ShadowPendingIntent {
        @Implementation
        protected void send(Context context, int code, Intent intent) throws PendingIntent.CanceledException {
            Object[] to = PENDING_RESULTS.get(getSavedIntent().getAction());
            if (to == null) {
                super.send(context, code, intent);
                return;
            }
            Activity activity = (Activity) to[0];
            Intent data = to[2] == null ? intent : new Intent((Intent) to[2]);
            if (to[2] != null && intent != null) data.fillIn(intent, 0);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!activity.isDestroyed()) ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                        ClassParameter.from(int.class, (int) to[1]), ClassParameter.from(int.class, code), ClassParameter.from(Intent.class, data));
            });
        }
    }

    /**
     * Context.getExternalFilesDirs as Android gives it: the app's folder on the shared storage, then its
     * Android/data/PACKAGE/files on each other drive of the tablet (Robolectric gives the first alone).
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class Drives extends ShadowContextImpl {
        @RealObject private Context context;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            List<File> dirs = new java.util.ArrayList<>(List.of(context.getExternalFilesDir(type)));
            for (File d : android.os.Environment.buildExternalStorageAppFilesDirs(context.getPackageName())) {
                File f = type == null ? d : new File(d, type);
                f.mkdirs();
                dirs.add(f);
            }
            return dirs.toArray(new File[0]);
        }
    }
}
