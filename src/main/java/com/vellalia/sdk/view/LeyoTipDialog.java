/*
 * Shows a titled message alert with one OK button, but only after a caller turns tips on through
 * the shared singleton. The flag is volatile, so a change made on one thread is seen by whichever
 * thread calls show.
 */
package com.vellalia.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;

public class LeyoTipDialog {

    private static final LeyoTipDialog instance = new LeyoTipDialog();

    // Tips stay hidden until a caller turns them on.
    private volatile boolean isShow = false;

    public static LeyoTipDialog getInstance() {
        return instance;
    }

    public void isShowDebugger(boolean isShow) {
        this.isShow = isShow;
    }

    public void show(final Activity activity, final String title, final String text) {
        if (!isShow) {
            return;
        }
        // The dialog is built and shown on the activity's UI thread, so show may be called from
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(text)
                        .setPositiveButton("OK", null)
                        .show();
            }
        });
    }
}
