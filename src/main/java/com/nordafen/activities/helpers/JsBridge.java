/*
 * Runs a JavaScript function or script in a WebView and waits for its answer by checking once a
 * second. The constructor registers the bridge on the JavaScript interface; results come in
 * through jsbCallResultHandler and are kept in the static g_joResult. runCheckAync then reports a
 * final "message" to the listener, shows any "progress" text, or gives up after the maximum number
 * of checks. A loading layout, when given, replaces the progress dialog, and the loading view,
 * dialog and result reporting are set up only when setReturnListener was called before the call.
 */
package com.nordafen.activities.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordafen.R;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.U;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Default number of one-second checks, about a minute, used when the constructor gets 0.
     */
    private final int JS_CALL_AWAIT_MAX = 60;
    private LinearLayout llJsLoading;
    private WebView wvJs;
    private WebViewHelper.JavaScriptInterface wvJSI;
    private Activity acx;
    private Context ctx;
    /**
     * Static, so every JsBridge instance shares it; each call made with a listener resets it to
     * null.
     */
    public static JSONObject g_joResult;
    private JsBridgeReturning jsbReturn;
    private int iJsCallWaitCount;
    private int iJsCallMaxWaitCount;
    private ProgressDialog progressJsCall;
    private Handler runJsWaitHandler = new Handler();
    private String sJsCallMessage;
    private boolean bCheckPending = false;

    public JsBridge(Activity acx, Context ctx, WebView wvJs, LinearLayout llJsLoading, WebViewHelper.JavaScriptInterface wvJSI, int iJsCallMaxWaitCount ){
        this.acx = acx;
        this.ctx = ctx;
        this.wvJs = wvJs;
        this.wvJSI = wvJSI;
        this.wvJSI.jsBridge = this;
        this.llJsLoading = llJsLoading;
        this.iJsCallMaxWaitCount = iJsCallMaxWaitCount != 0 ? iJsCallMaxWaitCount : JS_CALL_AWAIT_MAX;
    }




    public interface JsBridgeReturning {
        void JsBridgeReturns ( String message );
        void JsBridgeError (  String message );
    }
    /**

     var joResult =
         {
             "error": false,
             "progress": "value"
         }

     {
         "error": true,
             "message": "error message"
     }

     * */

    public void setReturnListener ( JsBridgeReturning jsbReturn ){
        this.jsbReturn = jsbReturn;
    }

    public void jsbCall ( String sFunctionOrScript, String sArgument ){
        jsbCallX ( sFunctionOrScript, sArgument, sFunctionOrScript );
    }
    public void jsbCallX ( String sFunctionOrScript, String sArgument, String sMessage ){


        // Dismisses a dialog left from an earlier call and cancels its pending check, so only one
        // check chain runs at a time.
        if ( progressJsCall != null)
            progressJsCall.dismiss();
        progressJsCall = null;

        bCheckPending = false;
        runJsWaitHandler.removeCallbacks ( runCheckAync );

        // Without a listener no loading view or dialog is shown and nothing is reset, so the first
        // check usually finds nothing to wait for and stops at once.
        if ( jsbReturn != null ){
            sJsCallMessage = sMessage;
            //javascript:dosomething(....)
            if (llJsLoading != null ) {

                llJsLoading.setVisibility(View.VISIBLE);    //just show loading spinner!


            }else {
                String sTitle = ctx.getString(R.string.calling_javascript_function);
                progressJsCall = ProgressDialog.show(acx, sTitle + "\n   " + sMessage, ctx.getString(R.string.waiting_dot_dot_dot), false, false);
            }

            iJsCallWaitCount = 0;
            g_joResult = null;


        }

        // A null argument runs sFunctionOrScript as a script. Otherwise it is called with the
        // argument text in parentheses, so jsbCall("doIt", "'x'") loads javascript:doIt('x');.
        if ( sArgument == null )
            wvJs.loadUrl( "javascript:" + sFunctionOrScript + ";\n" );  //multi line support
        else
            wvJs.loadUrl("javascript:" + sFunctionOrScript + "(" + sArgument + ");");

        // The first check runs at once as check 0 and schedules the next one a second later.
        runCheckAync.run();     //start waiting


    }
    private Runnable runCheckAync = new Runnable() {
        @Override
        public void run() {
            bCheckPending =false;

            runJsWaitHandler.removeCallbacks ( runCheckAync );
            // The loading view counts as the wait indicator only while it is visible, so hiding it
            // ends the wait.
            boolean bPB = (llJsLoading != null &&  llJsLoading.getVisibility() == View.VISIBLE );

            if ( g_joResult != null ){


                try {

                    // A result without a boolean "error" throws here and ends the check chain
                    // without calling the listener.
                    boolean error = g_joResult.getBoolean("error");

                    // A "message" field is the final answer: "error" true goes to JsBridgeError,
                    // anything else to JsBridgeReturns, and the indicator is hidden.
                    if ( g_joResult.has( "message" ) ) {


                        String sMessage = g_joResult.getString("message");

                        if ( jsbReturn != null ) {
                            if ( error )
                                jsbReturn.JsBridgeError  ( sMessage );
                            else
                                jsbReturn.JsBridgeReturns( sMessage );
                        }

                        if ( progressJsCall != null)
                            progressJsCall.dismiss();
                        progressJsCall = null;
                        if (bPB)
                            llJsLoading.setVisibility(View.GONE);
                        return;
                    }


                    // A "progress" field only updates the shown text; the wait goes on, and each
                    // later check reads the same result again until a new one replaces it.
                    if ( g_joResult.has( "progress" ) ) {

                        if ( bPB )
                            ((TextView) llJsLoading.findViewById(R.id.tvsearchingprogress)).setText(g_joResult.getString("progress"));
                        else if (progressJsCall != null)
                            progressJsCall.setMessage (g_joResult.getString("progress"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

            }


            if ( bPB || progressJsCall != null ){

                // After iJsCallMaxWaitCount checks (60 by default, about 60 seconds) the wait ends
                // and the listener gets an empty string as its answer; only in dialog mode does an
                // error box also appear.
                if (iJsCallWaitCount >= iJsCallMaxWaitCount) {

                    if (progressJsCall != null) {
                        progressJsCall.dismiss();
                        progressJsCall = null;
                    }
                    if (bPB)
                        llJsLoading.setVisibility(View.GONE);
                    if  (!bPB)
                        U.showWBMessageBox(acx, ctx, ctx.getString(R.string.javascript_call_error) + ": " + sJsCallMessage);

                    jsbReturn.JsBridgeReturns("");
                } else {
                    iJsCallWaitCount++;
                    bCheckPending = true;
                    runJsWaitHandler.postDelayed(runCheckAync, 1000 );
                }
            }

        }
    };

    /**
     * Stores the result and checks it at once instead of waiting for the next one-second check.
     */
    public void jsbCallResultHandler ( JSONObject joResult) {
        g_joResult = joResult;

        runCheckAync.run();
    }
}
