package com.nordafen.tts.services;

/**
 * One voice of the online voice service: display name (e.g. "晓晓(普)") and short name
 * (e.g. "zh-CN-XiaoxiaoNeural", whose first two parts are the locale id).
 */
public class TtsActor {
    private final String name;
    private final String shortName;

    public TtsActor(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLocaleId() {
        return shortName.substring(0, shortName.lastIndexOf('-'));
    }
}
