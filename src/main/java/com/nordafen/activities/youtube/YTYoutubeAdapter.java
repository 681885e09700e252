/*
 * Shows video results as a grid in a RecyclerView: each adapter item is one row holding up to
 * mItemsPerRow cards, so a flat list position is the row number times mItemsPerRow plus the card's
 * slot. The video list is shared and open to callers, and addItems grows it page by page. A
 * trailing item whose idxVid is YTVIDEOITEM_MORE_MARKER stands for the next page: binding it, or
 * stepping past it in the image popup, calls the listener's fetchMoreVideos. A click on a card is
 * routed by mWebViewType to the listener's player, a playlist web view, an image popup or the
 * player activity.
 */
package com.nordafen.activities.youtube;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.nordafen.R;
import com.nordafen.activities.SlidesActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;
import com.nordafen.views.ImagePopup;

import java.io.File;
import java.util.List;

/**
 * The list position of a video is row * mItemsPerRow + slot, and every lookup in this adapter goes
 * through that formula.
 */
public class YTYoutubeAdapter extends RecyclerView.Adapter<YTYoutubeAdapter.MyViewHolder> {
    /**
     * Used as the idxVid of a list's last item to mean that more videos can be loaded, and as such
     * it is never drawn as a card.
     */
    public static final int             YTVIDEOITEM_MORE_MARKER = -2;

    public  List<YTVideoItem>           mVideoList;
    public  YTYoutubeAdapterListener    mListener;
    public  boolean                     bRefreshed;
    public  ImagePopup                  imagePopup;
    public  int                         mItemsPerRow;
    private WBActivity                  mActivity;
    private Context                     mContext;
    private int                         mModeBits;
    private int                         mWebViewType;
    private int                         mNextImagePopup;

    public YTYoutubeAdapter(WBActivity activity, Context context, List<YTVideoItem> videoList, int iModeBits, int iType, int iNextImagePopup){
        mActivity = activity;
        mContext = context;
        mVideoList = videoList;
        mModeBits = iModeBits;
        mWebViewType = iType;
        mNextImagePopup = iNextImagePopup;

        mItemsPerRow = mItemsPerRow;

        // With mode bit 0x800 set the list is one card per row, and otherwise the count comes from
        // the saved preference for the current orientation (defaults 3 landscape, 2 portrait).
        if((iModeBits & 0x800) != 0) {
            mItemsPerRow = 1;
        } else {
            boolean bLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            mItemsPerRow = bLandscape ? SagedPref.Get(context).getInt("PREF_YTLIST_ITEMS_PER_ROW_LANDSCAPE",3) :
                                        SagedPref.Get(context).getInt("PREF_YTLIST_ITEMS_PER_ROW_PORTRAIT",2);
        }
    }

    /**
     * Holds one row; the per-card view arrays are sized from mItemsPerRow at the moment the holder
     * is built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * onCreateViewHolder reads this many cards from the row layout, whatever mItemsPerRow is.
         */
        public final static int MAX_ITEMS_PER_ROW = 4;

        private ImageView[] thumbnail = new ImageView[mItemsPerRow];
        private TextView[]  video_index = new TextView[mItemsPerRow];
        private TextView[]  video_title = new TextView[mItemsPerRow];
        private TextView[]  video_id = new TextView[mItemsPerRow];
        private TextView[]  video_description = new TextView[mItemsPerRow];
        private RelativeLayout[] video_view = new RelativeLayout[mItemsPerRow];
        private ViewGroup   vgView;
        private CardView[]  cvVideoItems;

        /**
         * vis carries MAX_ITEMS_PER_ROW cards, but only the first mItemsPerRow have their child
         * views looked up.
         */
        public MyViewHolder(View view, ViewGroup vg, CardView[] vis) {
            super(view);

            for(int ii = 0; ii < mItemsPerRow; ii++) {
                thumbnail[ii] = (ImageView) vis[ii].findViewById(R.id.ytvideo_thumbnail);
                video_index[ii] = (TextView) vis[ii].findViewById(R.id.ytvideo_index);
                video_title[ii] = (TextView) vis[ii].findViewById(R.id.ytvideo_title);
                video_id[ii] = (TextView) vis[ii].findViewById(R.id.ytvideo_id);
                video_description[ii] = (TextView) vis[ii].findViewById(R.id.ytvideo_description);
                video_view[ii] = (RelativeLayout) vis[ii].findViewById(R.id.ytvideo_view);
            }

            vgView = vg;
            cvVideoItems = vis;
        }
    }

    /**
     * A last item that is the marker is dropped before the new page is added; the new page may end
     * with its own marker, which keeps exactly one at the end.
     */
    public void addItems(List<YTVideoItem> newYTVItems) {
        int    iCurItemsCount = mVideoList.size();

        if(iCurItemsCount > 0 && mVideoList.get(iCurItemsCount - 1).getidxVid() == YTYoutubeAdapter.YTVIDEOITEM_MORE_MARKER) {
            mVideoList.remove(iCurItemsCount - 1); // remove marker for more videos
        }

        // An empty page appends nothing. The adapter's items are rows of mItemsPerRow videos, so
        // the rows are told of as a whole.
        mVideoList.addAll(newYTVItems);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All four cards are taken from the container in child order, and those past
            // mItemsPerRow are set GONE so the visible ones share the row's width.
            CardView[] cvVideoItems = new CardView[MyViewHolder.MAX_ITEMS_PER_ROW];
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ytvideo_container, parent, false);

            for(int ii = 0; ii < MyViewHolder.MAX_ITEMS_PER_ROW; ii++) {
                cvVideoItems[ii] = (CardView) itemView.getChildAt(ii);

                if(ii  >= mItemsPerRow) {
                    cvVideoItems[ii].setVisibility(View.GONE);
                }
            }

            return new MyViewHolder(itemView, itemView, cvVideoItems);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Example with 3 per row and 7 videos: row 2 covers positions 6, 7 and 8; position 6 is
        // filled and shown, and 7 and 8 are set INVISIBLE so they still keep their space and the
        // last card does not stretch.
        int iVideoIndex = position * mItemsPerRow;
        final int mItemCount = mVideoList.size();

        for(int ii = 0; ii < mItemsPerRow; ii++) {

            if(iVideoIndex + ii < mItemCount) {
                // the marker item triggers loading of the next page
                if(mVideoList.get(iVideoIndex + ii).getidxVid() == YTYoutubeAdapter.YTVIDEOITEM_MORE_MARKER) {
                    mListener.fetchMoreVideos(false, mItemCount);
                } else {
                    setYTListItem(holder, iVideoIndex + ii, ii);
                }

                holder.cvVideoItems[ii].setVisibility(View.VISIBLE);
            } else {
                holder.cvVideoItems[ii].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * position is the index in mVideoList and iRowIndex is the card slot in the holder's row.
     */
    private void setYTListItem(MyViewHolder holder, final int position, int iRowIndex) {
        final YTVideoItem singleVideo = mVideoList.get(position);

        holder.video_view[iRowIndex].setVisibility(View.VISIBLE);

        if(SagedPref.Get(mContext).getBoolean("CONFIG_TV_REMOTE_IN_USE",false)) {
            // Shown 1-based, so the first video reads "1", and only while the TV remote preference
            // is on.
            holder.video_index[iRowIndex].setText(String.format("%d",position + 1));
            holder.video_index[iRowIndex].setVisibility(View.VISIBLE);
        }

        holder.video_title[iRowIndex].setText(singleVideo.getTitle());

        // Type 7 shows the thumbnail alone, type 6 shows the title as well, and any other type
        // also fills the id and the description.
        if(mWebViewType == 7) {
            holder.video_title[iRowIndex].setVisibility(View.GONE);
            holder.video_id[iRowIndex].setVisibility(View.GONE);
            holder.video_description[iRowIndex].setVisibility(View.GONE);
        } else if(mWebViewType == 6) {
            holder.video_id[iRowIndex].setVisibility(View.GONE);
            holder.video_description[iRowIndex].setVisibility(View.GONE);
        } else {
            holder.video_id[iRowIndex].setText("Video ID : " + singleVideo.getId() + " ");
            holder.video_description[iRowIndex].setText(singleVideo.getDescription());
        }
        String sThumb = singleVideo.getThumbnailURL();

        // Three sources for the thumbnail: the bundled media image when there is no URL, a decoded
        // file when the path starts with "/storage/", and otherwise a Picasso download cropped to
        // 480 by 270.
        if(sThumb == null || sThumb.isEmpty()) {
            Bitmap bmThis;
            if((bmThis = MainHelper.getBitmapFromLBNImage(mContext,"[media.png","")) != null) {
                holder.thumbnail[iRowIndex].setImageBitmap(bmThis);
            }
        } else if(sThumb.startsWith("/storage/")) {
            File imgFile = new  File(sThumb);
            Bitmap bmLocalFile = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            holder.thumbnail[iRowIndex].setImageBitmap(bmLocalFile);
        } else {
            Picasso.get().load(sThumb).resize(480, 270).centerCrop().into(holder.thumbnail[iRowIndex]);
        }

        // The click handler captures position and singleVideo from this bind, so a recycled card
        // always acts on the video it shows now.
        holder.video_view[iRowIndex].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mWebViewType == 6) {
                    if(mListener != null) {
                        mListener.startPlayer(position);
                    }
                } else if(mWebViewType == 4) {
                    startWebViewYoutubePL(mActivity,mContext,singleVideo.getId(), singleVideo.getTitle(), mModeBits);
                } else if(mWebViewType == 7) {
                    FragmentManager fragmentManager = mActivity.getSupportFragmentManager();

                    // The popup starts at the video's idxVid, and its callbacks then treat that
                    // index as a position in mVideoList.
                    imagePopup = ImagePopup.newInstance(singleVideo.getThumbnailURL(), singleVideo.getidxVid());
                    imagePopup.setImagePopupListener(new ImagePopup.ImagePopupListener() {
                        @Override
                        public int onImageClicked(int imIndex, boolean bNext) {
                            int iNewIndex;
                            // Forward steps past the last real video load more when the list ends
                            // in the marker, and wrap to 0 when it does not; backward steps stop
                            // at 0.
                            if(bNext) {
                                int iSz = mVideoList.size();
                                if(mVideoList.get(iSz - 1).getidxVid() == YTVIDEOITEM_MORE_MARKER) {    // test if last
                                    // Example with 25 videos plus the marker (size 26): from index
                                    // 24, 24 + 2 >= 26, so page loading is asked for from index 25
                                    // and -1 tells the popup there is no image yet; from index 23
                                    // the result is 24.
                                    if(imIndex + 2 >= iSz) {
                                        mListener.fetchMoreVideos(true,imIndex + 1);
                                        return -1;
                                    } else {
                                        iNewIndex = imIndex + 1;
                                    }
                                } else {
                                    iNewIndex = imIndex + 1 >= iSz ? 0 : imIndex + 1;
                                }
                            } else {
                                iNewIndex = imIndex <= 0 ? 0 : imIndex - 1;
                            }

                            // The image is swapped only while the popup is showing, and the new
                            // index is returned in either case.
                            if(imagePopup != null && imagePopup.isVisible()) {
                                imagePopup.updateImage(mVideoList.get(iNewIndex).getThumbnailURL());
                            }

                            return iNewIndex;
                        }

                        @Override
                        public void onStartSlidshowClicked(int imIndex) {
                            mListener.startPlayer(imIndex);
                        }
                    });

                    imagePopup.show(fragmentManager, "image_popup");

                } else {
                    // Any other type opens the player activity for this position, with the saved
                    // autoplay setting.
                    int iPlayAutoPlay = SagedPref.Get(mContext).getInt("PREF_YTPL_AUTOPLAY",0);
                    SlidesActivity.startYtPlayerActivity(mActivity, mContext, iPlayAutoPlay, mModeBits, mVideoList.get(position).getId(), mVideoList.get(position).getTitle(), mVideoList.get(position).getLength(), position);
                }
            }
        });
    }

    /**
     * Opens SlidesActivity on the public playlist page of the given id and passes an inject string
     * that carries the saved playlist index.
     */
    private void startWebViewYoutubePL(WBActivity actThis, Context context, String sPalylistId, String sTitle, int iMode){
        String sCaption = SagedPref.Get(context).getString("PREF_WEBVIEW_SEARCH_CAPTION","");
        Intent intent = new Intent();
        intent.setClass(context, SlidesActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", iMode | 8 | 0x40);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sCaption + "\n" + sTitle);
        intent.putExtra("EXTRA_WEBVIEW_URL", "https://www.youtube.com/playlist?list=" + sPalylistId);

        // The saved index key is "PLIDX" plus the title, with a "_BC" prefix while broadcasting,
        // so each playlist title keeps its own index in each mode.
        int iPlaylistIndex = SagedPref.Get(context).getInt(((U.isBroadcasting() ? "_BC" : "") + "PLIDX") + sTitle,0);
        intent.putExtra("EXTRA_WEBVIEW_INJECT", String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d", iPlaylistIndex, 2, "","",0));
        intent.putExtra("EXTRA_WEBVIEW_TYPE",3);
        // Autoplay and the title are saved before the activity starts.
        SagedPref.PutInt(context,"PREF_YTPL_AUTOPLAY", 1);
        SagedPref.PutString(context,"PREF_YTPL_TITLE", sTitle);

        actThis.startWBActivityDurationForResult(intent,600);
    }

    @Override
    public int getItemCount() {
        // Ceiling division, so a part row counts: 7 videos at 3 per row give (7 + 2) / 3 = 3 rows,
        // and an empty list gives 0.
        return (mVideoList.size() + mItemsPerRow - 1 ) / mItemsPerRow;
    }

    /**
     * Returns the previous count and does not notify the adapter; holders already built keep
     * arrays sized for the old count.
     */
    public int setItemsPerRow(int iItemsRow) {
        int iRes = mItemsPerRow;

        mItemsPerRow = iItemsRow;

        return iRes;
    }

    /**
     * True when a video with a negative idxVid, such as the marker, sits in the row before the
     * list ends; false when the row runs past the end first or holds none.
     */
    public boolean isLastVideoInRow(int iRow) {
        int iPos = iRow * mItemsPerRow;
        int iVideosCount = mVideoList.size();
        YTVideoItem singleVideo;

        for(int ii = 0; ii < mItemsPerRow; ii++) {
            if(iPos + ii >= iVideosCount)
                return false;

            singleVideo = mVideoList.get(iPos + ii);

            if(singleVideo.getidxVid() < 0)
                return true;
        }

        return false;
    }

    public void setYTYoutubeAdapterListener(YTYoutubeAdapterListener listener){
        this.mListener = listener;
    }

    /**
     * fetchMoreVideos takes the position to load from, and bNext is true only when the request
     * comes from the image popup.
     */
    public interface YTYoutubeAdapterListener {
        void startPlayer(int position);
        int fetchMoreVideos(boolean bNext, int iNext);
    }

}
