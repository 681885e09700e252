package us.zoom.videomeetings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zoom app (us.zoom.videomeetings) on the start's tablet. A zoomus://join link opens its
 * join window for the meeting number (confno) with a "Join" button; once joined, its meeting window shows
 * the number, the meeting's time (each second) and "Leave", which asks "Leave Meeting" before it leaves and
 * closes its windows. Its windows are plain views in the tablet's window manager; it prints what its user
 * sees (the number, joined, left).
 */
public class ZoomApp {
    private final Context ctx;
    private final WindowManager wm;
    private final Runnable closed;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<View> windows = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private String room;

    /** closed runs when Zoom has closed its last window. */
    public ZoomApp(Context ctx, Runnable closed) {
        this.ctx = ctx;
        this.wm = ctx.getSystemService(WindowManager.class);
        this.closed = closed;
    }

    /** Opens what the app hands Zoom: a join link shows the join window for its meeting. */
    public void open(Intent intent) {
        if (intent.getData() == null || !"zoomus".equals(intent.getData().getScheme()) || !"join".equals(intent.getData().getHost())) return;
        while (!windows.isEmpty()) close();
        room = intent.getData().getQueryParameter("confno");
        System.out.println("> Zoom: join meeting " + room + "?");
        show("us.zoom.videomeetings.JoinActivity", text("Join meeting " + room), button("Join", v -> join()));
    }

    /** Zoom's window in front, or null. */
    public View window() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    /** The class of the window in front, as Android names it in accessibility events. */
    public String windowClass() {
        return names.isEmpty() ? null : names.get(names.size() - 1);
    }

    private void join() {
        close();
        long since = SystemClock.uptimeMillis();
        TextView time = text("00:00");
        show("us.zoom.videomeetings.ConfActivityNormal", text("Meeting " + room), time, button("Leave", v -> askLeave()));
        System.out.println("> Zoom: Join pressed, joined meeting " + room);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!time.isAttachedToWindow()) return;
                long s = (SystemClock.uptimeMillis() - since) / 1000;
                time.setText(String.format("%02d:%02d", s / 60, s % 60));
                main.postAtTime(this, since + (s + 1) * 1000);
            }
        });
    }

    private void askLeave() {
        System.out.println("> Zoom: Leave pressed, it asks: Leave Meeting?");
        show("android.app.Dialog", text("Leave this meeting?"), button("Leave Meeting", w -> leave()), button("Cancel", w -> close()));
    }

    private void leave() {
        while (!windows.isEmpty()) close();
        System.out.println("> Zoom: left meeting " + room);
        closed.run();
    }

    private void show(String name, View... views) {
        LinearLayout w = new LinearLayout(ctx);
        w.setOrientation(LinearLayout.VERTICAL);
        for (View v : views) w.addView(v);
        wm.addView(w, new WindowManager.LayoutParams());
        windows.add(w);
        names.add(name);
    }

    private void close() {
        wm.removeView(windows.remove(windows.size() - 1));
        names.remove(names.size() - 1);
    }

    private TextView text(String s) {
        TextView t = new TextView(ctx);
        t.setText(s);
        return t;
    }

    private Button button(String s, View.OnClickListener l) {
        Button b = new Button(ctx);
        b.setText(s);
        b.setOnClickListener(l);
        return b;
    }
}
