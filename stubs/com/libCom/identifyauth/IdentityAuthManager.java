// Stand-in for the face-authentication SDK's IdentityAuthManager (com.libCom.identifyauth, not
// served by any registry; the real one uses the camera and a remote service). Here a plain dialog
// asks the person to confirm the check or to fail it.
package com.libCom.identifyauth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.libCom.identifyauth.callback.AutheCallBack;
import com.libCom.identifyauth.callback.AutheResultVo;

/**
 * Face check for one person: "0" when the person confirms, "1" when the check fails, "-1" when
 * the dialog is cancelled.
 */
public class IdentityAuthManager {

    private static final String CODE_SUCCESS = "0";
    private static final String CODE_FAIL = "1";
    private static final String CODE_CANCEL = "-1";

    public static void identityFaceAuth(Context context, String businessUserId, String name, String idNumber,
                                        boolean showCustomerInfoPage, String appId, String appKey,
                                        final AutheCallBack callback) {
        new AlertDialog.Builder(context)
                .setTitle("人脸识别")
                .setMessage("请确认本人：" + name + "（" + idNumber + "）")
                .setPositiveButton("确认本人", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAutheResult(new AutheResultVo(CODE_SUCCESS, "人脸比对成功"));
                    }
                })
                .setNegativeButton("比对失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAutheResult(new AutheResultVo(CODE_FAIL, "人脸比对失败"));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onAutheResult(new AutheResultVo(CODE_CANCEL, "已取消人脸识别"));
                    }
                })
                .show();
    }
}
