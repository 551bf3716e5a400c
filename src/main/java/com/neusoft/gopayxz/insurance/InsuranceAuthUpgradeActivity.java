/*
 * Drives an insurance authorization upgrade for one insured person: it loads that person, a
 * default insurance type and the person's insurance cards, then runs a chain of server checks,
 * face detection and password entry before sending the upgrade request. The person comes from the
 * launching intent, or else from the server list. Each network step starts the next one from its
 * success callback, and the password screen's result resumes the chain through onActivityResult.
 * The fields personInfo, siTypeEntity, siCardList, siCardInfo and token hold the state that these
 * callbacks pass along. On success the updated person is returned to the caller with RESULT_OK;
 * back navigation returns RESULT_CANCELED.
 */
package com.neusoft.gopayxz.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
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
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.MobileUtils;
import com.neusoft.gopayxz.base.utils.NetworkUtil;
import com.neusoft.gopayxz.base.utils.PasswordUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.base.utils.StringUtil;
import com.neusoft.gopayxz.city.utils.CityUtils;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.function.account.data.AuthExtra;
import com.neusoft.gopayxz.function.account.data.SITypeEntity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.data.PersonRelation;
import com.neusoft.gopayxz.insurance.data.SiCardInfo;
import com.neusoft.gopayxz.insurance.net.InsuranceNetOperate;
import com.neusoft.gopayxz.insurance.utils.InsuranceUtils;

import java.io.Serializable;
import java.util.List;

import retrofit.client.Header;

/**
 * 医保升级
 *
 */
public class InsuranceAuthUpgradeActivity extends SiActivity {

    /**
     * Request codes that onActivityResult uses to tell child screens apart; the insurance-type
     * list is started with the literal code 2 instead of a named constant.
     */
    public static final int REQUEST_CODE_INSURANCE_SELECT = 1;
    public static final int REQUEST_CODE_PWD_RESET = 10;
    public static final int REQUEST_CODE_SI_CARD = 12;

    /**
     * Shared progress dialog; every request shows it only when it is not already visible and hides
     * it only when it is, so chained requests do not stack dialogs.
     */
    private DrugLoadingDialog loadingDialog;
    /**
     * Person being upgraded, taken from the intent, the server list or the selection screen;
     * authByFace sets its auth and sitype flags on success and returns it to the caller.
     */
    private PersonInfoEntity personInfo;
    /**
     * Insurance type currently applied to personInfo; a newly picked type is compared with its
     * code to decide whether the card list must be reloaded.
     */
    private SITypeEntity siTypeEntity;
    /**
     * Set by getToken just before the password screen opens, and read when that screen returns, so
     * it must be set before REQUEST_CODE_PWD_RESET is handled.
     */
    private String token;
    /**
     * Cards returned for the current person; it is handed to the card picker and set to null only
     * when the server returns no list.
     */
    private List<SiCardInfo> siCardList;
    /**
     * Card that will be sent with the upgrade; null means no usable card, and the face button then
     * refuses to start.
     */
    private SiCardInfo siCardInfo;

    private RelativeLayout layoutTitle;
    private TextView textViewTitle;
    private TextView textViewID;
    private RelativeLayout layoutOrg;
    private TextView textViewOrg;
    private RelativeLayout layoutCard;
    private TextView textViewCard;
    private ImageView imageViewCard;
    private Button buttonFace;

    /**
     * Views are bound before the intent is read, and both happen before initEvent, because
     * initEvent uses the views and personInfo to start loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_auth_upgrade);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        layoutTitle = (RelativeLayout) findViewById(R.id.layoutTitle);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewID = (TextView) findViewById(R.id.textViewID);
        layoutOrg = (RelativeLayout) findViewById(R.id.layoutOrg);
        textViewOrg = (TextView) findViewById(R.id.textViewOrg);
        layoutCard = (RelativeLayout) findViewById(R.id.layoutCard);
        textViewCard = (TextView) findViewById(R.id.textViewCard);
        imageViewCard = (ImageView) findViewById(R.id.imageViewCard);
        buttonFace = (Button) findViewById(R.id.buttonFace);

        // Created once here and reused by every request.
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        // Fills personInfo before the action bar is set, so initEvent can choose between the
        // intent's person and the server default.
        getIntentData();

        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.insurance_auth_upgrade));
    }

    @Override
    protected void initEvent() {
        // Opens the person picker in select mode, allowing persons not yet authorized; it does
        // nothing until a person has loaded.
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(InsuranceAuthUpgradeActivity.this, InsuranceManagementActivity.class);
                    intent.putExtra("isSelectMode", true);
                    intent.putExtra("canSelectUnauthorized", true);
                    startActivityForResult(intent, REQUEST_CODE_INSURANCE_SELECT);
                }
            }
        });

        // Opens the insurance-type list; the result arrives under request code 2.
        layoutOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(InsuranceAuthUpgradeActivity.this, InsuranceSiTypeListActivity.class);
                    startActivityForResult(intent, 2);
                }
            }
        });

        // Passes the current card list to the picker. After the list loads, this row is clickable
        // only when there is more than one card.
        layoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InsuranceAuthUpgradeActivity.this, InsuranceCardListActivity.class);
                intent.putExtra("request_param_card", (Serializable)siCardList);
                startActivityForResult(intent, REQUEST_CODE_SI_CARD);
            }
        });

        buttonFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a person has loaded.
                if (personInfo != null) {
                    // A person counts as fully upgraded only when both the auth and sitype flags
                    // are set. In any other case the button starts the server check chain:
                    // getAuthStatus, then getSitypeStatus, then face detection, then the token,
                    // then the password screen, then authByFace, which sends the chosen card. So a
                    // person without a card cannot start.
                    if (personInfo.isAuth() && personInfo.isSitype()){
                        Toast.makeText(InsuranceAuthUpgradeActivity.this, getString(R.string.insurance_auth_upgrade_done), Toast.LENGTH_LONG).show();
                    } else if (siCardInfo == null) {
                        Toast.makeText(InsuranceAuthUpgradeActivity.this, getString(R.string.insurance_auth_upgrade_no_card), Toast.LENGTH_LONG).show();
                    } else {
                        getAuthStatus();
                    }
                }
            }
        });

        // Starts loading: with no person from the intent, the server default is fetched first;
        // otherwise the given person is shown and its insurance type is fetched right away.
        if (this.personInfo == null) {
            getDefaultInsurance();
        } else {
            putSiInfoData();
            getSiType();
        }
    }

    /**
     * Any back navigation ends the screen as cancelled, so the caller gets no person.
     */
    @Override
    public void onBackPressed() {
        hideInputMethod();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Reads the person under the key "personInfoEntity"; the value may be absent, and then
     * personInfo stays null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null == intent) {
            setResult(RESULT_CANCELED);
            finish();
        }
        personInfo = (PersonInfoEntity)intent.getSerializableExtra("personInfoEntity");
    }

    /**
     * Fetches all of the account's persons and picks a default, then continues with putSiInfoData
     * and getSiType.
     */
    private void getDefaultInsurance() {
        // Each request is built with a persistent cookie store, so all calls share the stored
        // session cookies.
        PersistentCookieStore mcookieStore = new PersistentCookieStore(this);
        InsuranceNetOperate operater = new NRestAdapter<InsuranceNetOperate>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(mcookieStore).create();

        // If the adapter cannot be built, the method ends quietly and no person is loaded.
        if (null == operater) {
            return;
        }

        operater.getList(new NCallback<List<PersonInfoEntity>>(this, new TypeReference<List<PersonInfoEntity>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, List<PersonInfoEntity> response) {

                // Picks the first person whose sitype flag is false. For example, with flags
                // [true, false, false] the second entry is chosen.
                if (response != null && !response.isEmpty()) {
                    for (PersonInfoEntity entity : response) {
                        if (entity.isSitype()) {
                            continue;
                        }
                        personInfo = entity;
                        break;
                    }
                    // If every person already has the sitype flag, the first entry is used;
                    // personInfo is still null here because this method runs only when the intent
                    // gave no person.
                    if (null == personInfo){
                        personInfo = response.get(0);
                    }

                    putSiInfoData();
                    getSiType();
                } else {
                    // An empty or null list leaves nothing to upgrade, so the screen closes as
                    // cancelled.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers,
                                  int errorCode, String errorMsg, Throwable e) {
                // Only error codes from -9 to 9 with a non-empty message are shown to the user, so
                // code 10 or a blank message just gets logged.
                if(errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(errorMsg)){
                    Toast.makeText(InsuranceAuthUpgradeActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }

                LogUtil.e(InsuranceAuthUpgradeActivity.class.getSimpleName(), errorMsg);
            }
        });
    }

    /**
     * Loads the insurance types for the current city and applies the first one as the default for
     * personInfo, then loads the cards.
     */
    private void getSiType() {
        String cityCode = CityUtils.getCityId(this);
        // Without a city id the types cannot be requested, so the screen reports the error and
        // closes as cancelled.
        if (StrUtil.isEmpty(cityCode)) {
            Toast.makeText(this, getResources().getString(R.string.insurance_sitype_load_error), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        InsuranceSiTypeListActivity.SitypeOperation operater = new NRestAdapter<InsuranceSiTypeListActivity.SitypeOperation>(this,
                HttpHelper.loadBaseHttpUrl(this), InsuranceSiTypeListActivity.SitypeOperation.class).create();

        if (null == operater) {
            return;
        }

        // The second argument is a fixed "0" sent with the city code; the result is read as a list
        // of SITypeEntity.
        operater.getList(cityCode, "0", new NCallback<List<SITypeEntity>>(this, new TypeReference<List<SITypeEntity>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, List<SITypeEntity> response) {

                if (response != null && response.size() != 0) {
                    // The first returned type becomes the default; the code and name are copied
                    // onto personInfo so later requests and the returned person carry them.
                    siTypeEntity = response.get(0);
                    personInfo.setSiTypeCode(siTypeEntity.getCode());
                    personInfo.setSiTypeName(siTypeEntity.getName());
                    textViewOrg.setText(siTypeEntity.getName());
                    // The card list depends on the chosen type, so it is reloaded only after the
                    // type is set.
                    getSiCardList();
                } else {
                    Toast.makeText(InsuranceAuthUpgradeActivity.this, getText(R.string.list_empty),
                            Toast.LENGTH_LONG).show();
                }

                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String errorMsg, Throwable e) {
                if(errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(errorMsg)){
                    Toast.makeText(InsuranceAuthUpgradeActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }

                LogUtil.e(InsuranceAuthUpgradeActivity.class.getSimpleName(), errorMsg);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * Shows the person's name and a masked ID number; nothing happens when no person has loaded.
     */
    private void putSiInfoData() {
        if (null == personInfo) {
            return;
        }
        textViewTitle.setText(personInfo.getName());
        textViewID.setText(StringUtil.getMaskedIdNo(personInfo.getIdCardNo()));
    }

    /**
     * Loads the cards for the person's ID number and name and sets the card row according to the
     * count returned.
     */
    private void getSiCardList() {
        if (null == personInfo) {
            layoutCard.setVisibility(View.GONE);
            return;
        }

        PersistentCookieStore mcookieStore = new PersistentCookieStore(this);
        InsuranceNetOperate operater = new NRestAdapter<InsuranceNetOperate>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(mcookieStore).create();
        if (null == operater) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // The result is read as a list of SiCardInfo and decides which card is preselected.
        operater.getSiCardList3(personInfo.getIdCardNo(), personInfo.getName(),
                new NCallback<List<SiCardInfo>>(this, new TypeReference<List<SiCardInfo>>() {
                }) {
                    @Override
                    public void onSuccess(int responseCode, List<Header> headerList, List<SiCardInfo> response) {
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }

                        if (null != response) {
                            siCardList = response;
                            // No cards: the row is hidden, and siCardInfo is cleared so the face
                            // button shows the no-card message.
                            if (siCardList.size() == 0) {
                                siCardInfo = null;
                                layoutCard.setVisibility(View.GONE);
                                layoutCard.setClickable(false);
                            } else if (siCardList.size() == 1) {
                                siCardInfo = response.get(0);
                                textViewCard.setText(parsePersonType(siCardInfo.getPerson_type()) + siCardInfo.getSicardNo());
                                imageViewCard.setVisibility(View.GONE);
                                layoutCard.setVisibility(View.VISIBLE);
                                layoutCard.setClickable(false);
                            } else {
                                siCardInfo = response.get(0);
                                textViewCard.setText(parsePersonType(siCardInfo.getPerson_type()) + siCardInfo.getSicardNo());
                                imageViewCard.setVisibility(View.VISIBLE);
                                layoutCard.setVisibility(View.VISIBLE);
                                layoutCard.setClickable(true);
                            }
                        } else {
                            // A null response clears both the list and the selection and hides the
                            // row.
                            siCardInfo = null;
                            siCardList = null;
                            layoutCard.setVisibility(View.GONE);
                            layoutCard.setClickable(false);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, List<Header> headerList, int errorCode, String errorMsg, Throwable throwable) {
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                        // On failure the selection is cleared but siCardList keeps its earlier
                        // value.
                        siCardInfo = null;
                        layoutCard.setVisibility(View.GONE);
                        layoutCard.setClickable(false);
                    }
                });
    }

    /**
     * Turns a card's person type code into a label that is put right before the card number with
     * no separator; for example, type "1" with card "A123" shows "企业职工A123". Any other value,
     * including null, gives "其他".
     */
    private String parsePersonType(String type) {
        String text = "";
        if ("1".equals(type)) {
            text = "企业职工";
        } else if ("2".equals(type)) {
            text = "机关事业单位职工";
        } else if ("3".equals(type)) {
            text = "居民人员";
        } else {
            text = "其他";
        }

        return text;
    }

    /**
     * First step after the face button: asks the server about the person's ID number and goes on
     * only when the response is null.
     */
    private void getAuthStatus() {
        PersistentCookieStore mcookieStore = new PersistentCookieStore(this);
        InsuranceNetOperate operater = new NRestAdapter<InsuranceNetOperate>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(mcookieStore).create();

        if (null == operater) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        operater.getAuthStatus(personInfo.getIdCardNo(), new NCallback<PersonInfoEntity>(this, new TypeReference<PersonInfoEntity>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, PersonInfoEntity entity) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // A null entity lets the chain go on to the sitype check.
                if (null == entity) {
                    getSitypeStatus();
                } else {
                    // A non-null entity stops the chain and shows a dialog that can only be closed
                    // with its confirm button.
                    new MaterialDialog.Builder(InsuranceAuthUpgradeActivity.this)
                            .title(R.string.prompt_alert)
                            .content(getString(R.string.insurance_auth_only_one))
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
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String errorMsg, Throwable e) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                if(errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(errorMsg)){
                    Toast.makeText(InsuranceAuthUpgradeActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }

                LogUtil.e(InsuranceAuthUpgradeActivity.class.getSimpleName(), errorMsg);
            }
        });
    }

    /**
     * Second step: sends the name and ID number; true starts face detection, false shows an error,
     * and a null result ends the chain with no message.
     */
    private void getSitypeStatus() {
        PersistentCookieStore mcookieStore = new PersistentCookieStore(this);
        InsuranceNetOperate operater = new NRestAdapter<InsuranceNetOperate>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(mcookieStore).create();

        if (null == operater) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        operater.getSitypeStatus(personInfo.getName(), personInfo.getIdCardNo(), new NCallback<Boolean>(this, new TypeReference<Boolean>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, Boolean result) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                if (null == result) {
                    return;
                }
                if (result) {
                    startFaceDetect();
                } else {
                    Toast.makeText(InsuranceAuthUpgradeActivity.this, getString(R.string.insurance_auth_upgrade_err), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String errorMsg, Throwable e) {
                if(errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(errorMsg)){
                    Toast.makeText(InsuranceAuthUpgradeActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }

                LogUtil.e(InsuranceAuthUpgradeActivity.class.getSimpleName(), errorMsg);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * Runs face authentication with the person's name, ID number and a device-based user id;
     * result code "0" goes on to fetch the token, and any other code shows the library's result
     * text.
     */
    private void startFaceDetect() {
        IdentityAuthManager.identityFaceAuth(this, getBusinessUserId(), personInfo.getName(), personInfo.getIdCardNo(), true,
                "YOUR_FACE_AUTH_APP_ID", "YOUR_FACE_AUTH_APP_SECRET",
                new AutheCallBack() {
                    @Override
                    public void onAutheResult(AutheResultVo authResult) {
                        if (("0").equals(authResult.getResultCode())) {
                            getToken();
                        } else {
                            Toast.makeText(InsuranceAuthUpgradeActivity.this, authResult.getResultDescribe(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Uses the device phone number as the user id, falling back to the IMEI when the number is
     * empty.
     */
    private String getBusinessUserId() {
        MobileUtils m = new MobileUtils(getApplicationContext());
        String phoneNumber = m.getNativePhoneNumber();
        if (StrUtil.isEmpty(phoneNumber)) {
            phoneNumber = NetworkUtil.getIMEI(getApplicationContext());
        }
        return phoneNumber;
    }

    /**
     * Fourth step: fetches a token as a plain string, stores it and opens the password screen; a
     * null result stops the chain with no message.
     */
    private void getToken() {
        PersistentCookieStore mcookieStore = new PersistentCookieStore(this);
        InsuranceNetOperate operater = new NRestAdapter<InsuranceNetOperate>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(mcookieStore).create();

        if (null == operater) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        operater.getTcoreToken(new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String result) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                if (null != result) {
                    token = result;
                    Intent intent = new Intent();
                    intent.setClass(InsuranceAuthUpgradeActivity.this, InsurancePwdResetActivity.class);
                    // The chain resumes in onActivityResult under REQUEST_CODE_PWD_RESET, which
                    // reads the entered password and calls authByFace.
                    startActivityForResult(intent, REQUEST_CODE_PWD_RESET);
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String errorMsg, Throwable e) {
                // Unlike the other requests, any failure here shows a fixed message, whatever the
                // error code.
                Toast.makeText(InsuranceAuthUpgradeActivity.this, "获取token失败", Toast.LENGTH_LONG).show();
                LogUtil.e(InsuranceAuthUpgradeActivity.class.getSimpleName(), errorMsg);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * Final step: sends the person id, token, RSA-encrypted password and card number; only the
     * exact reply "OK" counts as success. The parameters take the place of the fields with the
     * same names inside this method.
     */
    private void authByFace(final PersonInfoEntity personInfo, String token, String password, final SiCardInfo siCardInfo) {
        PersistentCookieStore mcookieStore = new PersistentCookieStore(this);
        InsuranceNetOperate operater = new NRestAdapter<InsuranceNetOperate>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(mcookieStore).create();

        if (null == operater) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // The password goes through PasswordUtil.encryptByRSA before it leaves the device; the
        // token is sent as it was received.
        operater.authByFace(personInfo.getId(), token, PasswordUtil.encryptByRSA(password), siCardInfo.getSicardNo(),
                new NCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, String result) {
                        if (loadingDialog != null && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                        if ("OK".equals(result)) {
                            Toast.makeText(InsuranceAuthUpgradeActivity.this, "认证成功！", Toast.LENGTH_LONG).show();

                            // Marks the person upgraded locally so the caller sees both flags
                            // without fetching again.
                            personInfo.setAuth(true);
                            personInfo.setSitype(true);
                            // The stored selected insurance is overwritten only when its id
                            // matches the upgraded person, so another selected person stays
                            // unchanged.
                            if (InsuranceUtils.hasSelectedInsurance(InsuranceAuthUpgradeActivity.this)) {
                                PersonInfoEntity select = InsuranceUtils.getInsurance(InsuranceAuthUpgradeActivity.this);
                                if (personInfo.getId().equals(select.getId())) {
                                    InsuranceUtils.saveInsurance(InsuranceAuthUpgradeActivity.this, personInfo);
                                }
                            }
                            // The relation field holds an enum ordinal as a decimal string, so it
                            // is compared with String.valueOf of self's ordinal; only the account
                            // holder's own upgrade changes the login data.
                            if (String.valueOf(PersonRelation.self.ordinal()).equals(personInfo.getRelation())) {
                                // Saves user level "l2" and a fixed AuthExtra code and name for
                                // the logged-in user.
                                LoginModel.Instance(InsuranceAuthUpgradeActivity.this).saveUserLevel("l2");
                                LoginModel.Instance(InsuranceAuthUpgradeActivity.this).saveAuthExtra(new AuthExtra("540000001", "西藏自治区医保"));

                                // The stored self record is updated in place and saved again; if
                                // none is stored, null is passed on to saveSelf.
                                PersonInfoEntity self = InsuranceUtils.getSelf(InsuranceAuthUpgradeActivity.this);
                                if (self != null) {
                                    self.setAuth(true);
                                    self.setSitype(true);
                                }
                                InsuranceUtils.saveSelf(InsuranceAuthUpgradeActivity.this, self);

                                // Saves the selected card as person number and person type joined
                                // by "|", for example "P01|1".
                                LoginModel.Instance(InsuranceAuthUpgradeActivity.this).saveSelectPnum(siCardInfo.getPersonNo() + "|" + siCardInfo.getPerson_type());
                            }

                            // Returns the updated person under "personInfoEntity", the same key
                            // this screen reads on start.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("personInfoEntity", personInfo);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(InsuranceAuthUpgradeActivity.this, "认证失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int errorCode, String errorMsg, Throwable e) {
                        // Same -9 to 9 filter as the other requests, but the message is trimmed
                        // before it is shown.
                        if(errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(errorMsg)){
                            Toast.makeText(InsuranceAuthUpgradeActivity.this, errorMsg.trim(), Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(InsuranceAuthUpgradeActivity.class.getSimpleName(), errorMsg);
                        if (loadingDialog != null && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                    }
                });
    }

    /**
     * Routes each child screen's result by request code; every branch acts only on RESULT_OK, so
     * cancelling a child screen leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_INSURANCE_SELECT: {
                if (resultCode == RESULT_OK) {
                    // The picker returns the person under "PersonInfoEntity" with a capital P; the
                    // new person is shown and its type and cards are loaded again.
                    personInfo = (PersonInfoEntity)data.getSerializableExtra("PersonInfoEntity");
                    putSiInfoData();
                    getSiType();
                }
                break;
            }
            case 2: {
                if (resultCode == RESULT_OK) {
                    SITypeEntity temp = (SITypeEntity)data.getSerializableExtra("SITypeEntity");
                    if (null != temp) {
                        // Cards are reloaded only when the type really changes; for example,
                        // picking code "A" while "A" is applied does nothing.
                        if (siTypeEntity == null || !temp.getCode().equals(siTypeEntity.getCode())) {
                            siTypeEntity = temp;
                            personInfo.setSiTypeCode(siTypeEntity.getCode());
                            personInfo.setSiTypeName(siTypeEntity.getName());
                            textViewOrg.setText(siTypeEntity.getName());
                            getSiCardList();
                        }
                    }
                }
                break;
            }
            case REQUEST_CODE_SI_CARD: {
                if (resultCode == RESULT_OK) {
                    // Replaces the selected card with the one picked and updates its label.
                    siCardInfo = (SiCardInfo) data.getSerializableExtra("card");
                    textViewCard.setText(parsePersonType(siCardInfo.getPerson_type()) + siCardInfo.getSicardNo());
                }
                break;
            }
            case REQUEST_CODE_PWD_RESET: {
                if (resultCode == RESULT_OK) {
                    // Resumes the chain with the token stored by getToken and the card currently
                    // selected.
                    String pwd = data.getStringExtra("pwd");
                    authByFace(personInfo, token, pwd, siCardInfo);
                }
                break;
            }
            default:
                break;
        }
    }

}
