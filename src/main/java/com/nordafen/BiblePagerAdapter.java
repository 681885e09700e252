/*
 * Builds a fixed three-page pager of chapter text: the previous, current and next chapter around
 * the book and chapter stored in preferences. Each page inflates a text layout and keeps it in
 * per-position arrays, so callers can fetch its TextView or remove it later. For side pages,
 * instantiateItem lets BiblePlayerActivity.setPrevNextChapter move the stored position, reads the
 * result, then writes the original values back before TtsHelper fills the text. Only the middle
 * page reacts to touch; it hands taps to BiblePlayerActivity and pauses playback when that call
 * returns more than 1.
 */
package com.nordafen;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.nordafen.activities.BiblePlayerActivity;
import com.nordafen.activities.helpers.TtsHelper;
import com.nordafen.utils.SagedPref;
import com.nordafen.views.AndExoPlayerView;
import com.nordafen.views.SagedTtsBar;

public class BiblePagerAdapter extends PagerAdapter {
  /**
   * Page positions double as indices into arrTvBible and arrLayoutBible, so the arrays need
   * exactly NUM_BIBLE_PAGES slots.
   */
  public static final int NUM_BIBLE_PREV_PAGE_INDEX = 0;
  public static final int NUM_BIBLE_CURR_PAGE_INDEX = 1;
  public static final int NUM_BIBLE_NEXT_PAGE_INDEX = 2;
  public static final int NUM_BIBLE_PAGES = 3;
  /**
   * Set on each instantiateItem call, so destroyBiblePageItem needs at least one page to have been
   * created first.
   */
  private ViewGroup mCollection;
  private TextView[] arrTvBible = new TextView[NUM_BIBLE_PAGES];
  private View[] arrLayoutBible = new View[NUM_BIBLE_PAGES];
  private Activity mActivity;
  private Context mContext;
  private boolean bMapChars;
  private TtsHelper ttsHelper;
  /**
   * Written on ACTION_DOWN and read on ACTION_UP to measure how long the finger stayed down.
   */
  private long startTime;
  private AndExoPlayerView andExoPlayerView;
  private SagedTtsBar sagedTtsBar;
  private View vwContainer_play;

  public BiblePagerAdapter(final Activity activity, Context context, TtsHelper ttsHelper, View container_play, final AndExoPlayerView andExoPlayerView,
                           SagedTtsBar stgvTtsBar, boolean bMapChars) {
    this.mActivity = activity;
    this.mContext = context;
    this.ttsHelper = ttsHelper;
    this.andExoPlayerView = andExoPlayerView;
    this.sagedTtsBar = stgvTtsBar;
    this.bMapChars = bMapChars;
    this.vwContainer_play = container_play;
  }


  @Override
  public Object instantiateItem(final ViewGroup collection, final int position) {
    this.mCollection = collection;
    final LayoutInflater inflater = LayoutInflater.from(mContext);

    final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.bibletext, collection, false);
    TextView vTvBible_re = layout.findViewById(R.id.tvBible);
    // getCount limits the pager to positions 0 to 2, which keeps this index in range; creating a
    // page again overwrites its slot.
    arrTvBible[position] = vTvBible_re;
    arrLayoutBible[position] = layout;
    if (position == NUM_BIBLE_CURR_PAGE_INDEX) {
      vTvBible_re.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startTime = System.currentTimeMillis();
          } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long lElapsed = System.currentTimeMillis() - startTime;

            // A release within twice the tap timeout counts as a short touch
            ViewConfiguration configuration = ViewConfiguration.get(mContext);
            // For example, with a tap timeout of 100 ms the limit is 200 ms, so a 150 ms press
            // counts as short and a 250 ms press does not.
            boolean bShortTouch = lElapsed < configuration.getTapTimeout() * 2;
            int iRes = BiblePlayerActivity.onTouchBibleText(mActivity, mContext, ttsHelper, (TextView) v, (int) event.getX(), (int) event.getY(), bShortTouch, bMapChars);
            // A result of 0 leaves the event unconsumed, 1 consumes it, and anything above 1 also
            // pauses the player.
            if (iRes == 0) {
              return false;
            } else if (iRes > 1) {
              BiblePlayerActivity.pauseAndExoplayer(andExoPlayerView, sagedTtsBar, vwContainer_play);
            }
            return true;
          }
          // Down and other events return false, so the TextView's own handling, such as scrolling,
          // still receives them.
          return false;
        }
      });
    }

    // Defaults to 1 when unset; the stored value indexes iSize2R and must stay within that array's
    // bounds.
    int iSize = SagedPref.Get(mContext).getInt("BIBLE_TEXT_SIZE", 1);
    vTvBible_re.setTextAppearance(mContext, BiblePlayerActivity.iSize2R[iSize]);
    vTvBible_re.setMovementMethod(new ScrollingMovementMethod());
    // Stash Bible positioning
    int iBookId = SagedPref.Get(mContext).getInt("BIBLE_BOOK_ID", -1);
    int iChapterId = SagedPref.Get(mContext).getInt("BIBLE_CHAPTER_ID", -1);
    // If not current chapter (being displayed), get the previous or following chapter
    if (position != NUM_BIBLE_CURR_PAGE_INDEX) {
      // Writes the neighbouring book and chapter into the same preference keys: the next one for
      // position 2, the previous one for position 0.
      BiblePlayerActivity.setPrevNextChapter(mContext, iBookId, iChapterId, position == NUM_BIBLE_NEXT_PAGE_INDEX);
    }
    int iNewBookId = SagedPref.Get(mContext).getInt("BIBLE_BOOK_ID", -1);
    int iNewChapterId = SagedPref.Get(mContext).getInt("BIBLE_CHAPTER_ID", -1);
    // restore book and chapter in prefs
    SagedPref.PutInt(mContext, "BIBLE_BOOK_ID", iBookId);
    SagedPref.PutInt(mContext, "BIBLE_CHAPTER_ID", iChapterId);
    // put new/(old if current page) into TextView
    ttsHelper.setupBibleChapterText(mContext, iNewBookId, iNewChapterId, vTvBible_re, bMapChars, position == NUM_BIBLE_CURR_PAGE_INDEX);

    // The inflated layout is also the page key, matched by identity in isViewFromObject.
    collection.addView(layout);
    return layout;
  }

  @Override
  public void destroyItem(ViewGroup collection, int position, Object view) {
    collection.removeView((View) view);
  }

  @Override
  public int getCount() {
    // Const of 3
    return NUM_BIBLE_PAGES;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return "";
  }

  public TextView getBiblePageTextView(int position) {
    return arrTvBible[position];
  }

  public void destroyBiblePageItem(int position) {
    // Removes the view straight from the container without telling the pager that its data
    // changed.
    mCollection.removeView(arrLayoutBible[position]);
  }
}
