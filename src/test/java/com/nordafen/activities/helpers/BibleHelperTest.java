/*
 * Checks BibleHelper's static book tables against one another and against the chooser activity's
 * chapter constants. It then parses a version list and an online chapter reply from in-memory XML,
 * and runs formatBibleBCUrl with different preferences. versionListAndLookups writes the shared
 * MainActivity.g_bibleVersions and sets it back to null in finally, so the lookups in later tests
 * see no list. chooserUrlTestamentAndShortNameLists stores preferences on the Robolectric
 * application, and formatBibleBCUrl reads them when it is called afterwards.
 */
package com.nordafen.activities.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.nordafen.TabletRunner;
import com.nordafen.activities.BibleBCChooserActivity;
import com.nordafen.activities.MainActivity;
import com.nordafen.utils.SagedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The 66-book tables, the BibleVersions.xml list with its lookups, and the online chapter reply. */
@RunWith(TabletRunner.class)
public class BibleHelperTest {

    /**
     * Encodes as UTF-8 so the Chinese names in the XML reach the parser intact; the stream is in
     * memory and needs no closing.
     */
    private static InputStream in(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void bookTables() {
        // Six parallel columns indexed by book position 0 to 65; the HashSet size check also
        // rejects a duplicate name within any one column.
        String[][] columns = {BibleHelper.sBibleBookNames, BibleHelper.sBibleBookNamesSC, BibleHelper.sBibleBookShortNames,
                BibleHelper.sBibleBooksENG1, BibleHelper.s3LBibleBooksENG, BibleHelper.sBibleIsBibleBooksENG};
        for (String[] column : columns) {
            assertEquals(66, column.length);
            assertEquals(66, new HashSet<>(Arrays.asList(column)).size());
        }
        assertEquals(66, BibleHelper.sBibleChapterCounts.length);
        // ot sums the first BIBLE_BOOKS_OT books, all sums every book, and max keeps the largest
        // single count; all three must agree with the chooser's constants.
        int ot = 0, all = 0, max = 0;
        for (int ii = 0; ii < 66; ii++) {
            int n = BibleHelper.sBibleChapterCounts[ii];
            all += n;
            if (ii < BibleBCChooserActivity.BIBLE_BOOKS_OT) ot += n;
            max = Math.max(max, n);
            // The first English column holds names with no spaces, as "1Samuel" in row 8 shows.
            assertFalse(BibleHelper.sBibleBooksENG1[ii].contains(" "));
        }
        assertEquals(1189, all);
        assertEquals(BibleBCChooserActivity.BIBLE_CHAPTERS_OT, ot);
        assertEquals(BibleBCChooserActivity.BIBLE_CHAPTERS_NT, all - ot);
        assertEquals(BibleBCChooserActivity.BIBLE_CHAPTERS_MAX, max);

        // Each row joins one index across all seven arrays, so an entry shifted in any column
        // fails here; the sampled indices cover both ends and the numbered books.
        assertEquals("創世記 创世记 創 Genesis Gen GEN 50", row(0));
        assertEquals("詩篇 诗篇 詩 Psalms Psa PSA 150", row(18));
        assertEquals("撒母耳記上 撒母耳记上 撒上 1Samuel 1Sa 1SA 31", row(8));
        assertEquals("馬太福音 马太福音 太 Matthew Mat MAT 28", row(39));
        assertEquals("約翰三書 约翰三书 約參 3John 3Jn 3JN 1", row(63));
        assertEquals("啟示錄 启示录 啟 Revelation Rev REV 22", row(65));
    }

    /**
     * Fields follow the order of the columns array in bookTables, then the chapter count.
     */
    private static String row(int i) {
        return BibleHelper.sBibleBookNames[i] + " " + BibleHelper.sBibleBookNamesSC[i] + " " + BibleHelper.sBibleBookShortNames[i] + " "
                + BibleHelper.sBibleBooksENG1[i] + " " + BibleHelper.s3LBibleBooksENG[i] + " " + BibleHelper.sBibleIsBibleBooksENG[i] + " "
                + BibleHelper.sBibleChapterCounts[i];
    }

    @Test
    public void versionListAndLookups() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><bible_versions>"
                + "<bible_version><name>和合本</name><full_name>和合本 (繁/简)</full_name><db>biblecuv.db</db><lang>zh-TW</lang></bible_version>"
                + "<bible_version><name>kjv</name><full_name>King James Version</full_name><db>biblekjv.db</db><lang>en-US</lang></bible_version>"
                + "<bible_version><name>NET</name><full_name>New English Translation</full_name><db>net</db></bible_version>"
                + "</bible_versions>";
        // The third entry has no lang element and is still counted.
        ArrayList<BibleHelper> list = BibleHelper.parseBibleVersions(in(xml));
        assertEquals(3, list.size());
        assertEquals("和合本", list.get(0).getName());
        assertEquals("King James Version", list.get(1).getFullName());
        // XML cut off with unclosed tags gives null rather than a partial list.
        assertNull(BibleHelper.parseBibleVersions(in("<bible_versions><bible_version>")));

        // The lookups read this global list; the finally block clears it even when an assertion
        // fails.
        MainActivity.g_bibleVersions = list;
        try {
            // "KJV" finds the stored "kjv", so the name match ignores case; an unknown name gives
            // -1 here and null for its db.
            assertEquals(1, BibleHelper.getBibleVersionIndex("KJV"));
            assertEquals(-1, BibleHelper.getBibleVersionIndex("ESV"));
            assertEquals("biblekjv.db", BibleHelper.getBibleVersionDb("KJV"));
            assertNull(BibleHelper.getBibleVersionDb("ESV"));
            assertEquals("zh-TW", BibleHelper.getBibleVersionLang("和合本"));
            // A version with no lang element answers "" rather than null.
            assertEquals("", BibleHelper.getBibleVersionLang("NET"));
            assertEquals("NET", BibleHelper.getBibleVersionName(2));
            assertEquals("和合本 (繁/简)", BibleHelper.getBibleVersionFullName(0));
            // Index 3 is one past the end of the three-entry list and -1 is before its start; both
            // give "".
            assertEquals("", BibleHelper.getBibleVersionName(3));
            assertEquals("", BibleHelper.getBibleVersionFullName(-1));
        } finally {
            MainActivity.g_bibleVersions = null;
        }
        // With the global list null, the lookup answers -1 instead of throwing.
        assertEquals(-1, BibleHelper.getBibleVersionIndex("KJV"));
    }

    @Test
    public void onlineChapterReply() {
        // The &lt; entities come out as literal tags after XML parsing, and the verse id "2-3"
        // stays as text; the trailing 1, 1 arguments give the book id that each verse reports.
        BibleHelper.BibleVersesResult res = BibleHelper.parseBibleChapter(in("<chapter><title id=\"1\">The Creation</title>"
                + "<verse id=\"1\">In the beginning &lt;b&gt;God&lt;/b&gt; created</verse><verse id=\"2-3\">And the earth</verse></chapter>"), 1, 1);
        assertEquals(2, res.getVerses().size());
        assertEquals("2-3", res.getVerses().get(1).getVerseId());
        assertEquals("In the beginning <b>God</b> created", res.getVerses().get(0).getText(false));
        assertEquals(1, res.getVerses().get(0).getBookId());
        assertEquals(1, res.getTitles().size());
        assertEquals("The Creation", res.getTitles().get(0).getText(false));
        // A chapter with no verses or titles gives null.
        assertNull(BibleHelper.parseBibleChapter(in("<chapter/>"), 1, 1));
    }

    @Test
    public void chooserUrlTestamentAndShortNameLists() {
        Application app = RuntimeEnvironment.getApplication();
        // With the NT-only flag on, %OTNT becomes "NT" and %BookId becomes the number passed in.
        SagedPref.PutBoolean(app, BibleBCChooserActivity.BIBLE_BC_NT_ONLY, true);
        assertEquals("x/NT/40", BibleBCChooserActivity.formatBibleBCUrl(app, "x/%OTNT/%BookId", 40, 1));
        // a list too short for the book leaves its token
        SagedPref.PutBoolean(app, BibleBCChooserActivity.BIBLE_BC_NT_ONLY, false);
        // formatBibleBCUrl reads this stored launch URL, not just the template argument; the
        // chapter-list names are the part after "==".
        SagedPref.PutString(app, BibleBCChooserActivity.BIBLE_BC_CHOOSER_LAUNCH_APP_URL, "x==c1,c2");
        assertEquals("x/%ChapterListName/2", BibleBCChooserActivity.formatBibleBCUrl(app, "x/%ChapterListName/%BookId", 2, 1));
        // the book-code token's "@" stays in the template; the version follows the last "@"
        BibleBCChooserActivity.setBibleBookChapterPrefs(app, "x/@BC@KJV", "Bible", false, false, false);
        // setBibleBookChapterPrefs stores the rewritten template under the launch-URL key, which
        // is read back here.
        String sTemplate = SagedPref.Get(app).getString(BibleBCChooserActivity.BIBLE_BC_CHOOSER_LAUNCH_APP_URL, "");
        // Book 1 turns the token into "GEN" (row 0's last code), chapter 3 follows, and the "@KJV"
        // version suffix is gone.
        assertEquals("x/GEN/3", BibleBCChooserActivity.formatBibleBCUrl(app, sTemplate, 1, 3));
    }
}
