/*
 * Adds native handlers that the page calls through the JS bridge. It also builds its web view from
 * the app_ten_webview layout. registerNativeMethod4J2C stores the web view in myWebView and adds
 * four handlers: token request, login check, injury certification and pension certification. Each
 * handler answers by loading a "javascript:J2C.…" URL into that same web view; none of them uses
 * the bridge callback. The token reply is JSON built by getToken from the login model. The two
 * certification handlers run face authentication and then pass "1" or "0" to the page. myWebView
 * stays null until registerNativeMethod4J2C has run, and both the handlers and the face-auth
 * callback depend on it.
 */
package com.neusoft.gopayxz.jtcweb.subs.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSONObject;
import com.hyy.jsbridge.HyyBridgeHandler;
import com.hyy.jsbridge.HyyCallBackFunction;
import com.libCom.identifyauth.IdentityAuthManager;
import com.libCom.identifyauth.callback.AutheCallBack;
import com.libCom.identifyauth.callback.AutheResultVo;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.utils.MobileUtils;
import com.neusoft.gopayxz.base.utils.NetworkUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.jtcweb.data.PersonInfo;
import com.neusoft.gopayxz.jtcweb.data.PersonInfoBase;
import com.neusoft.gopayxz.jtcweb.subs.webview.AppTenWebView;
import com.neusoft.si.base.core.utils.JsonUtil;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个TenView
 */
public class AppTenView extends TenView {

    /**
     * Set in registerNativeMethod4J2C and used by every handler and by the face-auth callback to
     * send replies.
     */
    TenWebView myWebView;

    /**
     * Kept from each constructor for LoginModel, identity auth and the device-id lookup.
     */
    Context context;

    public AppTenView(Context context, String url, String id, String param, int opentype, String titleName) {
        super(context, url, id, param, opentype, titleName, false);
        this.context = context;
    }

    public AppTenView(Context context, String url, String id, String param, int opentype, String titleName, boolean isHiddenTitle) {
        super(context, url, id, param, opentype, titleName, isHiddenTitle);
        this.context = context;
    }

    public AppTenView(Context context) {
        super(context);
        this.context = context;
    }

    public AppTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        // The cast needs the layout root to be an AppTenWebView; that class supplies
        // AppWebViewClient. Inflating with a null parent leaves attaching the view to the base
        // class.
        return (AppTenWebView) inflater.inflate(R.layout.app_ten_webview, null);
    }

    @Override
    protected void registerNativeMethod4J2C() {

        // The base handlers are registered first, then the app-specific ones are added on the same
        // web view.
        super.registerNativeMethod4J2C();
        myWebView = this.getTenWebView();

        //请求token
        myWebView.registerHandler("Native.requestGetToken4Nanning", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                String token = null;
                try {
                    // If getToken throws, token stays null and the concatenation below sends the
                    // text "null" to the page.
                    token = getToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //返回token
                String js = "javascript:J2C.onGetTokenSuccessed4NanNing('" + token + "')";
                myWebView.loadUrl(js);
            }
        });

        //是否已经登陆
        myWebView.registerHandler("Native.requestISLogin", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                //始终返回yes
                String js = "javascript:J2C.requestISLoginSuccessed('" + "yes" + "')";
                myWebView.loadUrl(js);
            }
        });


        //工伤认证
        myWebView.registerHandler("Native.requestInjuryCertification", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    // A payload that fails to parse, or any other exception here, is only printed,
                    // and the page gets no reply.
                    JSONObject resData = JSONObject.parseObject(data);
                    String idNumber = resData.getString("idNumber");
                    String name = resData.getString("name");
                    // The prefix ends with an open quote; startFaceDetect adds the status and
                    // "')", for example "javascript:J2C.requestInjuryCertificationSuccessed('1')".
                    startFaceDetect(idNumber, name, "javascript:J2C.requestInjuryCertificationSuccessed('");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //养老认证
        myWebView.registerHandler("Native.requestPensionCertification", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject resData = JSONObject.parseObject(data);
                    String idNumber = resData.getString("idNumber");
                    String name = resData.getString("name");
                    // Same flow as injury certification; only the page callback name differs.
                    startFaceDetect(idNumber, name, "javascript:J2C.requestPensionCertificationSuccessed('");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }


    /**
     * Builds a PersonInfoBase from the current token and a trimmed PersonInfo and returns it as
     * JSON. If transferUserToPersonInfo returns null, the token is still included, with a null
     * person info.
     */
    public String getToken() throws Exception {
        String insureIdentity;
        PersonInfo personInfo = LoginModel.Instance(context).transferUserToPersonInfo();
        if (personInfo != null) {
            personInfo.setToken_type("bearer");
            // The associated-person list is replaced with at most one entry, the first one; it is
            // empty when there are none.
            List<PersonInfo.AssociatedPerson> personList = new ArrayList<>();
            PersonInfo.AssociatedPerson associatedPerson = null;
            if (personInfo.getAssociatedPersons() != null && personInfo.getAssociatedPersons().size() > 0) {
                associatedPerson = personInfo.getAssociatedPersons().get(0);
                personList.add(associatedPerson);
            }
            personInfo.setAssociatedPersons(personList);

            List<PersonInfo.FamilyExpand> familyExpand = new ArrayList<>();
            PersonInfo.FamilyExpand expand = new PersonInfo.FamilyExpand();
            // With no associated person, aid and personNo become empty strings, while idCardNo
            // still comes from the login account.
            expand.setAid(associatedPerson != null ? String.valueOf(associatedPerson.getId()) : "");
            expand.setIdCardNo(LoginModel.getLoginAccount());
            expand.setPersonNo(associatedPerson != null ? associatedPerson.getPersonNumber() : "");
            expand.setAuthLevel(LoginModel.readGFUserLevel().toString());
            familyExpand.add(expand);
            personInfo.setFamilyexpand(familyExpand);

            String item = LoginModel.Instance(context).readSelectPnum();
            if (item != null) {
                // The "|" is escaped because split takes a regex. The second field becomes
                // insureIdentity: "X|Y" gives "Y". A value with no "|" throws
                // ArrayIndexOutOfBoundsException, which the token handler catches.
                String[] str = item.split("\\|");
                insureIdentity = str[1];
                personInfo.setInsureIdentity(insureIdentity);
            }
        }
        //token
        String tokenString = LoginModel.readLoginAuthDTO().getToken();
        PersonInfoBase personInfoBase = new PersonInfoBase();
        personInfoBase.setToken(tokenString);
        personInfoBase.setPersonInfo(personInfo);
        return JsonUtil.encode(personInfoBase);
    }

    /**
     * 人脸识别
     */
    private void startFaceDetect(String idNumber, String name, final String callJsPrefix) {
        // The result arrives asynchronously in onAutheResult, which then writes to myWebView.
        IdentityAuthManager.identityFaceAuth(context, getBusinessUserId(), name, idNumber, true, "YOUR_APP_ID", "YOUR_APP_SECRET", new AutheCallBack() {
            @Override
            public void onAutheResult(AutheResultVo autheResultVo) {
                String status = "0";
                // Only result code "0" counts as success and is sent as "1"; any other code,
                // including null, sends "0".
                if ("0".equals(autheResultVo.getResultCode())) {
                    status = "1";
                }
                myWebView.loadUrl(callJsPrefix + status + "')");
            }
        });
    }

    /**
     * Uses the device phone number, or the IMEI when the number is empty.
     */
    private String getBusinessUserId() {
        String userId = new MobileUtils(context.getApplicationContext()).getNativePhoneNumber();
        if (StrUtil.isEmpty(userId)) {
            userId = NetworkUtil.getIMEI(context.getApplicationContext());
        }
        return userId;
    }


}
