/*
 * Runs face-recognition identity authentication for social security. When its view is built, the
 * fragment loads the person's social security cards. The face button then starts a chain:
 * getAuthStatus, then startFaceDetect with an identity SDK, then getToken, then getSitypeStatus.
 * That last step either hands off to the host activity at once or first opens a password screen,
 * whose result in onActivityResult finishes authentication with the selected card. personInfo,
 * siCardInfo, siCardList and token are shared between these steps, and one loading dialog is shown
 * before each request and hidden in its callbacks.
 */
package com.neusoft.gopayxz.insurance.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.insurance.InsuranceAuthInfoActivity;
import com.neusoft.gopayxz.insurance.InsuranceCardListActivity;
import com.neusoft.gopayxz.insurance.InsurancePwdResetActivity;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.data.SiCardInfo;
import com.neusoft.gopayxz.insurance.net.InsuranceNetOperate;

import java.io.Serializable;
import java.util.List;

import retrofit.client.Header;

/**
 *
 * 人脸识别认证
 *
 */
public class InsuranceAuth320400001FragmentFace extends InsuranceAuthFragment {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell the
     * password screen from the card chooser.
     */
    public static final int REQUEST_CODE_PWD_RESET = 10;
    public static final int REQUEST_CODE_OFFLINE_CODE = 11;
    public static final int REQUEST_CODE_SI_CARD = 12;


    /**
     * Root view, inflated once and reused whenever the fragment's view is rebuilt.
     */
    private View mView;
    /**
     * Person being authenticated, read from the "personInfoEntity" argument; their name and ID
     * card number are sent with the requests and the SDK call.
     */
    private PersonInfoEntity personInfo;
    /**
     * Card currently selected: the first card of the loaded list by default, replaced by the
     * chooser's pick; the password path refuses to authenticate while it is null.
     */
    private SiCardInfo siCardInfo;
    /**
     * Full card list returned by the server, handed to the card chooser as its input.
     */
    private List<SiCardInfo> siCardList;

    private boolean isReadOnly;

    private RelativeLayout layoutCard;
    private TextView textViewCard;

    private RelativeLayout layoutFace;
    private Button buttonFace;

    private LinearLayout layoutTip;

    private ImageView imageViewCard;

    /**
     * Token from getToken, kept so both authentication calls can send it, including the one made
     * later from onActivityResult.
     */
    private String token;

    /**
     * Single loading dialog shared by all requests, so every request method hides it on both
     * success and failure.
     */
    private DrugLoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire up only on the first call; later calls reuse the same view and its
        // state. The order matters: initView binds the widgets, initData sets personInfo, and
        // initEvent then starts the card query that reads personInfo and the dialog.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_insurance_auth_face, container, false);
            initView();
            initData();
            initEvent();
        }
        // A view can have only one parent, so a reused view still attached to its old container is
        // detached first; adding it again without this throws.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;
    }

    @Override
    public void setPersonInfo(PersonInfoEntity person) {
        if (mView == null) {
            return;
        }
        personInfo.setSiNo(personInfo.getIdCardNo());
    }

    @Override
    public void setFocus(Context context) {

    }

    @Override
    protected void initView() {
        layoutCard = (RelativeLayout) mView.findViewById(R.id.layoutCard);
        textViewCard = (TextView) mView.findViewById(R.id.textViewCard);

        imageViewCard = (ImageView) mView.findViewById(R.id.imageViewCard);

        buttonFace = (Button) mView.findViewById(R.id.buttonFace);

        layoutTip = (LinearLayout) mView.findViewById(R.id.layoutTip);

        layoutFace = (RelativeLayout) mView.findViewById(R.id.layoutFace);


        (((InsuranceAuthInfoActivity) getActivity())).hideSaveButton();
        // Created here, before initEvent starts the card query, so the dialog exists when that
        // first request shows it.
        loadingDialog = DrugLoadingDialog.createProgrssDialog(getActivity());
    }

    /**
     * Expects the arguments "personInfoEntity" and "isReadOnly", which defaults to false.
     * Read-only mode hides the tip and the face button, so authentication cannot start, but the
     * card row is still loaded. Without a person there is no one to authenticate, so they are
     * hidden too.
     */
    @Override
    protected void initData() {

        Bundle bundle = getArguments();
        personInfo = (PersonInfoEntity) bundle.getSerializable("personInfoEntity");
        isReadOnly = bundle.getBoolean("isReadOnly", false);

        if (isReadOnly || personInfo == null) {
            layoutTip.setVisibility(View.GONE);
            layoutFace.setVisibility(View.GONE);
        } else {
            layoutTip.setVisibility(View.VISIBLE);
            layoutFace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        if (mView == null) {
            return;
        }
        // Opens the chooser with the full list; getSiCardList later makes this row unclickable
        // unless more than one card came back.
        layoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择社保卡
                Intent intent = new Intent();
                intent.setClass(getActivity(), InsuranceCardListActivity.class);
                intent.putExtra("request_param_card", (Serializable) siCardList);
                // The pick comes back in onActivityResult under REQUEST_CODE_SI_CARD.
                startActivityForResult(intent, REQUEST_CODE_SI_CARD);
            }
        });

        buttonFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查询是否已认证
                getAuthStatus();

            }
        });


        // Cards are fetched as soon as the view is set up rather than on the button press, so a
        // card is already selected when the password step needs one.
        getSiCardList();

    }

    @Override
    public <T> void setData(T data) {

    }

    @Override
    public boolean assertNull() {
        // Returns true whatever the state.
        return true;
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever view
     * holds focus.
     */
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }


    /*=====================================
    *
    * 初始认证查询方法
    *
    * 1.首次认证验证社保卡，不允许多次认证
    *
    =======================================*/

    private void getAuthStatus() {
        // A fresh adapter with the persistent cookie store is built for each request, so stored
        // session cookies go with it. If creation yields null, the method returns before the
        // dialog is shown; the other request methods repeat this pattern.
        PersistentCookieStore cookieStore = new PersistentCookieStore(getActivity());

        String baseHttpUrl = HttpHelper.loadBaseHttpUrl(getActivity());

        InsuranceNetOperate operate = new NRestAdapter<>(getActivity(), baseHttpUrl, InsuranceNetOperate.class)
                .setCookie(cookieStore)
                .create();
        if (operate == null) {
            return;
        }

        // Shown only if not already visible, so overlapping requests do not show it twice.
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // Looks up an existing authentication by ID card number; personInfo must be non-null here.
        operate.getAuthStatus(personInfo.getIdCardNo(), new NCallback<PersonInfoEntity>(getActivity(), new TypeReference<PersonInfoEntity>() {
        }) {

            @Override
            public void onSuccess(int i, List<Header> list, PersonInfoEntity personInfoEntity) {
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // A null body means no record exists yet. Any record ends the flow with a dialog
                // that cannot be cancelled, so only its confirm button closes it.
                if (personInfoEntity == null) {
                    // 无人脸识别认证信息，开始进行人脸识别认证
                    startFaceDetect();
                } else {
                    // 已认证，不可再次认证
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.prompt_alert)
                            .content(getActivity().getString(R.string.insurance_auth_only_one))
                            .positiveText(R.string.action_confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .cancelable(false)
                            .show();
                }
            }

            @Override
            public void onFailure(int status, List<Header> headers, int code, String message, Throwable throwable) {
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // Only codes -9 to 9 with non-empty text are shown to the user; for example, code
                // 3 with a message gives a toast, while code 500 is only logged.
                if (code > -10 && code < 10 && StrUtil.isNotEmpty(message)) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(InsuranceAuthInfoActivity.class.getSimpleName(), message);

            }
        });

    }



    private void startFaceDetect() {
        boolean backCamera = true;
        String accessId = "YOUR_ACCESS_ID";
        String accessKey = "YOUR_ACCESS_KEY";


        // Passes the device-based user id, the person's name and ID card number, and the
        // back-camera flag to the identity SDK, which answers through the callback.
        IdentityAuthManager.identityFaceAuth(getActivity(), getBusinessUserId(), personInfo.getName(), personInfo.getIdCardNo(), backCamera, accessId, accessKey, new AutheCallBack() {
            @Override
            public void onAutheResult(AutheResultVo result) {
                //0  人脸比对成功
                if ("0".equals(result.getResultCode())) {
                    // 获取tocken
                    getToken();

                } else if ("-1".equals(result.getResultCode())) {
                    Toast.makeText(getActivity(), result.getResultDescribe(), Toast.LENGTH_LONG).show();

                } else if ("1".equals(result.getResultCode())) {
                    Toast.makeText(getActivity(), result.getResultDescribe(), Toast.LENGTH_LONG).show();

                } else if ("2".equals(result.getResultCode())) {
                    Toast.makeText(getActivity(), result.getResultDescribe(), Toast.LENGTH_LONG).show();
                } else if ("4".equals(result.getResultCode())) {
                    Toast.makeText(getActivity(), result.getResultDescribe(), Toast.LENGTH_LONG).show();
                } else {
                    // 不成功
                    Toast.makeText(getActivity(), result.getResultDescribe(), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Yields the user id the face SDK is called with, taken from the device rather than from the
     * person being authenticated.
     */
    private String getBusinessUserId() {
        MobileUtils mobileUtils = new MobileUtils(getActivity().getApplicationContext());
        String nativePhoneNumber = mobileUtils.getNativePhoneNumber();
        if (StrUtil.isEmpty(nativePhoneNumber)) {
            // 手机号未获取则取IMEI
            return NetworkUtil.getIMEI(getActivity().getApplicationContext());
        }
        return nativePhoneNumber;
    }

    /**
     * Fetches the token used by the final authentication calls; a success with a null body hides
     * the dialog and stops without any message.
     */
    private void getToken() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(getActivity());

        String baseHttpUrl = HttpHelper.loadBaseHttpUrl(getActivity());

        InsuranceNetOperate operate = new NRestAdapter<>(getActivity(), baseHttpUrl, InsuranceNetOperate.class)
                .setCookie(cookieStore)
                .create();
        if (operate == null) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }


        operate.getTcoreToken(new NCallback<String>(getActivity(), String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String result) {
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                if (result != null) {
                    // Stored before getSitypeStatus runs, so both of its branches, immediate or
                    // after the password screen, use this same token.
                    token = result;
                    getSitypeStatus();
                }
            }

            @Override
            public void onFailure(int status, List<Header> headers, int code, String message, Throwable throwable) {
                Toast.makeText(getActivity(), "获取token失败", Toast.LENGTH_LONG).show();
                LogUtil.e(InsuranceAuthInfoActivity.class.getSimpleName(), message);
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    // 查询社保卡列表
    private void getSiCardList() {
        // Without a person there is nothing to look up, so the card row is hidden and no request
        // is made.
        if (personInfo == null) {
            layoutCard.setVisibility(View.GONE);
            return;
        }

        PersistentCookieStore cookieStore = new PersistentCookieStore(getActivity());

        String baseHttpUrl = HttpHelper.loadBaseHttpUrl(getActivity());

        InsuranceNetOperate operate = new NRestAdapter<>(getActivity(), baseHttpUrl, InsuranceNetOperate.class)
                .setCookie(cookieStore)
                .create();
        if (operate == null) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }


        operate.getSiCardList3(personInfo.getIdCardNo(), personInfo.getName(), new NCallback<List<SiCardInfo>>(getActivity(), new TypeReference<List<SiCardInfo>>(){}) {
            @Override
            public void onSuccess(int i, List<Header> list, List<SiCardInfo> siCardInfos) {
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                // The card count decides the row. None hides it. One shows the card without the
                // arrow image and makes it unclickable. Two or more show the first card with the
                // arrow and let the row open the chooser. For example, with three cards, the first
                // is selected and labelled as its type name followed directly by its card number.
                if (siCardInfos != null) {
                    siCardList = siCardInfos;
                    if (siCardList.size() == 0) {
                        siCardInfo = null;
                        layoutCard.setVisibility(View.GONE);
                        layoutCard.setClickable(false);
                    } else if (siCardList.size() == 1) {
                        siCardInfo = siCardInfos.get(0);
                        textViewCard.setText(parsePersonType(siCardInfo.getPerson_type()) + siCardInfo.getSicardNo());
                        imageViewCard.setVisibility(View.GONE);
                        layoutCard.setVisibility(View.VISIBLE);
                        layoutCard.setClickable(false);
                    } else {
                        siCardInfo = siCardInfos.get(0);
                        textViewCard.setText(parsePersonType(siCardInfo.getPerson_type()) + siCardInfo.getSicardNo());
                        imageViewCard.setVisibility(View.VISIBLE);
                        layoutCard.setVisibility(View.VISIBLE);
                        layoutCard.setClickable(true);
                    }
                } else {
                    // A null body is handled like an empty list: no selection and no row.
                    siCardInfo = null;
                    siCardList = null;
                    layoutCard.setVisibility(View.GONE);
                    layoutCard.setClickable(false);
                }
            }

            @Override
            public void onFailure(int status, List<Header> headers, int code, String message, Throwable throwable) {
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // After a failure no card is selected, so the password path in onActivityResult
                // later stops with a toast.
                siCardInfo = null;
                layoutCard.setVisibility(View.GONE);
                layoutCard.setClickable(false);
            }
        });
    }

    /**
     * Maps the person-type code to a display label; "1", "2" and "3" have their own labels, and
     * any other value, null included, gets the catch-all label.
     */
    private String parsePersonType(String personType) {
        if ("1".equals(personType)) {
            return "企业职工";
        } else if ("2".equals(personType)) {
            return "机关事业单位职工";
        } else if ("3".equals(personType)) {
            return "居民人员";
        }
        return "其他";
    }

    /**
     * Asks the server whether this person must set a password before authenticating; a null answer
     * hides the dialog and does nothing more.
     */
    private void getSitypeStatus() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(getActivity());

        String baseHttpUrl = HttpHelper.loadBaseHttpUrl(getActivity());

        InsuranceNetOperate operate = new NRestAdapter<>(getActivity(), baseHttpUrl, InsuranceNetOperate.class)
                .setCookie(cookieStore)
                .create();
        if (operate == null) {
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }


        operate.getSitypeStatus(personInfo.getName(), personInfo.getIdCardNo(), new NCallback<Boolean>(getActivity(), new TypeReference<Boolean>(){}) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, Boolean result) {
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }

                if (result != null) {
                    // True opens the password screen, whose result returns to onActivityResult.
                    // False lets the host authenticate at once with person and token, needing no
                    // card or password.
                    if (result) {
                        //跳到设置密码页面
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), InsurancePwdResetActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_PWD_RESET);
                    } else {
                        // 直接对接口认证
                        ((InsuranceAuthInfoActivity) getActivity()).authByFaceOwn(personInfo, token);
                    }
                }
            }

            @Override
            public void onFailure(int status, List<Header> headers, int code, String message, Throwable throwable) {
                // Same filter as in getAuthStatus: only codes -9 to 9 with a message are shown.
                if (code > -10 && code < 10 && StrUtil.isNotEmpty(message)) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(InsuranceAuthInfoActivity.class.getSimpleName(), message);
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PWD_RESET:
                // After the password screen, the "pwd" extra, the stored token and the selected
                // card are handed to the host to complete authentication; with no selected card it
                // stops with a toast.
                if (resultCode == Activity.RESULT_OK) {
                    String password = data.getStringExtra("pwd");
                    if (siCardInfo != null) {
                        (((InsuranceAuthInfoActivity) getActivity())).authByFace(personInfo, token, password, siCardInfo);
                    } else {
                        Toast.makeText(getActivity(), "未查询到您的社保卡信息，无法进行认证", Toast.LENGTH_LONG).show();
                    }

                }

                break;
            case REQUEST_CODE_SI_CARD:
                // A chooser result replaces the selected card and rewrites the row label the same
                // way getSiCardList does.
                if (resultCode == Activity.RESULT_OK) {

                    siCardInfo = (SiCardInfo) data.getSerializableExtra("card");

                    // 用户选择的社保卡信息
                    textViewCard.setText(parsePersonType(siCardInfo.getPerson_type()) + siCardInfo.getSicardNo());
                }
                break;

            default:
                break;
        }

    }
}
