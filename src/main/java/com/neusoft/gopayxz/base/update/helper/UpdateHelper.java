/*
 * checkUpdate reads the installed versionCode, builds a proxy to the base server through
 * NRestAdapter, and posts the package name and version code. NCallback decodes a non-empty answer
 * into a VersionInfo, which showUpdateDialog then presents; an empty answer is reported to the
 * callback as up to date. The callback, set through setCallback before the check, hears
 * onUptoLatest or, when the dialog closes, onDismissUpdate. Failures only toast and log.
 */
package com.neusoft.gopayxz.base.update.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.global.Urls;

import java.text.MessageFormat;
import java.util.List;

import retrofit.client.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Asks the backend whether a newer version of the app exists. A newer one is offered in a
 * dialog whose positive button opens its download address in a browser; otherwise the callback
 * hears that the app is up to date.
 */
public class UpdateHelper {

    private final Context context;
    private IUpdateCallback callback;

    public UpdateHelper(Context context) {
        this.context = context;
    }

    public void setCallback(IUpdateCallback callback) {
        this.callback = callback;
    }

    public void checkUpdate() {
        final int versionCode;
        try {
            // If the package cannot be found, the check ends after logging, and the callback hears
            // nothing.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(UpdateHelper.class.getSimpleName(), e.getMessage());
            return;
        }

        UpdateUnify updateUnify = new NRestAdapter<UpdateUnify>(context, HttpHelper.loadBaseHttpUrl(context),
                UpdateUnify.class).create();
        // NRestAdapter has already shown a no-network toast; the check ends without a callback.
        if (updateUnify == null) {
            return;
        }

        // An empty answer means there is no newer version.
        updateUnify.checkUpdate(context.getPackageName(), String.valueOf(versionCode),
                new NCallback<VersionInfo>(context, VersionInfo.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, VersionInfo data) {
                        // NCallback gives null for an empty body or for the text null.
                        if (data != null) {
                            showUpdateDialog(data);
                        } else {
                            callback.onUptoLatest();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {
                        // Only codes strictly between -10 and 10 that come with a message are
                        // toasted, e.g. the network error -1 or a server code 2; a code like 100
                        // is only logged. The callback is not told about failures.
                        if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                            Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(UpdateHelper.class.getSimpleName(), errMsg);
                    }
                });
    }

    private void showUpdateDialog(final VersionInfo info) {
        new MaterialDialog.Builder(context)
                .title(R.string.home_update_title)
                .content(MessageFormat.format(context.getString(R.string.home_update_content), info.getVersionName(), info.getDescription()))
                .positiveText(R.string.home_update_goto)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Hands the download address to an app that handles ACTION_VIEW for it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                    }
                })
                .negativeText(R.string.home_update_later)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onDismissUpdate();
                    }
                })
                .show();
    }

    /**
     * What the caller hears back from the check.
     */
    public interface IUpdateCallback {
        void onUptoLatest();

        void onDismissUpdate();
    }

    /**
     * The update check call.
     */
    public interface UpdateUnify {
        /**
         * appId and versionCode fill the same-named placeholders of this path, and the NCallback
         * parameter makes the call asynchronous with no return value.
         */
        @POST(Urls.url_checkupdate)
        void checkUpdate(@Path("appId") String appId, @Path("versionCode") String versionCode,
                         NCallback<VersionInfo> callback);
    }

    /**
     * A newer version: its name, download address and what it changes.
     */
    public static class VersionInfo {

        /**
         * Filled from the reply's JSON by NCallback's mapper; fields the reply lacks stay null,
         * and extra fields are ignored.
         */
        private String versionName;
        private String downloadUrl;
        private String description;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
