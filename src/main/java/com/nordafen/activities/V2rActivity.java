/*
 * Lets the user pick a proxy server and hands that choice to a separate app. On create it reads up
 * to five saved config strings, parses the non-empty ones and probes them one at a time. The
 * fastest server that answers becomes the active one. The list screen then starts the external app
 * through startV2Ray and learns its state from broadcasts handled by MainReceiver. The probe loop,
 * the receiver and the re-select timer all share iServerActive and mIsRunning on the UI thread.
 */
package com.nordafen.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordafen.R;
import com.nordafen.activities.helpers.V2rHelper;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class V2rActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final int V2RAY_REQUEST_CODE = 9000;
    /**
     * Sentinel response time, one hour in milliseconds, meaning the server gave no HTTP 200 or the
     * probe failed; a probe that really takes this long is treated as unreachable too.
     */
    private static final int ELAPSE_TIME_UNREACHABLE = 3600000;

    /**
     * Parsed servers in config order, built once in onCreate; index positions here are the
     * positions used by the adapter and by iServerActive.
     */
    private ArrayList<V2rServerConfig> wbServerList;
    private Context ctx;
    private BroadcastReceiver mReceiver;
    private RecyclerView rvV2rList;
    private TextView tvTestState;
    /**
     * iServerIndex walks the list during probing, iServerFastest holds the best index so far, and
     * iServerActive is the server passed to the external app.
     */
    private int iServerActive, iServerFastest, iServerIndex;
    /**
     * lStartTime and lElapsedTime are written on the probe thread and read on the UI thread only
     * after runOnUiThread posts, so each probe's time is read after it is set.
     */
    private long lElapsedTimeFatest, lStartTime, lElapsedTime;
    /**
     * Root view of the row currently shown as selected, so a new click can reset its indicator
     * colour without rebinding the list.
     */
    private View holderItemViewActive;
    private ProgressDialog progressDlg;
    /**
     * Mirrors the external app's state and is set only in updateV2rUi; start, stop, the test
     * button and the re-select timer all branch on it.
     */
    public boolean    mIsRunning;


    /**
     * Handles broadcasts whose "key" extra is one of the V2rHelper message codes; connect and stop
     * states go through updateV2rUi, which also updates mIsRunning.
     */
    class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without a "key" extra reads as 0 and matches no case unless one of the
            // codes is 0.
            switch (intent.getIntExtra("key", 0)) {
                case V2rHelper.MSG_STATE_START_SUCCESS:
                    updateV2rUi( V2rActivity.this.getString(R.string.toast_services_success), getString(R.string.connected), true);
                    break;
                case V2rHelper.MSG_STATE_START_FAILURE:
                    updateV2rUi( V2rActivity.this.getString(R.string.toast_services_failure), getString(R.string.not_connected), false);
                    break;
                case V2rHelper.MSG_STATE_STOP_SUCCESS:
                    updateV2rUi( V2rActivity.this.getString(R.string.toast_services_stopped), getString(R.string.not_connected), false);
                    break;
                case V2rHelper.MSG_MEASURE_DELAY_SUCCESS:
                    // The "content" extra holds the measured delay, so "142" is shown as "142 ms".
                    tvTestState.setText(intent.getStringExtra("content") + " ms" );
                    break;

                case V2rHelper.MSG_CONSOLE_LOG: {
                    String log = intent.getStringExtra("content");

                    Log.d(TAG, "==" + log);
                    break;
                }
            }
        }
    }


    /**
     * Binds each server as a row with its name, last probe time and masked address; the selected
     * position gets the selected indicator colour.
     */
    public static class V2RServerAdapter extends RecyclerView.Adapter<V2RServerAdapter.ViewHolder> {
        private Context mContext;
        private V2rActivity mActivity;
        private ArrayList<V2rServerConfig> mVsConf;
        /**
         * Position whose indicator uses colorSelected; starts at the index passed to the
         * constructor.
         */
        private int select;

        private OnItemClickListener itemClickListener;
        public void setItemClickListener(OnItemClickListener itemClickListener) { this.itemClickListener = itemClickListener; }
        public int getSelect() {
            return select;
        }

        /**
         * Moves the selection and scrolls the list so the new row is visible; nothing scrolls when
         * no layout manager is set.
         */
        public void setSelect(RecyclerView rv, int select) {
            this.setSelect(select);
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (layoutManager!=null) {
                layoutManager.scrollToPosition(select);
            }
        }

        public void setSelect(final int select) {
            int oldSelect = this.select;
            this.select = select;

            // Both the old and the new position are rebound, so the old row loses the selected
            // colour and the new one gains it.
            notifyItemChanged(oldSelect);
            notifyItemChanged(select);
        }

        public V2RServerAdapter(V2rActivity activity, Context context, ArrayList<V2rServerConfig> vsConf, int iSelected) {
            mActivity = activity;
            mContext = context;
            mVsConf = vsConf;
            select = iSelected;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2r_item_recycler_main, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint({"RecyclerView", "ResourceAsColor"})
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final Handler handler = new Handler();

            // The whole-row click only changes the selection when a listener has been set.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    setSelect(position);
                    itemClickListener.onItemClick(position, mVsConf.get(position));
                }
            });

            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(mVsConf.get(position).getName() + " (" + mVsConf.get(position).lResponseTime + "ms)");

            // Mask the last part of the server address
            String sServer = mVsConf.get(position).getServer();
            sServer = sServer.substring(0, sServer.lastIndexOf(".") + 1) + "***";

            String sPort = mVsConf.get(position).getPort();

            ((TextView) holder.itemView.findViewById(R.id.tv_statistics)).setText(sServer + ":" + sPort);

            // Rows are recycled, so the background and indicator are reset on every bind instead
            // of relying on the last state.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            if(select == position) {
                mActivity.holderItemViewActive = holder.holderItemView;
                holder.itemView.findViewById(R.id.layout_indicator).setBackgroundResource( R.color.colorSelected );
            } else {
                holder.itemView.findViewById(R.id.layout_indicator).setBackgroundResource( R.color.colorUnselected );
            }

            // Recolours the indicators directly and switches servers through selectWbServer; the
            // adapter's select field is not changed here.
            holder.itemView.findViewById(R.id.info_container).setOnClickListener(v->{
                mActivity.holderItemViewActive.findViewById(R.id.layout_indicator).setBackgroundResource( R.color.colorUnselected );
                v.findViewById(R.id.layout_indicator).setBackgroundResource( R.color.colorSelected );

                // Relies on info_container being nested two levels below the row root, so the
                // grandparent is the row that holds layout_indicator.
                mActivity.holderItemViewActive = (View) v.getParent().getParent();
                mActivity.selectWbServer(position);
             });
        }

        @Override
        public int getItemCount() {
            return mVsConf.size();
        }

        /**
         * Keeps the inflated row so onBindViewHolder can hand the selected row to the activity.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final View holderItemView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                holderItemView = itemView;
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int ii, V2rServerConfig vsC);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();

        // Slots one to three fall back to built-in configs when nothing is saved; slots four and
        // five default to empty and are skipped below.
        String[] wbServerConfigs = {
                SagedPref.Get(ctx).getString("PREF_V2RSERVER1",
                        "vmess://eyJhZGQiOiJ3ZWJlbGlldmUudG9wIiwiYWlkIjoiMCIsImFscG4iOiIiLCJmcCI6IiIsImhvc3QiOiIiLCJpZCI6IjMwNTU3NWQwLWJjYWYtNDQ4Zi1mODEzLWExNGYyNzhjOWRjZCIsIm5ldCI6IndzIiwicGF0aCI6Ii8zMDU1NzVkMCIsInBvcnQiOiI0MjM4NSIsInBzIjoiVlVMVFJATEEgdm1lc3Mrd3MiLCJzY3kiOiJhdXRvIiwic25pIjoiIiwidGxzIjoiIiwidHlwZSI6IiIsInYiOiIyIn0="),
                SagedPref.Get(ctx).getString("PREF_V2RSERVER2",
                        "vmess://eyJhZGQiOiIxNDAuMjM4LjI0MS42MCIsImFpZCI6IjAiLCJhbHBuIjoiIiwiZnAiOiIiLCJob3N0IjoiIiwiaWQiOiI2MGJhZGJiOC01ZTczLTQxODEtZjZjZi0yZjk0ODNlMTEzNmYiLCJuZXQiOiJ0Y3AiLCJwYXRoIjoiIiwicG9ydCI6IjUxOTM5IiwicHMiOiJJbmRpYSBXZXN0IHdiMiIsInNjeSI6ImF1dG8iLCJzbmkiOiIiLCJ0bHMiOiJub25lIiwidHlwZSI6Im5vbmUiLCJ2IjoiMiJ9"),
                SagedPref.Get(ctx).getString("PREF_V2RSERVER3",
                        "vmess://eyJhZGQiOiIxMzguMi45MC4xOTEiLCJhaWQiOiIwIiwiYWxwbiI6IiIsImZwIjoiIiwiaG9zdCI6IiIsImlkIjoiOTE1ODMyNDAtMzMyZC00NWUzLTkzZTEtYWIxN2RjNTVlMWRjIiwibmV0IjoidGNwIiwicGF0aCI6IiIsInBvcnQiOiI1MTkzOSIsInBzIjoid2IzLS1TaW5nYW9yZS12bWVzcyIsInNjeSI6ImF1dG8iLCJzbmkiOiIiLCJ0bHMiOiJub25lIiwidHlwZSI6Im5vbmUiLCJ2IjoiMiJ9"),
                SagedPref.Get(ctx).getString("PREF_V2RSERVER4", ""),
                SagedPref.Get(ctx).getString("PREF_V2RSERVER5", "")
            };

        wbServerList = new ArrayList<>();
        for (int ii = 0; ii < wbServerConfigs.length; ii++) {
            // Empty slots are dropped, so list indices can differ from slot numbers, for example
            // slots 1, 2 and 4 become indices 0, 1 and 2.
            if( wbServerConfigs[ii].isEmpty())
                continue;

            V2rServerConfig vsConfig = new V2rServerConfig( wbServerConfigs[ii] );
            wbServerList.add(vsConfig);
        }

        setContentView(R.layout.activity_v2r);
        (findViewById(R.id.bnV2rBack)).setOnClickListener(view -> finish());
        (findViewById(R.id.bnStopV2Ray)).setOnClickListener(view -> {
            // Sends the stop request before the task is finished and the process ends.
            stopV2Ray();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else {
                finishAndRemoveTask();
            }

            System.exit(0);
        });

        tvTestState = findViewById(R.id.tv_test_state);

        // With no configured servers there is nothing to probe, and the message box's OK button
        // ends the process.
        if(wbServerList.size() == 0) {
            showWBMessageBox(ctx.getString(R.string.no_wbv2r_server_specified), ctx.getString(R.string.exiting), true);
            return;
        }

        iServerIndex = 0;
        // Starting the best time at the sentinel means any probe that got HTTP 200 in under an
        // hour replaces it.
        lElapsedTimeFatest = ELAPSE_TIME_UNREACHABLE;

        // Probing continues asynchronously; mainContinue runs only after the last server has been
        // probed.
        setFatestServerAndContinue();
    }

    /**
     * Second stage of setup, run on the UI thread once a reachable fastest server is known.
     */
    private void mainContinue() {

        rvV2rList = findViewById(R.id.recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rvV2rList.setHasFixedSize(true);

        // use a linear layout manager
        rvV2rList.setLayoutManager(new LinearLayoutManager(this));

        // specify an adapter
        RecyclerView.Adapter rvAdapter = new V2RServerAdapter( this, ctx, wbServerList, iServerActive );
        // The adapter starts with the probed fastest server selected.
        rvV2rList.setAdapter(rvAdapter);

        (findViewById(R.id.fab)).setOnClickListener(v->{
            // The same button stops a running connection or starts the active server.
            if( mIsRunning ) {
                stopV2Ray();
            } else {
                startV2Ray();
            }
        });

        (findViewById(R.id.layout_test)).setOnClickListener(v->{
            // A delay test is only requested while connected; the result arrives later as
            // MSG_MEASURE_DELAY_SUCCESS.
            if( mIsRunning ) {
                tvTestState.setText(ctx.getString(R.string.connection_test_testing));
                V2rHelper.sendMsg2WbV2rMainActivity(ctx, V2rHelper.MSG_ACTIVITY_MEASURE_DELAY, "");
            } else {
                tvTestState.setText(ctx.getString(R.string.connection_test_fail));
            }
        });

        // Sends a stop only if mIsRunning is already set.
        stopV2Ray();

        mReceiver = new MainReceiver();
        // The receiver is registered only here, so onDestroy skips unregistering when setup ended
        // earlier.
        registerReceiver(mReceiver, new IntentFilter("com.nordafen.v2ray.message"));

        // VpnService.prepare returns null when VPN consent is already given; otherwise the
        // returned intent shows the consent screen and the start happens in onActivityResult.
        Intent intent = VpnService.prepare(ctx);
        if(intent == null) {
            startV2Ray();
        } else {
            V2rActivity.this.startActivityForResult(intent, V2RAY_REQUEST_CODE);
        }
    }

    /**
     * Probes the server at iServerIndex on a background thread, then on the UI thread records its
     * time and recurses to the next index. Each call shows a new blocking progress dialog and
     * dismisses it when its probe ends.
     */
    private void setFatestServerAndContinue() {
        progressDlg = ProgressDialog.show( this, ctx.getString(R.string.connecting_to_internet), ctx.getString(R.string.waiting_dot_dot_dot) + wbServerList.get(iServerIndex).getServer(), false, false );
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call must stay off the UI thread; its result comes back through
                // lElapsedTime, not the return value.
                isServerReachable( wbServerList.get(iServerIndex).getServer() );

                V2rActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if( progressDlg != null)
                                progressDlg.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Check for fastest server
                        wbServerList.get(iServerIndex).lResponseTime = lElapsedTime;
                        // Strict less-than keeps the earlier server on a tie; with times 120,
                        // 3600000 and 80 the fastest index ends as 2.
                        if(lElapsedTime < lElapsedTimeFatest) {
                            lElapsedTimeFatest = lElapsedTime;
                            iServerFastest = iServerIndex;
                        }

                        // Probes run in order, one after another, so the total wait is roughly the
                        // sum of the per-server waits.
                        if(iServerIndex + 1 < wbServerList.size()) {
                            iServerIndex++;
                            setFatestServerAndContinue();
                        } else {
                            // The best time is still the sentinel only when every server failed,
                            // and then the app exits.
                            if( lElapsedTimeFatest == ELAPSE_TIME_UNREACHABLE ) {
                                showWBMessageBox( ctx.getString(R.string.v2ray_error),
                                        getString(R.string.no_v2ray_server_available), true);
                            } else {
                                iServerActive = iServerFastest;
                                mainContinue();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Times a plain HTTP GET to the server's root with 3 second connect and read timeouts and
     * stores the result in lElapsedTime.
     */
    private boolean isServerReachable(String wbServer) {
        HttpURLConnection      conn = null;
        boolean                ret  = false;

        // The clock starts before the connection opens, so the time covers connecting plus waiting
        // for the response status.
        lStartTime = System.currentTimeMillis();
        try {
            conn = (HttpURLConnection) new URL("http://" + wbServer + "/").openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.connect();

            // Only HTTP 200 counts as reachable; a redirect or error status is given the sentinel
            // time.
            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                lElapsedTime = System.currentTimeMillis() - lStartTime;
            } else {
                lElapsedTime = ELAPSE_TIME_UNREACHABLE;
            }

            ret = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        }
        catch(Exception e) {
            // Timeouts, unknown hosts and a malformed URL all land here and count as unreachable.
            lElapsedTime = ELAPSE_TIME_UNREACHABLE;
            e.printStackTrace();
        }
        finally {
            if(conn != null)
                conn.disconnect();
        }

        return ret;
    }

    /**
     * Only asks the external app to stop; mIsRunning stays true until the stop-success broadcast
     * reaches updateV2rUi.
     */
    private void stopV2Ray() {
        if(mIsRunning) {
            if(mReceiver != null)
                V2rHelper.sendMsg2WbV2rMainActivity(ctx, V2rHelper.MSG_ACTIVITY_STOP, "");
        }
    }

    /**
     * Checks that the external package has a launcher activity, then launches it with the active
     * server's config and also sends that config as a start message.
     */
    private void startV2Ray() {
        PackageManager pm = ctx.getPackageManager();

        final Intent      main       = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists every launcher activity on the device and scans it for the external package name.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(main, 0);
        final int         iAppsCount = resolveInfos.size();

        int ii;
        for (ii = 0; ii < iAppsCount; ii++) {
            // Get activity info
            ActivityInfo activityInfo = resolveInfos.get(ii).activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName,
                    activityInfo.name);

            if(componentName.getPackageName().equals("com.wbv2r")) {
                break;
            }
        }

        // The loop reaching the end without a break means the package was not found, so the user
        // is offered a download instead.
        if( ii == iAppsCount ) {
            new AlertDialog.Builder(this, R.style.BlueAlertDialogTheme).setIcon(R.drawable.nordafen)
                    .setTitle( ctx.getString(R.string.v2r_not_installed) )
                    .setMessage( ctx.getString(R.string.download_and_install_v2r) )
                    .setNegativeButton( ctx.getString(R.string.cancel), null ) // null listener just dismisses the dialog
                    .setPositiveButton( ctx.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Extras ask UpdatesActivity to download and install the external
                            // app's package from the app's download page.
                            Bundle b = new Bundle();
                            Intent i = new Intent(ctx, UpdatesActivity.class);
                            b.putBoolean("EXTRA_UPDATE_OTHER_DOWNLOAD_INSTALL", true);
                            b.putInt("EXTRA_UPDATE_AUTO_INSTALL", 1);
                            b.putString("EXTRA_UPDATE_VERSION_NAME", "");
                            b.putString("EXTRA_UPDATE_CHANGELOG", "");
                            b.putString("EXTRA_UPDATE_APK_URL", G.URL_WB_APK_PAGE + "/wbv2r.apk");
                            b.putInt("EXTRA_UPDATE_VERSION_CODE", 0);
                            b.putInt("EXTRA_UPDATE_BETA", 0);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtras(b);
                            startActivity(i);
                        }
                    }).create().show();
            return;
        }

        try {
            // The config string goes both as a launch extra and in the broadcast below, so the
            // external app receives it by either path.
            Intent i = ctx.getPackageManager().getLaunchIntentForPackage("com.wbv2r");
            i.putExtra("EXTRA_WBV2R_SERVER_VMESS", wbServerList.get(iServerActive).getVmess());
            ctx.startActivity(i);
            V2rHelper.sendMsg2WbV2rMainActivity(ctx, V2rHelper.MSG_ACTIVITY_START, wbServerList.get(iServerActive).getVmess());
        } catch (ActivityNotFoundException e) {
            U.showWBMessageBox( V2rActivity.this, ctx, ctx.getString(R.string.app_not_installed));
            return;
        }

    }

    /**
     * Handler created with the activity, so runTimer is posted to the UI thread's queue.
     */
    Handler runTimerHandler = new Handler();
    // Waits until the running connection has stopped, then starts the selected server
    Runnable runTimer = new Runnable() {
        @Override
        public void run() {
            // Polls every 500 ms until the stop broadcast has cleared mIsRunning, and only then
            // starts the newly selected server so two starts never overlap.
            if(mIsRunning) {
                runTimerHandler.postDelayed(runTimer, 500);
            } else {
                startV2Ray();
                hideCircle();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Starts after the VPN consent screen whatever the result code, including when the user
        // declined.
        if (requestCode == V2RAY_REQUEST_CODE) {
            startV2Ray();
        }
    }

    /**
     * Shows a message whose OK button always closes the task and exits the process, whatever
     * bExiting holds.
     */
    private void showWBMessageBox(String sHeading, String sMessage, boolean bExiting) {
        new AlertDialog.Builder(this)
            .setTitle(sHeading)
            .setMessage(sMessage)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        finishAffinity();
                    } else {
                        finishAndRemoveTask();
                    }

                    System.exit(0);
                }
            })
            .create().show();
    }

    /**
     * Switching servers first asks for a stop, then leaves the restart to runTimer once the
     * running state has cleared.
     */
    public void selectWbServer(int ii) {
        iServerActive = ii;

        stopV2Ray();
        // If nothing was running, the first timer tick sees mIsRunning false and starts at once,
        // after 500 ms.
        runTimerHandler.postDelayed(runTimer, 500);
    }

    public void showCircle() {
        (findViewById(R.id.fabProgressCircle)).setVisibility(View.VISIBLE);
    }

    /**
     * Exceptions are caught so a missing progress view does not stop the start path in runTimer.
     */
    public void hideCircle() {
        try {
            if( (findViewById(R.id.fabProgressCircle)).getVisibility() == View.VISIBLE ) {
                (findViewById(R.id.fabProgressCircle)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one state report from the external app: optional toast, status text, button tint,
     * and the mIsRunning flag that other methods branch on.
     */
    public void updateV2rUi( String sToast, String sState, boolean bConneted ) {
        showCircle();

        // Null or empty strings leave the toast and the status text unchanged.
        if( sToast != null && !sToast.isEmpty()) {
            Toast.makeText(ctx, sToast, Toast.LENGTH_LONG).show();
        }

        if( sState != null && !sState.isEmpty()) {
            tvTestState.setText(sState);
        }

        if( bConneted ) {
            findViewById(R.id.fab).setBackgroundTintList( ColorStateList.valueOf(ctx.getResources().getColor(R.color.color_fab_connected)) );
        } else {
            findViewById(R.id.fab).setBackgroundTintList( ColorStateList.valueOf(ctx.getResources().getColor(R.color.color_fab_grey)) );
        }

        // Set last, after the UI reflects the new state.
        mIsRunning = bConneted;
    }

    /**
     * Sends a broadcast restricted to the external package, with the same "key" and "content"
     * extra names that MainReceiver reads; send errors are only printed.
     */
    public void sendMsg(Context ctx, String action, int what, String content) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setPackage( "com.wbv2r");
            intent.putExtra("key", what);
            intent.putExtra("content", content);

            ctx.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One server parsed from a config string: the full string is kept for the external app, and
     * the name, port and address come from its decoded JSON payload.
     */
    private class V2rServerConfig {
        private String vmess;
        private String name;
        private String port;
        private String server;
        public long lResponseTime;

        public V2rServerConfig(String VMessURL) {

            // Strip the "vmess://" prefix (8 characters)
            String base64EncodedJson = VMessURL.substring(8);

            // Decode base64 to JSON string
            byte[] decodedBytes = Base64.decode(base64EncodedJson, Base64.DEFAULT);
            // The decoded bytes use the platform default charset, which is UTF-8 on Android.
            String jsonStr = new String(decodedBytes);

            // Print the decoded JSON, then parse it
            System.out.println("Decoded JSON: " + jsonStr);

            try {
                // If the JSON does not parse, every field, the config string included, stays null
                // and lResponseTime stays 0.
                JSONObject json = new JSONObject(jsonStr);
                this.vmess = VMessURL;
                // Missing keys fall back to placeholder text, so the masking and the probe still
                // get a non-null string.
                this.name = json.optString("ps", "No remark found");
                this.port = json.optString("port", "No Port");
                this.server = json.optString("add", "No IP Address");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String getName() { return name; }
        public String getServer() { return server; }
        public String getPort() { return port; }
        public String getVmess() { return vmess; }
    }

    /**
     * Unregisters only when mainContinue registered the receiver; the external connection is left
     * as it is.
     */
    @Override
    protected void onDestroy() {
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
