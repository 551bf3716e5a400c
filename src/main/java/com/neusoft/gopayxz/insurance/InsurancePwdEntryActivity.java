/*
 * Shows the selected insured person's name and offers password change and password reset/set, with
 * the buttons shaped by whether that person is authenticated. Loading starts in initEvent through
 * DefaultInsuranceAgent, whose success fills personInfo and refreshes the view. Each button first
 * asks the server in getChannel whether the person can sign an electronic card. If so,
 * getSignForECard launches EsscSDK, and its result leads to checkBindCardBu or unbindCardBu, which
 * update the stored insurance and login level. If not, change opens InsurancePwdChangeActivity,
 * while reset goes through getAuthStatus/startFaceDetect, then getToken, then the reset screen and
 * finally submitResetPwd. Below API 21 screen results arrive through the bus in onAgentEvent
 * rather than onActivityResult.
 */
package com.neusoft.gopayxz.insurance;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.libCom.identifyauth.IdentityAuthManager;
import com.libCom.identifyauth.callback.AutheCallBack;
import com.libCom.identifyauth.callback.AutheResultVo;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.BusProvider;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.MobileUtils;
import com.neusoft.gopayxz.base.utils.NetworkUtil;
import com.neusoft.gopayxz.base.utils.PasswordUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.city.utils.CityUtils;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.ecard.data.ECardSignDto;
import com.neusoft.gopayxz.ecard.data.EsscResultData;
import com.neusoft.gopayxz.ecard.data.IsSignableRequest;
import com.neusoft.gopayxz.ecard.data.IsSignableResponse;
import com.neusoft.gopayxz.ecard.data.ValidRequest;
import com.neusoft.gopayxz.ecard.net.EcardNetOperate;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.function.account.data.AuthExtra;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.insurance.data.AgentEvent;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.data.PersonRelation;
import com.neusoft.gopayxz.insurance.net.InsuranceNetOperate;
import com.neusoft.gopayxz.insurance.utils.DefaultInsuranceAgent;
import com.neusoft.gopayxz.insurance.utils.InsuranceUtils;
import com.neusoft.si.base.core.utils.JsonUtil;
import com.squareup.otto.Subscribe;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.List;

import retrofit.client.Header;

/**
 * Description: 个人医保密码入口Activity
 */

public class InsurancePwdEntryActivity extends SiActivity {

    /**
     * View references bound once in initView; putSiInfoData rewrites the title, the change row's
     * visibility and the reset row's icon and text from personInfo.
     */
    private RelativeLayout layoutTitle;
    private TextView textViewTitle;
    private RelativeLayout layoutPwdChange;
    private RelativeLayout layoutPwdReset;
    private ImageView imageViewPwdReset;
    private TextView textViewPwdReset;

    /**
     * One dialog shared by every request: each call shows it only if not already showing, and each
     * success or failure callback hides it, so overlapping requests reuse the same spinner.
     */
    private DrugLoadingDialog loadingDialog;
    /**
     * Null until getToken succeeds after face authentication; submitResetPwd sends it with the new
     * password, so a reset result without a prior token would send null.
     */
    private String token;
    /**
     * The person all flows act on. It is null until the agent or the selection screen supplies
     * one, and the click handlers ignore taps while it is null. checkBindCardBu replaces it with
     * the server's response.
     */
    private PersonInfoEntity personInfo;
    private DefaultInsuranceAgent defaultInsuranceAgent;
    /**
     * These request codes are passed to startActivityForResult and, below API 21, also put in the
     * "REQUEST_CODE" extra. Both onActivityResult and onAgentEvent switch on them.
     */
    public static final int REQUEST_CODE_INSURANCE_SELECT = 1;
    public static final int REQUEST_CODE_PWD_CHANGE = 3;
    public static final int REQUEST_CODE_PWD_RESET = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Below API 21 the activity registers on the bus so that onAgentEvent can receive results.
        // initView must run before initEvent because initEvent attaches listeners to the views and
        // starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_pwd_entry);
        if (Build.VERSION.SDK_INT < 21) {
            BusProvider.getInstance().register(this);
        }
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        layoutTitle = (RelativeLayout) findViewById(R.id.layoutTitle);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        layoutPwdChange = (RelativeLayout) findViewById(R.id.layoutPwdChange);
        layoutPwdReset = (RelativeLayout) findViewById(R.id.layoutPwdReset);
        imageViewPwdReset = (ImageView) findViewById(R.id.imageViewPwdReset);
        textViewPwdReset = (TextView) findViewById(R.id.textViewPwdReset);

        // Created once and reused by every request in this screen.
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        // The action bar's back action delegates to onBackPressed, so it behaves like the system
        // back key.
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getResources().getString(R.string.insurance_pwd_entry_title));

        // Anonymous agent subclass. On success a null person leaves the previous personInfo and
        // view untouched. Both success and error hide the loading dialog shown in initEvent.
        defaultInsuranceAgent = new DefaultInsuranceAgent(this) {
            @Override
            protected void onGetDataSuccess(PersonInfoEntity person) {
                if (person != null) {
                    personInfo = person;
                    putSiInfoData();
                }
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }

            @Override
            protected void onGetDataError(int statusCode, List<Header> headers, int errorCode, String responseMessage, Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        };
    }

    @Override
    protected void initEvent() {
        // Opens the management list in selection mode, which also allows unauthorized entries; the
        // chosen person comes back under the "PersonInfoEntity" extra.
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(InsurancePwdEntryActivity.this, InsuranceManagementActivity.class);
                    intent.putExtra("isSelectMode", true);
                    intent.putExtra("canSelectUnauthorized", true);
                    // Below API 21 the screen is started without a result request, so the code
                    // travels in the extra and the answer is expected through onAgentEvent, the
                    // only path registered on the bus for these versions.
                    if(Build.VERSION.SDK_INT<21){
                        intent.putExtra("REQUEST_CODE", REQUEST_CODE_INSURANCE_SELECT);
                        startActivity(intent);
                    }else{
                        startActivityForResult(intent, REQUEST_CODE_INSURANCE_SELECT);
                    }
                }
            }
        });
        //已有密码，修改密码按钮
        layoutPwdChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 means change; getChannel uses it to open the change screen when the
                // person cannot sign.
                if (personInfo != null)
                    getChannel(1);
            }
        });
        //重置密码，或设置密码
        layoutPwdReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 means reset or set; in getChannel it leads to authentication status or
                // face detection when the person cannot sign.
                if (personInfo != null)
                    getChannel(2);
            }
        });
        //显示加载框
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        defaultInsuranceAgent.getData();
    }


    /**
     * 设置医保数据
     */
    private void putSiInfoData() {
        // Unauthenticated persons get no change option, and the reset row is relabelled as setting
        // a password. Authenticated persons see both rows, with the reset row meaning "forgot
        // password".
        if (personInfo != null) {
            textViewTitle.setText(personInfo.getName());
            if (!personInfo.isAuth()) {//未认证
                layoutPwdChange.setVisibility(View.GONE);
                imageViewPwdReset.setImageResource(R.drawable.ico_szzfmm);
                textViewPwdReset.setText(getString(R.string.insurance_pwd_reset_title));
            } else {//已认证
                layoutPwdChange.setVisibility(View.VISIBLE);
                imageViewPwdReset.setImageResource(R.drawable.ico_wjmm);
                textViewPwdReset.setText(getString(R.string.insurance_pwd_entry_reset));
            }
        }
    }


    /**
     * 获取e卡签约信息
     */
    private void getChannel(final int type) {
        // A fresh adapter is built on every call, here without a cookie store. If creation fails,
        // the method returns before the dialog is shown, so no spinner is left running.
        EcardNetOperate operationEcard = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), EcardNetOperate.class).create();
        if (operationEcard == null) {
            return;
        }
        IsSignableRequest isSignableRequest = new IsSignableRequest();
        isSignableRequest.setIdNumber(personInfo.getIdCardNo());
        isSignableRequest.setName(personInfo.getName());

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // The server's signable flag decides the branch: true always goes to electronic-card
        // signing, whatever the button type, and false falls back to the local change or reset
        // flows.
        operationEcard.getChannel(isSignableRequest, new NCallback<IsSignableResponse>(this, IsSignableResponse.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, IsSignableResponse body) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // A null body only hides the dialog; nothing else happens and the user sees no
                // message.
                if (body != null) {
                    if (body.getSignable()) {
                        getSignForECard(type);
                    } else {//不可签约：走修改或重置密码流程
                        if (type == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("personInfo", personInfo);
                            intent.setClass(InsurancePwdEntryActivity.this, InsurancePwdChangeActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_PWD_CHANGE);
                        } else if (type == 2) {
                            // An unauthenticated person first has the server checked for an
                            // existing authentication, while an authenticated one goes straight to
                            // face detection.
                            if (!personInfo.isAuth()) {
                                getAuthStatus();//未认证的请求认证状态
                            } else {
                                startFaceDetect();//已认证的直接人脸识别
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String responseMessage, Throwable throwable) {
                // Only error codes from -9 to 9 show the server message. For example, errorCode 3
                // with "busy" toasts "busy", while errorCode 500 is only logged. Every failure
                // hides the dialog.
                if (errorCode > -10 && errorCode < 10) {
                    if (StrUtil.isNotEmpty(responseMessage)) {
                        Toast.makeText(InsurancePwdEntryActivity.this, responseMessage, Toast.LENGTH_LONG).show();
                    }
                }
                LogUtil.e(InsurancePwdEntryActivity.class, responseMessage);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }


    /**
     * 获取e卡签约返回的签名
     */
    private void getSignForECard(final int type) {
        // Unlike getChannel, this request carries the persistent cookie store, as do all later
        // requests in this screen.
        PersistentCookieStore cookie = new PersistentCookieStore(this);
        EcardNetOperate operationEcard = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), EcardNetOperate.class).setCookie(cookie).create();
        if (operationEcard == null) {
            return;
        }
        String cityCode = CityUtils.getCityId(this);
        // The city id is written into personInfo as an int because checkBindCardBu later posts the
        // whole entity. It must be numeric, since Integer.parseInt throws otherwise and nothing
        // here catches it.
        personInfo.setCityId(Integer.parseInt(cityCode));
        ECardSignDto eCardSignDto = new ECardSignDto();
        eCardSignDto.setCityId(cityCode);
        eCardSignDto.setIdNo(personInfo.getIdCardNo());
        eCardSignDto.setName(personInfo.getName());
        // A sign number is sent only when the person is already authenticated, taken from the
        // stored mgwId.
        if (personInfo.isAuth()) {
            eCardSignDto.setSignNo(personInfo.getMgwId());
        }
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        operationEcard.getSign("2", "0", eCardSignDto, new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String body) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // The response body is used as a query string appended to the Biap main URL to
                // start the SDK. An empty or null body hides the dialog and starts nothing.
                if (StrUtil.isNotEmpty(body)) {
                    EsscSDK.getInstance().startSdk(InsurancePwdEntryActivity.this, Biap.getInstance().getMainUrl() + "?" + body, new ESSCCallBack() {
                        @Override
                        public void onESSCResult(String eSSCResultJson) {
                            try {
                                // mgwId is overwritten with the SDK's sign number before
                                // branching, so every action type updates it. Malformed JSON or a
                                // missing action type throws, which the catch below only logs.
                                EsscResultData resultData = JsonUtil.decode(eSSCResultJson, EsscResultData.class);
                                personInfo.setMgwId(resultData.getSignNo());
                                // Action types outside the listed codes fall through with no
                                // effect beyond the mgwId update above.
                                if (resultData.getActionType().equals("001") || resultData.getActionType().equals("005") || resultData.getActionType().equals("006")) {       //绑卡 自增绑卡 自增签约
                                    checkBindCardBu(resultData.getSignNo());
                                } else if (resultData.getActionType().equals("002")) {    //关闭
                                    EsscSDK.getInstance().closeSDK();
                                } else if (resultData.getActionType().equals("003")) {   //解绑卡
                                    unbindCardBu();
                                }
                            } catch (Exception e) {
                                LogUtil.e(InsurancePwdEntryActivity.class, e.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String responseMessage, Throwable throwable) {
                if (errorCode > -10 && errorCode < 10) {
                    if (StrUtil.isNotEmpty(responseMessage)) {
                        Toast.makeText(InsurancePwdEntryActivity.this, responseMessage, Toast.LENGTH_LONG).show();
                    }
                }
                LogUtil.e(InsurancePwdEntryActivity.class, responseMessage);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }


    /**
     * 检查用户是否自增绑卡、自增签约成功
     */
    private void checkBindCardBu(String mgwId) {
        // Posts the whole personInfo, with a ValidRequest carrying the SDK's sign number attached,
        // so the server can verify the binding.
        PersistentCookieStore cookie = new PersistentCookieStore(this);
        EcardNetOperate operationEcard = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), EcardNetOperate.class).setCookie(cookie).create();
        if (operationEcard == null) {
            return;
        }
        ValidRequest validRequest = new ValidRequest();
        validRequest.setSignNo(mgwId);
        personInfo.setValidRequest(validRequest);

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        operationEcard.bindCardBu(personInfo, new NCallback<PersonInfoEntity>(this, PersonInfoEntity.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, PersonInfoEntity body) {


                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // The server's entity replaces personInfo. The persisted selected insurance is
                // overwritten only when it has the same id, so selecting someone else leaves their
                // record intact.
                if (body != null) {
                    personInfo = body;
                    if (InsuranceUtils.hasSelectedInsurance(InsurancePwdEntryActivity.this)) {
                        PersonInfoEntity person = InsuranceUtils.getInsurance(InsurancePwdEntryActivity.this);
                        if (personInfo.getId().equals(person.getId())) {
                            InsuranceUtils.saveInsurance(InsurancePwdEntryActivity.this, personInfo);
                        }
                    }
                    // Relation is stored as text and compared with the string form of
                    // PersonRelation.self's ordinal. When it matches, the login level becomes
                    // "l2", the auth extra is saved, and the entity, which is also personInfo, is
                    // flagged authenticated and saved as self.
                    if (String.valueOf(PersonRelation.self.ordinal()).equals(personInfo.getRelation())) {
                        LoginModel.Instance(InsurancePwdEntryActivity.this).saveUserLevel("l2");
                        LoginModel.Instance(InsurancePwdEntryActivity.this).saveAuthExtra(new AuthExtra("540000001", "西藏自治区医保"));
                        body.setAuth(true);
                        body.setSitype(true);
                        InsuranceUtils.saveSelf(InsurancePwdEntryActivity.this,body);
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String responseMessage, Throwable throwable) {
                if (errorCode > -10 && errorCode < 10) {
                    if (StrUtil.isNotEmpty(responseMessage)) {
                        Toast.makeText(InsurancePwdEntryActivity.this, responseMessage, Toast.LENGTH_LONG).show();
                    }
                }
                LogUtil.e(InsurancePwdEntryActivity.class, responseMessage);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });



    }


    /**
     * 自增卡变更：解绑卡
     */
    private void unbindCardBu() {
        PersistentCookieStore cookie = new PersistentCookieStore(this);
        EcardNetOperate operationEcard = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), EcardNetOperate.class).setCookie(cookie).create();
        if (operationEcard == null) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // Unbinding is keyed by the person's id alone. Only the exact body "OK" counts as success;
        // any other body just hides the dialog.
        operationEcard.unbindCardBu(personInfo.getId(), new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String body) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                if ("OK".equals(body)) {
                    EsscSDK.getInstance().closeSDK();
                    // After a successful unbind, the SDK is closed and personInfo is marked
                    // unauthenticated. The selected insurance is updated only when it is the same
                    // person.
                    personInfo.setAuth(false);
                    if (InsuranceUtils.hasSelectedInsurance(InsurancePwdEntryActivity.this)) {
                        PersonInfoEntity selectedPerson = InsuranceUtils.getInsurance(InsurancePwdEntryActivity.this);
                        if (personInfo.getId().equals(selectedPerson.getId())) {
                            InsuranceUtils.saveInsurance(InsurancePwdEntryActivity.this, personInfo);
                        }
                    }

                    // For the account owner the level drops to "l1", and the stored self record,
                    // when present, is marked unauthenticated before being saved back.
                    if (String.valueOf(PersonRelation.self.ordinal()).equals(personInfo.getRelation())) {
                        LoginModel.Instance(InsurancePwdEntryActivity.this).saveUserLevel("l1");
                        LoginModel.Instance(InsurancePwdEntryActivity.this).saveAuthExtra(new AuthExtra("540000001", "西藏自治区医保"));
                        PersonInfoEntity self=InsuranceUtils.getSelf(InsurancePwdEntryActivity.this);
                        if(self!=null){
                            self.setAuth(false);
                        }
                        InsuranceUtils.saveSelf(InsurancePwdEntryActivity.this,self);
                    }


                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String responseMessage, Throwable throwable) {
                if (errorCode > -10 && errorCode < 10) {
                    if (StrUtil.isNotEmpty(responseMessage)) {
                        Toast.makeText(InsurancePwdEntryActivity.this, responseMessage, Toast.LENGTH_LONG).show();
                    }
                }
                LogUtil.e(InsurancePwdEntryActivity.class, responseMessage);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * 请求认证状态
     */
    private void getAuthStatus() {
        // Guard for callers reaching here without a loaded person; returning early also keeps the
        // dialog hidden.
        if (personInfo == null) {
            return;
        }
        PersistentCookieStore cookie = new PersistentCookieStore(this);
        InsuranceNetOperate operationSi = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), InsuranceNetOperate.class).setCookie(cookie).create();
        if (operationSi == null) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        // Decoded through a TypeReference rather than a class, into the same entity type.
        operationSi.getAuthStatus(personInfo.getIdCardNo(), new NCallback<PersonInfoEntity>(this, new TypeReference<PersonInfoEntity>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, PersonInfoEntity body) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                // A null body means the server has no authentication for this id card, so face
                // detection starts. A non-null body shows a non-cancelable notice whose only
                // button dismisses it, and the flow stops there.
                if (body == null) {
                    //没有认证【跳转到认证接口（人脸识别认证）】
                    startFaceDetect();
                } else {
                    //已经认证过【弹窗提醒】
                    new MaterialDialog.Builder(InsurancePwdEntryActivity.this)
                            .title(R.string.prompt_alert)
                            .content(getString(R.string.insurance_auth_only_one2))
                            .positiveText(R.string.action_confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .cancelable(false)
                            .show();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String responseMessage, Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                // Failure hides the dialog first and then applies the same -9 to 9 rule for
                // showing the server message.
                if (errorCode > -10 && errorCode < 10) {
                    if (StrUtil.isNotEmpty(responseMessage)) {
                        Toast.makeText(InsurancePwdEntryActivity.this, responseMessage, Toast.LENGTH_LONG).show();
                    }
                }
                LogUtil.e(InsurancePwdEntryActivity.class.getSimpleName(), responseMessage);
            }
        });
    }


    /**
     * 开始人脸识别验证
     */
    private void startFaceDetect() {
        // Runs face authentication with the device-derived user id and the person's name and id
        // card. Result code "0" alone continues to getToken; any other code shows the SDK's
        // description and ends the flow.
        IdentityAuthManager.identityFaceAuth(this, getBusinessUserId(),
                personInfo.getName(), personInfo.getIdCardNo(), true,
                "YOUR_FACE_AUTH_APP_ID", "YOUR_FACE_AUTH_APP_KEY",
                new AutheCallBack() {
                    @Override
                    public void onAutheResult(AutheResultVo autheResult) {
                        if ("0".equals(autheResult.getResultCode())) {
                            getToken();
                        } else {
                            Toast.makeText(InsurancePwdEntryActivity.this,
                                    autheResult.getResultDescribe(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 获取用户id：优先本机号码，取不到时用IMEI
     */
    private String getBusinessUserId() {
        // Prefers the device's own phone number and falls back to the IMEI when that is empty. The
        // returned value can still be empty if both lookups fail.
        MobileUtils mobileUtils = new MobileUtils(getApplicationContext());
        String businessUserId = mobileUtils.getNativePhoneNumber();
        if (StrUtil.isEmpty(businessUserId)) {
            businessUserId = NetworkUtil.getIMEI(getApplicationContext());
        }
        return businessUserId;
    }

    /**
     * 获取token
     */
    private void getToken() {
        // Uses the cookie-carrying adapter, so the token request runs in the same session as the
        // earlier calls.
        PersistentCookieStore cookie = new PersistentCookieStore(this);
        InsuranceNetOperate operationSi = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), InsuranceNetOperate.class).setCookie(cookie).create();
        if (operationSi == null) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        operationSi.getTcoreToken(new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String body) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // Any non-null body, even an empty one, is kept as the token and opens the reset
                // screen.
                if (body != null) {
                    token = body;
                    Intent intent = new Intent();
                    intent.setClass(InsurancePwdEntryActivity.this, InsurancePwdResetActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PWD_RESET);
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String responseMessage, Throwable throwable) {
                // Unlike the other failures, this shows a fixed message for every error code
                // instead of the server's text.
                Toast.makeText(InsurancePwdEntryActivity.this, "获取token失败", Toast.LENGTH_LONG).show();
                LogUtil.e(InsurancePwdEntryActivity.class.getSimpleName(), responseMessage);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, selection swaps personInfo and redraws the view, a successful change
        // closes this screen, and reset passes the "pwd" extra to submitResetPwd. Other result
        // codes are ignored, and data is read only with RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_INSURANCE_SELECT:
                if (resultCode == RESULT_OK) {
                    personInfo = (PersonInfoEntity) data.getSerializableExtra("PersonInfoEntity");
                    putSiInfoData();
                }
                break;
            case REQUEST_CODE_PWD_CHANGE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case REQUEST_CODE_PWD_RESET:
                if (resultCode == RESULT_OK) {
                    String resetPwd = data.getStringExtra("pwd");
                    submitResetPwd(resetPwd);
                }
                break;
        }
    }

    /**
     * Same dispatch as onActivityResult, fed by a bus event carrying request code, result code and
     * data; it is only registered below API 21.
     */
    @Subscribe
    public void onAgentEvent(AgentEvent event) {
        int requestCode=event.getRequestCode();
        int resultCode=event.getResultCode();
        Intent data=event.getData();
        switch (requestCode) {
            case REQUEST_CODE_INSURANCE_SELECT:
                if (resultCode == RESULT_OK) {
                    personInfo = (PersonInfoEntity) data.getSerializableExtra("PersonInfoEntity");
                    putSiInfoData();
                }
                break;
            case REQUEST_CODE_PWD_CHANGE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case REQUEST_CODE_PWD_RESET:
                if (resultCode == RESULT_OK) {
                    String resetPwd = data.getStringExtra("pwd");
                    submitResetPwd(resetPwd);
                }
                break;
        }
    }



    /**
     * 密码重置提交
     */
    private void submitResetPwd(String resetPwd) {
        PersistentCookieStore cookie = new PersistentCookieStore(this);
        InsuranceNetOperate operationSi = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), InsuranceNetOperate.class).setCookie(cookie).create();
        if (operationSi == null) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // Sends the person's id, the token from getToken and the new password encrypted with
        // PasswordUtil.encryptByRSA. A body of exactly "OK" shows success and closes the screen,
        // and anything else shows the reset error while staying here.
        operationSi.pwdReset(personInfo.getId(), token, PasswordUtil.encryptByRSA(resetPwd), new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String body) {
                if ("OK".equals(body)) {
                    Toast.makeText(InsurancePwdEntryActivity.this, getString(R.string.insurance_pwd_reset_success), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(InsurancePwdEntryActivity.this, getString(R.string.insurance_pwd_reset_err), Toast.LENGTH_LONG).show();
                }
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String responseMessage, Throwable throwable) {
                if (errorCode > -10 && errorCode < 10) {
                    if (StrUtil.isNotEmpty(responseMessage)) {
                        Toast.makeText(InsurancePwdEntryActivity.this, responseMessage, Toast.LENGTH_LONG).show();
                    }
                }
                LogUtil.e(InsurancePwdEntryActivity.class.getSimpleName(), responseMessage);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // After a failed submit the soft keyboard is hidden, besides the usual message and
                // dialog handling.
                hideInputMethod();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uses the same version check as onCreate, so unregistering happens only when registration
        // did.
        if (Build.VERSION.SDK_INT < 21) {
            BusProvider.getInstance().unregister(this);
        }
        super.onDestroy();
    }
}
