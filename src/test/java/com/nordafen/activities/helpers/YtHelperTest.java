/*
 * Writes a small WebVTT file and checks the captions readVttFile returns: cue times with and
 * without hours, cue settings after the end time, and a last cue with no blank line after it.
 */
package com.nordafen.activities.helpers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;

/** The transcript file whose captions the YouTube player speaks while the video plays. */
public class YtHelperTest {

    @Test
    public void cuesWithoutHoursWithSettingsAndAtTheEndAreRead() throws Exception {
        File vtt = File.createTempFile("captions", ".vtt");
        vtt.deleteOnExit();
        // The first cue has no hours field and carries "align:start"; the text ends without a
        // newline.
        Files.write(vtt.toPath(), "WEBVTT\n\n00:01.000 --> 00:03.000 align:start\nHello\n\n00:00:04.000 --> 00:00:06.500\nGoodbye".getBytes());
        List<YtHelper.Caption> captions = YtHelper.readVttFile(vtt.getPath());
        assertEquals(2, captions.size());
        // The expected text keeps its leading space.
        assertEquals(" Hello", captions.get(0).getText());
        // Both starts come out 500 ms after their cue times (1000 to 1500, 4000 to 4500), while
        // the duration is end minus cue start, 3000 − 1000 = 2000.
        assertEquals(1500, captions.get(0).getStartTime());
        assertEquals(2000, captions.get(0).getDurationTime());
        assertEquals("Goodbye", captions.get(1).getText());
        assertEquals(4500, captions.get(1).getStartTime());
    }
}
