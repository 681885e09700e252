/*
 * Provides a horizontal bar of text-to-speech controls (play/pause, restart, speed, language,
 * settings, font size, script) that reads a host's sentences aloud one at a time and highlights
 * each one. The host supplies the sentences and does the display work through TtsBarListener.
 * setTtsBarListener wires the buttons and creates the TextToSpeech engine, whose init callback
 * calls startTtsPlay. narrateNow speaks the sentence at iSentenceIndex; when an utterance
 * finishes, the done callback advances the index and speaks the next one, while
 * runSentenceHighlight polls every second to highlight progress and requests the next chapter
 * after the last sentence. bPaused is shared by both loops, and the chosen locale becomes a static
 * voice bundle through newLangBundle.
 */
package com.nordafen.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.BiblePlayerActivity;
import com.nordafen.activities.TtsPlayerActivity;
import com.nordafen.tts.TtsMainActivity;
import com.nordafen.tts.services.TtsActor;
import com.nordafen.tts.services.TtsActorManager;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All constructors go through init, which builds the child buttons but attaches no behavior until
 * setTtsBarListener is called.
 */
public class SagedTtsBar extends LinearLayout {
    private Context context;

    // Main class fields
    private boolean added = false;
    /**
     * True when the preference BIBLE_TEXT_FONT is 1; passed to the host for highlighting and to
     * startTtsPlay.
     */
    private boolean bSimpleChinese;
    /**
     * Cycled by the language button among zh_CN, zh_TW and yue_HK, or loaded from TTS_LOCALE in
     * AppContext.
     */
    private String sSpokenLang;

    // These below are in order in ui
    private ImageView ivPlayPuase;
    private ImageView ivRestart;
    private LinearLayout llTtsSpeed;
    private ImageView ivLanguage;
    private ImageView ivSettings;
    private AppCompatTextView tvFontSizing;
    private AppCompatTextView tvTraditionalSimple;

    // These are for tts
    private TtsBarListener mListener;
    private TextToSpeech objTTS;
    /**
     * Status for stopNarrationTasks: paused shows the play icon, ended hides the play/pause
     * button.
     */
    public static int TTS_STATUS_PAUSED = 0;
    private static int TTS_STATUS_ENDED = 1;
    /**
     * Static, so the counter is shared by every bar; each speak call appends the next value to
     * build the utterance id.
     */
    private static final AtomicInteger mNextRequestId = new AtomicInteger(0);
    /**
     * Parameters for speak, rebuilt by newLangBundle whenever the voice locale changes; static, so
     * every bar shares it.
     */
    public static Bundle bundleTts = new Bundle();

    // These are for the Tts voices speed spinner
    private TextView tvTtsSpeed;
    private Spinner spTtsSpeed;
    /**
     * Parallel to fSpeekRateList: spinner position i uses rate i, so position 3 gives label 1x and
     * rate 1.
     */
    private List<String> sSpeedList = new ArrayList<>(
            Arrays.asList("Auto", "0.8x", "0.9x", "1x", "1.1x", "1.2x", "1.25x", "1.3x", "1.4x", "1.5x"));
    /**
     * -1 stands for Auto, which narrateNow speaks at rate 1.
     */
    private float[] fSpeekRateList = new float[]{-1, (float) 0.8, (float) 0.9, 1, (float) 1.1,
            (float) 1.2, (float) 1.25, (float) 1.3, (float) 1.4, 1.5F};
    private static final int DEFAULT_SPEECH_SPEED_INDEX = 0;
    /**
     * Starts at -1 (Auto) and is compared with each new selection, so reselecting the current rate
     * does nothing.
     */
    private float fSpeechRate = -1;

    public SagedTtsBar(Context context) {
        super(context);
        init(context, null);
    }

    public SagedTtsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SagedTtsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SagedTtsBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Each button is inflated with attachToRoot false so that updateView can add them in a fixed
     * order; the attribute set is not read.
     */
    private void init(Context context, AttributeSet attributeSet) {
        this.context = context;

        setOrientation(HORIZONTAL);

        // Forced left-to-right so the button order stays the same under right-to-left locales.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        LayoutInflater myInflator = LayoutInflater.from(context);
        ivPlayPuase = (ImageView) myInflator.inflate(R.layout.saged_tts_playpause_button, this, false);
        ivRestart = (ImageView) myInflator.inflate(R.layout.saged_tts_restart_button, this, false);
        llTtsSpeed = (LinearLayout) myInflator.inflate(R.layout.saged_tts_speed_button, this, false);
        ivLanguage = (ImageView) myInflator.inflate(R.layout.saged_tts_language_button, this, false);
        ivSettings = (ImageView) myInflator.inflate(R.layout.saged_tts_settings_button, this, false);
        tvFontSizing = (AppCompatTextView) myInflator.inflate(R.layout.saged_tts_fontsizing_button, this, false);
        tvTraditionalSimple = (AppCompatTextView) myInflator.inflate(R.layout.saged_tts_traditionalsimple_button, this, false);

        updateView();
    }

    /**
     * Removes earlier children first, because adding a view that already has a parent throws.
     */
    private void updateView() {
        if (added) this.removeAllViews();

        this.addView(ivPlayPuase);
        this.addView(ivRestart);
        this.addView(llTtsSpeed);
        this.addView(ivLanguage);
        this.addView(ivSettings);
        this.addView(tvFontSizing);
        this.addView(tvTraditionalSimple);
        added = true;
    }

    public boolean hasListener() {
        return mListener != null;
    }

    /**
     * Call once with the host activity before narration: it stores the listener, wires every
     * button and creates the engine. On a later call the engine already exists, so it only
     * restarts playback through the stored listener.
     */
    public void setTtsBarListener(Activity actThis, TtsBarListener listener) {
        if (objTTS != null) {
            mListener.startTtsPlay(bSimpleChinese);
            return;
        }
        mListener = listener;

        int iFontType = SagedPref.Get(context).getInt("BIBLE_TEXT_FONT", 0);
        // Preference value 1 means simplified; the button shows the label of the script currently
        // in use.
        bSimpleChinese = (iFontType == 1);
        tvTraditionalSimple.setText((!bSimpleChinese) ? "繁" : "简");


        // While playing this pauses; while paused it resumes the current sentence, restarts
        // highlighting and shows the pause icon.
        ivPlayPuase.setOnClickListener(view -> {
            if (!bPaused) {
                stopNarrationTasks(TTS_STATUS_PAUSED);
            } else {
                narrateNow(false, true, true);
            }
        });

        ivRestart.setOnClickListener(v -> restartNarration());

        tvFontSizing.setOnClickListener(v -> setNextFontSize(tvFontSizing));

        tvTraditionalSimple.setOnClickListener(v -> toggleSimpleTrad(tvTraditionalSimple));

        tvTtsSpeed = llTtsSpeed.findViewById(R.id.tvTtsSpeed);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, sSpeedList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spTtsSpeed = llTtsSpeed.findViewById(R.id.spTtsSpeed);
        spTtsSpeed.setAdapter(dataAdapter);
        spTtsSpeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                float fNewSpeed = fSpeekRateList[position];
                // The spinner's initial selection of Auto gives -1, which equals the starting
                // rate, so that first callback changes nothing.
                if (fNewSpeed != fSpeechRate) {
                    tvTtsSpeed.setText(sSpeedList.get(position));
                    fSpeechRate = fNewSpeed;
                    setTtsVoice(sSpokenLang, fSpeechRate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The label is set directly because the selection callback skips Auto while the rate is
        // already -1.
        spTtsSpeed.setSelection(DEFAULT_SPEECH_SPEED_INDEX);
        tvTtsSpeed.setText(sSpeedList.get(DEFAULT_SPEECH_SPEED_INDEX));
        // Both the label and the arrow button open the spinner's dropdown.
        tvTtsSpeed.setOnClickListener(v -> spTtsSpeed.performClick());
        llTtsSpeed.findViewById(R.id.bnTtsSelectSpeed).setOnClickListener(v -> spTtsSpeed.performClick());


        // Cycle the spoken language: Mandarin (CN), Mandarin (TW), Cantonese (HK)
        ivLanguage = findViewById(R.id.bnTtsToggleLang);
        // Ignored until the engine exists; zh_CN goes to zh_TW, zh_TW to yue_HK, and any other
        // value to zh_CN, then the bundle and icon are rebuilt.
        ivLanguage.setOnClickListener(v -> {
            if (objTTS == null) return;
            switch (sSpokenLang) {
                case "zh_CN":
                    sSpokenLang = "zh_TW";
                    break;
                case "zh_TW":
                    sSpokenLang = "yue_HK";
                    break;
                default:
                    sSpokenLang = "zh_CN";
                    break;
            }
            setSpokenLangImageAndBundle();
            setTtsVoice(sSpokenLang, fSpeechRate);
        });

        int iFont = SagedPref.Get(context).getInt("BIBLE_TEXT_FONT", 0);
        bSimpleChinese = iFont == 1;

        // With no stored TTS_LOCALE, app language 0 gives zh_CN and any other value gives yue_HK.
        int iLang = SagedPref.Get(context).getInt("CONFIG_LANGUAGE", 0);
        sSpokenLang = AppContext.getString("TTS_LOCALE", "");
        if (sSpokenLang.isEmpty()) {
            sSpokenLang = (iLang == 0) ? "zh_CN" : "yue_HK";
        }
        setSpokenLangImageAndBundle();


        // Get the ui to select and apply the tts engine to use
        View.OnClickListener bnTtsSetupListener = v2 -> {
            // Narration is paused before opening the engine setup screen; its result returns to
            // the host activity under the settings request code.
            stopNarrationTasks(TTS_STATUS_PAUSED);
            Intent intent1 = new Intent(context, TtsMainActivity.class);
            intent1.putExtra("EXTRA_TTSMAIN_TTS_LOCALE", sSpokenLang);
            intent1.putExtra("EXTRA_TTSMAIN_NO_VOICE_PREVIEW", false);
            actThis.startActivityForResult(intent1, TtsPlayerActivity.TTSPLAYER_TTS_SETTINGS_REQUEST_CODE);
        };

        ivSettings.findViewById(R.id.bnTtsSettings);
        ivSettings.setOnClickListener(bnTtsSetupListener);

        // The engine initializes asynchronously; the progress listener is set and playback starts
        // only after a successful init with Chinese available.
        objTTS = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    final int result = objTTS.setLanguage(Locale.CHINA);
                    // When Chinese is missing or unsupported, a toast is shown and startTtsPlay is
                    // not called.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        SagedToast.from(context).setText(R.string.chinese_tts_engine_not_installed).setType(0).setLength(-1).build().show();
                    } else {
                        objTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String s) {
                            }

                            @Override
                            public void onDone(String s) {
                                // Posted to the main handler so index changes and the next speak
                                // happen on the same thread as the highlight loop.
                                runTtsWaitHandler.post(() -> {
                                    // With 10 sentences, finishing index 8 moves to 9 and speaks
                                    // it; finishing 9 sets the index to 10, past the end, so the
                                    // highlight loop then ends narration and requests the next
                                    // chapter.
                                    if (!bPaused && (iSentenceIndex + 1 < mListener.getSizeOfSentencesList())) {
                                        iSentenceIndex++;
                                        narrateNow(false, true, false);
                                    } else if (!bPaused) {
                                        iSentenceIndex++;
                                        // We want to wait until after the end of the chapter and then test to see if we pass the end.
                                        runTtsWaitHandler.removeCallbacks(runSentenceHighlight);
                                        runTtsWaitHandler.postDelayed(runSentenceHighlight, 1000);
                                    }
                                });
                            }

                            @Override
                            public void onError(String s) {
                            }
                        });
                        mListener.startTtsPlay(bSimpleChinese);
                    }
                }
            }
        }, context.getPackageName());
    }


    /**
     * Rebuilds the shared voice bundle and shows the icon for the locale; any value other than
     * zh_TW or yue_HK shows the CN icon.
     */
    private void setSpokenLangImageAndBundle() {
        newLangBundle(bundleTts, sSpokenLang);
        switch (sSpokenLang) {
            case "zh_TW":
                ivLanguage.setImageResource(R.drawable.twmandarin);
                break;
            case "yue_HK":
                ivLanguage.setImageResource(R.drawable.cantonese);
                break;
            default:
                ivLanguage.setImageResource(R.drawable.cnmandarin);
                break;
        }
    }

    /**
     * Saves sLang as TTS_LOCALE and turns it into a dashed locale id (yue_HK becomes zh-HK, zh_TW
     * becomes zh-TW). It then picks the saved voice index for that id, resets it to 0 when it is
     * out of range, and stores the chosen actor before filling the bundle.
     */
    public static void newLangBundle(Bundle bundle, String sLang) {
        String sLocaleId;
        AppContext.putString("TTS_LOCALE", sLang);
        sLocaleId = (sLang.equals("yue_HK")) ? "zh-HK" : sLang;
        sLocaleId = sLocaleId.replace("_", "-"); // Android's Locale uses a dash

        int position = AppContext.getInt("custom_voice_index" + sLocaleId, 0);
        List<TtsActor> ttsActorList = TtsActorManager.getInstance().getActorsByLocaleId(sLocaleId);
        if (position >= ttsActorList.size()) position = 0;

        // Requires at least one actor for the locale id, since index 0 is read even after the
        // reset.
        TtsActor myTtsActor = ttsActorList.get(position);
        AppContext.putString("custom_voice", myTtsActor.getShortName());
        AppContext.putInt("custom_voice_index" + sLocaleId, position);
        TtsMainActivity.setupTtsBundle(bundle, myTtsActor, sLocaleId, position);
    }

    /**
     * Set only by stopNarrationTasks and cleared only by narrateNow; the button, the done callback
     * and the highlight loop all read it.
     */
    private boolean bPaused;

    /**
     * Speaks the sentence at iSentenceIndex and replaces anything still queued. bNewVoice
     * reapplies the rate, bStartHighlighting restarts the one-second highlight loop, and
     * bSetButton shows the pause icon. Needs the listener and engine set up by setTtsBarListener.
     */
    public void narrateNow(boolean bNewVoice, boolean bStartHighlighting, boolean bSetButton) {
        bPaused = false;
        if (bSetButton) {
            try {
                ivPlayPuase.setVisibility(View.VISIBLE);
                ivPlayPuase.setImageResource(R.drawable.baseline_pause_circle_24);
            } catch (Exception e) {
                // ignore
            }
        }

        if (bNewVoice) {
            setTtsVoice(sSpokenLang, fSpeechRate);
        }
        // An empty chapter or text (e.g. a failed online fetch) has nothing to read.
        if (mListener.getSizeOfSentencesList() == 0) {
            stopNarrationTasks(TTS_STATUS_ENDED);
            return;
        }
        objTTS.setSpeechRate((fSpeechRate == -1) ? 1 : fSpeechRate);
        // The utterance id joins a class name to a counter that only increases, so ids do not
        // repeat within the process.
        objTTS.speak(
                cleanChineseText(mListener.getTextSentence(iSentenceIndex, false)),
                TextToSpeech.QUEUE_FLUSH, bundleTts, TtsMainActivity.class.getName() + mNextRequestId.getAndIncrement());

        if (bStartHighlighting) {
            // Removing before posting keeps only one highlight loop running when narrateNow is
            // called repeatedly.
            runTtsWaitHandler.removeCallbacks(runSentenceHighlight);
            runTtsWaitHandler.postDelayed(runSentenceHighlight, 1000);
        }
    }

    public static final int HIGHLIGHT_INDEX_NONE = -2;
    /**
     * Differs from every valid index, so the first pass of the loop highlights sentence 0.
     */
    public static final int HIGHLIGHT_INDEX_NOT_YET = -1;
    private int iSentenceIndex;
    private int iHighLightedIndex;
    private Handler runTtsWaitHandler = new Handler();
    /**
     * Runs every second during narration and highlights a sentence only when the index has moved.
     * It stops rescheduling itself once paused or past the last sentence.
     */
    private Runnable runSentenceHighlight = new Runnable() {
        @Override
        public void run() {
            if (bPaused || (iSentenceIndex >= mListener.getSizeOfSentencesList())) {
                stopNarrationTasks(bPaused ? TTS_STATUS_PAUSED : TTS_STATUS_ENDED);
                // Only passing the last sentence, not a pause, moves on to the next chapter.
                if (iSentenceIndex >= mListener.getSizeOfSentencesList()) {
                    mListener.playNextChapter();
                }
                return;
            }

            // Highlight the current sentence once
            if (iHighLightedIndex != iSentenceIndex) {
                mListener.highLightText(iSentenceIndex, bSimpleChinese);
                iHighLightedIndex = iSentenceIndex;
            }
            runTtsWaitHandler.postDelayed(runSentenceHighlight, 1000);
        }
    };

    /**
     * For example, "<i>x</i> 神" becomes "x神".
     */
    private String cleanChineseText(String p1) {
        // Drop the space before 神 and strip markup tags
        p1 = p1.replaceAll(" 神", "神");
        return p1.replaceAll("<[^>]*>", "");
    }

    private void setNextFontSize(AppCompatTextView btnSizingThis) {

        // Cycles through the size styles and wraps to 0. With three styles, a stored 2 becomes 3,
        // which wraps to 0; the default stored value 1 makes the first press select index 2.
        int iSize = SagedPref.Get(context).getInt("BIBLE_TEXT_SIZE", 1) + 1;
        if ((iSize >= BiblePlayerActivity.iSize2R.length)) {
            iSize = 0;
        }
        btnSizingThis.setTextAppearance(context, BiblePlayerActivity.iSize2R[iSize]);
        mListener.setTextAppearance(BiblePlayerActivity.iSize2R[iSize]);
        SagedPref.PutInt(context, "BIBLE_TEXT_SIZE", iSize);
    }

    /**
     * Flips BIBLE_TEXT_FONT between 0 and 1 and also writes the new value to BIBLE_NARRATION_FONT.
     */
    private void toggleSimpleTrad(AppCompatTextView btnCfontThis) {
        int iFont = SagedPref.Get(context).getInt("BIBLE_TEXT_FONT", 0);
        int iFontNarrate = 1;
        if (iFont == 0) {
            iFont = 1;
        } else {
            iFont = 0;
            iFontNarrate = 0;
        }
        SagedPref.PutInt(context, "BIBLE_NARRATION_FONT", iFontNarrate);
        SagedPref.PutInt(context, "BIBLE_TEXT_FONT", iFont);
        btnCfontThis.setText((iFont == 0) ? "繁" : "简");
        bSimpleChinese = (iFont == 1);
        // The current index is highlighted, whether paused or playing.
        mListener.highLightText(iSentenceIndex, bSimpleChinese);
    }

    /**
     * Stops speech and the highlight loop, scrolls the host to the top and speaks from sentence 0;
     * resetting the highlighted index makes sentence 0 highlight again.
     */
    private void restartNarration() {
        stopNarrationTasks(TTS_STATUS_PAUSED);
        runTtsWaitHandler.removeCallbacks(runSentenceHighlight);
        mListener.scrollTextTo(0, 0);
        iSentenceIndex = 0;
        iHighLightedIndex = HIGHLIGHT_INDEX_NOT_YET;
        narrateNow(false, true, true);
    }


    public boolean isSimpleChinese() {
        return bSimpleChinese;
    }

    /**
     * Reloads the locale saved in AppContext, with zh_CN when none is stored, and rebuilds the
     * bundle and icon.
     */
    public void newLangLocale() {
        sSpokenLang = AppContext.getString("TTS_LOCALE", "zh_CN");
        setSpokenLangImageAndBundle();
    }

    /**
     * Called when the host loads new text: starts again at sentence 0 and rebuilds the voice
     * bundle. For Chinese text, a selected locale that is neither zh nor yue_HK is replaced by
     * zh_CN.
     */
    public void newNarration(boolean bHasChineseText) {
        // A new narration starts at the first sentence with nothing highlighted yet
        iSentenceIndex = 0;
        iHighLightedIndex = HIGHLIGHT_INDEX_NOT_YET;

        if (bHasChineseText) {
            // Use a Chinese voice: the selected one, or CN
            if (sSpokenLang.startsWith("zh") || sSpokenLang.equals("yue_HK")) {
                newLangBundle(bundleTts, sSpokenLang);
            } else {
                newLangBundle(bundleTts, "zh_CN");
            }
        } else {
            // Use the selected voice
            newLangBundle(bundleTts, sSpokenLang);
        }
        narrateNow(true, true, true);
    }

    /**
     * Only the rate reaches the engine; sLang only blocks the call when it is none, and a zero
     * rate is skipped.
     */
    private void setTtsVoice(String sLang, float fRate) {
        if (sLang.equals("none")) return;
        if (fRate != 0f) objTTS.setSpeechRate(fRate);
    }

    public void pauseNarrationTasks() {
        stopNarrationTasks(TTS_STATUS_PAUSED);
    }

    /**
     * Stops speech and sets bPaused, which halts both the done callback and the highlight loop.
     * Paused shows the play icon, while ended hides the button until narrateNow shows it again.
     */
    public void stopNarrationTasks(int iNewStatus) {
        if (objTTS != null) objTTS.stop();
        bPaused = true;
        if (iNewStatus == TTS_STATUS_PAUSED) {
            ivPlayPuase.setImageResource(R.drawable.baseline_play_circle_24);
        } else if (iNewStatus == TTS_STATUS_ENDED) {
            ivPlayPuase.setVisibility(View.GONE);
        }
    }

    /**
     * Stops only the highlight loop and leaves speech running.
     */
    public void removeCallbacks() {
        runTtsWaitHandler.removeCallbacks(runSentenceHighlight);
    }

    /**
     * Stops and releases the engine and clears any pending highlight pass; meant for the host's
     * teardown.
     */
    public void onDestroy() {
        if (objTTS != null) {
            objTTS.stop();
            objTTS.shutdown();
        }
        runTtsWaitHandler.removeCallbacks(runSentenceHighlight);
    }


    /**
     * The bar reads sentences and their count by index and asks the host to highlight, restyle,
     * scroll and advance chapters.
     */
    public interface TtsBarListener {
        void startTtsPlay(boolean bSimpleChinese);

        void highLightText(int iHighLightPos, boolean bSimpleChinese);

        int getSizeOfSentencesList();

        void setTextAppearance(int setTextAppearance);

        String getTextSentence(int iSentenceIndex, boolean bSimpleChinese);

        void scrollTextTo(int x, int y);

        void playNextChapter();
    }
}
