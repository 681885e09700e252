/*
 * Edits an ordered list of program items held in three static parallel arrays (type, caption,
 * duration in minutes), with iPICount marking how many leading slots are in use. onCreate fills
 * the arrays from "=="-separated intent extras, then showProgramItems rebuilds every row plus a
 * bottom bar from the arrays. Each rebuild tags every row with its array index, which the spinner,
 * remove and edit listeners read back. Adding or editing launches ButtonActivity, and
 * onActivityResult writes the returned item into the arrays before rebuilding. Finish packs the
 * arrays into one "##"-separated spec string for the caller.
 */
package com.nordafen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordafen.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramSchedulerActivity extends WBActivity {

	private static final String TAG = ProgramSchedulerActivity.class
			.getSimpleName();

	public static final int MAX_PROGRAM_ITEMS = 100;

	public static final int PROGRAMSCHEDULER_REQUEST_CODE = 5554;

	public final int PROGRAMSCHEDULER_ITEM_REQUEST_CODE = 5555;

	/**
	 * Static, so the contents outlive this activity instance; only slots below iPICount are
	 * meaningful, up to MAX_PROGRAM_ITEMS.
	 */
	public static String[] sPIType = new String[MAX_PROGRAM_ITEMS];
	public static String[] sPICaption = new String[MAX_PROGRAM_ITEMS];
	/**
	 * A value of -1 means play to the end of the program rather than a fixed number of minutes.
	 */
	public static int[] iPIDuration = new int[MAX_PROGRAM_ITEMS];

	/**
	 * iPISelected holds the row index being edited, or -1 when a new item is to be appended.
	 */
	private int iPICount, iPISelected;
	private int iTotalTime;

	private Context ctx;

	private LinearLayout llContainerItems;

	/**
	 * Entry 0 is never offered in a spinner; both the list-building and lookup loops start at
	 * index 1.
	 */
	private String[] iTimeIntervals = { "0", "5", "10", "15", "20", "30",
			"45", "60", "90", "120", "150", "180" }; // durations in minutes

	private boolean bFromBroadcast;

	/**
	 * This activity shall show the list of items to be played during a
	 * broadcast, for scheduling purposes
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = getApplicationContext();

		// Lifts all StrictMode thread checks for the current thread from here on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.activity_programscheduler);

		llContainerItems = (LinearLayout) findViewById(R.id.llcontaineritems);

		bFromBroadcast = getIntent().getBooleanExtra(
				"EXTRA_PROGRAMSCHEDULER_FROM_BROADCAST", false);

		String sTy = getIntent().getStringExtra("EXTRA_PROGRAMSCHEDULER_TYPES");
		String sCa = getIntent().getStringExtra(
				"EXTRA_PROGRAMSCHEDULER_CAPTIONS");
		String sDu = getIntent().getStringExtra(
				"EXTRA_PROGRAMSCHEDULER_DURATIONS");

		if (sTy == null || sTy.isEmpty()) {

			iPICount = 0;

		} else {

			String[] arrTy = sTy.split("==");
			// The -1 limit keeps trailing empty captions, so "x==" gives ["x", ""] and caption
			// indexes stay aligned with the type array. Types and durations drop trailing empties
			// instead.
			String[] arrCa = sCa.split("==", -1);
			String[] arrX = sDu.split("==");

			// The type count decides the item count, so the caption and duration extras must hold
			// at least that many parts.
			iPICount = arrTy.length;
			for (int ii = 0; ii < iPICount; ii++) {
				sPIType[ii] = arrTy[ii];
				sPICaption[ii] = arrCa[ii];
				iPIDuration[ii] = Integer.parseInt(arrX[ii]);
			}
		}

		showProgramItems();

	}

	private void showProgramItems() {

		// Rows are rebuilt from scratch on every change, so tags are renumbered after each removal
		// or addition.
		llContainerItems.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(ctx);
		int iDuration = 0;

		for (int nn = 0; nn < iPICount; nn++) {

			final LinearLayout llProgramItem = (LinearLayout) inflater.inflate(
					R.layout.program_item, llContainerItems, false);

			llProgramItem.setTag(nn);

			// set caption
			TextView tvProgramItem = (TextView) llProgramItem
					.findViewById(R.id.tvprogramitem);
			tvProgramItem.setText(sPICaption[nn]);

			final Spinner spinner = (Spinner) llProgramItem
					.findViewById(R.id.spdurations);

			// spinner entries
			List<String> sDurationlist = new ArrayList<String>();
			int iTIMax = iTimeIntervals.length;

			// not added for a broadcast, only for a schedule
			if (!bFromBroadcast)
				sDurationlist.add((String) getText(R.string.play_to_the_end_of_program));
			
			for (int ii = 1; ii < iTIMax; ii++)
				//start from 1
				sDurationlist.add(iTimeIntervals[ii]);

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, sDurationlist);

			// Drop down layout style
			dataAdapter
					.setDropDownViewResource(R.layout.spinner_dropdown_item);

			// attaching data adapter to spinner
			spinner.setAdapter(dataAdapter);

			int idx = 0; 
			if (iPIDuration[nn] != -1) {

				// get actual selection
				String sDurationSelected = String.valueOf(iPIDuration[nn]);
				// Searches for the stored minutes. For example, 30 is found at idx 5, giving
				// schedule position 5 or broadcast position 4.
				for (idx = 1; idx < iTIMax // start from 1
						&& !iTimeIntervals[idx].equals(sDurationSelected); idx++) {
				}
				
				if(bFromBroadcast) idx--; // broadcast list has no "play to the end" entry
				
			} // default selection is 0

			
			// For -1, idx stays 0: the "play to the end" entry in a schedule, or the 5-minute
			// entry in a broadcast list.
			spinner.setSelection(idx);

			// set listener for incoming selection
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapterView,
						View view, int position, long id) {

					int iProgramDuration;
					
					if(bFromBroadcast) {
						
						iProgramDuration = Integer.parseInt(iTimeIntervals[position+1]);
					
					} else {
						
						iProgramDuration = -1;	//the end of program or broadcast
						
						if(position > 0) //"play to the end" - otherwise
						
							iProgramDuration = Integer.parseInt(iTimeIntervals[position]);
					}

					// The spinner sits two levels below the row layout, whose tag is the array
					// index set above.
					LinearLayout llPI = (LinearLayout) adapterView.getParent()
							.getParent();
					int kk = (Integer)llPI.getTag();

					iPIDuration[kk] = iProgramDuration;

					// The total is recomputed over all items on every selection, skipping -1
					// entries, and shown in the bottom bar found through the container.
					iTotalTime = 0;
					for (int nn = 0; nn < iPICount; nn++) {

						if (iPIDuration[nn] != -1)
							iTotalTime += iPIDuration[nn];
					}

					TextView tvProgramDuration = (TextView) llContainerItems
							.findViewById(R.id.tvprogramduration);
					tvProgramDuration
							.setText(String.valueOf(iTotalTime) + "  "
									+ getString(R.string.duration_in_minutes));

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

					// do nothing
				}
			});

			// set number
			TextView tvItemNum = (TextView) llProgramItem
					.findViewById(R.id.tvitemnum);
			tvItemNum.setText(String.valueOf(nn + 1));

			tvProgramItem.setText(sPICaption[nn]);

			llProgramItem.findViewById(R.id.tvitemremove).setOnClickListener(
					view -> {

						// get parent row for its tag
						LinearLayout llPI = (LinearLayout) view.getParent()
								.getParent();

						int kk = (Integer) llPI.getTag();

						if (kk < iPICount) {
							// Shift items left
							for (; kk < iPICount - 1; kk++) {
								sPIType[kk] = sPIType[kk + 1]; 
								sPICaption[kk] = sPICaption[kk + 1];
								iPIDuration[kk] = iPIDuration[kk + 1];
							}

						}

						iPICount--;

						showProgramItems();

					});

			tvProgramItem.setOnClickListener(view -> {

				startButtonProgramming(view);

			});

			llProgramItem.findViewById(R.id.tvitemedit)
					.findViewById(R.id.tvitemedit).setOnClickListener(view -> {

						startButtonProgramming(view);

					});
				
			// Sums only fixed durations for the initial total; -1 items add nothing.
			if (iPIDuration[nn] != -1)
				iDuration += iPIDuration[nn];


			llProgramItem.setTag(nn);

			llContainerItems.addView(llProgramItem);
		}

		LinearLayout llBottomBar = (LinearLayout) inflater.inflate(
				R.layout.program_bottom_bar, llContainerItems, false);

		// set Total number of items, duration
		TextView tvProgramTotalItems = (TextView) llBottomBar
				.findViewById(R.id.tvprogramtotalitems);
		tvProgramTotalItems.setText(String.valueOf(iPICount) + "  "
				+ getString(R.string.items_in_this_program));

		TextView tvProgramDuration = (TextView) llBottomBar
				.findViewById(R.id.tvprogramduration);

		tvProgramDuration.setText(String.valueOf(iDuration) + "  "
				+ getString(R.string.duration_in_minutes));

		llBottomBar.findViewById(R.id.bnprogramcancel).setOnClickListener(
				view -> {

					finish();

				});

		llBottomBar.findViewById(R.id.bnprogramadd).setOnClickListener(
				view -> {

					// -1 tells onActivityResult to append rather than overwrite a row.
					iPISelected = -1; //new item
					Intent i = new Intent(ctx,
							ButtonActivity.class);
					i.putExtra("EXTRA_BUTTON_ACTION", 0);
					i.putExtra("EXTRA_BUTTON_MODE", 3);

					startActivityForResult(i, PROGRAMSCHEDULER_ITEM_REQUEST_CODE);
					
				});

		llBottomBar.findViewById(R.id.bnprogramfinish).setOnClickListener(
				view -> {
					
					Intent intentRestult = new Intent();
					// Produces "types##captions##durations", each part "=="-joined. For example,
					// types A,B, captions x,y and durations 30,-1 give "A==B##x==y##30==-1". With
					// no items, an empty string is sent.
					String sSpecs = "";

					if (iPICount > 0) {
						
						for (int nn = 0; nn < iPICount; nn++) {

							sSpecs += sPIType[nn];
							if(nn < iPICount - 1) sSpecs += "==";

						}
						sSpecs += "##";

						for (int nn = 0; nn < iPICount; nn++) {

							sSpecs += sPICaption[nn];
							if(nn < iPICount - 1) sSpecs += "==";
						}
						sSpecs += "##";

						for (int nn = 0; nn < iPICount; nn++) {

							sSpecs += String.valueOf(iPIDuration[nn]);
							if(nn < iPICount - 1) sSpecs += "==";
						}

					}

					intentRestult
							.putExtra("EXTRA_PROGRAM_SPECS", sSpecs);
					intentRestult.putExtra("EXTRA_PROGRAM_TOTAL_TIME",
							String.valueOf(iTotalTime));

					setResult(RESULT_OK, intentRestult);

					finish();
				});

		llContainerItems.addView(llBottomBar);

	}



	private void startButtonProgramming(View vw) {

		// get parent row for its tag
		LinearLayout llPI = (LinearLayout) vw.getParent().getParent();
		// Records which array slot the ButtonActivity result should overwrite.
		iPISelected = (Integer) llPI.getTag();

		Intent i = new Intent(ctx, ButtonActivity.class);
		i.putExtra("EXTRA_BUTTON_ACTION", 0);
		i.putExtra("EXTRA_BUTTON_MODE", 3);

		startActivityForResult(i, PROGRAMSCHEDULER_ITEM_REQUEST_CODE);

	}

	private int getViewIndex(View vw) {

		int nn;
		for (nn = 0; nn < llContainerItems.getChildCount(); nn++) {

			
			ViewGroup vwGroup = ((ViewGroup) llContainerItems.getChildAt(nn));
			
			
			int mm;
			
			for (mm = 0; mm < vwGroup.getChildCount(); mm++) {
				
				if(vw == vwGroup.getChildAt(mm))
									
					break;
				
			}
		}

		return nn;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (requestCode == PROGRAMSCHEDULER_ITEM_REQUEST_CODE && resultCode == RESULT_OK) {
					
			// The result has the form type@caption[@rest]. The limit of 3 keeps any further '@'
			// inside the third part, which is ignored.
			String[] sPI = data.getStringExtra("EXTRA_PROGRAMSCHEDULER_ITEM").split("@", 3);
			int iIdx = (iPISelected == -1) ? iPICount : iPISelected;
			// When appending into a full array, the result is dropped.
			if (iIdx >= MAX_PROGRAM_ITEMS)
				return;
				
			sPIType[iIdx] = sPI[0];
			sPICaption[iIdx] = sPI[1];
			// Any new or edited item resets to "play to the end" until a duration is picked again.
			iPIDuration[iIdx] = -1;
				
			if(iPISelected == -1) {
				iPICount++;
			}

			showProgramItems();

		} else
			super.onActivityResult(requestCode, resultCode, data);

	}


}
