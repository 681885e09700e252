package com.nordafen.tts.services;

import com.nordafen.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice catalogue (the voices listed in T), shared by the settings screen, the speech bar and
 * the engine service.
 */
public class TtsActorManager {
    private static TtsActorManager instance;
    private final List<TtsActor> actors = new ArrayList<>();

    private TtsActorManager() {
        for (String[][] voices : new String[][][]{T.sVoiceNames_CN, T.sVoiceNames_US, T.sVoiceNames_GB}) {
            for (String[] voice : voices) {
                actors.add(new TtsActor(voice[T.VOICE_NAME_ACTOR], voice[T.VOICE_NAME_SHORTNAME]));
            }
        }
    }

    public static synchronized TtsActorManager getInstance() {
        if (instance == null) instance = new TtsActorManager();
        return instance;
    }

    public List<TtsActor> getActors() {
        return actors;
    }

    /**
     * Voices of a locale id such as "zh-TW". Never empty: an unknown country falls back to the
     * language's voices, an unknown language to zh-CN.
     */
    public List<TtsActor> getActorsByLocaleId(String localeId) {
        List<TtsActor> list = select(localeId);
        if (list.isEmpty()) list = select(localeId.split("-")[0]);
        return list.isEmpty() ? select("zh-CN") : list;
    }

    private List<TtsActor> select(String prefix) {
        List<TtsActor> list = new ArrayList<>();
        for (TtsActor actor : actors) {
            if (actor.getShortName().startsWith(prefix + "-")) list.add(actor);
        }
        return list;
    }
}
