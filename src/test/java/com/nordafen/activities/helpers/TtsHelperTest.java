/*
 * Checks that TtsHelper matches selected verse ids as whole strings, so "1" matches neither "12"
 * nor the range "1-3".
 */
package com.nordafen.activities.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordafen.TabletRunner;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(TabletRunner.class)
public class TtsHelperTest {
    @Test
    public void verseSelectionMatchesWholeIds() {
        // Null constructor arguments are enough here, since only the selection list is touched.
        TtsHelper h = new TtsHelper(null, null);
        h.sSelectedVerses.addAll(Arrays.asList("12", "1-3"));
        assertFalse(h.isVerseSelected("1"));
        assertFalse(h.removeVerseSelected("1"));
        // The return value says whether an id was removed; the other id stays in the list.
        assertTrue(h.removeVerseSelected("12"));
        assertEquals(Arrays.asList("1-3"), h.sSelectedVerses);
    }
}
