package com.nordafen.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.nordafen.R;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.utils.D;
import com.nordafen.utils.SagedPerf;
import com.nordafen.views.SagedLaunchButton;

public class MainActivity extends WBActivity {

	private Context ctx = this;

////////////////
// Constants
////////////////

	public static int MAINACTIVITY_REQUEST_CODE = 999;

////////////////
// Launch Button List
////////////////

	public static String[] sLBNapp_type = new String[16];
	public static String[] sLBNapp_caption = new String[16];
	public static String[] sLBNapp_mode = new String[16];
	public static String[] sLBNapp_image = new String[16];
	public static String[] sLBNapp_url = new String[16];
	public static String[] sLBNapp_desc = new String[16];

	public static SagedLaunchButton[] sLBNapp_button = new SagedLaunchButton[16];

	public static boolean bAllowButtonKeycode = false;

	public static int iMenuLevel = 0;

////////////////
// Variables
////////////////

	private int iCountLBN, iSelectedIndex;

	private String sSelectedType, sSelectedCaption, sSelectedMode, sSelectedImage, sSelectedDesc, sSelectedUrl;

	private View vwMainContainer;

////////////////
// Launch Buttons
////////////////

	// Hide launch buttons from position iBtnPos on, and fill in the ones before it
	private void removeButtonToEOR(LinearLayout llRow, int iRow, int iBtnPos) {
		// Counts launch buttons filled in this row; only SagedLaunchButton children count, so
		// other children never take a slot.
		int iXn = 0;
		int iBtnCount = llRow.getChildCount();

		// With position 0 the row is hidden along with every row below it, and the loop then hides
		// all its children. Row 1 is never hidden and is left untouched.
		if (iBtnPos == 0) {            // remove the whole row
			if (iRow == 1) {        // EXCEPT for the first one; just remove rows 2,3,4
				return;
			}
			removeRow(iRow);
		}
		for (int i = 0; i < iBtnCount; i++) {
			View vw = llRow.getChildAt(i);
			if (iXn >= iBtnPos) {
				vw.setVisibility(View.GONE);
			} else {
				vw.setVisibility(View.VISIBLE);
				if (vw instanceof SagedLaunchButton) {
					iXn++;

					TextView tv;
					TextView tvKeycode;
					ImageView iv;
					// Each button is expected to be a FrameLayout holding a ConstraintLayout whose
					// children are the image (0), caption (1) and keycode label (2).
					FrameLayout frPic = (FrameLayout) vw;
					ConstraintLayout clBtn = (ConstraintLayout) frPic.getChildAt(0);

					iv = (ImageView) clBtn.getChildAt(0);
					tv = (TextView) clBtn.getChildAt(1);
					tvKeycode = (TextView) clBtn.getChildAt(2);

					tvKeycode.setVisibility(bAllowButtonKeycode ? View.VISIBLE : View.GONE);
					if (bAllowButtonKeycode) {
						// The keycode is the 1-based list position, so entry 0 shows "1".
						tvKeycode.setText(String.format("%d", iCountLBN + 1));
					}

					Bitmap bmThis;
					// When no bitmap is returned, the image view keeps whatever it showed before.
					if ((bmThis = MainHelper.getBitmapFromLBNImage(ctx, sLBNapp_image[iCountLBN],
							sLBNapp_url[iCountLBN])) != null) {
						iv.setImageBitmap(bmThis);
					}
					String sCaption = sLBNapp_caption[iCountLBN];
					sCaption = D.formatDateUrl(sCaption);
					// Long captions get the smaller style: 14 or more characters in landscape, 10
					// or more in portrait. A 12-character caption is medium in portrait and large
					// in landscape.
					if (sCaption.length() >= (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 10)) {
						tv.setTextAppearance(ctx, R.style.BackgroundTextMedium);
					} else {
						tv.setTextAppearance(ctx, R.style.BackgroundTextLarge);
					}
					tv.setText(sCaption);

					setLBNListener((SagedLaunchButton) vw, iCountLBN);
					// iCountLBN runs across rows, so each row continues where the previous one
					// stopped.
					iCountLBN++;
				}
			}
		}
	}

	private void revealAllButtons() {
		vwMainContainer.findViewById(R.id.launch_row_divider2).setVisibility(View.VISIBLE);
		vwMainContainer.findViewById(R.id.launch_row2).setVisibility(View.VISIBLE);

		vwMainContainer.findViewById(R.id.launch_row_divider3).setVisibility(View.VISIBLE);
		vwMainContainer.findViewById(R.id.launch_row3).setVisibility(View.VISIBLE);

		vwMainContainer.findViewById(R.id.launch_row_divider4).setVisibility(View.VISIBLE);
		vwMainContainer.findViewById(R.id.launch_row4).setVisibility(View.VISIBLE);
	}

	private void revealButtons(LinearLayout llRow) {
		int iBtnCount = llRow.getChildCount();

		for (int i = 0; i < iBtnCount; i++) {
			llRow.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	// Hide the given row and every row below it
	private void removeRow(int iRow) {
		if (!(iRow >= 2 && iRow <= 4)) {
			return;
		}
		// Cases fall through: row 2 hides rows 2–4, row 3 hides rows 3–4, and row 4 hides only
		// itself below.
		switch (iRow) {
			case 2:
				vwMainContainer.findViewById(R.id.launch_row_divider2).setVisibility(View.GONE);
				vwMainContainer.findViewById(R.id.launch_row2).setVisibility(View.GONE);
			case 3:    // fall through
				vwMainContainer.findViewById(R.id.launch_row_divider3).setVisibility(View.GONE);
				vwMainContainer.findViewById(R.id.launch_row3).setVisibility(View.GONE);
			default:
		}
		vwMainContainer.findViewById(R.id.launch_row_divider4).setVisibility(View.GONE);
		vwMainContainer.findViewById(R.id.launch_row4).setVisibility(View.GONE);
	}

	// Set all button listeners in code, this one sets on a button
	private void setLBNListener(SagedLaunchButton btn, int iIdx) {
		// Indices must stay within 0..15, the size of the static arrays.
		sLBNapp_button[iIdx] = btn;
		// The index is stored as the tag and read back on click, so one listener body serves every
		// button.
		btn.setTag(iIdx);
		btn.setOnClickListener((View v) -> {
			handleButton((int) v.getTag());
		});
	}

////////////////
// Started Activities
////////////////

	private void startWBActivity(Intent intent, long lDuration) {
		startWBActivityForResult(intent, lDuration);
	}

	private void startWBActivityForResult(Intent intent, long lDuration) {
		intent.putExtra("EXTRA_WBACTIVITY_DURATION_TIME", lDuration);
		this.startActivityForResult(intent, MAINACTIVITY_REQUEST_CODE);
		// Clearing the selection means later taps outside the dialog path launch nothing until an
		// index is set again.
		iSelectedIndex = -1;
	}

////////////////
// Button handlers
////////////////

	// Handle the choice and launch the selected button to open a WBActivity
	private void handleButton(int iButtonIndex) {
		// The first PREF_LAUNCH_PRESONAL_COUNT entries are personal; with a count of 3, indices
		// 0–2 are personal.
		SagedPerf.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL",
				iButtonIndex < SagedPerf.Get(ctx).getInt("PREF_LAUNCH_PRESONAL_COUNT", 0));

		sSelectedType = sLBNapp_type[iButtonIndex];
		sSelectedCaption = sLBNapp_caption[iButtonIndex];
		sSelectedMode = sLBNapp_mode[iButtonIndex];
		sSelectedImage = sLBNapp_image[iButtonIndex];
		sSelectedDesc = sLBNapp_desc[iButtonIndex];
		sSelectedUrl = sLBNapp_url[iButtonIndex];

		// In construct mode at the top menu level, any button other than the construct button
		// opens the actions dialog instead of launching.
		if (!sSelectedType.equals("Construct Button") &&
				SagedPerf.Get(ctx).getInt("PREF_CONSTRUCT_MODE", 0) != 0 &&
				iMenuLevel == 0) {
			iSelectedIndex = iButtonIndex;
			buttonActionsDialog();
		} else {
			if (iSelectedIndex == -1) {
				// No selection is active, so nothing is launched
			} else {
				iSelectedIndex = iButtonIndex;
				handleAppType(false, 0);
			}
		}
	}

}
