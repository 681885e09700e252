/*
 * Runs a narration screen that speaks text sentence by sentence, optionally after an AI model
 * summarizes the text or writes a sermon from it. onCreate reads the mode from the intent, loads a
 * hidden WebView with downloaded JavaScript and registers a listener with SagedTtsBar. When the
 * bar asks to start, startTtsPlayMain either narrates a supplied video description directly or
 * fetches the AI model list, after which handleTtsPlayerMode picks the path. In summarize mode a
 * page is downloaded and passed to a JavaScript extraction function, then summarizeAndNarrate and
 * promptAi send the text to the model, whose reply sets the title and theme image. sChapterText,
 * sAiPrompt and iAiPromptType carry the current request between these asynchronous steps, and
 * every JavaScript call is preceded by setting the jsBridge listener that handles its reply.
 */
package com.nordafen.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;
import com.nordafen.R;
import com.nordafen.activities.helpers.AiHelper;
import com.nordafen.activities.helpers.JsBridge;
import com.nordafen.activities.helpers.TtsHelper;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.BibleVerse;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedTitleBar;
import com.nordafen.views.SagedTtsBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TtsPlayerActivity extends WBActivity {
    public static final String EXTRA_TTS_TEXT_TO_SPEAK = "EXTRA_TTS_TEXT_TO_SPEAK";
    public static final String EXTRA_TTSPLAYER_MODE = "EXTRA_TTSPLAYER_MODE";
    public static final String EXTRA_TTSPLAYER_PARAM = "EXTRA_TTSPLAYER_PARAM";
    public static final String EXTRA_TTSPLAYER_YT_DESCRIPTION = "EXTRA_TTSPLAYER_YT_DESCRIPTION";
    public static final String EXTRA_TTSPLAYER_YT_THUMBNAIL = "EXTRA_TTSPLAYER_YT_THUMBNAIL";
    /**
     * Request code matched in onActivityResult; a result with this code makes the narration bar
     * narrate again.
     */
    public static int TTSPLAYER_TTS_SETTINGS_REQUEST_CODE = 7777;
    public static final String EXTRA_TTSPLAYER_CAPTION = "EXTRA_TTSPLAYER_CAPTION";
    public static final String EXTRA_TTSPLAYER_BOOK_URL = "EXTRA_TTSPLAYER_BOOK_URL";
    private static final String TAG = TtsPlayerActivity.class.getSimpleName();
    /**
     * Player modes read from EXTRA_TTSPLAYER_MODE; NONE lets the user type text, SUMMARIZE fetches
     * a page named in EXTRA_TTSPLAYER_PARAM, SERMON uses that param as the source text.
     */
    public static final int EXTRA_TTSPLAYER_MODE_NONE = 0;
    public static final int EXTRA_TTSPLAYER_MODE_SUMMARIZE = 1;
    public static final int EXTRA_TTSPLAYER_MODE_SERMON = 2;
    /**
     * Selects which narration routine handles the AI reply in promptAi's listener.
     */
    private static final int AI_ASYNC_CALL_TYPE_SUMMARY = 0;
    private static final int AI_ASYNC_CALL_TYPE_SERMON = 1;
    /**
     * Minimum input length in characters; summarizeAndNarrate rejects anything shorter, so a
     * 99-character text shows a message instead of reaching the AI.
     */
    private static final int MIN_CHAPTER_TEXT_LENGTH = 100;
    /**
     * Minimal page that the hidden WebView loads with the downloaded scripts appended inside a
     * script tag in onCreate.
     */
    public static String sJsConnectorHtml = "<html>\n" +
            "<head>\n" +
            "</head>\n" +
            "<body>\n" +
            "Javascript functions connector 1\n" +
            "</body>\n" +
            "</html>";

    private Context ctx;
    private LinearLayout llEdittextButtons;

    private SagedTitleBar sagedTitleBar;
    private int iTtsPlayerMode;
    private String sTtsPlayerParam;
    private String sTtsPlayerYtDescription;
    private String sTtsPlayerYtThumbnail;
    private String sTtsPlayerCaption;

    private TextView tvChapterText;
    private RelativeLayout rlChapterTheme;
    private ImageView ivChapterTheme;
    private TtsHelper ttsHelper;
    private ImageView ivTtsStart;
    private AppCompatTextView btnSizing;
    private AppCompatTextView btnCfont;
    private ImageView bnTtsSpeak;
    private RelativeLayout rlNarrationButtons;
    /**
     * Text currently being narrated or sent to the AI; promptAi does nothing while it is null.
     */
    private String sChapterText;
    private ImageView ivInputChapterText;
    private TextInputEditText etChapterText;
    private ImageView ivClipboard;
    /**
     * Prompt template downloaded for the current request; promptAi fills its format placeholder
     * with the escaped chapter text.
     */
    private String sAiPrompt;
    private int iAiPromptType;

    private SagedTtsBar sagedTtsBar;
    private JsBridge jsBridge;
    private WebViewHelper.JavaScriptInterface wvJSI;
    private WebView wvJs;
    private float fSpeechRate = -1;
    private float fThemeImageAspectRatio = 1;
    /**
     * Page URL and JavaScript function name used in summarize mode, parsed from
     * EXTRA_TTSPLAYER_PARAM in onCreate.
     */
    private String gbtTextUrl;
    private String gbtFunctionName;
    private Spinner spAiModels;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        // Lifting the thread policy lets the blocking downloads in this class, run from onCreate
        // and UI-thread callbacks, proceed on the main thread without StrictMode rejecting them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_ttsplayer);
        sagedTitleBar = findViewById(R.id.saged_title_bar);
        iTtsPlayerMode = getIntent().getIntExtra(EXTRA_TTSPLAYER_MODE, EXTRA_TTSPLAYER_MODE_NONE);
        sTtsPlayerParam = getIntent().getStringExtra(EXTRA_TTSPLAYER_PARAM);
        sTtsPlayerYtDescription = getIntent().getStringExtra(EXTRA_TTSPLAYER_YT_DESCRIPTION);
        sTtsPlayerYtThumbnail = getIntent().getStringExtra(EXTRA_TTSPLAYER_YT_THUMBNAIL);
        if (sTtsPlayerYtDescription == null) {
            sTtsPlayerYtDescription = "";
        }
        sTtsPlayerCaption = getIntent().getStringExtra(EXTRA_TTSPLAYER_CAPTION);
        if (sTtsPlayerCaption == null) {
            // With no caption supplied, the class name serves as the title.
            sTtsPlayerCaption = TAG;
        }
        sTtsPlayerCaption = WebViewHelper.reformatUrl(ctx, sTtsPlayerCaption);
        sagedTitleBar.setTitle(sTtsPlayerCaption);

        rlNarrationButtons = findViewById(R.id.rlNarrationButtons);
        llEdittextButtons = findViewById(R.id.llEdittextButtons);
        tvChapterText = findViewById(R.id.tvChapterText);
        tvChapterText.setMovementMethod(new ScrollingMovementMethod());
        rlChapterTheme = findViewById(R.id.rlChapterTheme);
        ivChapterTheme = findViewById(R.id.ivChapterTheme);
        ivTtsStart = findViewById(R.id.ivTtsStart);

        // The theme image in edit view and the start button both switch to narration view and
        // submit the typed text for summarizing.
        ivTtsStart.setOnClickListener(view -> {
            flipToTtsView();
            summarizeAndNarrate(etChapterText.getText().toString());
        });
        findViewById(R.id.bnStartTts).setOnClickListener(view -> {
            flipToTtsView();
            summarizeAndNarrate(etChapterText.getText().toString());
        });
        findViewById(R.id.bnClearText).setOnClickListener(view -> etChapterText.setText(""));
        ivInputChapterText = findViewById(R.id.ivInputChapterText);
        ivInputChapterText.setOnClickListener(view -> {
            // Narration is paused before showing the editor so speech does not continue over
            // editing.
            sagedTtsBar.pauseNarrationTasks();
            flipToEdittextView();
        });
        etChapterText = findViewById(R.id.etChapterText);
        etChapterText.setTextIsSelectable(true);
        etChapterText.setMovementMethod(new ScrollingMovementMethod());
        ivClipboard = findViewById(R.id.ivClipboard);
        ivClipboard.setOnClickListener(view -> {
            // Copies the sentences held by ttsHelper rather than the editor contents, so what is
            // copied is the narrated text.
            BiblePlayerActivity.saveTextToClipBoard(ctx, ttsHelper.sChapterText);
            SagedToast.from(ctx).setText(ctx.getText(R.string.copied_to_clipboard)).setType(0)
                    .setLength(0).build().show();
        });
        spAiModels = findViewById(R.id.spAiModels);
        spAiModels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) findViewById(R.id.tvAiModelId)).setText(String.valueOf(position + 1));
                int iSelected = SagedPref.Get(ctx).getInt("PREF_AI_MODEL_ID", 0);
                // Only a change of model re-prompts; when startTtsPlayMain sets the saved
                // selection, position equals the stored value and no extra AI call is made.
                if (iSelected != position) {
                    SagedPref.PutInt(ctx, "PREF_AI_MODEL_ID", position);
                    sagedTtsBar.pauseNarrationTasks();
                    // Re-runs the current request with the new model; promptAi returns at once if
                    // no prompt or text has been set yet.
                    promptAi();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        findViewById(R.id.ivAiModels).setOnClickListener(v -> {
            spAiModels.performClick();
        });
        findViewById(R.id.tvAiModelId).setOnClickListener(v -> {
            spAiModels.performClick();
        });

        String sGetBodyTextJS = "";
        sagedTtsBar = (SagedTtsBar) findViewById(R.id.sagedTtsBar);
        if (iTtsPlayerMode == EXTRA_TTSPLAYER_MODE_SUMMARIZE) {
            // The limit of 3 keeps any '@' inside the script text. "url@js" gives function "main"
            // and script "js"; "url@fn@js" gives function "fn"; a bare "url" has no script and
            // ends the screen.
            String[] arrParam = sTtsPlayerParam.split("@", 3);
            gbtTextUrl = arrParam[0];
            if (arrParam.length == 1) {
                new AlertDialog.Builder(this, R.style.BlueAlertDialogTheme)
                        .setIcon(R.drawable.nordafen).setTitle((String) getText(R.string.tts_narration))
                        .setMessage((String) getText(R.string.getbodytext_form_is))
                        .setPositiveButton((String) getText(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                // Leaving onCreate here skips the WebView, bridge and narration listener setup;
                // the dialog's OK button closes the activity.
                return;
            } else if (arrParam.length == 2) {
                gbtFunctionName = "main";
                sGetBodyTextJS = arrParam[1];
            } else {
                gbtFunctionName = arrParam[1];
                sGetBodyTextJS = arrParam[2];
            }
            gbtTextUrl = WebViewHelper.reformatUrl(ctx, gbtTextUrl, sTtsPlayerCaption);
            // Normalizing whitespace first lets jsReturnLine find its console patterns in the
            // extraction code.
            sGetBodyTextJS = modJs(sGetBodyTextJS);
        }

        // The shared AI function script is downloaded and the page-specific extraction code
        // appended, so both end up in the one script block loaded below.
        String sJavaScripts = U.dlFileToString(WebViewHelper.reformatUrl(ctx, "HTTPS@javascripts/tts_ai_functions2.php", sTtsPlayerCaption))
                + "\n" + sGetBodyTextJS;

        wvJs = (WebView) findViewById(R.id.wvWebviewJs);
        wvJSI = WebViewHelper.WebViewSetup(this, ctx,
                wvJs, 0,
                sTtsPlayerCaption,
                null, null, null,
                false, false);
        // The helper and the bridge share the same WebView and interface, so JavaScript calls made
        // through jsBridge run against the scripts loaded here.
        ttsHelper = new TtsHelper(wvJs, wvJSI);
        jsBridge = new JsBridge(TtsPlayerActivity.this, ctx, wvJs, null, wvJSI, 0);
        wvJs.loadDataWithBaseURL(null, sJsConnectorHtml +
                        "<script>\n" +
                        sJavaScripts +
                        "</script>", "text/html", "UTF-8", null);
        // Registering the bar listener last means any start request arrives after the WebView and
        // helpers exist.
        prepTtsInstance();
    }

    /**
     * Works line by line so jsReturnLine sees each statement on its own. Example: "console.log(
     * \"x:\",  y   )" becomes "console.log( \"x:\", y )", then "console.log(\"x:\", y )", and
     * finally gets a jsReturnJson call appended.
     */
    private String modJs(String JsCode) {
        String[] lines = JsCode.split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Collapses every whitespace run to one space, removes spaces after "(" and turns any
            // whitespace before ")" into a single space.
            lines[i] = lines[i].replaceAll("\\s+", " ");
            lines[i] = lines[i].replaceAll("\\( +", "\\(");
            lines[i] = lines[i].replaceAll("\\s+\\)", " \\)");
            lines[i] = jsReturnLine(lines[i]);
        }
        return String.join("\n", lines);
    }

    // Appends a jsReturnJson call to console.error / console.log lines so their message is passed back to the app
    private String jsReturnLine(String sLine) {
        // Example: console.error("Error load:", err); has the text after ":\"," up to ");" taken
        // as the message, here " err", and appends jsReturnJson with error true and that message.
        int idxConsoleError = sLine.indexOf("console.error(\"Error");
        int idxMessageEnd;
        int idxMessage = sLine.indexOf(":\",");
        if (idxConsoleError != -1) {
            idxMessage = sLine.indexOf(":\",", idxConsoleError);
            idxMessageEnd = idxMessage == -1 ? -1 : sLine.indexOf(");", idxMessage);
            if (idxMessageEnd != -1) {
                sLine += "   AndroidFunction.jsReturnJson(JSON.stringify({error: true, message: " +
                        sLine.substring(idxMessage + 3, idxMessageEnd) + "}));";
            }
        } else {
            idxMessage = sLine.indexOf(":\",");
            int idxConsoleLog = sLine.indexOf("console.log(");
            // A console.log with a ":\"," label reports error false with the value after the
            // label; without one, the whole argument list is reported with error true.
            if (idxConsoleLog != -1) {
                int idxConsoleColon = sLine.indexOf(":\",", idxConsoleLog);
                idxMessageEnd = sLine.indexOf(");", idxConsoleColon != -1 ? idxConsoleColon : idxConsoleLog);
                if (idxMessageEnd != -1) {
                    if (idxConsoleColon != -1) {
                        sLine += "   AndroidFunction.jsReturnJson(JSON.stringify({error: false, message: " +
                                sLine.substring(idxConsoleColon + 3, idxMessageEnd) + "}));";
                    } else {
                        sLine += "   AndroidFunction.jsReturnJson(JSON.stringify({error: true, message: " +
                                sLine.substring(idxConsoleLog + "console.log(".length(), idxMessageEnd) + "}));";
                    }
                }
            }
        }
        return sLine;
    }


    private void startTtsPlayMain() {
        // A video description in default mode is narrated directly, skipping the AI model list and
        // the editor.
        if (iTtsPlayerMode == EXTRA_TTSPLAYER_MODE_NONE && !sTtsPlayerYtDescription.isEmpty()) {
            findViewById(R.id.llAiModels).setVisibility(View.GONE);
            flipToTtsView();
            sChapterText = sTtsPlayerYtDescription;
            ttsHelper.setupSentences(sTtsPlayerYtDescription);
            // The 480x270 crop fixes a 16:9 shape, so the aspect ratio is set by hand here; this
            // Picasso load has no callback that would set it.
            Picasso.get().load(sTtsPlayerYtThumbnail)
                    .resize(480, 270).centerCrop()
                    .into(ivChapterTheme);
            fThemeImageAspectRatio = 16f / 9f;
            resizeThemeImage(ctx.getResources().getConfiguration().orientation);
            sagedTtsBar.newNarration(ttsHelper.bHasChineseText);
            return;
        }
        // The first reply expected is the model list, one name per line; building the spinner then
        // starting the mode handler keeps the mode's AI call after the saved model is selected.
        jsBridge.setReturnListener(new JsBridge.JsBridgeReturning() {
            @Override
            public void JsBridgeReturns(String sResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int kk = 1;
                        List<String> listAiModelNames = new ArrayList<>();
                        String[] sArrAiModels = sResult.split("\n");
                        for (String sX : sArrAiModels) {
                            // Entries are numbered from 1, for example "1 modelA", "2 modelB".
                            listAiModelNames.add(kk + " " + sX);
                            kk++;
                        }
                        ArrayAdapter<String> dataAdapterAI =
                                new ArrayAdapter<String>(ctx,
                                        R.layout.spinner_item, listAiModelNames);
                        dataAdapterAI.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spAiModels.setAdapter(dataAdapterAI);
                        int iSelected = SagedPref.Get(ctx).getInt("PREF_AI_MODEL_ID", 0);
                        spAiModels.setSelection(iSelected);
                        handleTtsPlayerMode();
                    }
                });
            }

            @Override
            public void JsBridgeError(String sErrorMessage) {
                runOnUiThread(() -> {
                    SagedToast.from(ctx)
                            .setText(sErrorMessage).setType(0)
                            .setLength(-1).build().show();
                    // A failed model fetch still continues with the chosen mode, leaving the
                    // spinner without entries.
                    handleTtsPlayerMode();
                });
            }
        });
        jsBridge.jsbCallX("getAiModels", "", getString(R.string.get_ai_llm_models));
    }

    private void handleTtsPlayerMode() {
        // The copy button appears only in the two modes whose text comes from outside the editor.
        ivClipboard.setVisibility(iTtsPlayerMode == EXTRA_TTSPLAYER_MODE_SUMMARIZE ||
                iTtsPlayerMode == EXTRA_TTSPLAYER_MODE_SERMON
                ? View.VISIBLE : View.GONE);
        if (iTtsPlayerMode == EXTRA_TTSPLAYER_MODE_SUMMARIZE) {
            flipToTtsView();
            getUrlBodyTextAndSummarize();
        } else if (iTtsPlayerMode == EXTRA_TTSPLAYER_MODE_SERMON) {
            flipToTtsView();
            sChapterText = sTtsPlayerParam;
            // In sermon mode the passed parameter is the source text and the sermon prompt
            // template is fetched before the AI call.
            sAiPrompt = U.dlFileToString(G.GET_AI_PROMPT_PAGE_URL + "BibleSermon");
            iAiPromptType = AI_ASYNC_CALL_TYPE_SERMON;
            promptAi();
        } else {
            flipToEdittextView();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from TTS settings restarts narration so new settings take effect; the null
        // check covers a result arriving before the bar is bound.
        if (requestCode == TTSPLAYER_TTS_SETTINGS_REQUEST_CODE && sagedTtsBar != null) {
            sagedTtsBar.narrateNow(false, true, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Speech and pending bar callbacks stop before the activity loses focus.
        sagedTtsBar.pauseNarrationTasks();
        sagedTtsBar.removeCallbacks();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The theme image size depends on orientation, so it is recomputed on rotation.
        resizeThemeImage(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        sagedTtsBar.onDestroy();
        super.onDestroy();
    }


    private void summarizeAndNarrate(String sTextContent) {
        if (sTextContent == null || sTextContent.length() < MIN_CHAPTER_TEXT_LENGTH) {
            U.showWBMessageBox(this, ctx, ctx.getString(R.string.please_enter_more_text));
            return;
        }
        // The sentences are set from the input text here, before the AI call;
        // startChapterNarration only takes the title and image from the reply.
        sChapterText = sTextContent;
        ttsHelper.setupSentences(sChapterText);
        sAiPrompt = U.dlFileToString(G.GET_AI_PROMPT_PAGE_URL + "BibleSummary");
        iAiPromptType = AI_ASYNC_CALL_TYPE_SUMMARY;
        promptAi();
    }

    // Sends the prompt to the selected AI model
    private void promptAi() {
        if (sAiPrompt == null || sChapterText == null) {
            return;
        }
        // The chapter text is escaped because the filled prompt is placed inside double quotes in
        // the JavaScript argument, giving for example "\"<prompt>\",2" for model 2.
        String sPm = String.format(sAiPrompt, escapeJsString(sChapterText));
        int iAiModelId = SagedPref.Get(ctx).getInt("PREF_AI_MODEL_ID", 0);
        String sArgument = "\"" + sPm + "\"," + String.valueOf(iAiModelId);
        jsBridge.setReturnListener(new JsBridge.JsBridgeReturning() {
            @Override
            public void JsBridgeReturns(String sResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iAiPromptType == AI_ASYNC_CALL_TYPE_SUMMARY) {
                            startChapterNarration(sResult);
                        } else {
                            startSermonNarration(sResult);
                        }
                    }
                });
            }

            @Override
            public void JsBridgeError(String sErrorMessage) {
                // On error the "unknown" string stands in for the reply, so narration still starts
                // with a placeholder title.
                SagedToast.from(ctx)
                        .setText(sErrorMessage).setType(0)
                        .setLength(-1).build().show();
                String sRes = ctx.getString(R.string.unknown);
                if (iAiPromptType == AI_ASYNC_CALL_TYPE_SUMMARY) {
                    startChapterNarration(sRes);
                } else {
                    startSermonNarration(sRes);
                }
            }
        });
        jsBridge.jsbCallX("processAiPrompt", sArgument, getString(R.string.process_ai_prompt));
    }

    private void flipToTtsView() {
        etChapterText.setVisibility(View.GONE);
        ivTtsStart.setVisibility(View.GONE);
        tvChapterText.setVisibility(View.VISIBLE);
        rlNarrationButtons.setVisibility(View.VISIBLE);
        llEdittextButtons.setVisibility(View.GONE);
        ivInputChapterText.setVisibility(View.VISIBLE);
    }

    private void flipToEdittextView() {
        etChapterText.setVisibility(View.VISIBLE);
        ivTtsStart.setVisibility(View.VISIBLE);
        tvChapterText.setVisibility(View.GONE);
        rlNarrationButtons.setVisibility(View.GONE);
        llEdittextButtons.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.enter_text_to_be_narrated));
        setThemeImage(null);
    }

    private void startChapterNarration(String sSummary) {
        // Extract title
        String[] arrTtitle = sSummary.replace("\n\n", "\n").replace("*", "").split("\n", 3);
        String sChineseTitle;
        if (arrTtitle.length >= 2) {
            sChineseTitle = arrTtitle[1];
        } else {
            sChineseTitle = arrTtitle[0];
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(sChineseTitle);
        // Retrieve theme image for the title
        String picUrl = AiHelper.getChapterThemePic(arrTtitle[0]);
        setThemeImage(picUrl);

        sagedTtsBar.newNarration(ttsHelper.bHasChineseText);
    }

    private void startSermonNarration(String sSermonText) {
        // Expects the title on line one and the image title on line two. Example:
        // "T\nE\n\nHeading\nText" gives title "T", image title "E", body "Heading\nText" after
        // skipping the newline and one more character, then drops the heading so only "Text" is
        // narrated.
        int idx = sSermonText.indexOf("\n");
        if (idx != -1) {
            String sChineseTitle = sSermonText.substring(0, idx).replace("*", "").replace("#", "");
            String s = sSermonText.substring(idx + 1);
            idx = s.indexOf("\n");
            if (idx != -1) {
                String sEnglishTtl = s.substring(0, idx);
                String sEnglishTitle = sEnglishTtl.replace("*", "").replace("#", "");

                sagedTitleBar.setTitle(sChineseTitle);
                ((TextView) findViewById(R.id.tvTitle)).setText(sChineseTitle);
                String picUrl = AiHelper.getChapterThemePic(sEnglishTitle);
                setThemeImage(picUrl);
                String sBody = s.substring(idx + 2);
                idx = sBody.indexOf("\n");
                ttsHelper.setupSentences(sBody.substring(idx + 1));
                sagedTtsBar.newNarration(ttsHelper.bHasChineseText);
                return;
            }
        }
        // Replies with fewer than two line breaks can't be split into titles and body, so an error
        // box is shown instead of narration.
        U.showWBMessageBox(this, ctx, ctx.getString(R.string.ai_function_error));
    }

    private void setThemeImage(String sUrl) {
        // A null URL loads the app's own drawable, which is also the fallback when loading fails.
        Glide.with(this)
                .load((sUrl == null) ? (Object) Integer.valueOf(R.drawable.nordafen) : (Object) sUrl)
                .error(R.drawable.nordafen)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The loaded image's width-to-height ratio drives resizeThemeImage;
                        // returning false lets Glide still set the drawable into the view.
                        fThemeImageAspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                        resizeThemeImage(ctx.getResources().getConfiguration().orientation);
                        return false;
                    }
                })
                .into(ivChapterTheme);
    }

    private void prepTtsInstance() {
        // SagedTtsBar drives playback through these callbacks: it asks for the sentence count, the
        // text of each sentence, highlighting and scrolling.
        sagedTtsBar.setTtsBarListener(this, new SagedTtsBar.TtsBarListener() {
            @Override
            public void startTtsPlay(boolean bSimple) {
                // The bSimple flag is ignored; every start goes through the same setup.
                startTtsPlayMain();
            }

            @Override
            public int getSizeOfSentencesList() {
                return ttsHelper.listSentences.size();
            }

            @Override
            public void highLightText(int iSentenceIndex, boolean bSimpleChinese) {
                ttsHelper.hightlightText(tvChapterText, iSentenceIndex, bSimpleChinese);
            }

            @Override
            public void setTextAppearance(int iSize) {
                tvChapterText.setTextAppearance(ctx, iSize);
            }

            @Override
            public void scrollTextTo(int iX, int iY) {
                tvChapterText.scrollTo(iX, iY);
            }

            @Override
            public String getTextSentence(int iSentn, boolean bSimple) {
                // Markup is removed before BibleVerse mapping so markdown and tags are not spoken.
                return BibleVerse.getMappedText(cleanSentence(ttsHelper.listSentences.get(iSentn)), bSimple);
            }

            @Override
            public void playNextChapter() {

            }
        });

    }

    private static String extractBody(String url) throws IOException {
        Document doc = Jsoup.connect(url).get();
        Element body = doc.body();
        // The (?s) flag lets the lazy match span lines, and the backreference requires a closing
        // tag matching the opening one, removing each whole script or style block.
        return body.html().replaceAll("(?s)<(script|style).*?</\\1>", "");
    }

    private void getUrlBodyTextAndSummarize() {
        // The raw page HTML is downloaded and handed whole to the extraction function; a null
        // result means the download failed.
        String sHtml = dlFileToString(gbtTextUrl);
        if (sHtml == null) {
            U.showWBMessageBox(this, ctx, getString(R.string.download_failure) + " " + gbtTextUrl);
            return;
        }
        jsBridge.setReturnListener(new JsBridge.JsBridgeReturning() {
            @Override
            public void JsBridgeReturns(String sResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The extracted text goes through the same length check as typed text, so
                        // a page yielding under 100 characters shows the "more text" message.
                        summarizeAndNarrate(sResult);
                    }
                });
            }

            @Override
            public void JsBridgeError(String sErrorMessage) {
                SagedToast.from(ctx)
                        .setText(sErrorMessage).setType(0)
                        .setLength(-1).build().show();
            }
        });
        // The function name comes from the intent parameter, and the HTML is escaped because it is
        // passed as one double-quoted JavaScript string.
        jsBridge.jsbCall(gbtFunctionName, "\"" + escapeJsString(sHtml) + "\"");
    }

    // Escapes text for use inside a double-quoted JavaScript string literal
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private String dlFileToString(String sFile_Url) {
        URL url;
        BufferedReader in = null;
        StringBuilder result = new StringBuilder();
        String fileContent = null;
        String line;
        try {
            url = new URL(sFile_Url);
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            while ((line = in.readLine()) != null) {
                // Lines are joined with "\n" and no trailing newline, so a two-line file "a", "b"
                // yields "a\nb".
                if (result.length() > 0) {
                    result.append("\n");
                }
                result.append(line);
            }
            in.close();
            fileContent = result.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Stays null when the URL is malformed or reading fails, which callers check to report a
        // download failure.
        return fileContent;
    }

    private void resizeThemeImage(int iOr) {
        // The box width is 17% of the screen in landscape and 50% in portrait. On a
        // 1080-pixel-wide portrait screen the width is 540; a 16:9 image gets height 303, while a
        // ratio of 0.5 keeps height 540 and narrows the width to 270.
        int iWth = (int) (this.getResources().getDisplayMetrics().widthPixels * (iOr == Configuration.ORIENTATION_LANDSCAPE ? 0.17 : 0.5));
        int iHt = iWth;
        if (fThemeImageAspectRatio > 1) {
            iHt = (int) (iWth / fThemeImageAspectRatio);
            ivChapterTheme.getLayoutParams().width = iWth;
            ivChapterTheme.getLayoutParams().height = iHt;
            // The start button is sized like the theme image so the two occupy the same space when
            // the views are flipped.
            ivTtsStart.getLayoutParams().width = iWth;
            ivTtsStart.getLayoutParams().height = iHt;
        } else {
            iWth = (int) (iHt * fThemeImageAspectRatio);
            ivChapterTheme.getLayoutParams().height = iHt;
            ivChapterTheme.getLayoutParams().width = iWth;
            ivTtsStart.getLayoutParams().height = iHt;
            ivTtsStart.getLayoutParams().width = iWth;
            // the container height follows the image height here
        }
        ivChapterTheme.requestLayout();
        ivTtsStart.requestLayout();
        rlChapterTheme.getLayoutParams().height = iHt;
        rlChapterTheme.requestLayout();
    }

    private String cleanSentence(String sSentn) {
        // "***" is removed before "**" so a triple asterisk doesn't leave a single "*" behind;
        // "***a***" becomes "a".
        return sSentn.replace("***", "").replace("**", "").replace("<u>", "").replace("<b>", "")
                .replace("</u>", "").replace("</b>", "");
    }
}
