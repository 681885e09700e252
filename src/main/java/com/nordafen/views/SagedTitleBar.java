/*
 * A horizontal title bar view that inflates its child views once from XML attributes and stored
 * preferences, then adds them left to right: a back control (plain, or wrapped with a web view JS
 * layout), the title text, a remote label group and a settings button. The background colour shows
 * whether the device's Android ID matches the stored login ID and, if it does, which construct
 * mode is set. Title taps feed a static tap counter in tripTappingHandler that, on the third quick
 * tap, opens the admin screen, restarts the app or asks for the unlock password. init must finish
 * before updateView, because updateView only adds views that init inflated.
 */
package com.nordafen.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.nordafen.R;
import com.nordafen.activities.AdminActivity;
import com.nordafen.activities.LoginActivity;
import com.nordafen.activities.MainActivity;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;

public class SagedTitleBar extends LinearLayout {
    private int textColorBeforeGold = Color.WHITE;
    private ImageView bt_back;
    private ImageView bt_settings;
    private LinearLayout ll_tvremote;
    private TextView tv_title;
    private TextView tvTvRemoteLabel;
    private ConstraintLayout clWvJs;
    private Context context;
    private CharSequence title, tvremotetitle;
    private boolean bHasWebviewJs;

    /**
     * Static and public, so every title bar and any other caller of tripTappingHandler shares one
     * tap sequence.
     */
    public static int numberOfTaps = 0;
    private static long lastTapTimeMs = 0;
    /**
     * A title whose length is at or above the limit for the current orientation gets the medium
     * style instead of the huge one.
     */
    private final int HUGE_TITLE_LENGTH_LIMIT_PORTRAIT = 20;
    private final int HUGE_TITLE_LENGTH_LIMIT_LANDSCAPE = 40;

    public SagedTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public SagedTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SagedTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SagedTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.context = context;

        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // If this device isn't the device that program construction is targeted at, it needs to be displayed differently
        this.setBackgroundResource(R.drawable.btn_enabled_rectangle);
        // The default drawable is replaced by green when the IDs differ; only when they match does
        // a nonzero construct mode pick orange for the "_CHURCH" file or yellow for any other
        // file.
        String sCurrentAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String sTargetedAndroidId = SagedPref.Get(context).getString("PREF_LOGIN_ANDROID_ID", "");
        if (!sCurrentAndroidId.equals(sTargetedAndroidId)) {
            this.setBackgroundResource(R.color.green);
        } else if (SagedPref.Get(context).getInt("PREF_CONSTRUCT_MODE", 0) != 0) {
            if (SagedPref.Get(context).getString("PREF_CONSTRUCT_FILE", "").equals("_CHURCH")) {
                this.setBackgroundResource(R.color.orange);
            } else {
                this.setBackgroundResource(R.color.yellow);
            }
        }

        /*
         * Retrieve the info from the XML element, including attributes and inner text.
         */
        TypedArray styledAttributes =
                context.obtainStyledAttributes(attributeSet, R.styleable.SagedTitleBar);

        // The styleable indexes are read by position: 1 is the title, 2 is the remote label and 0
        // is the web view JS flag. A missing attribute gives null, which is replaced by empty
        // text.
        title = styledAttributes.getString(1);
        if (title == null) {
            title = "";
        }
        tvremotetitle = styledAttributes.getString(2);
        if (tvremotetitle == null) {
            tvremotetitle = "";
        }
        bHasWebviewJs = styledAttributes.getBoolean(0, false);
        // Recycled only after all three values are read, since the TypedArray can't be used after
        // this call.
        styledAttributes.recycle();

        /*
         * Create and add the TitleItem (the module) that this TitleBar uses.
         */
        LayoutInflater inflater = LayoutInflater.from(context);

        // Every child is inflated with attachToRoot false so that updateView alone decides their
        // order. In the JS variant the back button lives inside clWvJs, and the whole
        // ConstraintLayout is what gets added.
        if (bHasWebviewJs) {
            clWvJs = (ConstraintLayout) inflater.inflate(
                    R.layout.saged_title_back_wvjs, this, /* attachToRoot= */ false);
            bt_back = clWvJs.findViewById(R.id.bar_back);
        } else {
            bt_back = (ImageView) inflater.inflate(
                    R.layout.saged_title_back_button, this, /* attachToRoot= */ false);
        }

        bt_settings = (ImageView) inflater.inflate(
                R.layout.saged_title_settings_button, this, /* attachToRoot= */ false);
        // Visibility is read from preferences only at construction, so a later change to the
        // preference shows up only in newly built bars.
        bt_settings.setVisibility(SagedPref.Get(context).getBoolean("CONFIG_SHOW_SETTINGS", false) ? VISIBLE : GONE);
        bt_settings.setOnClickListener((v) -> {
            startAdminActivity(context);
        });

        DrawableCompat.setTint(bt_back.getDrawable(), ContextCompat.getColor(getContext(), R.color.gold));
        tv_title = (TextView) inflater.inflate(
                R.layout.saged_title_title, this, /* attachToRoot= */ false);
        ll_tvremote = (LinearLayout) inflater.inflate(
                R.layout.saged_title_tvremote_button, this, /* attachToRoot= */ false);
        tvTvRemoteLabel = ll_tvremote.findViewById(R.id.tvtvremotelabel);

        // The text is set without setTitle, so the text appearance from the layout stays until
        // setTitle is called.
        tv_title.setText(title);

        setTvRemoteTitle(tvremotetitle);

        /*
         * Update how the TitleItem to represent the values from the
         * view attributes.
         */
        updateView();
    }

    /**
     * Tracks whether children are attached, so that updateView can clear them before adding them
     * again.
     */
    private boolean added;

    @SuppressLint("RestrictedApi")
    private void updateView() {
        /*
         * Remove anything that is already in the TitleBar
         */
        if (added) {
            // Adding a view that already has a parent throws IllegalStateException, so earlier
            // children must be removed first.
            removeAllViews();
        }

        /*
         * Define what pressing the button does
         */
        bt_back.setOnClickListener(v -> {
            // Broadcasting is stopped before the hosting activity is finished.
            U.stopBroadcast();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        tv_title.setOnClickListener(v -> tripTappingHandler(context));

        /*
         * Create and add the TitleItem (the module) that this TitleBar uses.
         */

        if (bHasWebviewJs) {
            addView(clWvJs);
        } else {
            addView(bt_back);
        }

        addView(tv_title);
        addView(ll_tvremote);
        addView(bt_settings);

        /*
         * Remember that the views were added, so a later call removes them first.
         */
        added = true;
    }

    /**
     * Handle anything that has to do with the triple tap.
     * This is called by title bars and anything else that uses the triple tap feature
     * @param context which activity is calling this?
     */
    @SuppressLint("SwitchIntDef")
    public static void tripTappingHandler(Context context) {
        // A tap continues the sequence only if one is already running and the previous tap fell
        // within the double-tap timeout; otherwise the count restarts at 1. With a 300 ms timeout,
        // taps at 0, 200 and 400 ms count 1, 2, 3 and trigger the action. A fourth quick tap makes
        // 4 and does nothing until a slow tap resets the count.
        if (numberOfTaps > 0 && System.currentTimeMillis() - lastTapTimeMs < ViewConfiguration.getDoubleTapTimeout()) {
            // While broadcasting, the third tap is used up without any action.
            if (++numberOfTaps == 3 && U.isBroadcasting() == false) {
                String sProtectPassword = SagedPref.Get(context).getString("CONFIG_PROTECTPASSWORD", "");
                String sUnlockPassword  = SagedPref.Get(context).getString("PREF_UNLOCKPASSWORD", "");
                // A stored unlock password that already matches skips the prompt. Construct mode 0
                // opens the admin screen, and any other mode restarts the app.
                if (sProtectPassword.equals(sUnlockPassword)) {
                    switch (SagedPref.Get(context).getInt("PREF_CONSTRUCT_MODE", 0)) {
                        case 0  -> {
                            // Start admin activity from here
                            startAdminActivity(context);
                        }
                        default -> {
                            // Restart the app
                            AdminActivity.restartThisApp(U.getActivity(context), context,false, false, false);
                        }
                    };
                } else {
                    // The password input type masks the typed characters.
                    final EditText input = new EditText(context);
                    input.setInputType(
                            InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                    InputType.TYPE_CLASS_TEXT);
                    // Show unlock screen
                    new AlertDialog.Builder(context, R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle(context.getText(R.string.enter_unlock_password))
                        .setView(input)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On a match the password is stored, so later triple taps skip
                                // this dialog, and the main activity is reloaded. On a mismatch
                                // the dialog simply closes.
                                String sUnlockPassword = input.getText().toString();
                                if (sProtectPassword.equals(sUnlockPassword)) {
                                    SagedPref.PutString(context,"PREF_UNLOCKPASSWORD", sUnlockPassword);
                                    LoginActivity.reloadMainActivity(context);
                                }
                            }
                        })
                        .setNegativeButton(
                            (String)context.getText(R.string.cancel),
                                null)
                        .setNeutralButton(context.getText(R.string.show_admin_menu),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // This path checks the password but doesn't store it, so
                                        // the next triple tap prompts again. It starts the admin
                                        // screen without the new-task flag and finishes the
                                        // calling activity.
                                        if (!sProtectPassword.equals(input.getText().toString())) {
                                            return;
                                        }
                                        Bundle b = new Bundle();
                                        Intent i = new Intent(context, AdminActivity.class);
                                        i.putExtras(b);
                                        context.startActivity(i);
                                        if (context instanceof Activity) {
                                            ((Activity) context).finish();
                                        }
                                    }
                                })
                        .create().show();
                }
            }
        } else {
            numberOfTaps = 1;
        }
        lastTapTimeMs = System.currentTimeMillis();
    }

    /**
     * The activity is resolved through U.getActivity. If it yields null, nothing is started. The
     * caller is finished unless it is the main activity.
     */
    public static void startAdminActivity(Context context) {
        Bundle b = new Bundle();
        Intent i = new Intent(context, AdminActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtras(b);
        Activity actThis = U.getActivity(context);
        if (actThis != null) {
            actThis.startActivity(i);
            if (MainActivity.g_actMainActivity != actThis) {
                actThis.finish();
            }
        }
    }

    /**
     * Resolves the string resource and delegates, so the same style rules apply.
     */
    public void setTitle(int resId) {
        title = getResources().getString(resId);
        setTitle(title);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // The style is chosen in order: multi-line titles get small, then length decides. For
        // example, "Settings" (8 characters) in portrait gets huge, while a 25-character title
        // gets medium in portrait but huge in landscape, where the limit is 40.
        if (title.toString().contains("\n")) {
            // If this title has more than one line, it is too long for the huge size and would read off of the screen
            tv_title.setTextAppearance(context, R.style.BackgroundTextSmall);
        } else if (title.length() >=
                ((context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? HUGE_TITLE_LENGTH_LIMIT_LANDSCAPE : HUGE_TITLE_LENGTH_LIMIT_PORTRAIT)) {
            // If this title is too long for the current orientation, it shouldn't be huge
            tv_title.setTextAppearance(context, R.style.BackgroundTextMedium);
        } else {
            tv_title.setTextAppearance(context, R.style.BackgroundTextHuge);
        }
        tv_title.setText(title);
    }

    public void setTvRemoteTitle(int resId) {
        tvremotetitle = getResources().getString(resId);
        setTvRemoteTitle(tvremotetitle);
    }

    /**
     * Only the label text changes; visibility is left to setTvRemoteVisible.
     */
    public void setTvRemoteTitle(CharSequence title) {
        tvremotetitle = title;
        tvTvRemoteLabel.setText(title);
    }

    /**
     * iVis is passed straight to setVisibility, so it should be VISIBLE, INVISIBLE or GONE.
     */
    public void setTvRemoteVisible(int iVis) {
        ll_tvremote.setVisibility(iVis);
    }
}
