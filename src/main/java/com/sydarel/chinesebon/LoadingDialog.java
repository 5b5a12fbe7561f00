/*
 * Shows a single app-wide loading dialog with an optional label. It works through a Handler on the
 * main looper, so callers on any thread can show, relabel or dismiss it. showLoading stores the
 * context and posts message 0. The handler then either dismisses the current dialog and posts a
 * fresh show, or builds a new dialog. dismissLoading posts message 2, which dismisses the dialog
 * and drops it and its text view; the dialog, label and last context are shared static state.
 */
package com.sydarel.chinesebon;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

public class LoadingDialog {

  private static AlertDialog loadingDialog = null;

  private static TextView loadingText = null;

  private static Context context = null;

  /**
   * Message codes: 0 shows with the text in obj, 1 sets or hides the label, 2 dismisses.
   */
  private static Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          String message = (String) msg.obj;
          // When a dialog already exists, this queues code 2 and then code 0 in that order. The
          // old dialog is therefore gone before the next pass builds a new one.
          if (loadingDialog != null) {
            dismissLoading();
            showLoading(context, message);
          } else {
            showLoadingDialog(message);
            setCancelableOutside(false);
          }
          break;
        case 1:
          String text = (String) msg.obj;
          // A null or empty text hides the label instead of showing a blank line.
          if (!TextUtils.isEmpty(text)) {
            // loadingText must already exist; showLoadingDialog dispatches code 1 only after it
            // has inflated the layout and found the label.
            loadingText.setText(text);
          } else {
            loadingText.setVisibility(View.GONE);
          }
          break;
        case 2:
          if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            // Clearing both fields sends the next code 0 down the build path.
            loadingDialog = null;
            loadingText = null;
          }
          break;
        default:
          break;
      }
    }
  };

  public static void dismissLoading() {
    handler.sendEmptyMessage(2);
  }

  public static void showLoading(Context context, String message) {
    // The context is stored even when nothing is shown, and later rebuilds reuse it.
    LoadingDialog.context = context;
    if (LoadingDialog.context != null) {
      // Nothing is posted while the process reports background importance.
      if (!isAppInBackground(context)) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = message;
        handler.sendMessage(msg);
      }
    }
  }

  public static void setCancelableOutside(boolean flag) {
    if (loadingDialog != null) {
      loadingDialog.setCanceledOnTouchOutside(flag);
    }
  }

  /**
   * Returns true when this app's process is reported as running in the background.
   */
  public static boolean isAppInBackground(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
    // Returns false when no running process has this package's name.
    for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
      if (appProcessInfo.processName.equals(context.getPackageName())) {
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
      }
    }
    return false;
  }

  private static void showLoadingDialog(String message) {
    if (!isAppInBackground(context) && context != null) {
      View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
      loadingText = (TextView) view.findViewById(R.id.loading_text);
      // dispatchMessage runs code 1 synchronously on this thread, so the label is set before the
      // dialog is created.
      handler.dispatchMessage(handler.obtainMessage(1, message));
      loadingDialog = new AlertDialog.Builder(context, R.style.RepleyDialogStyle2).create();
      loadingDialog.setCancelable(false);
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.show();
      // Size, gravity and content are set after show(), and the inflated layout replaces the whole
      // window content.
      Window window = loadingDialog.getWindow();
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      layoutParams.gravity = Gravity.CENTER;
      window.setAttributes(layoutParams);
      loadingDialog.getWindow().setContentView(view);
    }
  }
}
