/*
 * Downloads a playlist XML file chosen by a stored preference, parses it into static arrays of
 * volumes, books, video ids and chapter counts, and shows a grid of book buttons grouped by
 * volume, then a grid of chapter buttons for the chosen book. The preferences YTV_BOOK_ID and
 * YTV_CHAPTER_ID hold the screen's state: book -1 shows books, a book with chapter -1 shows
 * chapters, and both set forwards to YTVPlayerActivity. Taps, remote number keys and D-pad
 * scrolling all drive the same selection. The static time-marker methods read the static document,
 * so onCreate must have loaded it first.
 */
package com.nordafen.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordafen.R;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedTitleBar;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class YTVBCChooserActivity extends WBActivity {
  /**
   * Sizes the reusable chapter button array; showChaptersChooser stores one button per chapter by
   * index, so a book's chapter count must stay below this.
   */
  public static final int       YTV_CHAPTERS_MAX            = 250;
  /**
   * Caps how many chapter time markers setBookTimeMarkers reads for one book; the marker array
   * gets one extra slot for the -1 terminator.
   */
  public static final int       YTV_MAX_CHAPTERS = 200;
  public static final String YTV_XML_KEY_MAIN = "youtube_volume";
  public static final String YTV_XML_PLAYLIST_NAME = "playlist_name";
  public static final String YTV_XML_PLAYLIST_AUTHOR = "playlist_author";
  public static final String YTV_XML_PLAYLIST_ID = "playlist_id";
  public static final String YTV_XML_VOLUME = "volume";
  public static final String YTV_XML_VOLUME_NAME = "name";
  public static final String YTV_XML_BOOK = "book";
  public static final String YTV_XML_BOOK_NAME = "name";
  public static final String YTV_XML_BOOK_VID = "vid";
  public static final String YTV_XML_BOOK_CHAPTER_TIME = "t";
  /**
   * Static state filled by setupYTV and shared with the static marker methods; book arrays use a
   * global book index that runs across all volumes in document order.
   */
  public static int iBookMax;
  public static Document docYTV;
  public static String[] sVolumeNames;
  public static String[] sBookNames;
  public static String[] sBookVids;
  public static int[] iVolumeBookCount;
  public static String sPlaylistName;
  public static String sPlaylistAuthor;
  public static String sPlaylistId;
  public static int[] iChapterCounts;
  public static int iNumChapters;
  /**
   * Filled by setBookTimeMarkers with chapter start times in seconds, followed by -1 right after
   * the last valid entry.
   */
  public static long[] lBookChapterTimeMarkers = new long[YTV_MAX_CHAPTERS+1];
  private LinearLayout           llContainer_Books;
  private LinearLayout           llContainer_Chapters;
  private SagedTitleBar          sagedTitleBar;

  private RelativeLayout[]       tvChaptersButton   = new RelativeLayout[YTV_CHAPTERS_MAX];
  /**
   * View mode taken from the launching intent and forwarded unchanged to the player activity.
   */
  private int                    iModeBits;
  private Context ctx;
  private ScrollView svBooks;
  private ScrollView svChapters;
  /**
   * When set, book buttons show their 1-based number and chapter labels turn red, matching the
   * numbers typed on a remote.
   */
  private boolean bAllowButtonKeycode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ctx = getApplicationContext();

    Intent intent = getIntent();
    iModeBits = intent.getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);
    String sYTVXML = SagedPref.Get(ctx).getString("YTV_XML", "") + ".xml";
    String sLocal = ctx.getExternalFilesDir(null) + "/YTV_" + sYTVXML;
    bAllowButtonKeycode = SagedPref.Get(ctx).getBoolean("CONFIG_TV_REMOTE_IN_USE", false);
    // The file is saved under the app's external files directory with a YTV_ prefix; every failure
    // path shows a toast, finishes and returns so no later step runs on missing data.
    if (!U.downloadUrlXmlFile(ctx, G.URL_YTV + sYTVXML, sLocal)) {
      SagedToast.from(ctx).setText(R.string.failed_to_load_ytv_xml).setType(0).setLength(-1).build().show();
      finish();
      return;
    }
    docYTV = U.loadDOMFile(ctx, sLocal);
    if (docYTV == null) {
      SagedToast.from(ctx).setText(R.string.corrupted_ytv_xml).setType(0).setLength(-1).build().show();
      finish();
      return;
    }
    // setupYTV fails when the document has no volume or no book entries.
    if (!setupYTV()) {
      SagedToast.from(ctx).setText(R.string.corrupted_ytv_xml).setType(0).setLength(-1).build().show();
      finish();
      return;
    }

    setContentView( R.layout.activity_ytvbcchooser);

    // With both a book and a chapter stored, the chooser is skipped and playback resumes directly.
    int iChapterId = SagedPref.Get(ctx).getInt("YTV_CHAPTER_ID", -1);
    int iBookId = SagedPref.Get(ctx).getInt("YTV_BOOK_ID", -1);
    if ((iBookId != -1) && (iChapterId != -1)) {
      Intent intentChapter = new Intent(ctx, YTVPlayerActivity.class);
      String sCaption = SagedPref.Get(ctx).getString("YTV_BC_CAPTION", "");
      intentChapter.putExtra("EXTRA_YTV_CAPTION", sCaption);
      intentChapter.putExtra("EXTRA_ACTIVITY_VIEWMODE", iModeBits);
      startWBActivityDuration(intentChapter);
      finish();
      return;
    }
    llContainer_Books = findViewById(R.id.llContainer_Books);
    llContainer_Chapters = findViewById(R.id.llContainer_Chapters);

    initBooksContainer(llContainer_Books);
    svBooks = findViewById(R.id.svBooks);
    svChapters = findViewById(R.id.svChapters);
    sagedTitleBar = findViewById(R.id.saged_title_bar);
    // A stored book with no chapter reopens the chapter grid for that book instead of the book
    // grid.
    if (iBookId == -1) {
      sagedTitleBar.setTitle(getText(R.string.ytv_book_choice));
      llContainer_Books.setVisibility(View.VISIBLE);
      llContainer_Chapters.setVisibility(View.GONE);
    } else {
      MainActivity.crossFade(ctx, llContainer_Chapters, llContainer_Books);
      showChaptersChooser(llContainer_Chapters);
      sagedTitleBar.setTitle(getText(R.string.bible_chapter_choice1) + sBookNames[iBookId] + getText(R.string.bible_chapter_choice2));
    }

    super.setWBKeycodeListener(new WBKeycodeListener() {
      @Override
      public void keycodeNumberSelected(int iNumber) {
        // Numbers are 1-based; zero or negative input is ignored.
        if (iNumber <= 0) {
          return;
        }
        if (SagedPref.Get(ctx).getInt("YTV_BOOK_ID", -1) == -1) {
          // Example: pressing 3 selects global book index 2 and clears the chapter so the chapter
          // grid, not playback, follows.
          if (iNumber <= iBookMax) {
            SagedPref.PutInt(ctx, "YTV_CHAPTER_ID", -1);
            SagedPref.PutInt(ctx, "YTV_BOOK_ID", iNumber - 1);
            MainActivity.crossFade(ctx, llContainer_Chapters, llContainer_Books);
            showChaptersChooser(llContainer_Chapters);
            sagedTitleBar.setTitle(getText(R.string.bible_chapter_choice1) + sBookNames[iNumber - 1] + getText(R.string.bible_chapter_choice2));
          }
        } else {
          int iBookId = SagedPref.Get(ctx).getInt("YTV_BOOK_ID", 0);
          // Example: with 12 chapters, pressing 12 stores chapter index 11 and starts the player;
          // 13 is ignored.
          if (iNumber <= iChapterCounts[iBookId]) {
            SagedPref.PutInt(ctx, "YTV_CHAPTER_ID", iNumber - 1);
            Intent intentChapter = new Intent(ctx, YTVPlayerActivity.class);
            String sCaption = SagedPref.Get(ctx).getString("YTV_BC_CAPTION", "");
            intentChapter.putExtra("EXTRA_YTV_CAPTION", sCaption);
            intentChapter.putExtra("EXTRA_ACTIVITY_VIEWMODE", iModeBits);
            startWBActivityDuration(intentChapter);
            finish();
          }
        }
      }

      @Override
      public boolean keycodeOther(int iKey) {
        return false;
      }

      @Override
      public boolean keycodeMove(int iKey) {
        // Up and down scroll whichever list is visible by one page, chosen by whether a book is
        // stored.
        int iBibleBookId = SagedPref.Get(ctx).getInt("YTV_BOOK_ID", -1);
        switch (iKey) {
          case KeyEvent.KEYCODE_DPAD_UP:
          case KeyEvent.KEYCODE_A:
            if (iBibleBookId == -1) {
              svBooks.scrollBy(0, -svBooks.getHeight());
            } else {
              svChapters.scrollBy(0, -svChapters.getHeight());
            }
            break;
          case KeyEvent.KEYCODE_DPAD_DOWN:
          case KeyEvent.KEYCODE_Z:
            if (iBibleBookId == -1) {
              svBooks.scrollBy(0, svBooks.getHeight());
            } else {
              svChapters.scrollBy(0, svChapters.getHeight());
            }
            break;
          default:
            return false;
        }
        return true;
      }

      @Override
      public String[] getTvRemoteChoices() {
        return null;
      }
    });
  }

  /**
   * Adds, for each volume, a label followed by its book buttons; iAdj is the sum of earlier
   * volumes' book counts, so with counts {5, 3} the second volume's buttons start at global index
   * 5.
   */
  private void initBooksContainer(LinearLayout llContainer) {
    llContainer.setOrientation(LinearLayout.VERTICAL);
    llContainer.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
    boolean bIsLandscape = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    LayoutInflater inflater = LayoutInflater.from(ctx);
    int nVol = iVolumeBookCount.length;
    int iAdj = 0;
    for (int kk=0; kk<nVol; kk++) {
      if (kk > 0) {
        iAdj += iVolumeBookCount[kk-1];
      }
      TextView tvVL = (TextView) inflater.inflate( R.layout.layout_ytv_volume_label, llContainer, false);
      tvVL.setText(sVolumeNames[kk]);
      llContainer.addView(tvVL);
      addVolumeBookButtons(inflater, llContainer, iVolumeBookCount[kk], iAdj, bIsLandscape);
    }
  }

  /**
   * Button tags carry the global book index read by the click handler, and ids are that index plus
   * one.
   */
  private void addVolumeBookButtons(LayoutInflater inflater, LinearLayout llContainer, int iCount, int iAdj, boolean bIsLandscape) {
    RelativeLayout[] tvBooksButton = new RelativeLayout[iCount];

    for (int ii = 0; ii < iCount; ii++) {
      RelativeLayout tvBB = (RelativeLayout) inflater.inflate( R.layout.bible_book_button, llContainer, false);
      tvBB.setId(ii + iAdj + 1);
      tvBB.setTag(ii + iAdj);
      TextView tvBook = tvBB.findViewById(R.id.tvBook);
      tvBook.setText(sBookNames[ii + iAdj]);
      if (bAllowButtonKeycode) {
        TextView tvBbbIndex = tvBB.findViewById(R.id.tvBbbIndex);
        tvBbbIndex.setVisibility(View.VISIBLE);
        tvBbbIndex.setText(String.valueOf(ii + iAdj + 1));
      }
      tvBooksButton[ii] = tvBB;
      // Picking a book stores it, resets the chapter to -1, and lets showChaptersChooser switch
      // the view and title.
      tvBB.setOnClickListener(v -> {
        int iBookId = (int) v.getTag();
        SagedPref.PutInt(ctx, "YTV_CHAPTER_ID", -1);
        SagedPref.PutInt(ctx, "YTV_BOOK_ID", iBookId);
        showChaptersChooser(llContainer_Chapters);
      });
    }
    LinearLayout llRow = null;
    // Example: 12 books in portrait give rows of 5, 5 and 2.
    int iButtonsPerRow= bIsLandscape ? 8 : 5;
    int iRowId = 1;
    for (int ii = 0; ii < iCount; ++ii) {
      if (ii % iButtonsPerRow == 0) {
        llRow = (LinearLayout) inflater.inflate( R.layout.bible_buttons_row, llContainer, false);
        llRow.setId(iRowId);
        llContainer.addView(llRow);
        iRowId++;
      }
      // The first pass always creates a row because 0 modulo the row width is 0.
      if (llRow != null) {
        llRow.addView(tvBooksButton[ii]);
      }
    }
  }

  /**
   * Reads the playlist fields, names each volume, sizes the book arrays from the total book count,
   * then fills them volume by volume at offset iAdj; the per-volume counts must not add up to more
   * than that total.
   */
  private boolean setupYTV() {
    sPlaylistName = ConfigXML.getConfigValue(docYTV, YTV_XML_KEY_MAIN, YTV_XML_PLAYLIST_NAME);
    sPlaylistAuthor = ConfigXML.getConfigValue(docYTV, YTV_XML_KEY_MAIN, YTV_XML_PLAYLIST_AUTHOR);
    sPlaylistId = ConfigXML.getConfigValue(docYTV, YTV_XML_KEY_MAIN, YTV_XML_PLAYLIST_ID);
    int iVolumes = ConfigXML.getConfigValueLength(docYTV, YTV_XML_VOLUME);
    if (iVolumes == 0) {
      return false;
    }
    sVolumeNames = new String[iVolumes];
    iVolumeBookCount = new int[iVolumes];
    for (int ii=0; ii<iVolumes; ++ii) {
      Node nodeThis = ConfigXML.getNodeN(docYTV, YTV_XML_VOLUME, ii);
      // A missing volume node yields an empty name rather than failing setup.
      sVolumeNames[ii] = nodeThis == null ? "" : ConfigXML.getConfigStringFromNode(nodeThis, YTV_XML_VOLUME_NAME);
    }

    iBookMax = ConfigXML.getConfigValueLength(docYTV, YTV_XML_BOOK);
    if (iBookMax == 0) {
      return false;
    }
    sBookNames = new String[iBookMax];
    sBookVids = new String[iBookMax];
    iChapterCounts = new int[iBookMax];

    int iAdj = 0;
    for (int ii=0; ii<iVolumes; ++ii) {
      int iBookCount = ConfigXML.getConfigLengthN(docYTV, YTV_XML_VOLUME, YTV_XML_BOOK, ii);
      iVolumeBookCount[ii] = iBookCount;
      Node nodeThis = ConfigXML.getNodeN(docYTV, YTV_XML_VOLUME, ii);
      for (int jj=0; jj<iBookCount; ++jj) {
        sBookNames[jj + iAdj] = ConfigXML.getStringFromNodeN(nodeThis, YTV_XML_BOOK, YTV_XML_BOOK_NAME, jj);
        sBookVids[jj + iAdj] = ConfigXML.getStringFromNodeN(nodeThis, YTV_XML_BOOK, YTV_XML_BOOK_VID, jj);
        // A book's chapter count is the number of time entries listed under it.
        iChapterCounts[jj + iAdj] = ConfigXML.getFromNodeLengthN(nodeThis, YTV_XML_BOOK, YTV_XML_BOOK_CHAPTER_TIME, jj);
      }
      iAdj += iBookCount;
    }

    return true;
  }

  /**
   * Finds the volume holding the stored global book, turns it into a volume-local index and loads
   * its time markers. Example with counts {5, 3} and book 6: 6 is not below 5, so start becomes 5,
   * kk 1 and end 8; 6 lies in [5, 8), so the loop stops and local index 1 is read from volume 1.
   */
  public static void setBookTimeMarkers(Context ctx) {
    int iBookIdx = SagedPref.Get(ctx).getInt("YTV_BOOK_ID", -1);
    int kk = 0;
    int iVolEnd = iVolumeBookCount[kk];
    int iVolStart = 0;
    // find the volume that holds the global book index
    while (kk < iVolumeBookCount.length) {
      if ((iBookIdx >= iVolEnd) || (iBookIdx < iVolStart)) {
        iVolStart = iVolEnd;
        if (++kk < iVolumeBookCount.length) {
          iVolEnd += iVolumeBookCount[kk];
        }
      } else {
        break;
      }
    }
    Node nodeThis = ConfigXML.getNodeN(docYTV, YTV_XML_VOLUME, kk);
    iBookIdx -= iVolStart;
    String sTimeMarker;

    int ii;
    // Reading stops at the first null or empty marker, or after YTV_MAX_CHAPTERS entries.
    for (ii=0; ii<YTV_MAX_CHAPTERS; ii++) {
      sTimeMarker = ConfigXML.getStringFromNodeNM(nodeThis, YTV_XML_BOOK, YTV_XML_BOOK_CHAPTER_TIME, iBookIdx, ii);
      if ((sTimeMarker == null) || (sTimeMarker.isEmpty())) {
        iNumChapters = ii;
        break;
      }
      // Three fields are hours, minutes and seconds, otherwise minutes and seconds: "1:02:03"
      // gives 3723 and "4:05" gives 245.
      String[] s = sTimeMarker.split(":", 3);
      if (s.length == 3) {
        lBookChapterTimeMarkers[ii] = ((Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1])) * 60) + Integer.parseInt(s[2]);
      } else {
        lBookChapterTimeMarkers[ii] = Integer.parseInt(s[0]) * 60  + Integer.parseInt(s[1]);
      }
    }
    // Set again after the loop so the capped case also records the count; the extra array slot
    // keeps the terminator in bounds at 200.
    iNumChapters = ii;
    lBookChapterTimeMarkers[iNumChapters] = -1;
  }

  /**
   * Same volume search as setBookTimeMarkers, but converts one chapter's marker for any book
   * without using the stored book; a missing marker returns 0.
   */
  public static long getTimeMarker(int iBookIdx, int iChapterIdx) {
    int kk = 0;
    int iVolEnd = iVolumeBookCount[kk];
    int iVolStart = 0;
    // find the volume that holds the global book index
    while (kk < iVolumeBookCount.length) {
      if ((iBookIdx >= iVolEnd) || (iBookIdx < iVolStart)) {
        iVolStart = iVolEnd;
        if (++kk < iVolumeBookCount.length) {
          iVolEnd += iVolumeBookCount[kk];
        }
      } else {
        break;
      }
    }
    Node nodeThis = ConfigXML.getNodeN(docYTV, YTV_XML_VOLUME, kk);
    iBookIdx -= iVolStart;
    String sTimeMarker = ConfigXML.getStringFromNodeNM(nodeThis, YTV_XML_BOOK, YTV_XML_BOOK_CHAPTER_TIME, iBookIdx, iChapterIdx);
    if ((sTimeMarker == null) || (sTimeMarker.isEmpty())) {
      return 0;
    }
    String[] s = sTimeMarker.split(":", 3);
    if (s.length == 3) {
      return ((Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1])) * 60) + Integer.parseInt(s[2]);
    } else {
      return Integer.parseInt(s[0]) * 60  + Integer.parseInt(s[1]);
    }
  }

  public void showChaptersChooser(LinearLayout llContainer) {
    boolean bIsLandscape = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

    // Called again each time a book is picked, so earlier chapter buttons are removed first.
    llContainer.removeAllViews();

    int iBookId = SagedPref.Get(ctx).getInt("YTV_BOOK_ID", -1);
    MainActivity.crossFade(ctx, llContainer_Chapters, llContainer_Books);
    sagedTitleBar.setTitle(getText(R.string.bible_chapter_choice1) + sBookNames[iBookId] + getText(R.string.bible_chapter_choice2));

    LayoutInflater inflater = LayoutInflater.from(ctx);
    if (iBookId == -1) {
      return;
    }
    // Final copy so the click handlers capture the book that was shown when they were built.
    int iYTVBookId = iBookId;
    final int iChaptersCount = iChapterCounts[iYTVBookId];
    for (int ii = 0; ii < iChaptersCount; ii++) {
      RelativeLayout tvCB = (RelativeLayout) inflater.inflate( R.layout.bible_book_button, llContainer, false);
      tvCB.setId(ii+1);
      tvCB.setTag(ii);
      TextView tvBook = tvCB.findViewById(R.id.tvBook);
      // Labels are 1-based while tags hold the 0-based chapter index.
      tvBook.setText(String.valueOf(ii+1) + ctx.getText(R.string.bible_chapter));
      tvBook.setTextAppearance(this, R.style.BackgroundTextHuge);
      if (bAllowButtonKeycode) {
        tvBook.setTextColor(Color.RED);
      }
      tvChaptersButton[ii] = tvCB;
      tvCB.setOnClickListener(v -> {
        int iChapterId = (int) v.getTag();
        // Both ids are written before launching so the player and the next visit to this screen
        // see the same selection; finishing removes this chooser from the back stack.
        SagedPref.PutInt(ctx, "YTV_BOOK_ID", iYTVBookId);
        SagedPref.PutInt(ctx, "YTV_CHAPTER_ID", iChapterId);
        Intent intentChapter = new Intent(ctx, YTVPlayerActivity.class);
        String sCaption = SagedPref.Get(ctx).getString("YTV_BC_CAPTION", "");
        intentChapter.putExtra("EXTRA_YTV_CAPTION", sCaption);
        intentChapter.putExtra("EXTRA_ACTIVITY_VIEWMODE", iModeBits);
        startWBActivityDuration(intentChapter);
        finish();
      });
    }
    LinearLayout llRow = null;
    // Example: 23 chapters in portrait give rows of 7, 7, 7 and 2.
    int iButtonsPerRow = bIsLandscape ? 10: 7;
    int iRowId = 1;
    for (int ii=0; ii < iChaptersCount; ++ii) {
      if (ii%iButtonsPerRow == 0) {
        llRow = (LinearLayout) inflater.inflate( R.layout.bible_buttons_row, llContainer, false);
        llRow.setId(iRowId);
        llContainer.addView(llRow);
        iRowId++;
      }
      llRow.addView(tvChaptersButton[ii]);
    }
  }
}
