package com.nordafen.activities.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The third ':' field of a call button's URL says whether the room can ring another kiosk. */
public class JitsiMeetTest {

    @Test
    public void ringableTypeIsANumberOrNone() {
        assertEquals(1, JitsiMeet.getRingableType("Prayer Room:family@demo.example:1"));
        assertEquals(0, JitsiMeet.getRingableType("Prayer Room:family@demo.example:"));
        assertEquals(0, JitsiMeet.getRingableType("https://127.0.0.1:8443/check"));
        assertEquals(0, JitsiMeet.getRingableType("Prayer Room"));
    }
}
