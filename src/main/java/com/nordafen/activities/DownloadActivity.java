package com.nordafen.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordafen.R;
import com.nordafen.utils.SagedToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads EXTRA_DOWNLOAD_URL to EXTRA_DOWNLOAD_OUT_PATH/EXTRA_DOWNLOAD_OUT_FILE with a progress
 * bar, then finishes with RESULT_OK, or RESULT_CANCELED after a failure. The file only appears
 * under its name once it is complete.
 */
public class DownloadActivity extends WBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.setPadding(48, 48, 48, 48);
        TextView tvMessage = new TextView(this);
        tvMessage.setText(getIntent().getStringExtra("EXTRA_DOWNLOAD_MESSAGE"));
        ProgressBar pb = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        pb.setMax(100);
        ll.addView(tvMessage);
        ll.addView(pb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(ll);

        String sUrl = getIntent().getStringExtra("EXTRA_DOWNLOAD_URL");
        File dir = new File(getIntent().getStringExtra("EXTRA_DOWNLOAD_OUT_PATH"));
        File fOut = new File(dir, getIntent().getStringExtra("EXTRA_DOWNLOAD_OUT_FILE"));
        File fTmp = new File(dir, fOut.getName() + ".part");
        new Thread(() -> {
            try {
                dir.mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
                long lTotal = conn.getContentLength();
                try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(fTmp)) {
                    byte[] buf = new byte[16384];
                    long lDone = 0;
                    for (int n; (n = is.read(buf)) != -1; ) {
                        os.write(buf, 0, n);
                        lDone += n;
                        if (lTotal > 0) pb.setProgress((int) (lDone * 100 / lTotal));
                    }
                } finally {
                    conn.disconnect();
                }
                if (!fTmp.renameTo(fOut)) throw new java.io.IOException(fOut.getPath());
                runOnUiThread(() -> {
                    setResult(RESULT_OK);
                    finish();
                });
            } catch (Exception e) {
                fTmp.delete();
                runOnUiThread(() -> {
                    SagedToast.from(this).setText(getText(R.string.download_failure) + " " + e.getMessage())
                            .setType(0).setLength(-1).build().show();
                    setResult(RESULT_CANCELED);
                    finish();
                });
            }
        }).start();
    }
}
