/*
 * Measures a LinearLayout to the largest 16:9 box that fits inside the offered width and height,
 * then measures its children against that exact size.
 */
package com.nordafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SageSixteenByNine extends LinearLayout {

    public SageSixteenByNine(Context context) {
        super(context);
    }

    public SageSixteenByNine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SageSixteenByNine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iWidth=MeasureSpec.getSize(widthMeasureSpec);
        int iHeight=16*MeasureSpec.getSize(heightMeasureSpec);
        iWidth*=9;
        int iFinalWidth,iFinalHeight;
        // Compares 9W with 16H to find the limiting side. W=1600 and H=1000 give 14400 < 16000, so
        // the width stays 1600 and the height becomes 14400/16 = 900. W=1920 and H=900 give a
        // width of 16*900/9 = 1600 and a height of 900, and an offered height of 0 yields 0x0.
        if(iWidth>=iHeight) {
            iFinalWidth = iHeight / 9;
            iFinalHeight=iHeight/16;
        }
        else {
            iFinalWidth = iWidth / 9;
            iFinalHeight=iWidth/16;
        }
        setMeasuredDimension(iFinalWidth,iFinalHeight);
        super.onMeasure(MeasureSpec.makeMeasureSpec(iFinalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(iFinalHeight, MeasureSpec.EXACTLY));
    }
}
