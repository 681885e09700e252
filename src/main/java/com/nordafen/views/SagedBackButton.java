/*
 * Horizontal container holding one inflated back icon; a tap on it calls U.stopBroadcast() and
 * then finishes the hosting Activity.
 */
package com.nordafen.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nordafen.R;
import com.nordafen.utils.U;

public class SagedBackButton extends LinearLayout {

    private Context context;
    private boolean added;
    private ImageView bt_back;



    public SagedBackButton(Context context) {
        super(context);
        init(context, null);

    }

    public SagedBackButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public SagedBackButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    public SagedBackButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet){
        this.context=context;
        setOrientation(HORIZONTAL);
        // Fixed left-to-right, so the icon's place does not flip under right-to-left locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setBackgroundResource(R.drawable.btn_enabled_rectangle);
        // Inflated with attachToRoot false and the layout root cast to ImageView, so that root
        // must be an ImageView; updateView adds it afterwards.
        bt_back=(ImageView) LayoutInflater.from(context).inflate(R.layout.saged_title_back_button, this, false);
        updateView();
    }

    private void updateView() {

        // Clears earlier children on a repeat call, so the single ImageView is not added a second
        // time while it still has a parent, which addView rejects.
        if(added)
            removeAllViews();

        bt_back.setOnClickListener(v -> {
            U.stopBroadcast();
            // Only an Activity context can be finished; with any other context the tap does
            // nothing beyond U.stopBroadcast().
            if(context instanceof Activity){
                ((Activity) context).finish();
            }
        });

        addView(bt_back);
        added=true;
    }

}
