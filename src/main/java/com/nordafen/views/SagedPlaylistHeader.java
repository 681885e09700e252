/*
 * A vertical LinearLayout that stacks a pager panel, hidden at start, above an overlay strip. Both
 * panels are inflated in init and attached by updateView. A tap on the overlay pauses playback,
 * shows the pager, fills the book label after 100 ms and posts a 10-second auto-hide that resumes
 * playback; a second tap hides the pager and resumes at once. Swipes change chapter or are passed
 * on as a vertical scroll, and the pager buttons open a chooser or change chapter. Every action
 * goes through the PlaylistOverlayListener, which must be set before the first touch or click
 * because no handler checks it for null.
 */
package com.nordafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordafen.R;
import com.nordafen.utils.SagedPref;

public class SagedPlaylistHeader extends LinearLayout {

    /**
     * True once updateView has attached the panels, so a later call clears the children first
     * instead of adding them twice.
     */
    private boolean added;

    private LinearLayout llPlaylistOverlay;

    private LinearLayout llPlaylistPager;

    private float touchdownX;

    private float touchdownY;

    /**
     * Distance from touch-down to the latest move, positive when the finger moved left or up, and
     * reset to 0 on each down so a plain tap counts as no swipe.
     */
    private float movedX, movedY;

    private TextView tvBibleBookName;







    private Context ctx;
    private PlaylistOverlayListener mListener;


    private float dX;

    private float dY;




    public interface PlaylistOverlayListener{
        void SetCurrentBibleBC(boolean bItemClicked);
        void playNextChapter();
        void playPreviousChapter();
        void startPlayer();
        void pausePlayer();
        boolean isPlayerReady();
        void startBCChooser(boolean byChapter);
        String getCurrentBibleBC();
        void scrollMainScreenUp(float movedY);
    }

    public SagedPlaylistHeader(Context context) {
        super(context);
        init(context, null);
    }

    public SagedPlaylistHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SagedPlaylistHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SagedPlaylistHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ctx = context;

        // Set Linear Layout Vertical orientation and LTR layout direction
        setOrientation(VERTICAL);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with attachToRoot false so that updateView alone decides the order of the
        // children.
        llPlaylistOverlay = (LinearLayout) inflater.inflate(R.layout.saged_playlistoverlay, this, false);

        llPlaylistPager = (LinearLayout) inflater.inflate(R.layout.saged_playlistpager, this, false);

        updateView();

        llPlaylistPager.setVisibility(View.GONE);
        bShowingHeader = false;





        llPlaylistOverlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the event unconsumed, so no tap or swipe logic runs until
                // the player is ready.
                if (!mListener.isPlayerReady())
                    return false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchdownX = event.getRawX();
                    touchdownY = event.getRawY();
                    movedX = 0;
                    movedY = 0;

                    // The pager is toggled on touch-down, so a swipe first shows or hides the
                    // pager, and a swipe that changes chapter then hides it again.
                    if (bShowingHeader) {
                        hidePagingHeader();
                        mListener.startPlayer();
                    } else {
                        llPlaylistPager.setVisibility(View.VISIBLE);
                        bShowingHeader = true;
                        // Pause playback and display data
                        mListener.SetCurrentBibleBC(false);
                        mListener.pausePlayer();
                        // The label is filled 100 ms later from getCurrentBibleBC, after
                        // SetCurrentBibleBC(false) has run.
                        llPlaylistOverlay.postDelayed(rSetBookBookName, 100);

                        // Auto-hide after 10 seconds; hidePagingHeader cancels this pending
                        // runnable.
                        llPlaylistOverlay.postDelayed(rPlaylistOverlay, 10 * 1000);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Example: down at x=600 and up at x=350 gives movedX=250; with |movedY| under
                    // 150 that is above 200, so the next chapter plays. If movedY is 200, the
                    // scroll branch passes 200 to scrollMainScreenUp.
                    movedX = touchdownX - event.getRawX();
                    movedY = touchdownY - event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Never use just X or Y!!
                    if (movedY < 150 && movedY > -150) {
                        // Horizontal scroll
                        if (movedX > 200) {
                            mListener.playNextChapter();
                            hidePagingHeader();
                        } else if (movedX < -200) {
                            mListener.playPreviousChapter();
                            hidePagingHeader();
                        }
                    } else {
                        // Vertical Scroll - only if moved far enough
                        if (movedY > 50 || movedY < -50) {
                            mListener.scrollMainScreenUp(movedY);
                        }
                    }
                }

                // Consume the event
                return true;
            }
        });


        // This lookup works only because updateView has already added the pager as a child.
        findViewById(R.id.tvbiblebooklist).setOnClickListener(view ->
                mListener.startBCChooser(false));

        tvBibleBookName = findViewById(R.id.tvbiblebookname);
        tvBibleBookName.setOnClickListener(view ->
                    mListener.startBCChooser(true));

        findViewById(R.id.bnpreviouschapter).setOnClickListener(view -> {
            mListener.playPreviousChapter();
            hidePagingHeader();
        });

        findViewById(R.id.bnnextchapter).setOnClickListener(view -> {
            mListener.playNextChapter();
            hidePagingHeader();
        });





    }



    /**
     * Unlike the timeout runnable, this does not restart playback, so callers that want to resume
     * call startPlayer themselves.
     */
    private void hidePagingHeader(){
        llPlaylistPager.setVisibility(View.GONE);
        bShowingHeader = false;
        llPlaylistOverlay.removeCallbacks(rPlaylistOverlay);
    }



    private int numberOfTaps = 0;
    private long lastTapTimeMs = 0;
    private final int HUGE_TITLE_LENGTH_LIMIT_PORTRAIT = 20;
    private final int HUGE_TITLE_LENGTH_LIMIT_LANDSCAPE = 40;
    private final int MIN_Y_MOVED_DISTANCE = 50;
    private final int MAX_Y_FOR_HORZ_SWIPE = 150;
    private final int MIN_X_FOR_HORZ_SWIPE = 200;
    /**
     * True while the pager is visible; a tap, hidePagingHeader and the timeout all update it.
     */
    private boolean bShowingHeader;



    // Hides the pager and resumes playback once the timeout has passed
    private final Runnable rPlaylistOverlay = new Runnable() {
        @Override
        public void run() {
            llPlaylistPager.setVisibility(View.GONE);
            bShowingHeader = false;
            mListener.startPlayer();
        }
    };

    /**
     * The chapter id read from preferences is only logged; the label text comes from the listener.
     */
    private final Runnable rSetBookBookName = new Runnable() {
        public void run() {
            int currChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
            Log.i("DEBUG1", "ChapterId =" + String.valueOf(currChapterId));
            tvBibleBookName.setText(mListener.getCurrentBibleBC());
        }
    };


    /**
     * The pager is added before the overlay, so it sits above the overlay in this vertical layout.
     */
    private void updateView() {
        if (added) {
            // Remove other layouts
            removeAllViews();
        }

        addView(llPlaylistPager);
        addView(llPlaylistOverlay);
        added = true;
    }




    public void setPlaylistOverlayListener (PlaylistOverlayListener listener) {
        mListener = listener;
    }

    /**
     * Cancels only the pending auto-hide; a pending label update posted by a tap is not removed.
     */
    public void cleanUp(){
        llPlaylistOverlay.removeCallbacks(rPlaylistOverlay);
    }
}
