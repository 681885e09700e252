/*
 * Builds SlideshowSpecs from button strings and checks the fields it fills: one string with a full
 * prefix, a bare folder, numbers that get adjusted, and text where numbers are expected.
 */
package com.nordafen.activities.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The slideshow button's url "folder:duration:radioUrl", with its "{[X][(mode)]max}" prefix. */
public class SlideshowSpecsTest {

    @Test
    public void prefixDurationAndRadioUrlWithColons() {
        // "X" sets bNoBanner, "(Fade)" the animation and 30 the maximum; the duration -10 becomes
        // interval 10 with autostart off, and the radio URL keeps its own colons.
        SlideshowSpecs s = new SlideshowSpecs("{X(Fade)30}Pics:-10:http://radio.example:8000/live");
        assertTrue(s.bNoBanner);
        assertEquals("Fade", s.sAnimationMode);
        assertEquals(30, s.iMaxSlides);
        assertEquals("Pics", s.sFolder);
        assertEquals(10, s.iInterval);
        assertFalse(s.bAutoStart);
        assertEquals("http://radio.example:8000/live", s.sRadioUrl);
    }

    @Test
    public void defaultsAndLimits() {
        // No prefix and no fields: 200 slides, no animation, 5 seconds, autostart on, empty radio
        // URL.
        SlideshowSpecs plain = new SlideshowSpecs("Pics");
        assertEquals(200, plain.iMaxSlides);
        assertEquals("No Animation", plain.sAnimationMode);
        assertEquals(5, plain.iInterval);
        assertTrue(plain.bAutoStart);
        assertEquals("", plain.sRadioUrl);
        // A maximum of 0 becomes 500, while 7 is raised to 20.
        assertEquals(500, new SlideshowSpecs("{0}Pics:0").iMaxSlides);
        assertEquals(20, new SlideshowSpecs("{7}Pics").iMaxSlides);
        // Unparsable maximum and duration fall back to 200 and 5 while the folder still parses.
        SlideshowSpecs bad = new SlideshowSpecs("{abc}Pics:x");
        assertEquals("Pics", bad.sFolder);
        assertEquals(200, bad.iMaxSlides);
        assertEquals(5, bad.iInterval);
    }
}
