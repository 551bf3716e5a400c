/*
 * Collects a name and an ID card number and then runs one of five flows, chosen by the int extra
 * INTENT_KEY_TYPE. Types 1 and 2 look up the person by ID number through getPsn, run face
 * authentication with the returned name, and then submit doVerification. Type 3 checks skill
 * eligibility, stores the S542ResultDto, runs face authentication and opens SkillApplyActivity
 * with that DTO. Type 4 checks unemployment eligibility, runs face authentication when the flag is
 * "1", and opens the application web page. Type 5 opens a query web page at once. The field type,
 * the shared loadingDialog and s542ResultDto link the network callbacks to the face-auth callback.
 */
package com.neusoft.gopayxz.hrss;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.libCom.identifyauth.IdentityAuthManager;
import com.libCom.identifyauth.callback.AutheCallBack;
import com.libCom.identifyauth.callback.AutheResultVo;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.IdcardUtils;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.MobileUtils;
import com.neusoft.gopayxz.base.utils.NetworkUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.hrss.adapter.PsnListAdapter;
import com.neusoft.gopayxz.hrss.data.S503ResultDto;
import com.neusoft.gopayxz.hrss.data.S504ResultDto;
import com.neusoft.gopayxz.hrss.data.S530ResultDto;
import com.neusoft.gopayxz.hrss.data.S542ResultDto;
import com.neusoft.gopayxz.hrss.net.HrssNetOperate;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息录入
 */
public class InfoInputActivity extends SiActivity {

    /**
     * The value 1 to 5 selects the flow. When the extra is missing, getIntentData leaves type at
     * 0, which no switch case handles: the XML visibility is kept and the button does nothing.
     */
    public static final String INTENT_KEY_TYPE = "intent_key_info_type";

    // 返回
    private TextView textViewBack;
    // 姓名
    private RelativeLayout layoutName;
    private EditText editTextName;
    private ImageView imageViewClearName;
    // 身份证
    private RelativeLayout layoutIDCard;
    private EditText editTextIDCard;
    private ImageView imageViewClearIDCard;
    /**
     * The watcher is kept in a field so that initEvent can detach it when types 3 and 4 lock the
     * ID field.
     */
    private TextWatcher idCardWatcher;

    // 申请
    private Button buttonDo;

    /**
     * Written once by getIntentData. initData, the button handler, getVerifyPerson, doVerification
     * and the face-auth callback all branch on it.
     */
    private int type = 0;

    // 加载框
    private DrugLoadingDialog loadingDialog;

    /**
     * Null until verifySkill succeeds. The type 3 branch of the face-auth callback passes it on to
     * SkillApplyActivity.
     */
    private S542ResultDto s542ResultDto;    // 技能申请

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_input);
        // initData needs the views found by initView. initEvent needs type, which initData reads,
        // to decide whether to lock the ID field.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        // 姓名
        layoutName = (RelativeLayout) findViewById(R.id.layoutName);
        editTextName = (EditText) findViewById(R.id.editTextName);
        imageViewClearName = (ImageView) findViewById(R.id.imageViewClearName);

        // 身份证号码
        layoutIDCard = (RelativeLayout) findViewById(R.id.layoutIDCard);
        editTextIDCard = (EditText) findViewById(R.id.editTextIDCard);
        imageViewClearIDCard = (ImageView) findViewById(R.id.imageViewClearIDCard);

        textViewBack = (TextView) findViewById(R.id.textViewBack);
        buttonDo = (Button) findViewById(R.id.buttonDo);

        loadingDialog = DrugLoadingDialog.createProgrssDialog(InfoInputActivity.this);
    }

    @Override
    protected void initData() {
        // 获取意图参数
        getIntentData();
        // 展现
        switch (type) {
            case 1:  // 老年人补贴
            case 2:  // 工伤补贴
            case 3:  // 技能补贴
            case 4:  // 失业待遇
                // The name row is hidden for types 1 to 4, so checkNull skips the name check for
                // them and only the ID number is validated.
                layoutName.setVisibility(View.GONE);
                layoutIDCard.setVisibility(View.VISIBLE);
                buttonDo.setText("提交");
                break;
            case 5:  // 待遇查询
                layoutName.setVisibility(View.VISIBLE);
                layoutIDCard.setVisibility(View.VISIBLE);
                buttonDo.setText("查询");
                break;
            default:
                break;
        }

        // A logged-in user gets both fields prefilled: the login name and the login account, which
        // serves as the ID number. The cursors are moved to the end, and both clear icons are
        // shown whatever the text length.
        if (LoginModel.hasLogin()) {
            editTextName.setText(LoginModel.getLoginName());
            editTextIDCard.setText(LoginModel.getLoginAccount());
            editTextName.setSelection(editTextName.getText().length());
            editTextIDCard.setSelection(editTextIDCard.getText().length());

            imageViewClearName.setVisibility(View.VISIBLE);
            imageViewClearIDCard.setVisibility(View.VISIBLE);
        } else {
            imageViewClearName.setVisibility(View.GONE);
            imageViewClearIDCard.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvent() {

        textViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon follows the field length after each edit, so it is shown for any
                // non-empty text and hidden when the field is empty.
                if (editTextName.getText().length() > 0) {
                    imageViewClearName.setVisibility(View.VISIBLE);
                } else {
                    imageViewClearName.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewClearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which then hides this icon.
                editTextName.setText(null);
            }
        });


        editTextIDCard.addTextChangedListener(idCardWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextIDCard.getText().length() > 0) {
                    imageViewClearIDCard.setVisibility(View.VISIBLE);
                } else {
                    imageViewClearIDCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewClearIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextIDCard.setText(null);
            }
        });

        // Types 3 and 4 make the ID field read-only: it is disabled, unfocusable and has no key
        // listener. The watcher is removed and the icon hidden, so the icon stays hidden for as
        // long as the screen is open.
        if (type == 3 || type == 4) {
            editTextIDCard.setEnabled(false);
            editTextIDCard.setFocusable(false);
            editTextIDCard.setKeyListener(null);
            editTextIDCard.removeTextChangedListener(idCardWatcher);

            imageViewClearIDCard.setVisibility(View.GONE);
        }

        buttonDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every visible field passes checkNull. Both values are
                // read for every type, but only type 5 uses the name, and types 3 and 4 ignore
                // both.
                if (checkNull()) {
                    String name = editTextName.getText().toString().trim();
                    String idcard = editTextIDCard.getText().toString().trim();
                    switch (type) {
                        case 1:  // 老年人补贴
                            oldVerification(idcard);
                            break;
                        case 2:  // 工伤补贴
                            injuryVerification(idcard);
                            break;
                        case 3:  // 技能补贴
                            skillApply();
                            break;
                        case 4:  // 失业待遇
                            unemployApply();
                            break;
                        case 5:  // 待遇查询
                            unemployQuery(name, idcard);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 获取意图参数
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Defaults to 0 when the extra is absent.
        type = intent.getIntExtra(INTENT_KEY_TYPE, 0);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity is popped so that it does not linger over the
        // screen beneath.
        hideInputMethod();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        hideInputMethod();
        super.finish();
    }

    /**
     * 检验非空
     */
    private boolean checkNull() {
        // Only visible rows are checked, so a hidden name row never blocks submission even when it
        // is empty.
        if (layoutName != null && layoutName.getVisibility() == View.VISIBLE) {
            if (StrUtil.isEmpty(editTextName.getText().toString().trim())) {
                Toast.makeText(InfoInputActivity.this, getString(R.string.activity_register_name_hint), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if (layoutIDCard != null && layoutIDCard.getVisibility() == View.VISIBLE) {
            String idcard = editTextIDCard.getText().toString().trim();
            if (StrUtil.isEmpty(idcard)) {
                Toast.makeText(InfoInputActivity.this, getString(R.string.insurance_addmod_idcard_hint0), Toast.LENGTH_LONG).show();
                return false;
            }
            // The format check runs only after the emptiness check, so each error shows its own
            // toast and only the first failure is reported.
            if (!IdcardUtils.validateCard(idcard)) {
                Toast.makeText(InfoInputActivity.this, getString(R.string.insurance_data_err_idcard), Toast.LENGTH_LONG).show();
                return false;
            }

        }

        return true;
    }

    /**
     * 老年人补贴
     */
    private void oldVerification(String idcard) {
        // 根据身份证号码获取
        getVerifyPerson(idcard);
    }

    /**
     * 工伤补贴
     */
    private void injuryVerification(String idcard) {
        // 根据身份证号码获取
        getVerifyPerson(idcard);
    }

    /**
     * 技能补贴
     */
    private void skillApply() {
        // The request uses the login values, not the field text. When the user is logged in, the
        // locked ID field shows these same values.
        verifySkill(LoginModel.getLoginName(), LoginModel.getLoginAccount());
    }

    /**
     * 失业待遇
     */
    private void unemployApply() {
        verifyUnemploy(LoginModel.getLoginName(), LoginModel.getLoginAccount());
    }

    /**
     * 待遇查询
     */
    private void unemployQuery(String name, String idcard) {
        Intent intent = new Intent();
        intent.setClass(this, AppSiWebViewActivity.class);
        // The query page at the Cmcl base URL opens in the app web view. This screen then
        // finishes, so going back from the page skips the form.
        intent.putExtra("INTENT_PARAM_URL", HttpHelper.loadCmclHttpUrl(this) + "/shiyeView/shiyedysearch.html");
        intent.putExtra("INTENT_PARAM_TITLE", "失业待遇查询");
        intent.putExtra("INTENT_PARAM_ID", "");
        startActivity(intent);
        finish();
    }

    /**
     * 根据身份证号码获取
     */
    private void getVerifyPerson(String idcard) {
        // Each request builds a new adapter on the base URL with the persisted cookies. If create
        // returns null, the method returns before the loading dialog appears, so the tap has no
        // visible effect.
        PersistentCookieStore cookie = new PersistentCookieStore(InfoInputActivity.this);
        final NRestAdapter<HrssNetOperate> adapter = new NRestAdapter<>(InfoInputActivity.this, HttpHelper.loadBaseHttpUrl(InfoInputActivity.this), HrssNetOperate.class).setCookie(cookie);
        HrssNetOperate client = adapter.create();
        if (client == null) {
            return;
        }

        // 加载框
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // Maps the screen type to the server's business code: type 1 sends "4" and type 2 sends
        // "1". Any other type keeps the default "1".
        String type_ = "1";  // 工伤补贴
        switch (type) {
            case 1:  // 老年人补贴
                type_ = "4";
                break;
            case 2:  // 工伤补贴
                type_ = "1";
                break;
            default:
                break;
        }

        client.getPsn(idcard, type_, new NCallback<S504ResultDto>(this, S504ResultDto.class) {
            @Override
            public void onSuccess(int code, List<retrofit.client.Header> headers, S504ResultDto data) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                // The name returned by the server and the ID number that was entered go on to face
                // authentication. If data is null, the loader closes and nothing else happens.
                if (data != null) {
                    startFaceDetect(data.getName(), idcard);
                }
            }

            @Override
            public void onFailure(int code, List<retrofit.client.Header> headers, int errcode, String msg, Throwable throwable) {
                // Only error codes strictly between -10 and 10 that carry a message are shown in a
                // dialog the user must confirm. For example, errcode 3 with "not found" is shown,
                // while errcode 404 is only logged.
                if (errcode > -10 && errcode < 10 && StrUtil.isNotEmpty(msg)) {
                    // 弹出提示
                    new MaterialDialog.Builder(InfoInputActivity.this).title(R.string.prompt_alert).content(msg).positiveText(InfoInputActivity.this.getString(R.string.action_confirm)).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction action) {
                            materialDialog.dismiss();
                        }
                    }).cancelable(false).show();
                }

                LogUtil.e(InfoInputActivity.class.getSimpleName(), msg);

                // 加载框
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * 执行认证
     */
    private void doVerification() {
        PersistentCookieStore cookie = new PersistentCookieStore(InfoInputActivity.this);
        final NRestAdapter<HrssNetOperate> adapter = new NRestAdapter<>(InfoInputActivity.this, HttpHelper.loadBaseHttpUrl(InfoInputActivity.this), HrssNetOperate.class).setCookie(cookie);
        HrssNetOperate client = adapter.create();
        if (client == null) {
            return;
        }

        // 加载框
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // The ID number is read from the field again rather than passed in. Types 1 and 2 leave
        // the field editable, so this is the current text when the face check finishes.
        final String idcard = editTextIDCard.getText().toString().trim();

        String type_ = "1";  // 工伤补贴
        switch (type) {
            case 1:  // 老年人补贴
                type_ = "4";
                break;
            case 2:  // 工伤补贴
                type_ = "1";
                break;
            default:
                break;
        }

        client.verification(idcard, type_, new NCallback<S503ResultDto>(this, S503ResultDto.class) {
            @Override
            public void onSuccess(int code, List<retrofit.client.Header> headers, S503ResultDto data) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                if (data != null) {
                    // A successFlag of "1" shows a success toast and closes the screen. Any other
                    // flag shows the server's prompt text in a dialog and keeps the form open for
                    // another try.
                    if (data.getSuccessFlag().equals("1")) {  // 1.成功
                        Toast.makeText(InfoInputActivity.this, "认证成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // 弹出提示
                        new MaterialDialog.Builder(InfoInputActivity.this).title(R.string.prompt_alert).content(data.getPrompt()).positiveText(InfoInputActivity.this.getString(R.string.action_confirm)).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction action) {
                                materialDialog.dismiss();
                            }
                        }).cancelable(false).show();
                    }
                }

            }

            @Override
            public void onFailure(int code, List<retrofit.client.Header> headers, int errcode, String msg, Throwable throwable) {
                if (errcode > -10 && errcode < 10 && StrUtil.isNotEmpty(msg)) {
                    // 弹出提示
                    new MaterialDialog.Builder(InfoInputActivity.this).title(R.string.prompt_alert).content(msg).positiveText(InfoInputActivity.this.getString(R.string.action_confirm)).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction action) {
                            materialDialog.dismiss();
                        }
                    }).cancelable(false).show();
                }

                LogUtil.e(InfoInputActivity.class.getSimpleName(), msg);

                // 加载框
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }


    /**
     * 技能补贴 技能申领资格校验
     */
    private void verifySkill(String name, String idcard) {
        PersistentCookieStore cookie = new PersistentCookieStore(InfoInputActivity.this);
        final NRestAdapter<HrssNetOperate> adapter = new NRestAdapter<>(InfoInputActivity.this, HttpHelper.loadBaseHttpUrl(InfoInputActivity.this), HrssNetOperate.class).setCookie(cookie);
        HrssNetOperate client = adapter.create();
        if (client == null) {
            return;
        }

        // 加载框
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // The name and ID come from the login model through skillApply, and the same values are
        // passed to face authentication on success.
        client.verifySkill(name, idcard, new NCallback<S542ResultDto>(this, S542ResultDto.class) {
            @Override
            public void onSuccess(int code, List<retrofit.client.Header> headers, S542ResultDto data) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                if (data != null) {
                    // The DTO must be stored before face authentication starts, because the type 3
                    // branch of the callback reads it.
                    s542ResultDto = data;
                    startFaceDetect(name, idcard);
                }

            }

            @Override
            public void onFailure(int code, List<retrofit.client.Header> headers, int errcode, String msg, Throwable throwable) {
                if (errcode > -10 && errcode < 10 && StrUtil.isNotEmpty(msg)) {
                    Toast.makeText(InfoInputActivity.this, msg, Toast.LENGTH_LONG).show();
                }

                LogUtil.e(InfoInputActivity.class.getSimpleName(), msg);

                // 加载框
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                // The screen closes on every failure, even when the error code falls outside the
                // toast range and the user sees nothing but the closing.
                finish();
            }
        });
    }

    /**
     * 失业待遇 失业申请资格校验
     */
    private void verifyUnemploy(String name, String idcard) {
        PersistentCookieStore cookie = new PersistentCookieStore(InfoInputActivity.this);
        final NRestAdapter<HrssNetOperate> adapter = new NRestAdapter<>(InfoInputActivity.this, HttpHelper.loadBaseHttpUrl(InfoInputActivity.this), HrssNetOperate.class).setCookie(cookie);
        HrssNetOperate client = adapter.create();
        if (client == null) {
            return;
        }

        // 加载框
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        client.verifyUnemploy(name, idcard, new NCallback<S530ResultDto>(this, S530ResultDto.class) {
            @Override
            public void onSuccess(int code, List<retrofit.client.Header> headers, S530ResultDto data) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                if (data != null) {
                    // Only a flag of "1" leads to face authentication. Any other value shows the
                    // ineligibility toast and leaves the screen open.
                    if (data.getSuccessFlag().equals("1")) {  // 1.成功
                        startFaceDetect(name, idcard);
                    } else {
                        Toast.makeText(InfoInputActivity.this, "不符合失业待遇申领条件", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(int code, List<retrofit.client.Header> headers, int errcode, String msg, Throwable throwable) {
                if (errcode > -10 && errcode < 10 && StrUtil.isNotEmpty(msg)) {
                    // Same error-code window as the other requests. Unlike verifySkill, a failure
                    // here keeps the screen open.
                    Toast.makeText(InfoInputActivity.this, msg, Toast.LENGTH_LONG).show();
                }

                LogUtil.e(InfoInputActivity.class.getSimpleName(), msg);

                // 加载框
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * Created lazily on the first showPsnDialog call and reused afterwards, so the window setup
     * and content view are applied only once.
     */
    private Dialog dialogPsn;

    /**
     * Shows a bottom sheet listing the names from the given DTOs. Tapping a row starts face
     * authentication with that name and the given ID number, then closes the sheet.
     */
    private void showPsnDialog(List<S504ResultDto> list, final String idNo) {
        if (dialogPsn == null) {
            dialogPsn = new Dialog(this, R.style.bottomup_dialog);
            dialogPsn.setCanceledOnTouchOutside(true);
            Window window = dialogPsn.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            // The window is full width, wraps its content in height and is anchored to the bottom,
            // giving a bottom-sheet look with the bottomup_dialog style.
            window.setAttributes(params);
            dialogPsn.setContentView(R.layout.view_bottomup_dialog_hrss_psn);
        }

        // The list is rebuilt on every call, and the adapter and click listener are rebound each
        // time, so a reused dialog never shows stale names.
        final List<String> rList = new ArrayList<>();
        for (S504ResultDto dto:list) {
            rList.add(dto.getName());
        }

        final PsnListAdapter psnListAdapter = new PsnListAdapter(InfoInputActivity.this, rList);
        final ListView listView = (ListView) dialogPsn.findViewById(R.id.listView);
        listView.setAdapter(psnListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startFaceDetect(rList.get(position), idNo);
                dismissDialog();
            }
        });

        dialogPsn.show();
    }

    private void dismissDialog() {
        if (dialogPsn != null && dialogPsn.isShowing()) {
            dialogPsn.dismiss();
        }
    }

    /**
     * 开始人脸识别
     */
    private void startFaceDetect(String name, String idcard) {
        // Runs the library's face check with the user identifier, the name and the ID number, and
        // shows the customer-information page. The callback then continues the flow for the
        // current type.
        IdentityAuthManager.identityFaceAuth(InfoInputActivity.this,
                getBusinessUserId(), /*用户标识,如电话，身份证，SessionID等等*/
                name, /*姓名*/
                idcard, /*身份证号*/
                true, /*是否显示客户信息页面，true：显示，false：不显示*/
                "YOUR_FACE_AUTH_APP_ID",                /*人脸比对AppId*/
                "YOUR_FACE_AUTH_APP_KEY",               /*人脸比对AppKey*/
                new AutheCallBack() {
                    @Override
                    public void onAutheResult(AutheResultVo autheResultVo) {
                        // Result code "0" means the check passed. Calling equals on the literal
                        // also makes a null code count as failure instead of throwing.
                        if ("0".equals(autheResultVo.getResultCode())) {
                            // The intent is built here for all types but is used only by the type
                            // 3 and type 4 branches.
                            Intent intent = new Intent();

                            switch (type) {
                                case 1:  // 老年人补贴
                                    // 执行认证
                                    doVerification();
                                    // Types 1 and 2 stay on this screen after face authentication.
                                    // doVerification closes it only when the server reports
                                    // success.
                                    break;
                                case 2:  // 工伤补贴
                                    // 执行认证
                                    doVerification();
                                    break;
                                case 3:  // 技能补贴
                                    intent.setClass(InfoInputActivity.this, SkillApplyActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("S542ResultDto", s542ResultDto);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // The form is closed once the next screen starts, so going
                                    // back from the application screen skips the form.
                                    finish();
                                    break;
                                case 4:  // 失业待遇
                                    intent.setClass(InfoInputActivity.this, AppSiWebViewActivity.class);
                                    intent.putExtra("INTENT_PARAM_URL", HttpHelper.loadCmclHttpUrl(InfoInputActivity.this) + "/shiyeView/shiyedysl.html");
                                    intent.putExtra("INTENT_PARAM_TITLE", "失业待遇申领");
                                    intent.putExtra("INTENT_PARAM_ID", "");
                                    startActivity(intent);
                                    // The application page is opened at the Cmcl base URL, and the
                                    // form closes just as in the type 3 branch.
                                    finish();
                                    break;
                                default:
                                    break;
                            }

                        }else{
                            // When the check fails, the library's description is shown and the
                            // form stays open, so the user can submit again.
                            Toast.makeText(InfoInputActivity.this, autheResultVo.getResultDescribe(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * 获取业务唯一标识
     */
    private String getBusinessUserId() {
        // The device phone number is preferred. When StrUtil reports it empty, the IMEI from
        // NetworkUtil is used instead.
        MobileUtils utils = new MobileUtils(getApplicationContext());
        String tel = utils.getNativePhoneNumber();
        if (StrUtil.isEmpty(tel)) {
            tel = NetworkUtil.getIMEI(getApplicationContext());
        }
        return tel;
    }

}
