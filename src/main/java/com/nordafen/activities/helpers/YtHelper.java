/*
 * Fetches WebVTT transcripts into app storage and turns them into timed Caption objects, and looks
 * up channel data by channel id from a remote JSON endpoint. loadTranscriptFile downloads a file
 * and hands it to readVttFile, which uses convertTimeToMilliseconds on each timing line.
 * validateChannelId calls getYtChannelField and reports failures through errorMessage as an alert
 * dialog. Channel lookups and transcript downloads run on the calling thread.
 */
package com.nordafen.activities.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.nordafen.R;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YtHelper {
    public static final String TAG = YtHelper.class.getSimpleName();

    public static List<Caption> loadTranscriptFile(Context ctx, String sTranscript) {
        List<Caption> captions = null;
        String  sLocalFN = ctx.getExternalFilesDir(null) + "/" + sTranscript;

        File file = new File(sLocalFN);
        // Any earlier copy is removed first, so a failed download cannot leave stale captions to
        // be parsed.
        if (file.exists()) {
            file.delete(); // delete transcript to get from network
        }

        String sURL =  SagedPref.Get(ctx).getString("PREF_APP_AUXILLARY_DOMAIN", "http://aux.example/");
        sURL += "vtt/";
        sURL += sTranscript + ".vtt";

        if (U.downloadURLFile(ctx, sURL, sLocalFN)) {
            captions = readVttFile(sLocalFN);
        }
        return captions;
    }

    /**
     * Never returns null: on an IOException it returns whatever cues were read before the failure.
     * Text lines between a timing line and the next blank line are joined with single spaces. Any
     * other non-blank line, such as a cue identifier, is added to the text as well.
     */
    public static List<Caption> readVttFile(String filePath) {
        List<Caption> captions = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            StringBuilder textBuilder = new StringBuilder();
            String line;
            long startTime = 0;
            long endTime = 0;
            String sStartTime = null;
            while ((line = reader.readLine()) != null) {
                // Hours are optional and may have more than two digits. Cue settings after the end
                // time are allowed and cut off before parsing.
                if (line.matches("(\\d{2,}:)?\\d{2}:\\d{2}\\.\\d{3} --> (\\d{2,}:)?\\d{2}:\\d{2}\\.\\d{3}(\\s.*)?")) {
                    // This is the timing line
                    sStartTime  = line.split(" --> ")[0];
                    startTime   = convertTimeToMilliseconds(line.split(" --> ")[0]);
                    endTime     = convertTimeToMilliseconds(line.split(" --> ")[1].trim().split("\\s+")[0]);
                } else if (line.trim().isEmpty()) {
                    // This is an empty line, indicating the end of the caption
                    if (sStartTime != null && textBuilder.length() > 0) {
                        // The start is shifted by 500 ms but the duration is not. For example,
                        // "00:01.000 --> 00:03.500" becomes Caption(1500, 2500, text).
                        captions.add(new Caption(startTime + 500, (int) (endTime - startTime),
                                textBuilder.toString().trim())); // start the caption 0.5 seconds later
                        sStartTime = null;
                        startTime = 0;
                        endTime = 0;
                        textBuilder.setLength(0);
                    }
                } else {
                    // This is the text line
                    textBuilder.append(line).append(" ");
                }
            }
            // Flushes the last cue when the file does not end with a blank line.
            if (sStartTime != null && textBuilder.length() > 0) {
                captions.add(new Caption(startTime + 500, (int) (endTime - startTime),
                        textBuilder.toString().trim())); // start the caption 0.5 seconds later
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The header line "WEBVTT" is not a timing line, so it lands in textBuilder. The blank
        // line after it does not clear it because no start time is set yet, so it ends up prefixed
        // to the first cue's text.
        if (!captions.isEmpty()) {
            String s = captions.get(0).getText();
            s = s.replace("WEBVTT", "");
            captions.get(0).setText(s);
        }

        return captions;
    }

    /**
     * Accepts "h:mm:ss.mmm" or "mm:ss.mmm"; a two-part value is padded with "0" hours. For
     * example, "01:02:03.456" gives ((1*60+2)*60+3)*1000+456 = 3723456, and "02:03.456" gives
     * 123456. The fraction is read as a whole number, so it must have three digits to mean
     * milliseconds, as the regex in readVttFile ensures.
     */
    public static long convertTimeToMilliseconds(String timeMarker) {
        String[]    arrTimings  = timeMarker.split(":", 3);
        if (arrTimings.length == 2) arrTimings = new String[] {"0", arrTimings[0], arrTimings[1]};
        long        lRes        = Integer.parseInt(arrTimings[0]);
        lRes *= 60;
        lRes += Integer.parseInt(arrTimings[1]);
        lRes *= 60;
        String      sSeconds    = arrTimings[2];
        final int   iDot        = sSeconds.indexOf(".");
        lRes += Integer.parseInt(sSeconds.substring(0, iDot));
        lRes *= 1000;
        lRes += Integer.parseInt(sSeconds.substring(iDot + 1));
        return lRes;
    }

    public static void errorMessage(Activity actThis, Context ctx, final String sMessage)
    {
        new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle("Youtube Subscription")
                .setMessage(sMessage)
                .setNegativeButton((String) ctx.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows a dialog and returns false for an empty id, or when the "name" lookup yields null for
     * any reason.
     */
    public static boolean validateChannelId(Activity actThis, Context ctx, String sChannelId) {
        if (sChannelId.isEmpty()) {
            errorMessage(actThis, ctx, ctx.getString(R.string.must_set_up_this_channel_id));
            return false;
        }

        String  sChannelName = getYtChannelField(sChannelId, "name");
        if (sChannelName == null) {
            errorMessage(actThis, ctx, ctx.getString(R.string.bad_channel_name) + ": " + sChannelId);
            return false;
        }
        return true;
    }

    /**
     * Returns null when the response has an "error" key, is not valid JSON, or lacks sField,
     * because getString throws JSONException for a missing key.
     */
    public static String getYtChannelField(String sChannel, String sField) {
        String sChannelurl = WebViewHelper.setStringRootUrl("HTTPS@youtubechanneln2i.php?channel=" + sChannel);
        String sRes = U.dlFileToString(sChannelurl, null);
        try {
            JSONObject jObj = new JSONObject(sRes);
            if (jObj.has("error")) {
                return null;
            }
            return jObj.getString(sField);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request as getYtChannelField, but returns the whole object so several fields can be
     * read from one download.
     */
    public static JSONObject getYtChannelJson(String sChannel) {
        String sChannelurl = WebViewHelper.setStringRootUrl("HTTPS@youtubechanneln2i.php?channel=" +  sChannel);
        String sRes = U.dlFileToString(sChannelurl, null);
        try {
            JSONObject jObj = new JSONObject(sRes);
            if (jObj.has("error")) {
                return null;
            }
                return jObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class Caption {
        private long startTime;
        private int durationTime;
        private String text;

        public Caption(long startTime, int durationTime, String text) {
            this.startTime = startTime;
            this.durationTime = durationTime;
            // The constructor strips "<<" and ">>" from the text, but setText stores its argument
            // unchanged.
            text = text.replace(">>", "");
            text = text.replace("<<", "");
            this.text = text;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getDurationTime() {
            return durationTime;
        }

        public String getText() {
            return text;
        }
        public void setText(String text) {
            this.text = text;
        }
    }
}
