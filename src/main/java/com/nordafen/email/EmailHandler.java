package com.nordafen.email;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A worker thread that carries out mail actions in the order they are given, off the UI thread.
 * It ends after a minute without actions.
 */
public abstract class EmailHandler extends Thread {
    public static final int ACTION_SEND = 0;

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    protected abstract void send(Message msg) throws Exception;

    @Override
    public void run() {
        try {
            Runnable r;
            while ((r = queue.poll(1, TimeUnit.MINUTES)) != null)
                r.run();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Queues iAction (ACTION_SEND) for msg. rDone runs on this thread after a successful send.
     * With bWait the caller blocks until the action is done. A failure is shown as a toast on ctx.
     */
    public void msg_action(int iAction, Message msg, Runnable rDone, boolean bWait, Context ctx) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            if (iAction != ACTION_SEND) return;
            try {
                send(msg);
                if (rDone != null) rDone.run();
            } catch (Exception e) {
                Log.e("EmailHandler", "send failed", e);
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(ctx, "Email: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }, null);
        queue.add(task);
        if (bWait) {
            try {
                task.get();
            } catch (Exception ignored) {
            }
        }
    }
}
