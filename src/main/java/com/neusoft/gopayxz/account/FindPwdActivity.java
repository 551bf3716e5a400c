/*
 * Lets a user reset the transaction password after proving who they are by SMS code, with a
 * face-check route as a second path. Tapping submit runs checkNull, then getPhone asks the server
 * for the mobile number bound to the name and ID number. showGridSms then opens a dialog showing
 * that number. Its send button calls sendSMS, which on success starts a 60-second countdown: a
 * Timer posts ticks to the UI-thread handler. Entering six digits dismisses the dialog and calls
 * submitFindPwd with the RSA-encrypted new password. Success leads to login. startFaceDetect
 * chains into getToken and then submitPwdByFace.
 */
package com.neusoft.gopayxz.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.libCom.identifyauth.IdentityAuthManager;
import com.libCom.identifyauth.callback.AutheCallBack;
import com.libCom.identifyauth.callback.AutheResultVo;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.account.data.CzauthMobileByIdNumberBody;
import com.neusoft.gopayxz.account.data.CzauthMobileByIdNumberResponse;
import com.neusoft.gopayxz.account.data.CzauthSendByIdNumber;
import com.neusoft.gopayxz.account.data.PasswordData;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.ui.gridpwdview.GridPasswordView;
import com.neusoft.gopayxz.base.ui.gridpwdview.PasswordType;
import com.neusoft.gopayxz.base.utils.IdcardUtils;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.MobileUtils;
import com.neusoft.gopayxz.base.utils.NetworkUtil;
import com.neusoft.gopayxz.base.utils.PasswordUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.account.AccountUnify;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.function.actionbar.SiToolBar;
import com.neusoft.gopayxz.insurance.data.CzauthPasswordRestByFaceRequest;
import com.neusoft.gopayxz.insurance.net.InsuranceNetOperate;

import java.text.MessageFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.client.Header;

/**
 * 找回交易密码
 */

public class FindPwdActivity extends SiActivity {
    /**
     * 姓名
     */
    private EditText editTextName;
    /**
     * 身份证号
     */
    private EditText editTextIDCard;
    /**
     * 交易密码
     */
    private EditText editTextPwd;
    /**
     * 交易密码确认
     */
    private EditText editTextPwdConfirm;

    /**
     * 短信弹出框
     */
    private Dialog dialogPhoneSms;
    /**
     * 短信
     */
    private Button buttonSend;
    /**
     * Created anew on each successful SMS send. It is cancelled by the handler at zero, by the SMS
     * dialog's dismiss listener, and in onDestroy.
     */
    private Timer timer; // 定时
    private TimerTask timerTask; // 定时任务
    /**
     * Starting value for each countdown. With a 1000 ms period and messages from 60 down to 0
     * inclusive, the button is re-enabled about 60 seconds after sending.
     */
    private int allTime = 60; // 定时总次数
    /**
     * Built in initEvent on the main thread, so countdown ticks sent from the timer thread update
     * buttonSend on the UI thread.
     */
    private Handler handler;
    /**
     * 等待对话框
     */
    private DrugLoadingDialog loadingDialog;

    /**
     * 提交
     */
    private Button buttonSubmit;
    /**
     * 手机验证（用于校验）
     */
    private TextView textViewPhoneVerify;
    /**
     * initView must run before initEvent, because initEvent attaches a listener to buttonSubmit,
     * which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextIDCard = (EditText) findViewById(R.id.editTextIDCard);
        editTextPwd = (EditText) findViewById(R.id.editTextPwd);
        editTextPwdConfirm = (EditText) findViewById(R.id.editTextPwdConfirm);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        textViewPhoneVerify = (TextView) findViewById(R.id.textViewPhoneVerify);

        // The single loading dialog shared by showLoading, hideLoading and getToken, so at most
        // one spinner is shown at a time.
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back arrow calls finish, which this class overrides to hide the soft keyboard first.
        SiToolBar.getTitleAndBackToolBar(toolbar, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        },getResources().getString(R.string.activity_findpwd_title));
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initEvent() {
        // Each message's what field holds the seconds left in the current countdown.
        handler = new Handler() {
            String countMsg = "重新发送({0})";

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // buttonSend stays null until showGridSms has run once, so ticks before that are
                // ignored.
                if (buttonSend != null) {
                    // For example, what = 42 gives the label "重新发送(42)". The label is then
                    // overwritten below when the count reaches zero.
                    buttonSend.setText(MessageFormat.format(countMsg, msg.what));
                    // The last tick stops the timer and restores the send label, clickability and
                    // normal colour.
                    if (msg.what == 0) {
                        timer.cancel();
                        buttonSend.setText(getResources().getString(R.string.insurance_addmod_sms_btn_send));
                        buttonSend.setClickable(true);//激活  可点击
                        buttonSend.setTextColor(getResources().getColor(R.color.gray_orginal));
                    }
                }
            }
        };
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkNull shows its own toast for the first failing field, so nothing more is
                // needed here.
                if(!checkNull()){
                    return;
                }
                String name = editTextName.getText().toString().trim();
                // Normalised the same way as in checkNull, upper-cased and trimmed, so the value
                // sent is exactly the one that passed validation.
                String idcard = editTextIDCard.getText().toString().toUpperCase().trim();
                getPhone(name, idcard);
            }
        });
        // 延时弹出软键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        },300);
    }

    /**
     * 获取手机号
     *
     * @param name   姓名
     * @param idcard 身份证号
     */
    private void getPhone(final String name, final String idcard) {
        // Each request builds a fresh adapter. If create returns null, the method returns before
        // any loading dialog is shown.
        NRestAdapter<AccountUnify> adapter = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                AccountUnify.class);
        AccountUnify accountUnify = adapter.create();
        if (accountUnify == null) {
            return;
        }
        CzauthMobileByIdNumberBody body = new CzauthMobileByIdNumberBody();
        body.setIdNumber(idcard);
        body.setName(name);
        showLoading(null);
        accountUnify.smsGetPhone(body, new NCallback<CzauthMobileByIdNumberResponse>(this, CzauthMobileByIdNumberResponse.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, CzauthMobileByIdNumberResponse response) {
                hideLoading();
                // A null response hides the spinner and shows nothing else: no dialog and no
                // message.
                if (response != null) {
                    showGridSms(response);
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String content, Throwable throwable) {
                // Server text is toasted only when errorCode is between -9 and 9 and content is
                // non-empty. For example, errorCode 3 shows the message, while errorCode 500 is
                // only logged.
                if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(content)) {
                    Toast.makeText(FindPwdActivity.this, content, Toast.LENGTH_LONG).show();
                }
                hideLoading();
                LogUtil.e(FindPwdActivity.class,content);
            }
        });
    }

    /**
     * 发送短信
     * @param name 姓名
     * @param idcard 身份证号
     */
    private void sendSMS(String name,String idcard){
        // The button is disabled and greyed before the request, so repeated taps during the send
        // do nothing. Both failure branches below restore it.
        if(buttonSend!=null){
            buttonSend.setText("短信发送中");
            buttonSend.setClickable(false);//禁止点击
            buttonSend.setTextColor(getResources().getColor(R.color.gray));
        }
        NRestAdapter<AccountUnify> adapter = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                AccountUnify.class);
        AccountUnify accountUnify = adapter.create();
        if (accountUnify == null) {
            return;
        }
        CzauthSendByIdNumber body = new CzauthSendByIdNumber();
        body.setName(name);
        body.setIdNumber(idcard);
        showLoading("正在发送短信");
        accountUnify.smsByIdcard(body, new NCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, String response) {
                        hideLoading();
                        // Only a body equal to "OK", ignoring case, starts the countdown. Any
                        // other body is handled as a failed send.
                        if ("OK".equalsIgnoreCase(response)) {
                            // 开启倒计时
                            timer = new Timer();
                            timerTask = new TimerTask() {
                                // Each task keeps its own counter, taken from allTime when the
                                // task is created.
                                int time = allTime;

                                @Override
                                public void run() {
                                    Message message = new Message();
                                    // Post-decrement sends the current value and then lowers it:
                                    // 60, 59, … 0. After 0 is sent, time becomes -1 and the task
                                    // cancels itself.
                                    message.what = time--;
                                    handler.sendMessage(message);
                                    if (time < 0) {
                                        this.cancel();
                                    }
                                }
                            };
                            // No initial delay, so the label changes to the count at once and then
                            // every 1000 ms.
                            timer.schedule(timerTask, 0, 1000);
                        } else {// 发送失败
                            if(buttonSend!=null){
                                buttonSend.setClickable(true);//激活  可点击
                                buttonSend.setTextColor(getResources().getColor(R.color.gray_orginal));
                            }
                            Toast.makeText(FindPwdActivity.this, R.string.activity_login_push_not_available, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int errorCode, String content, Throwable throwable) {
                        if(buttonSend!=null){
                            buttonSend.setClickable(true);//激活  可点击
                            buttonSend.setTextColor(getResources().getColor(R.color.gray_orginal));
                        }
                        hideLoading();
                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(content)) {
                            Toast.makeText(FindPwdActivity.this, content, Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(FindPwdActivity.class,content);
                    }
                }
        );
    }

    /**
     * 输入短信弹出框
     * @param response 电话响应
     */
    private void showGridSms(final CzauthMobileByIdNumberResponse response) {
        // The dialog and its window size are created only once. The width is 80% of the screen;
        // for example, 1080 px becomes 864 px. The content view is re-set on every call, so the
        // views and listeners bind to the latest response.
        if (dialogPhoneSms == null) {
            dialogPhoneSms = new Dialog(FindPwdActivity.this, R.style.no_title_dialog_bg);
            dialogPhoneSms.setCanceledOnTouchOutside(false);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            WindowManager.LayoutParams p = dialogPhoneSms.getWindow().getAttributes();
            p.width = (int) (dm.widthPixels * 0.8);
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.alpha = 1.0f;
            p.gravity = Gravity.CENTER;
            dialogPhoneSms.getWindow().setAttributes(p);
        }
        dialogPhoneSms.setContentView(R.layout.view_dialog_insu_gridsms);
        TextView textViewPhone = (TextView) dialogPhoneSms.findViewById(R.id.textViewPhone);
        textViewPhone.setText(getString(R.string.insurance_phone_hint) + response.getMobilenumber());
        // The field is reassigned to the freshly inflated button on every call, and the handler
        // and sendSMS act on this field.
        buttonSend = (Button) dialogPhoneSms.findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SMS request uses the name and ID number echoed back in the server response,
                // not the text fields.
                sendSMS(response.getName(),response.getIdNumber());
            }
        });
        final GridPasswordView gridSmsView = (GridPasswordView) dialogPhoneSms.findViewById(R.id.gridSmsView);
        gridSmsView.setPasswordVisibility(true);
        gridSmsView.setPasswordType(PasswordType.NUMBER);
        gridSmsView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Submission starts as soon as six digits are present; no separate confirm tap is
                // needed.
                if (psw.length() == 6) {
                    hideInputMethod();
                    dialogPhoneSms.dismiss();
                    // The new password is read from editTextPwd at the moment the code is
                    // complete.
                    String newPwd = editTextPwd.getText().toString().trim();
                    submitFindPwd(response.getName(),response.getIdNumber(), psw,newPwd);
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });
        ImageView imageViewClose = (ImageView) dialogPhoneSms.findViewById(R.id.imageViewClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputMethod();
                dialogPhoneSms.dismiss();
            }
        });
        // box弹框取消监听
        dialogPhoneSms.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                gridSmsView.clearPassword();
                if (timer != null) {
                    timer.cancel();
                }
                buttonSend.setClickable(true);//激活  可点击
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInputMethod();
                    }
                }, 200);
            }
        });
        dialogPhoneSms.show();
    }

    /**
     * 人脸提交
     * @param bizToken 令牌
     * @param name 姓名
     * @param idNumber 身份证号
     * @param newPassword 新密码
     */
    private void submitPwdByFace(String bizToken, String name, String idNumber, String newPassword) {
        // bizToken is the token returned by getToken and is passed to findPwdByFace alongside the
        // request.
        NRestAdapter<AccountUnify> resAdapter = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), AccountUnify.class);
        AccountUnify accountUnify = resAdapter.create();
        if (accountUnify == null) {
            return;
        }
        CzauthPasswordRestByFaceRequest request = new CzauthPasswordRestByFaceRequest();
        request.setName(name);
        request.setIdNumber(idNumber);
        // The plain new password is RSA-encrypted by PasswordUtil before it is put into the
        // request.
        String data = PasswordUtil.encryptByRSA(newPassword);
        request.setNewPassword(data);
        showLoading("正在操作");
        accountUnify.findPwdByFace(request, bizToken, new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String response) {
                hideLoading();
                // As elsewhere, only a case-insensitive "OK" counts as success. Any other body
                // shows the generic failure message.
                if ("OK".equalsIgnoreCase(response)) {
                    showSuccessDialog();
                } else {
                    Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.activity_findpwd_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String content, Throwable throwable) {
                if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(content)) {
                    Toast.makeText(FindPwdActivity.this, content, Toast.LENGTH_LONG).show();
                }
                hideLoading();
            }
        });
    }

    /**
     * 开始人脸验证
     * @param name 姓名
     * @param idcard 身份证号
     * @param newPwd 新密码
     */
    private void startFaceDetect(final String name, final String idcard, final String newPwd) {
        // 1:实名认证
        IdentityAuthManager.identityFaceAuth(this, getBusinessUserId(),
                name, idcard, true, "YOUR_FACE_AUTH_APP_ID", "YOUR_FACE_AUTH_APP_SECRET", new AutheCallBack() {
                    @Override
                    public void onAutheResult(AutheResultVo autheResultVo) {
                        // Only result code "0" continues to getToken. Any other code shows the
                        // description from the auth result.
                        if ("0".equals(autheResultVo.getResultCode())) {
                            getToken(name, idcard, newPwd);
                        } else {
                            Toast.makeText(FindPwdActivity.this, autheResultVo.getResultDescribe(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * 获取手机号  没有的话使用IMEI
     */
    private String getBusinessUserId() {
        // Returns the device's own phone number, or the IMEI when no number is available. The
        // value is used as the business user id for face auth.
        String number = new MobileUtils(getApplicationContext()).getNativePhoneNumber();
        if (StrUtil.isEmpty(number)) {
            number = NetworkUtil.getIMEI(getApplicationContext());
        }
        return number;
    }

    /**
     * 获取人脸验证令牌
     * @param name 姓名
     * @param idcard 身份证号
     * @param newPwd 新密码
     */
    private void getToken(final String name, final String idcard, final String newPwd) {
        NRestAdapter<InsuranceNetOperate> adapter = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class);
        InsuranceNetOperate insuranceOperation = adapter.create();
        if (insuranceOperation == null) {
            return;
        }
        // Uses the same guard as showLoading, so a spinner that is already showing is not opened
        // twice.
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        CzauthPasswordRestByFaceRequest request = new CzauthPasswordRestByFaceRequest();
        request.setName(name);
        request.setIdNumber(idcard);
        // The password is encrypted here for the token request. submitPwdByFace encrypts it again
        // from the plain text for its own request.
        String data = PasswordUtil.encryptByRSA(newPwd);
        request.setNewPassword(data);
        insuranceOperation.getTcoreTokenLogout(request, new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String response) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // The response body is the token itself. An empty body is reported as a token
                // failure and goes no further.
                if (StrUtil.isNotEmpty(response)) {
                    submitPwdByFace(response, name, idcard, newPwd);
                } else {
                    Toast.makeText(FindPwdActivity.this, "获取token失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String content, Throwable throwable) {
                // Every failure shows the same fixed message; the server content is only logged.
                Toast.makeText(FindPwdActivity.this, "获取token失败", Toast.LENGTH_LONG).show();
                LogUtil.e(FindPwdActivity.class.getSimpleName(), content);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * 短信验证  密码提交
     * @param name 姓名
     * @param idcard 身份证号
     * @param codeNumber 短信验证码
     * @param newPassword 新密码
     */
    private void submitFindPwd(String name, String idcard, String codeNumber, String newPassword) {
        NRestAdapter<AccountUnify> resAdapter = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), AccountUnify.class);
        AccountUnify accountUnify = resAdapter.create();
        if (accountUnify == null) {
            return;
        }
        PasswordData passwordData = new PasswordData();
        // The body carries only the encrypted password and the name. The ID number and SMS code go
        // to findPwd as separate arguments.
        String data = PasswordUtil.encryptByRSA(newPassword);
        passwordData.setNewPassword(data);
        passwordData.setName(name);
        showLoading("正在操作");
        accountUnify.findPwd(idcard, codeNumber, passwordData, new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String response) {
                hideLoading();
                // A case-insensitive "OK" opens the success dialog. Any other body toasts the
                // find-password failure string.
                if ("OK".equalsIgnoreCase(response)) {
                    showSuccessDialog();
                } else {
                    Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.activity_findpwd_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String content, Throwable throwable) {
                hideLoading();
                if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(content)) {
                    Toast.makeText(FindPwdActivity.this, content, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 显示成功跳转登录弹出框
     */
    private void showSuccessDialog() {
        // Not cancelable, so the only way out is the positive button. It opens the unified login
        // and finishes this screen.
        new MaterialDialog.Builder(this)
                .title(R.string.activity_findpwd_success_title)
                .content(R.string.activity_findpwd_success)
                .positiveText(R.string.activity_findpwd_jump)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        LoginManager.startUnionLogin(FindPwdActivity.this);
                        finish();
                    }
                }).cancelable(false).show();
    }

    /**
     * 检查非空
     */
    private boolean checkNull() {
        // The checks run in this order: name empty, ID empty, ID format, password empty,
        // confirmation empty, mismatch, password strength. The first one that fails shows its
        // toast and returns false.
        String name = editTextName.getText().toString().trim();
        if (StrUtil.isEmpty(name)) {
            Toast.makeText(FindPwdActivity.this, getString(R.string.activity_register_name_hint), Toast.LENGTH_LONG).show();
            return false;
        }
        String idcard = editTextIDCard.getText().toString().toUpperCase().trim();
        if (StrUtil.isEmpty(idcard)) {
            Toast.makeText(FindPwdActivity.this, getString(R.string.insurance_addmod_idcard_hint0), Toast.LENGTH_LONG).show();
            return false;
        }
        // The ID number is checked in its upper-cased form, matching what the submit button later
        // sends.
        if (!IdcardUtils.validateCard(idcard)) {
            Toast.makeText(FindPwdActivity.this, getString(R.string.insurance_data_err_idcard), Toast.LENGTH_LONG).show();
            return false;
        }

        String pwd = editTextPwd.getText().toString().trim();
        String pwdConfirm = editTextPwdConfirm.getText().toString().trim();
        if (!StrUtil.isNotEmpty(pwd)) {
            Toast.makeText(this, getString(R.string.error_account_no_pwd), Toast.LENGTH_LONG).show();
            return false;
        }
        if (!StrUtil.isNotEmpty(pwdConfirm)) {
            Toast.makeText(this, getString(R.string.error_account_no_repwd), Toast.LENGTH_LONG).show();
            return false;
        }
        // The two passwords are compared after trimming, so spaces at either end do not count as a
        // difference.
        if (!pwd.equals(pwdConfirm)) {
            Toast.makeText(this, getString(R.string.error_account_diff_pwd), Toast.LENGTH_LONG).show();
            return false;
        }
        // The strength rule is left entirely to PasswordUtil.isPasswordSafe; this check runs only
        // after both entries match.
        if (!PasswordUtil.isPasswordSafe(pwd)) {
            Toast.makeText(this, getString(R.string.error_account_rule_pwd), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The guard skips the call when the dialog is missing or already showing. hideLoading mirrors
     * this by acting only when the dialog is showing.
     */
    public void showLoading(String title) {
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(title);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.hideLoading();
        }
    }

    /**
     * Hides the soft keyboard before closing, so every exit path, including the toolbar back arrow
     * and the success dialog, leaves the keyboard closed.
     */
    @Override
    public void finish() {
        super.hideInputMethod();
        super.finish();
    }
    @Override
    protected void onDestroy() {
        // Cancels and clears the countdown timer and task, so no further ticks are scheduled once
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if(timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        super.onDestroy();
    }
}
