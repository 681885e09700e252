/*
 * Shows one image from a URL in a dialog, loaded with Glide into the layout's ImageView, and
 * tracks that image's index. The URL and index travel in the fragment arguments and are read back
 * in onCreate, while the ImagePopupListener is a plain field that the host sets. Taps and left
 * swipes ask the listener for the next index and right swipes ask for the previous one, and a
 * negative answer closes the dialog. The slideshow button hands the current index to the listener
 * and dismisses, and the shown picture changes only through updateImage.
 */
package com.nordafen.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.nordafen.R;
import com.nordafen.listener.OnSwipeTouchListener;

public class ImagePopup extends DialogFragment {

    public void setImagePopupListener(ImagePopupListener listener)
    {
        this.listener=listener;
    }

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone loses the value.
     */
    private static final String ARG_IMAGE_URL = "image_url";
    private static final String ARG_IMAGE_INDEX = "image_index";
    private String imageUrl;
    private int imageIndex;
    private ImageView imageView;
    private Context ctx;
    /**
     * Not kept in the arguments, so after the system recreates the fragment this stays null until
     * setImagePopupListener is called again.
     */
    private ImagePopupListener listener;

    public ImagePopup() {
        // Required empty public constructor
    }

    /**
     * Arguments survive fragment recreation, unlike constructor parameters, which is why both
     * values go through a Bundle.
     */
    public static ImagePopup newInstance(String imageUrl, int imageIndex) {
        ImagePopup fragment = new ImagePopup();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putInt(ARG_IMAGE_INDEX, imageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments imageUrl stays null and imageIndex stays 0.
        if (getArguments() != null)
        {
            imageUrl = getArguments().getString(ARG_IMAGE_URL);
            imageIndex = getArguments().getInt(ARG_IMAGE_INDEX);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView=inflater.inflate(R.layout.dialog_image_popup,container,false);

        myView.findViewById(R.id.sibStartSlideshow)
                        .setOnClickListener(v->
                        {
                            ImagePopup.this.listener.onStartSlidshowClicked(imageIndex);
                            dismiss();
                        });

        imageView=(ImageView)myView.findViewById(R.id.imageView);
        loadImage(imageUrl);

        imageView.setOnTouchListener(new OnSwipeTouchListener(ctx) {
            @Override
            public void onLongClick(MotionEvent e) {

            }

            @Override
            public void onClick(MotionEvent e) {
                // A single tap moves forward, the same as a left swipe.
                ImagePopup.this.flipImage(true);
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            protected void onHoldScrolling(float distanceX, float distanceY) {

            }

            @Override
            protected void onSwipeUp(int iDiff) {

            }

            @Override
            protected void onSwipeDown(int iDiff) {

            }

            @Override
            public void onSwipeLeft() {
                ImagePopup.this.flipImage(true);
            }

            @Override
            public void onSwipeRight() {
                ImagePopup.this.flipImage(false);
            }
        });

        // Whether this dismissing click runs as well as the swipe handling depends on whether the
        // touch listener consumes the event.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePopup.this.dismiss();
            }
        });
        return myView;
    }

    /**
     * Asks the listener for the neighbouring index and stores the reply. From index 3 going
     * forward, a reply of 4 makes imageIndex 4, while a reply of -1 dismisses the dialog and
     * leaves imageIndex at -1. With no listener the index resets to 0, and the image itself is not
     * reloaded here.
     */
    private void flipImage(boolean bNext)
    {
        int iIdx=0;
        if(listener!=null)
        {
            iIdx=listener.onImageClicked(imageIndex,bNext);
            if(iIdx<0)
            {
                Dialog fragment = ImagePopup.this.getDialog();
                fragment.dismiss();
            }
        }
        imageIndex=iIdx;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Width is forced to the full screen while height follows the content; the null checks
        // cover a dialog or window that does not exist yet.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void updateImage(String imageUrl) {
        this.imageUrl = imageUrl;
        loadImage(imageUrl);
    }

    /**
     * requireContext throws if the fragment is detached, and imageView is only set in
     * onCreateView, so this works only between view creation and detachment; a failed load shows
     * R.drawable.wb.
     */
    private void loadImage(String imageUrl) {
        Glide.with(requireContext())
                .load(imageUrl)
                .error(R.drawable.wb)
                .into(imageView);
    }

    public interface ImagePopupListener
    {
        /**
         *
         * @param iIndex index of the current image
         * @param bNext, if true, show next image, otherwise show the previous image
         * @return index of newest image, negative to dismiss
         */
        int onImageClicked(int iIndex,boolean bNext);

        void onStartSlidshowClicked(int imageIndex);
    }
}
