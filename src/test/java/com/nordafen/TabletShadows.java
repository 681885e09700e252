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
import android.webkit.WebViewClient;
import android.util.Log;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.WebWindow;
import org.htmlunit.corejs.javascript.Function;
import org.htmlunit.corejs.javascript.ScriptRuntime;
import org.htmlunit.corejs.javascript.ScriptableObject;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.host.Window;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The tablet's parts of Android that Robolectric leaves out (registered for every run in robolectric.properties).
 * Like AppRunner they are the host, not the app: Robolectric leaves them uninstrumented.
 */
@DoNotInstrument
public class TabletShadows {

    /**
     * Android's speech framework: a TextToSpeech binds the engine it names (or, with fallback, the
     * installed one) and reports init; each utterance goes to that engine's onSynthesizeText, and
     * its start and, once its audio has played on the app's clock, its done are reported.
     */
    @Implements(TextToSpeech.class)
    @DoNotInstrument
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
    @DoNotInstrument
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
     * The tablet's WebView, drawing nothing. A WebView's address is the page it loaded: a javascript: call
     * runs in that page and does not change it. With the engine on (the start turns it on), a headless
     * browser (HtmlUnit) does the page work as Android's WebView would: it loads each page by address over
     * the tablet's network (or from the data handed over), reports onPageStarted, then onProgressChanged 100
     * and onPageFinished (after onReceivedError when the page can't be reached) on the main thread, and runs
     * the page's scripts, javascript: addresses and evaluateJavascript against the page's elements, with the
     * app's JavaScript interfaces (their @JavascriptInterface methods, called on the page's thread as on
     * Android's bridge thread). Timers run on the tablet's clock (the main looper, so `wait` drives them),
     * and stop once the page or its screen is gone; an audio or video element plays for the ten minutes
     * that the start's players give every source, then reports ended.
     */
    @Implements(WebView.class)
    @DoNotInstrument
    public static class Page extends ShadowWebView {
        public static boolean engine;
        private static final int MEDIA_SECONDS = 600;
        /** The page thread: every page's loading and scripts run on it, one at a time. */
        private static final java.util.concurrent.ExecutorService RENDERER = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "WebView");
            t.setDaemon(true);
            return t;
        });
        private static final java.util.concurrent.atomic.AtomicInteger working = new java.util.concurrent.atomic.AtomicInteger();
        private static final Map<WebWindow, Page> PAGES = new java.util.concurrent.ConcurrentHashMap<>();
        private static WebClient browser;
        @RealObject private WebView view;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<String, Object> interfaces = new java.util.concurrent.ConcurrentHashMap<>();
        private final Map<Integer, Object> timers = new java.util.concurrent.ConcurrentHashMap<>();   // each live timer's id, to its callbacks' token
        private final java.util.concurrent.atomic.AtomicInteger timerCount = new java.util.concurrent.atomic.AtomicInteger(), loads = new java.util.concurrent.atomic.AtomicInteger();
        private volatile WebWindow window;
        private volatile boolean destroyed;
        private String page;

        /** Whether a page is loading or running a script: the start waits for it as for the main looper. */
        public static boolean working() {
            return working.get() > 0;
        }

        @Implementation
        protected void addJavascriptInterface(Object object, String name) {
            super.addJavascriptInterface(object, name);
            interfaces.put(name, object);
        }

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (url.startsWith("javascript:")) script(url.substring("javascript:".length()), null);
            else {
                page = url;
                if (engine) load(url, null);
            }
        }

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            page = baseUrl;
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            if (engine) load(baseUrl == null ? "about:blank" : baseUrl, data);
        }

        @Implementation
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            script("JSON.stringify((0, eval)(" + org.json.JSONObject.quote(script) + "))", callback);
        }

        @Implementation
        protected void destroy() {
            super.destroy();
            destroyed = true;
            timers.clear();
            WebWindow w = window;
            if (w != null) onRenderer(() -> {
                PAGES.remove(w);
                ((org.htmlunit.TopLevelWindow) w).close();
            });
        }

        @Implementation
        protected String getUrl() {
            return page;
        }

        /** What the page shows beside its address: its frames and media elements by their addresses, a medium with its state. */
        public String shows() {
            if (window == null || destroyed) return "";
            java.util.concurrent.Future<Object> f = RENDERER.submit(() -> run("Array.prototype.map.call(document.querySelectorAll('iframe, audio, video'),"
                    + " function (e) { var s = e.src || (e.querySelector('source') || {}).src || '';"
                    + " return '<' + s + '>' + (e.tagName == 'IFRAME' ? '' : e.ended ? ' ended' : e.paused ? ' paused' : ' playing'); }).join(' ')"));
            try {
                Object shows = f.get(5, java.util.concurrent.TimeUnit.SECONDS);
                return shows instanceof String ? (String) shows : "";
            } catch (Exception e) {
                return "";
            }
        }

        /** Runs a task on the page thread, counted as work until it ends. */
        private static java.util.concurrent.Future<?> onRenderer(Runnable task) {
            working.incrementAndGet();
            return RENDERER.submit(() -> {
                try {
                    task.run();
                } catch (RuntimeException | Error e) {
                    Log.w("WebView", e);
                } finally {
                    working.decrementAndGet();
                }
            });
        }

        /** The tablet's one web engine, shared by every WebView as Android's is: pages come over the tablet's network. */
        private static WebClient browser() {
            if (browser != null) return browser;
            browser = new WebClient(BrowserVersion.CHROME);
            browser.setJavaScriptEngine(new Engine(browser));
            browser.setWebConnection(new Network());
            browser.getOptions().setThrowExceptionOnScriptError(false);
            browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
            browser.getOptions().setPrintContentOnFailingStatusCode(false);
            browser.getOptions().setCssEnabled(false);
            browser.setCssErrorHandler(new org.htmlunit.SilentCssErrorHandler());
            browser.setIncorrectnessListener((message, origin) -> { });
            browser.setJavaScriptErrorListener(new org.htmlunit.javascript.SilentJavaScriptErrorListener() {
                @Override
                public void scriptException(HtmlPage page, org.htmlunit.ScriptException e) {
                    Log.w("WebView", "script error in " + page.getUrl() + ": " + e.getMessage());
                }
            });
            return browser;
        }

        /** Loads a page into this WebView's window and reports it to the app's clients on the main thread. */
        private void load(String url, String data) {
            int load = loads.incrementAndGet();
            timers.clear();   // the page before it stops
            onRenderer(() -> {
                if (destroyed || load != loads.get()) return;
                if (window == null) {
                    window = browser().openWindow(null, "WebView" + System.identityHashCode(this));
                    PAGES.put(window, this);
                }
                main.post(() -> {
                    if (load == loads.get() && getWebViewClient() != null) getWebViewClient().onPageStarted(view, url, null);
                });
                android.webkit.WebResourceError error = null;
                try {
                    if (data != null) browser.loadWebResponseInto(new org.htmlunit.WebResponse(new org.htmlunit.WebResponseData(data.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                            200, "OK", List.of(new org.htmlunit.util.NameValuePair("Content-Type", "text/html; charset=utf-8"))),
                            new org.htmlunit.WebRequest(org.htmlunit.util.UrlUtils.toUrlUnsafe(url)), 0), window);
                    else browser.getPage(window, new org.htmlunit.WebRequest(org.htmlunit.util.UrlUtils.toUrlUnsafe(url)));
                } catch (java.io.IOException e) {
                    error = Network.error(e);
                }
                android.webkit.WebResourceError failed = error;
                main.post(() -> {
                    if (load != loads.get() || destroyed) return;
                    if (failed != null && getWebViewClient() != null) getWebViewClient().onReceivedError(view, Network.request(url), failed);
                    if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(view, 100);
                    if (getWebViewClient() != null) getWebViewClient().onPageFinished(view, url);
                });
            });
        }

        /** Runs a script in the page shown (after any load under way); its result, as JSON, goes to the callback on the main thread. */
        private void script(String script, android.webkit.ValueCallback<String> callback) {
            onRenderer(() -> {
                Object result = destroyed ? null : run(script);
                String json = result instanceof String ? (String) result : "null";
                if (callback != null) main.post(() -> callback.onReceiveValue(json));
            });
        }

        /** Runs a script's text in the page shown, on the page thread. */
        private Object run(String script) {
            WebWindow w = window;
            return w != null && w.getEnclosedPage() instanceof HtmlPage ? ((HtmlPage) w.getEnclosedPage()).executeJavaScript(script).getJavaScriptResult() : null;
        }

        /** A page's timer: its function runs after ms on the tablet's clock, once or every ms, until cleared or the page or its screen goes. */
        private Object timer(Window scope, Object[] args, boolean repeat) {
            long ms = args.length < 2 || Double.isNaN(ScriptRuntime.toNumber(args[1])) ? 0 : Math.max(0, (long) ScriptRuntime.toNumber(args[1]));
            Object f = args.length > 0 ? args[0] : null;
            Object[] extra = args.length > 2 ? java.util.Arrays.copyOfRange(args, 2, args.length) : new Object[0];
            int id = timerCount.incrementAndGet();
            Object token = new Object();
            Runnable[] tick = new Runnable[1];
            tick[0] = () -> {
                if (!timers.containsKey(id) || !live()) return;
                if (repeat) main.postAtTime(tick[0], token, SystemClock.uptimeMillis() + Math.max(1, ms));
                else timers.remove(id);
                // the tablet's clock waits for the callback, so that what it does happens at its time
                try {
                    onRenderer(() -> {
                        if (scope.getWebWindow().getScriptableObject() != scope) return;   // another page is shown
                        HtmlPage p = (HtmlPage) scope.getWebWindow().getEnclosedPage();
                        if (f instanceof Function) p.executeJavaScriptFunction(f, scope, extra, null);
                        else p.executeJavaScript(ScriptRuntime.toString(f));
                    }).get(10, java.util.concurrent.TimeUnit.SECONDS);
                } catch (Exception e) {
                    Log.w("WebView", "timer of " + page + ": " + e);
                }
            };
            timers.put(id, token);
            main.postAtTime(tick[0], token, SystemClock.uptimeMillis() + ms);
            return id;
        }

        private Object clear(Object[] args) {
            Object token = args.length > 0 && args[0] instanceof Number ? timers.remove(((Number) args[0]).intValue()) : null;
            if (token != null) main.removeCallbacksAndMessages(token);
            return org.htmlunit.corejs.javascript.Undefined.instance;
        }

        /** Whether the WebView lives in a screen that lives. */
        private boolean live() {
            Context c = view.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            return !destroyed && !(c instanceof Activity && ((Activity) c).isDestroyed());
        }

        /**
         * A new page's window (or frame) gets what the tablet's WebView gives it: timers on the tablet's clock,
         * the app's JavaScript interfaces and media elements that play on that clock.
         */
        private void install(Window scope) {
            org.htmlunit.corejs.javascript.Context cx = org.htmlunit.corejs.javascript.Context.getCurrentContext();
            ScriptableObject.putProperty(scope, "setTimeout", new Fn(scope, args -> timer(scope, args, false)));
            ScriptableObject.putProperty(scope, "setInterval", new Fn(scope, args -> timer(scope, args, true)));
            ScriptableObject.putProperty(scope, "clearTimeout", new Fn(scope, this::clear));
            ScriptableObject.putProperty(scope, "clearInterval", new Fn(scope, this::clear));
            ScriptableObject.putProperty(scope, "__tabletClock", new Fn(scope, args -> (double) SystemClock.uptimeMillis()));
            for (Map.Entry<String, Object> e : interfaces.entrySet()) {
                ScriptableObject o = (ScriptableObject) cx.newObject(scope);
                for (java.lang.reflect.Method m : e.getValue().getClass().getMethods())
                    if (m.isAnnotationPresent(android.webkit.JavascriptInterface.class))
                        o.put(m.getName(), o, new Fn(scope, args -> bridge(scope, e.getValue(), m.getName(), args)));
                ScriptableObject.putProperty(scope, e.getKey(), o);
            }
            cx.evaluateString(scope, "(function (M, LENGTH) {"
                    + " function state(e) { return e.__media || (e.__media = {at: 0, since: -1, timer: 0}); }"
                    + " function at(s) { return s.since < 0 ? s.at : Math.min(LENGTH, s.at + (__tabletClock() - s.since) / 1000); }"
                    + " function fire(e, type) { e.dispatchEvent(new Event(type)); }"
                    + " Object.defineProperty(M, 'duration', {get: function () { return LENGTH; }});"
                    + " Object.defineProperty(M, 'paused', {get: function () { return state(this).since < 0; }});"
                    + " Object.defineProperty(M, 'ended', {get: function () { return at(state(this)) >= LENGTH; }});"
                    + " Object.defineProperty(M, 'currentTime', {get: function () { return at(state(this)); }, set: function (t) {"
                    + "   var s = state(this), playing = s.since >= 0; this.pause(); s.at = Math.max(0, Math.min(LENGTH, t)); if (playing) this.play(); }});"
                    + " M.play = function () { var e = this, s = state(e);"
                    + "   if (s.since < 0) { if (s.at >= LENGTH) s.at = 0; s.since = __tabletClock();"
                    + "     s.timer = setTimeout(function () { s.at = LENGTH; s.since = -1; fire(e, 'pause'); fire(e, 'ended'); }, (LENGTH - s.at) * 1000);"
                    + "     fire(e, 'play'); fire(e, 'playing'); }"
                    + "   return Promise.resolve(); };"
                    + " M.pause = function () { var s = state(this); if (s.since < 0) return; s.at = at(s); s.since = -1; clearTimeout(s.timer); fire(this, 'pause'); };"
                    + "})(HTMLMediaElement.prototype, " + MEDIA_SECONDS + ");", "WebView media", 1, null);
        }

        /** A page's call of an app's interface method, on the page thread; a Java exception becomes the page's error, as on Android. */
        private static Object bridge(Window scope, Object target, String name, Object[] args) {
            for (java.lang.reflect.Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
                Object[] in = new Object[args.length];
                for (int i = 0; i < args.length; i++)
                    in[i] = args[i] == org.htmlunit.corejs.javascript.Undefined.instance || args[i] == null ? (m.getParameterTypes()[i].isPrimitive() ? org.htmlunit.corejs.javascript.Context.jsToJava(0, m.getParameterTypes()[i]) : null)
                            : org.htmlunit.corejs.javascript.Context.jsToJava(args[i], m.getParameterTypes()[i]);
                try {
                    Object out = m.invoke(target, in);
                    return m.getReturnType() == void.class ? org.htmlunit.corejs.javascript.Undefined.instance : org.htmlunit.corejs.javascript.Context.javaToJS(out, scope);
                } catch (ReflectiveOperationException e) {
                    Log.w("WebView", name + " failed", e.getCause());
                    throw ScriptRuntime.constructError("Error", "Java exception was raised during method invocation");
                }
            }
            throw ScriptRuntime.typeError("Method not found: " + name);
        }

        /** A function of the tablet's WebView that a page calls. */
        @DoNotInstrument
        private static class Fn extends org.htmlunit.corejs.javascript.BaseFunction {
            private final java.util.function.Function<Object[], Object> body;

            Fn(Window scope, java.util.function.Function<Object[], Object> body) {
                super(scope, ScriptableObject.getFunctionPrototype(scope));
                this.body = body;
            }

            @Override
            public Object call(org.htmlunit.corejs.javascript.Context cx, org.htmlunit.corejs.javascript.Scriptable scope, org.htmlunit.corejs.javascript.Scriptable thisObj, Object[] args) {
                return body.apply(args);
            }
        }

        /** HtmlUnit's engine, which hands each new window of a WebView's page to that WebView. */
        @DoNotInstrument
        private static class Engine extends org.htmlunit.javascript.JavaScriptEngine {
            Engine(WebClient client) {
                super(client);
            }

            @Override
            public void initialize(WebWindow w, org.htmlunit.Page page) {
                super.initialize(w, page);
                Page owner = PAGES.get(w.getTopWindow());
                if (owner != null && w.getScriptableObject() instanceof Window)
                    getContextFactory().call(cx -> {
                        owner.install(w.getScriptableObject());
                        return null;
                    });
            }
        }

        /** The tablet's network, as the app's own connections reach it (the start's proxy rules, its trusted certificates). */
        @DoNotInstrument
        private static class Network implements org.htmlunit.WebConnection {
            @Override
            public org.htmlunit.WebResponse getResponse(org.htmlunit.WebRequest request) throws java.io.IOException {
                long start = System.currentTimeMillis();
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) request.getUrl().openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                c.setRequestMethod(request.getHttpMethod().name());
                for (Map.Entry<String, String> h : request.getAdditionalHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                if (request.getRequestBody() != null) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(request.getRequestBody().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                int code = c.getResponseCode();
                java.io.InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                byte[] body = in == null ? new byte[0] : in.readAllBytes();
                List<org.htmlunit.util.NameValuePair> headers = new java.util.ArrayList<>();
                for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
                    if (h.getKey() != null) for (String v : h.getValue()) headers.add(new org.htmlunit.util.NameValuePair(h.getKey(), v));
                return new org.htmlunit.WebResponse(new org.htmlunit.WebResponseData(body, code, c.getResponseMessage(), headers), request, System.currentTimeMillis() - start);
            }

            @Override
            public void close() {
            }

            /** How Android's WebView names a failed load. */
            static android.webkit.WebResourceError error(java.io.IOException e) {
                int code = e instanceof java.net.UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP : e instanceof java.net.ConnectException ? WebViewClient.ERROR_CONNECT
                        : e instanceof java.net.SocketTimeoutException ? WebViewClient.ERROR_TIMEOUT : e instanceof javax.net.ssl.SSLException ? WebViewClient.ERROR_FAILED_SSL_HANDSHAKE : WebViewClient.ERROR_UNKNOWN;
                String name = code == WebViewClient.ERROR_HOST_LOOKUP ? "ERR_NAME_NOT_RESOLVED" : code == WebViewClient.ERROR_CONNECT ? "ERR_CONNECTION_REFUSED"
                        : code == WebViewClient.ERROR_TIMEOUT ? "ERR_TIMED_OUT" : code == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE ? "ERR_SSL_PROTOCOL_ERROR" : "ERR_FAILED";
                return new android.webkit.WebResourceError() {
                    @Override public int getErrorCode() { return code; }
                    @Override public CharSequence getDescription() { return "net::" + name; }
                };
            }

            static android.webkit.WebResourceRequest request(String url) {
                return new android.webkit.WebResourceRequest() {
                    @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
                    @Override public boolean isForMainFrame() { return true; }
                    @Override public boolean isRedirect() { return false; }
                    @Override public boolean hasGesture() { return false; }
                    @Override public String getMethod() { return "GET"; }
                    @Override public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
                };
            }
        }
    }

    /** Each pending result an activity made: the result's action, to its activity, request code and data. */
    private static final Map<String, Object[]> PENDING_RESULTS = new java.util.HashMap<>();

    /** Activity.createPendingResult: a PendingIntent whose send hands its code and data to the activity. */
    @Implements(Activity.class)
    @DoNotInstrument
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
    @DoNotInstrument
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
    @DoNotInstrument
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
