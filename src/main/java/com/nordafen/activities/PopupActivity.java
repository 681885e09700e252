/*
 * Lets the user pick one Bible version from a three-column grid and hands the chosen position back
 * to the calling activity. The caller supplies the starting index and a settings name through
 * intent extras. The grid's click listener records each tapped position in popupItemSelected. The
 * save button returns that position as RESULT_BIBLE_VERSION_ID, while cancel closes the screen
 * without setting a result.
 */
package com.nordafen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.nordafen.R;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.adapter.PopupArrayAdapter;
import com.nordafen.databinding.ActivityPopupBinding;
import com.nordafen.utils.G;
import com.nordafen.views.SagedTitleBar;

import java.util.ArrayList;

public class PopupActivity extends WBActivity implements View.OnClickListener{

    public static final String EXTRA_POPUP_TYPE = "EXTRA_POPUP_TYPE";
    public static final String EXTRA_POPUP_INDEX = "EXTRA_POPUP_INDEX";
    public static final String EXTRA_POPUP_SETTINGS_NAME = "EXTRA_POPUP_SETTINGS_NAME";

    public static final int EXTRA_POPUP_TYPE_BIBLE_VERSIONS = 0;

    int popupType;
    int popupIndex;
    /**
     * Position last tapped in the grid. It starts as popupIndex, so saving without tapping returns
     * the index the caller passed in.
     */
    int popupItemSelected;

    private static final String TAG = PopupActivity.class.getSimpleName();

    Context ctx;

    ActivityPopupBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ctx = getApplicationContext();

        super.onCreate(savedInstanceState);

        binding = ActivityPopupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        popupType = getIntent().getIntExtra(EXTRA_POPUP_TYPE,EXTRA_POPUP_TYPE_BIBLE_VERSIONS);
        popupIndex = getIntent().getIntExtra(EXTRA_POPUP_INDEX,0);
        popupItemSelected = popupIndex;
        String popupSettingsName = getIntent().getStringExtra(EXTRA_POPUP_SETTINGS_NAME);
        TextView tvButtonSettings = (TextView) findViewById(R.id.btnSaveSettings);
        // If the settings-name extra is absent, Java string concatenation shows the word null
        // inside the brackets, and the title bar gets a null title.
        tvButtonSettings.setText(ctx.getText(R.string.save_settings)+ " [" + popupSettingsName+ "]");
        SagedTitleBar tb = (SagedTitleBar) findViewById(R.id.saged_title_bar);
        tb.setTitle(popupSettingsName);

        binding.btnSaveSettings.setOnClickListener(this);
        binding.btnCancelSettings.setOnClickListener(this);

        ArrayList <BibleHelper> bibleVersions;
        bibleVersions =  BibleHelper.BibleVersionParser(G.URL_XML + "BibleVersions.xml");
        // When the parser yields null, no adapter or listener is attached, so save returns the
        // unchanged popupIndex.
        if(bibleVersions != null){
            PopupArrayAdapter paAdapter =
                    new PopupArrayAdapter(bibleVersions);
            binding.rvItems.setAdapter(paAdapter);
            binding.rvItems.setVisibility(View.VISIBLE);
            binding.rvItems.setLayoutManager(new GridLayoutManager(this, 3));
            paAdapter.setSelect(binding.rvItems, popupIndex);
            // Only the position is kept, not the item, so the caller must map the number back to a
            // version using the same list order.
            paAdapter.setItemClickListener((position, item) -> {
                popupItemSelected = position;
            });
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == binding.btnCancelSettings.getId()) {

            finish();

        } else if (id == binding.btnSaveSettings.getId()) {

            Intent intentRestult = new Intent();
            intentRestult.putExtra("RESULT_BIBLE_VERSION_ID",popupItemSelected);
            // This is the only path that reports a selection. The cancel branch never calls
            // setResult, so the caller sees Android's default canceled result there.
            setResult(BiblePlayerActivity.BIBLE_SELECT_VERSION_NEW_VERSION,intentRestult);
            finish();

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
