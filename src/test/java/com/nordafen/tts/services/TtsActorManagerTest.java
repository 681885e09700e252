/*
 * Checks that TtsActorManager is a singleton and how it returns voices by locale id: a count per
 * locale, the order of names, and the lists given for locales it does not hold.
 */
package com.nordafen.tts.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.List;

/** The voice catalogue by locale id, as SagedTtsBar and the settings screen ask for it. */
public class TtsActorManagerTest {

    /**
     * Joins short names with single spaces in list order; trim drops the last space.
     */
    private static String names(List<TtsActor> actors) {
        StringBuilder sb = new StringBuilder();
        for (TtsActor a : actors) sb.append(a.getShortName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void voicesByLocale() {
        TtsActorManager m = TtsActorManager.getInstance();
        // A second getInstance call returns the same object.
        assertSame(m, TtsActorManager.getInstance());
        assertEquals(19, m.getActors().size());
        assertEquals("zh-TW-HsiaoChenNeural zh-TW-HsiaoYuNeural zh-TW-YunJheNeural", names(m.getActorsByLocaleId("zh-TW")));
        assertEquals("zh-HK-HiuMaanNeural zh-HK-WanLungNeural", names(m.getActorsByLocaleId("zh-HK")));
        assertEquals(4, m.getActorsByLocaleId("zh-CN").size());
        assertEquals(7, m.getActorsByLocaleId("en-US").size());
        // Order follows the catalogue, not the alphabet: Ryan comes before Mia.
        assertEquals("en-GB-RyanNeural en-GB-MiaNeural en-GB-SoniaNeural", names(m.getActorsByLocaleId("en-GB")));
        assertEquals("晓晓(普)", m.getActorsByLocaleId("zh-CN").get(0).getName());
        assertEquals("zh-HK", m.getActorsByLocaleId("zh-HK").get(1).getLocaleId());
    }

    @Test
    public void unknownLocalesFallBack() {
        TtsActorManager m = TtsActorManager.getInstance();
        // Unknown English locales get every English voice, 7 en-US plus 3 en-GB = 10; zh-SG gets
        // every Chinese voice, 3 + 2 + 4 = 9, and the two add up to the 19 in total.
        assertEquals(10, m.getActorsByLocaleId("en-AU").size());
        assertEquals(9, m.getActorsByLocaleId("zh-SG").size());
        // Any other locale, and the empty id, get the zh-CN list.
        assertEquals(names(m.getActorsByLocaleId("zh-CN")), names(m.getActorsByLocaleId("fr-FR")));
        assertEquals(names(m.getActorsByLocaleId("zh-CN")), names(m.getActorsByLocaleId("")));
    }
}
