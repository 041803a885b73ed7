/*
 * Checks the server for a newer app package, prompts the user, then downloads, verifies and
 * installs it. checkUpdate fetches version data and decides whether to prompt. showUpdateDialog
 * builds or reuses one TwoButtonDialog, and confirming it runs checkAndInstall. checkAndInstall
 * installs a cached package when its size and MD5 match values saved in SPUtils; otherwise it
 * resets the folder and calls downloadPackage. The download task saves the expected length before
 * writing and the MD5 after, so a later checkAndInstall can validate the file. showUpdateDialog
 * sets context and versionData, which the confirm, cancel and download paths all read afterwards.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.bean.VersionUpdateInfo;
import cn.welnovel.lhzm.popup.ContentDialog;
import cn.welnovel.lhzm.popup.LoadingDialog;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * app版本升级
 */
public class AppUpdateManager {
    /**
     * Created once per manager from the shared Http client; only checkUpdate uses it.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * The version being offered. checkUpdate and then showUpdateDialog overwrite it, and the
     * dialog listeners and install path read it at click time.
     */
    private VersionUpdateInfo.VersionData versionData;
    /**
     * Kept across calls so a later showUpdateDialog retitles and re-shows the same dialog rather
     * than creating another.
     */
    public TwoButtonDialog updateDialog;
    /**
     * Set by showUpdateDialog; checkAndInstall and the download callbacks use it for strings,
     * dialogs, the storage path and the installer.
     */
    private Context context;
    /**
     * A new LoadingDialog is made on every checkAndInstall and cancelled before installing or
     * before the retry prompt.
     */
    private LoadingDialog loadingDialog;

    /**
     * 每天首次应用启动进行弹框一次，后续非强制升级无需再提示
     */
    public void checkUpdate(Context context) {
        // Sends the user code and a fixed version string; a null VersionData in the reply means no
        // prompt at all.
        deviceApi.checkSystemUpdate(Http.getUserCode(), "1.3.6")
                .enqueue(new CallBack<VersionUpdateInfo>() {
                    @Override
                    public void success(VersionUpdateInfo versionUpdateInfo) {
                        versionData = versionUpdateInfo.getVersionInfo();
                        if (versionData != null) {
                            // The day of the last prompt is stored as a formatted day string, so
                            // any change of calendar day counts as a new day.
                            String versionToDay = SPUtils.getInstance().getString("today_is_prompt");
                            String nowToDay = DateUtils.formatDay(System.currentTimeMillis());
                            //强制升级或第一天第一次启动
                            if (versionData.getIsForce() == 1 || !versionToDay.equals(nowToDay)) {
                                // Today is recorded before the dialog shows, so dismissing a
                                // non-forced prompt still suppresses it for the rest of the day.
                                SPUtils.getInstance().put("today_is_prompt", nowToDay);
                                showUpdateDialog(context, versionData);
                            }
                        }
                    }

                    // Request failures are ignored: no prompt and no retry.
                    @Override
                    public void fail(int code) {

                    }
                });
    }


    public void showUpdateDialog(Context context, VersionUpdateInfo.VersionData versionData) {
        if (versionData == null) return;
        this.context = context;
        this.versionData = versionData;
        // The title is the version placed between two resource strings.
        String title = this.context.getString(R.string.a50) + this.versionData.getVersion() + this.context.getString(R.string.ob);
        String confirmBtn = this.context.getString(R.string.oc);
        // The cancel label depends on isForce; for a forced update, cancel exits the app through
        // ActivityStack.
        String cancelBtn = this.versionData.getIsForce() == 1 ? this.context.getString(R.string.ii) : this.context.getString(R.string.od);
        if (updateDialog == null) {
            updateDialog = new TwoButtonDialog(context, title, confirmBtn, cancelBtn, new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onConfirm() {
                    checkAndInstall();
                }

                @Override
                public void onCancel() {
                    // Reads the field, not the first call's argument, so a reused dialog follows
                    // the latest versionData.
                    if (AppUpdateManager.this.versionData.getIsForce() == 1)
                        ActivityStack.getInstance().exitApp(AppUpdateManager.this.context);
                }
            });
            // On a forced update, Back finishes the activity and consumes the key. Otherwise it
            // returns false so default handling runs. The cast requires the first call's context
            // to be a BaseActivity.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK && AppUpdateManager.this.versionData.getIsForce() == 1) {
                        ((BaseActivity) context).finishSimple();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // A visible dialog is cancelled before its texts change, then shown again below.
            if (updateDialog.isShowing()) updateDialog.cancel();
            updateDialog.setTitle(title);
            updateDialog.setButtonTexts(confirmBtn, cancelBtn);
        }
        updateDialog.show();
        updateDialog.setTextColors(this.context.getResources().getColor(R.color.af));
    }

    private void checkAndInstall() {
        loadingDialog = new LoadingDialog(context, R.style.fr);
        loadingDialog.show();
        // The file name carries the version, e.g. version 2.0 gives home_linking_2.0.apk in the
        // instaPackage folder.
        String fileName = "home_linking_" + versionData.getVersion() + ".apk";
        File file = new File(AppStorage.getStoragePath(context) + "/instaPackage", fileName);
        if (file.exists()) {
            int length = SPUtils.getInstance().getInt("package_length");
            String digest = Md5Utils.computeFileMd5(file.getPath());
            // The cached file is reused only when its length equals the saved content length and
            // its MD5 is non-empty and equals the saved MD5.
            if (file.length() == length && !digest.isEmpty() && digest.equals(SPUtils.getInstance().getString("package_md5"))) {
                if (loadingDialog != null) loadingDialog.cancel();
                ApkInstaller.install(context, file);
                // After handing the file to the installer, all activities are finished.
                ActivityStack.getInstance().finishAllActivities();
            } else {
                // Both mismatch branches pass the parent folder to FileUtil.resetDirectory before
                // downloading into the same file.
                FileUtil.resetDirectory(file.getParentFile());
                downloadPackage(versionData.getUrl(), file);
            }
        } else {
            FileUtil.resetDirectory(file.getParentFile());
            downloadPackage(versionData.getUrl(), file);
        }
    }

    private void downloadPackage(String url, File file) {
        // Returns 0 on failure and 1 on success; doInBackground runs off the main thread and
        // onPostExecute on it.
        new AsyncTask<Void, Integer, Integer>() {//后台下载apk
            @Override
            protected Integer doInBackground(Void... voids) {
                int result = 0;
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    int length = httpURLConnection.getContentLength();
                    // The content length is saved before any bytes are written; checkAndInstall
                    // and onPostExecute compare the file size against it.
                    SPUtils.getInstance().put("package_length", length);
                    InputStream inputStream = httpURLConnection.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] bytes = new byte[1024];
                    int offset;
                    httpURLConnection.connect();
                    // A status of 400 or above returns 0 before anything is copied.
                    if (httpURLConnection.getResponseCode() >= 400) {
                        return result;//文件下载失败
                    }
                    // Copies in 1024-byte chunks until read returns -1.
                    while (true) {
                        if (inputStream == null) break;
                        offset = inputStream.read(bytes, 0, 1024);
                        if (offset == -1)
                            break;
                        fileOutputStream.write(bytes, 0, offset);
                    }
                    httpURLConnection.disconnect();
                    fileOutputStream.close();
                    inputStream.close();
                    // The MD5 is saved only after the copy completes, so checkAndInstall can
                    // validate the file later.
                    SPUtils.getInstance().put("package_md5", Md5Utils.computeFileMd5(file.getPath()));
                    result = 1;//文件下载成功
                } catch (Exception e) {
                    // Any exception leaves result at 0, which leads to the retry prompt.
                    LogUtil.logError(e.toString());
                }
                return result;
            }

            /**
             * 下载进度
             */
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            /**
             * 下载完成后操作
             */
            @Override
            protected void onPostExecute(Integer o) {
                super.onPostExecute(o);
                if (o == 0) {
                    LogUtil.logError("=============下载失败==============");
                    //网络出错,下载失败
                    if (loadingDialog != null) loadingDialog.cancel();
                    //弹框，是否去重试
                    ContentDialog retryDialog = new ContentDialog(context, R.style.fr, context.getString(R.string.a7k),
                            context.getString(R.string.oa),
                            context.getString(R.string.od));
                    // Confirm reruns checkAndInstall, which checks the cached file again and
                    // downloads once more if needed; cancel does nothing.
                    retryDialog.setListener(new ContentDialog.ContentDialogListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    //重新尝试
                                    checkAndInstall();
                                }
                            });
                    retryDialog.show();
                } else {
                    //下载安装包成功后，对文件大小进行校验，判断是否一致
                    if (loadingDialog != null) loadingDialog.cancel();

                    int length = SPUtils.getInstance().getInt("package_length");
                    // On success, the installer runs only when the file size equals the saved
                    // length; otherwise the loading dialog is already closed and nothing else
                    // happens.
                    if (file.length() == length) {
                        //升级文件下载好后，提示用户安装
                        ApkInstaller.install(context, file);
                        ActivityStack.getInstance().finishAllActivities();
                    }
                }
            }
        }.execute();
    }
}
