/*
 * Edits per-voice TTS settings for the language given in the intent, or the stored TTS_LOCALE, or
 * zh_CN. Picking a voice reloads that voice's saved style, degree and volume from AppContext,
 * using keys that end in the locale id plus the voice position. Picking a style shows or hides the
 * degree controls. Both kinds of pick speak a preview through a TextToSpeech bound to this
 * package, unless previews are turned off. setupTtsBundle reads the same keys so other callers can
 * fill speak() params.
 */
package com.nordafen.tts;

import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.WBActivity;
import com.nordafen.databinding.ActivityTtsmainBinding;
import com.nordafen.databinding.TtsActorItemBinding;
import com.nordafen.databinding.TtsStyleItemBinding;
import com.nordafen.tts.services.TtsActor;
import com.nordafen.tts.services.TtsActorManager;
import com.nordafen.tts.services.TtsService;
import com.nordafen.views.SagedTtsBar;

import java.util.List;
import java.util.Locale;

/**
 * Voice settings for one language: voice, style, style degree and volume. Save stores them per
 * voice and refreshes the speech bar's params (SagedTtsBar.bundleTts).
 */
public class TtsMainActivity extends WBActivity {

    /**
     * Each row is {style id sent to the engine, display label}. Index 0, "general", is the default
     * and hides the degree controls.
     */
    private static final String[][] sStyles = {{"general", "一般"}, {"cheerful", "愉快"}, {"calm", "平静"},
            {"gentle", "温柔"}, {"serious", "严肃"}, {"sad", "悲伤"}};
    private static final int DEGREE_MAX = 200;      // style degree in hundredths: 0.01 .. 2.00
    private static final int DEGREE_DEFAULT = 100;
    private static final int VOLUME_DEFAULT = 100;  // percent

    private ActivityTtsmainBinding binding;
    private String sLang;
    private String sLocaleId;
    private List<TtsActor> actors;
    /**
     * This is a position in actors, not a stable id. The saved keys use it, so reordering the
     * voice list moves saved settings onto other voices.
     */
    private int iActor;
    private int iStyle;
    private boolean bNoPreview;
    /**
     * Null when previews are off. bTtsReady stays false until init succeeds, so preview stays
     * silent before then.
     */
    private TextToSpeech ttsPreview;
    private boolean bTtsReady;
    private ChoiceAdapter styleAdapter;

    /**
     * Fills the speak() params with a voice and its saved style, degree and volume (keys per locale
     * and voice position).
     */
    public static void setupTtsBundle(Bundle bundle, TtsActor actor, String localeId, int position) {
        // For example, locale "zh-CN" and position 2 give key "zh-CN2", read as
        // "custom_stylezh-CN2" and so on. These are the keys saveSettings writes.
        String key = localeId + position;
        fillBundle(bundle, actor.getShortName(), AppContext.getString("custom_style" + key, sStyles[0][0]),
                AppContext.getInt("custom_style_degree" + key, DEGREE_DEFAULT), AppContext.getInt("custom_voice_volume" + key, VOLUME_DEFAULT));
    }

    private static void fillBundle(Bundle bundle, String sVoice, String sStyle, int iDegree, int iVolume) {
        bundle.putString(TtsService.KEY_VOICE, sVoice);
        bundle.putString(TtsService.KEY_STYLE, sStyle);
        // Values are stored as integer hundredths and percent, and sent as floats: degree 150
        // becomes 1.5 and volume 80 becomes 0.8.
        bundle.putFloat(TtsService.KEY_STYLE_DEGREE, iDegree / 100f);
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, iVolume / 100f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTtsmainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sLang = getIntent().getStringExtra("EXTRA_TTSMAIN_TTS_LOCALE");
        if (sLang == null) sLang = AppContext.getString("TTS_LOCALE", "zh_CN");
        // Same locale id as SagedTtsBar.newLangBundle: yue_HK is zh-HK, and dashes, not underscores.
        sLocaleId = (sLang.equals("yue_HK") ? "zh-HK" : sLang).replace("_", "-");
        bNoPreview = getIntent().getBooleanExtra("EXTRA_TTSMAIN_NO_VOICE_PREVIEW", false);
        // The title is the locale's display name in the device language, for example for "zh-TW".
        binding.sagedTitleBar.setTitle(Locale.forLanguageTag(sLocaleId).getDisplayName());

        // getActorsByLocaleId falls back to the language's voices and then to zh-CN, so the list
        // can hold voices of a different locale than the title shows.
        actors = TtsActorManager.getInstance().getActorsByLocaleId(sLocaleId);
        iActor = AppContext.getInt("custom_voice_index" + sLocaleId, 0);
        // A stored index past the end of the list falls back to voice 0.
        if (iActor >= actors.size()) iActor = 0;

        binding.rvVoiceActors.setLayoutManager(new LinearLayoutManager(this));
        binding.rvVoiceActors.setAdapter(new ChoiceAdapter(true));
        binding.rvVoiceStyles.setLayoutManager(new LinearLayoutManager(this));
        styleAdapter = new ChoiceAdapter(false);
        binding.rvVoiceStyles.setAdapter(styleAdapter);

        binding.ttsStyleDegree.setMax(DEGREE_MAX);
        // Volume spans 0 to 100 percent, while degree spans 0 to 200.
        binding.ttsVoiceVolume.setMax(100);
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A degree of 0 is not allowed; the lowest is 0.01.
                if (seekBar == binding.ttsStyleDegree && progress < 1) seekBar.setProgress(1);
                // Both seek bars share this listener, so the degree label is also refreshed on
                // volume changes. It reads the bar after the clamp to 1.
                binding.ttsStyleDegreeValue.setText(String.format(Locale.US, "%.2f", binding.ttsStyleDegree.getProgress() / 100f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        binding.ttsStyleDegree.setOnSeekBarChangeListener(seekListener);
        binding.ttsVoiceVolume.setOnSeekBarChangeListener(seekListener);
        // Each step is 10, which is 0.10 of degree or 10 percent of volume. SeekBar clamps to its
        // range, and the listener lifts a degree of 0 back to 1.
        binding.ttsStyleDegreeAdd.setOnClickListener(v -> binding.ttsStyleDegree.setProgress(binding.ttsStyleDegree.getProgress() + 10));
        binding.ttsStyleDegreeReduce.setOnClickListener(v -> binding.ttsStyleDegree.setProgress(binding.ttsStyleDegree.getProgress() - 10));
        binding.ttsVoiceVolumeAdd.setOnClickListener(v -> binding.ttsVoiceVolume.setProgress(binding.ttsVoiceVolume.getProgress() + 10));
        binding.ttsVoiceVolumeReduce.setOnClickListener(v -> binding.ttsVoiceVolume.setProgress(binding.ttsVoiceVolume.getProgress() - 10));
        binding.btnSaveTtsSettings.setOnClickListener(v -> saveSettings());

        // Called after both adapters and bars are set up, because it refreshes styleAdapter and
        // sets the bars.
        loadActorSettings();
        if (!bNoPreview) {
            // The package name argument binds the preview to this app's own engine, which reads
            // the voice, style and degree keys.
            ttsPreview = new TextToSpeech(this, status -> {
                bTtsReady = (status == TextToSpeech.SUCCESS);
                if (bTtsReady) ttsPreview.setLanguage(Locale.forLanguageTag(sLocaleId));
            }, getPackageName());
        }
    }

    // Shows the chosen voice's saved style, degree and volume.
    private void loadActorSettings() {
        String key = sLocaleId + iActor;
        String sStyle = AppContext.getString("custom_style" + key, sStyles[0][0]);
        // An unknown stored style falls back to index 0, general.
        iStyle = 0;
        for (int ii = 0; ii < sStyles.length; ii++) {
            if (sStyles[ii][0].equals(sStyle)) iStyle = ii;
        }
        styleAdapter.notifyDataSetChanged();
        // Must follow the iStyle update above, because it reads iStyle.
        showDegree();
        // Setting progress fires the listener, which updates the degree label and lifts a stored 0
        // to 1.
        binding.ttsStyleDegree.setProgress(AppContext.getInt("custom_style_degree" + key, DEGREE_DEFAULT));
        binding.ttsVoiceVolume.setProgress(AppContext.getInt("custom_voice_volume" + key, VOLUME_DEFAULT));
    }

    // The general style has no degree.
    private void showDegree() {
        binding.ttsStyleDegreeParent.setVisibility(iStyle == 0 ? View.GONE : View.VISIBLE);
    }

    private void preview() {
        if (!bTtsReady) return;
        TtsActor actor = actors.get(iActor);
        // Strips parenthesised parts, for example "晓晓(普)" becomes "晓晓", so the marker is not
        // spoken.
        String sName = actor.getName().replaceAll("\\(.*\\)", "");
        Bundle bundle = new Bundle();
        // Uses the current bar values before they are saved, so the user hears a change before
        // keeping it.
        fillBundle(bundle, actor.getShortName(), sStyles[iStyle][0], binding.ttsStyleDegree.getProgress(), binding.ttsVoiceVolume.getProgress());
        // QUEUE_FLUSH cuts off the previous preview when picks come quickly. Locales starting with
        // zh get a Chinese greeting and all others get English.
        ttsPreview.speak(sLocaleId.startsWith("zh") ? "你好，我是" + sName + "。" : "Hello, I am " + sName + ".",
                TextToSpeech.QUEUE_FLUSH, bundle, TtsMainActivity.class.getName() + "preview");
    }

    private void saveSettings() {
        // Only the chosen position's settings are written. Other voices keep theirs.
        String key = sLocaleId + iActor;
        AppContext.putInt("custom_voice_index" + sLocaleId, iActor);
        AppContext.putString("custom_style" + key, sStyles[iStyle][0]);
        AppContext.putInt("custom_style_degree" + key, binding.ttsStyleDegree.getProgress());
        AppContext.putInt("custom_voice_volume" + key, binding.ttsVoiceVolume.getProgress());
        // Runs after the new values are stored, so the speech bar's shared params pick them up for
        // sLang in its underscore form.
        SagedTtsBar.newLangBundle(SagedTtsBar.bundleTts, sLang);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the preview engine connection.
        if (ttsPreview != null) ttsPreview.shutdown();
        super.onDestroy();
    }

    // One adapter for both lists: voices (tts_actor_item) or styles (tts_style_item).
    private class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.Holder> {
        /**
         * True for the voice list, false for the style list.
         */
        private final boolean bActors;

        ChoiceAdapter(boolean bActors) {
            this.bActors = bActors;
        }

        class Holder extends RecyclerView.ViewHolder {
            final ViewBinding vb;

            Holder(ViewBinding vb) {
                super(vb.getRoot());
                this.vb = vb;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new Holder(bActors ? TtsActorItemBinding.inflate(inflater, parent, false) : TtsStyleItemBinding.inflate(inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            if (bActors) {
                TtsActorItemBinding b = (TtsActorItemBinding) holder.vb;
                TtsActor actor = actors.get(position);
                b.actorName.setText(actor.getName());
                b.actDes.setText(actor.getShortName());
                // A flag is shown only for Chinese locales: Taiwan Mandarin for zh-TW, Cantonese
                // for zh-HK, and mainland Mandarin for other zh locales. Any other locale hides
                // the icon.
                int iFlag = sLocaleId.equals("zh-TW") ? R.drawable.twmandarin : sLocaleId.equals("zh-HK") ? R.drawable.cantonese
                        : sLocaleId.startsWith("zh") ? R.drawable.cnmandarin : 0;
                b.actFlags.setVisibility(iFlag == 0 ? View.GONE : View.VISIBLE);
                if (iFlag != 0) b.actFlags.setImageResource(iFlag);
            } else {
                TtsStyleItemBinding b = (TtsStyleItemBinding) holder.vb;
                b.ttsStyleName.setText(sStyles[position][0]);
                b.ttsStyleDes.setText(sStyles[position][1]);
            }
            // The selected row is light gray. Rebinding after notifyDataSetChanged moves the
            // highlight.
            holder.itemView.setBackgroundColor(position == (bActors ? iActor : iStyle) ? Color.LTGRAY : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because the holder may have been rebound.
                // NO_POSITION, during layout changes, ignores the click.
                int iPos = holder.getAdapterPosition();
                if (iPos == RecyclerView.NO_POSITION) return;
                if (bActors) {
                    iActor = iPos;
                    // Switching voice reloads that voice's saved values and drops unsaved edits
                    // made to the previous voice.
                    loadActorSettings();
                } else {
                    iStyle = iPos;
                    showDegree();
                }
                // Refreshes this list only. On a voice change, loadActorSettings has already
                // refreshed the style list.
                notifyDataSetChanged();
                preview();
            });
        }

        @Override
        public int getItemCount() {
            // The style list length is fixed by sStyles.
            return bActors ? actors.size() : sStyles.length;
        }
    }
}
