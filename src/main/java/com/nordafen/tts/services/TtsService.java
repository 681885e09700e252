/*
 * Speaks each request as PCM from OnlineVoiceClient and streams it to the framework callback in
 * chunks. The voice comes from KEY_VOICE in the params, or else from the first catalogue voice
 * that matches the request's ISO3 language and country. Language queries use the same matching,
 * and onLoadLanguage records the accepted language for onGetLanguage. onStop sets a volatile flag
 * that the streaming loop checks, so a stopped utterance ends with neither done nor error.
 */
package com.nordafen.tts.services;

import android.media.AudioFormat;
import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;

import java.util.Locale;

/**
 * The app's own speech engine (SagedTtsBar binds TextToSpeech to this package). It speaks each
 * utterance with the voice, style and style degree put in the speak() params by
 * TtsMainActivity.setupTtsBundle; the framework applies the volume param.
 */
public class TtsService extends TextToSpeechService {
    public static final String KEY_VOICE = "ttsVoiceShortName";
    public static final String KEY_STYLE = "ttsVoiceStyle";
    public static final String KEY_STYLE_DEGREE = "ttsVoiceStyleDegree";

    private final OnlineVoiceClient client = new OnlineVoiceClient();
    private volatile boolean bStopped;
    /**
     * Reported until a language is loaded.
     */
    private String[] sLanguage = {"zho", "CHN", ""};

    // ISO3 codes, as the framework passes them: a voice of that country, else of that language.
    private static TtsActor findActor(String lang, String country) {
        TtsActor found = null;
        for (TtsActor actor : TtsActorManager.getInstance().getActors()) {
            Locale locale = Locale.forLanguageTag(actor.getLocaleId());
            if (!locale.getISO3Language().equals(lang)) continue;
            // An exact country match returns at once. Otherwise the first voice of the language is
            // kept, in catalogue order CN, US, GB; for example "eng" with "AUS" gives the first US
            // voice.
            if (locale.getISO3Country().equals(country)) return actor;
            if (found == null) found = actor;
        }
        return found;
    }

    @Override
    protected int onIsLanguageAvailable(String lang, String country, String variant) {
        TtsActor actor = findActor(lang, country);
        if (actor == null) return TextToSpeech.LANG_NOT_SUPPORTED;
        return Locale.forLanguageTag(actor.getLocaleId()).getISO3Country().equals(country)
                ? TextToSpeech.LANG_COUNTRY_AVAILABLE : TextToSpeech.LANG_AVAILABLE;
    }

    @Override
    protected String[] onGetLanguage() {
        return sLanguage;
    }

    @Override
    protected int onLoadLanguage(String lang, String country, String variant) {
        int iRes = onIsLanguageAvailable(lang, country, variant);
        if (iRes >= TextToSpeech.LANG_AVAILABLE) {
            // The country is recorded only when it matched, so onGetLanguage never reports a
            // country that has no voice.
            sLanguage = new String[]{lang, iRes == TextToSpeech.LANG_COUNTRY_AVAILABLE ? country : "", ""};
        }
        return iRes;
    }

    @Override
    protected void onStop() {
        bStopped = true;
    }

    @Override
    protected void onSynthesizeText(SynthesisRequest request, SynthesisCallback callback) {
        // Reset for each request, so a stop aimed at an earlier utterance does not cut off this
        // one.
        bStopped = false;
        Bundle params = request.getParams();
        String sVoice = params.getString(KEY_VOICE);
        if (sVoice == null) {
            TtsActor actor = findActor(request.getLanguage(), request.getCountry());
            if (actor == null) {
                callback.error(TextToSpeech.ERROR_INVALID_REQUEST);
                return;
            }
            sVoice = actor.getShortName();
        }
        // Chunks never exceed this size. For example, 10000 bytes with a maximum of 4096 go as
        // 4096, 4096 and 1808.
        final int iMax = callback.getMaxBufferSize();
        // Mono 16-bit PCM at the client's rate. If start fails, the method returns without calling
        // done or error.
        if (callback.start(OnlineVoiceClient.SAMPLE_RATE, AudioFormat.ENCODING_PCM_16BIT, 1) != TextToSpeech.SUCCESS) return;
        boolean bDone = client.synthesize(request.getCharSequenceText().toString(), sVoice,
                params.getString(KEY_STYLE, "general"), params.getFloat(KEY_STYLE_DEGREE, 1f),
                request.getSpeechRate(), request.getPitch(), (pcm, length) -> {
                    for (int off = 0; off < length && !bStopped; off += iMax) {
                        if (callback.audioAvailable(pcm, off, Math.min(iMax, length - off)) != TextToSpeech.SUCCESS) return false;
                    }
                    // The lambda reports false after a stop or a rejected chunk.
                    return !bStopped;
                });
        // A stopped utterance gets neither done nor error. A failed one that was not stopped gets
        // error.
        if (bDone) callback.done();
        else if (!bStopped) callback.error();
    }
}
