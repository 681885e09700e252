/*
 * Maps voice display names to short voice identifiers using three fixed tables: Chinese (the
 * default), US English and British English. It also counts Chinese characters in a piece of text.
 * Each table row holds the display name at VOICE_NAME_ACTOR and the short name at
 * VOICE_NAME_SHORTNAME.
 */
package com.nordafen.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class T {
    /**
     * Column indexes into each row of the voice tables; pass one of them as iField.
     */
    public static final int VOICE_NAME_ACTOR = 0;
    public static final int VOICE_NAME_SHORTNAME = 1;
    public static final String[][] sVoiceNames_CN = {
          {"晓晓(普)", "zh-CN-XiaoxiaoNeural"},
          {"晓伊(普)", "zh-CN-XiaoyiNeural"},
          {"云希(普)", "zh-CN-YunxiNeural"},
          {"云扬(普)", "zh-CN-YunyangNeural"},
          {"曉臻(國)", "zh-TW-HsiaoChenNeural"},
          {"曉雨(國)", "zh-TW-HsiaoYuNeural"},
          {"雲哲(國)", "zh-TW-YunJheNeural"},
          {"曉曼(粤)", "zh-HK-HiuMaanNeural"},
          {"雲龍(粤)", "zh-HK-WanLungNeural"},
    };
    public static final String[][] sVoiceNames_US = {
            {"Christopher", "en-US-ChristopherNeural"},
            {"Ana", "en-US-AnaNeural"},
            {"Aria", "en-US-AriaNeural"},
            {"Eric", "en-US-EricNeural"},
            {"Guy", "en-US-GuyNeural"},
            {"Jenny", "en-US-JennyNeural"},
            {"Michelle", "en-US-MichelleNeural"}
    };
    public static final String[][] sVoiceNames_GB = {
            {"Ryan", "en-GB-RyanNeural"},
            {"Mia", "en-GB-MiaNeural"},
            {"Sonia", "en-GB-SoniaNeural"}
    };

    /**
     * Chooses the table by "US" or "GB" and falls back to Chinese for any other code. For example,
     * ("GB", "Mia", VOICE_NAME_SHORTNAME) returns "en-GB-MiaNeural". An unknown name returns null,
     * and an iField other than 0 or 1 throws.
     */
    public static String getVoiceNameField(String sLocale, String sVoiceName, int iField) {
        String[][] thisList = sVoiceNames_CN;
        if ("US".equals(sLocale)) thisList = sVoiceNames_US;
        else if ("GB".equals(sLocale)) thisList = sVoiceNames_GB;
        int iSize = thisList.length;
        for (int ii=0; ii<iSize; ii++) {
            if (sVoiceName.equals(thisList[ii][0])) return thisList[ii][iField];
        }
        return null;
    }
    /**
     * This overload matches the locales "en-US" and "en-GB" instead of "US" and "GB", and looks up
     * a row by its position.
     */
    public static String getVoiceNameField(String sLocale, int iVoiceNameIndex, int iField) {
        String[][] thisList = sVoiceNames_CN;
        if ("en-US".equals(sLocale)) thisList = sVoiceNames_US;
        else if ("en-GB".equals(sLocale)) thisList = sVoiceNames_GB;
        int iSize = thisList.length;
        // Only the upper bound is checked, so index 3 in the British table returns null while a
        // negative index throws.
        if (iSize > iVoiceNameIndex) return thisList[iVoiceNameIndex][iField];
        return null;
    }
    public static int countChineseCharacters(String text) {
        String regex = "[\\u4e00-\\u9fa5]"; // 正则表达式匹配任何中文字符
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        // Each char in U+4E00..U+9FA5 adds one. For example, "和合本 KJV" gives 3. Characters outside
        // that range, including those stored as surrogate pairs, are not counted.
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }
}
