/*
 * Offers an update when the server's version name is newer than the local one, comparing part by
 * part, and opens at most one DownLoadDialog per activity. The builder setters only store values,
 * so they must run before update(), which does all the work. Confirming downloads apkPath into the
 * cache directory through OkHttpUtils, driving the dialog's progress bar, its text and, if
 * enabled, a notification. On success the file is kept and handed to the system installer; on
 * failure nothing is kept, so the next confirm downloads again.
 */
package com.garvevio.d.beautifuknock.down;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.dialoglibrary.DownLoadDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 版本更新: 服务器版本比本应用新时弹出 DownLoadDialog, 确认后下载 apkPath (显示进度), 完成后交给系统安装.
 * 用法: from(activity).checkBy(CHECK_BY_VERSION_NAME).serverVersionName(..).apkPath(..).showNotification(..).isForce(..).update()
 */
public class UpdateAppUtils {
    /** 按版本名比较 */
    public static final int CHECK_BY_VERSION_NAME = 1001;

    /**
     * Fixed name in the cache directory, so each download overwrites the previous file.
     */
    private static final String APK_NAME = "update.apk";
    private static final String CHANNEL_ID = "update";
    /**
     * One id for every progress post, so each update replaces the last notification and cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 1001;

    /** 正在显示的更新弹窗, 避免每次回到同一个页面都再弹一个 */
    private static DownLoadDialog showing;

    private Activity activity;
    private int checkBy = CHECK_BY_VERSION_NAME;
    private String serverVersionName;
    private String apkPath;
    private boolean showNotification;
    private boolean isForce;

    private DownLoadDialog dialog;
    /**
     * Null until a download succeeds; after that a confirm installs this file instead of
     * downloading again.
     */
    private File apk;
    /**
     * Starts at -1 so the first 0% progress is posted rather than skipped as unchanged.
     */
    private int notifiedPercent = -1;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    /** 下载进度同时显示在通知栏 */
    public UpdateAppUtils showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    /** 强制更新: 弹窗不能取消 */
    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public void update() {
        if (checkBy != CHECK_BY_VERSION_NAME || !isNewer(serverVersionName, CommonUtils.getAppVersionName())) {
            return;
        }
        // If a dialog from an earlier call is still showing on this same activity, nothing new is
        // opened; another activity gets its own dialog.
        if (showing != null && showing.isShowing() && showing.getOwnerActivity() == activity) {
            return;
        }
        dialog = new DownLoadDialog(activity);
        // The owner and the static field are set together so the check above can match this dialog
        // next time.
        dialog.setOwnerActivity(activity);
        showing = dialog;
        dialog.setDisplay(true);
        dialog.setTip("发现新版本" + serverVersionName + ",是否更新?");
        // Forced updates hide the cancel button, leaving only confirm.
        if (isForce) {
            dialog.getCancel().setVisibility(View.GONE);
        } else {
            dialog.setCancel(true);
        }
        dialog.setPhoneListener(new DownLoadDialog.CallBackListener() {
            @Override
            public void onPhoneClick() {
                // apk is set only in onResponse, so after a failed download a click retries, and
                // after a success it reinstalls.
                if (apk != null) {
                    install(apk);
                } else {
                    download();
                }
            }
        });
    }

    /** server 的版本名 (如 "1.2.0") 是否比 local 新, 逐段按数字比较 */
    private static boolean isNewer(String server, String local) {
        if (StringUtils.isEmpty(server)) {
            return false;
        }
        String[] s = server.trim().split("\\.");
        String[] l = StringUtils.toString(local).trim().split("\\.");
        // Missing parts count as 0, so "1.2" and "1.2.0" are equal. Parts compare as numbers, so
        // "1.10" beats "1.9" because 10 > 9.
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int a = i < s.length ? StringUtils.toInteger(s[i]) : 0;
            int b = i < l.length ? StringUtils.toInteger(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private void download() {
        final TextView progressText = dialog.getText();
        progressText.setText("0%");
        // From Android O a notification needs an existing channel; creating it again with the same
        // id doesn't add a second one.
        if (showNotification && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "更新", NotificationManager.IMPORTANCE_LOW));
        }
        OkHttpUtils.get().url(apkPath).build()
                .execute(new FileCallBack(activity.getCacheDir().getAbsolutePath(), APK_NAME) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress runs from 0 to 1 and the cast truncates, so 0.456 gives 45.
                        int percent = (int) (progress * 100);
                        dialog.getProgress().setProgress(percent);
                        progressText.setText(percent + "%");
                        notifyProgress(percent);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("下载失败:" + e);
                        cancelNotification();
                        // finish() returns the dialog, so the tip and button label are chained;
                        // apk stays null, so the next confirm downloads again.
                        dialog.finish().setTip("下载失败,请重试").setOk("重新下载");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        cancelNotification();
                        // Stored before installing so that a later confirm, now labelled for
                        // install, reuses this file.
                        apk = response;
                        dialog.finish().setOk("安装");
                        install(response);
                    }
                });
    }

    /** 交给系统安装程序 */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type is what routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void notifyProgress(int percent) {
        // inProgress fires many times per percent, so unchanged values are dropped and only
        // distinct percents are posted.
        if (!showNotification || percent == notifiedPercent) {
            return;
        }
        notifiedPercent = percent;
        // Only-alert-once keeps the repeated posts from sounding or vibrating again, and ongoing
        // marks the download as running.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(activity.getString(R.string.app_name))
                .setContentText("正在下载 " + percent + "%")
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        NotificationManagerCompat.from(activity).notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        if (showNotification) {
            NotificationManagerCompat.from(activity).cancel(NOTIFICATION_ID);
            // Reset so a retried download posts its 0% again.
            notifiedPercent = -1;
        }
    }
}
