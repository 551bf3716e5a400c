/*
 * Runs the electronic health card sign-up for one insured person and reports the outcome to a
 * subclass through three abstract hooks. startCheck starts a chain behind a login gate. First
 * comes a signability request; if it passes, a sign-parameter request follows, and its result
 * launches the ESSC SDK. For some SDK action types a card-binding request runs last. All steps
 * share the context, the person entity and one loading dialog, which each step shows before its
 * request and hides in both callbacks. A person who cannot sign goes to onLocalFlow, request
 * failures go to onApplyError, and a successful bind goes to onApplySuccess.
 */
package com.neusoft.gopayxz.ecard.util;

import android.content.Context;
import android.widget.Toast;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.city.utils.CityUtils;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.ecard.data.ECardSignDto;
import com.neusoft.gopayxz.ecard.data.EsscResultData;
import com.neusoft.gopayxz.ecard.data.IsSignableRequest;
import com.neusoft.gopayxz.ecard.data.IsSignableResponse;
import com.neusoft.gopayxz.ecard.data.ValidRequest;
import com.neusoft.gopayxz.ecard.net.EcardNetOperate;
import com.neusoft.gopayxz.function.account.LoginAgent;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.function.account.data.AuthExtra;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.data.PersonRelation;
import com.neusoft.gopayxz.insurance.utils.InsuranceUtils;
import com.neusoft.si.base.core.utils.JsonUtil;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.List;

import retrofit.client.Header;

public abstract class ECardAgent {

    private Context context;
    private DrugLoadingDialog loadingDialog;
    /**
     * Written to during the flow: cityId, mgwId and validRequest are set on it, and after a
     * successful bind it is replaced by the entity the server returns.
     */
    private PersonInfoEntity personInfo;

    /**
     * The dialog is created once here and reused by all three requests, which is why each step
     * checks isShow before showing it.
     */
    public ECardAgent(Context context, PersonInfoEntity pInfo) {
        this.context = context;
        personInfo = pInfo;
        loadingDialog = DrugLoadingDialog.createProgrssDialog(context);
    }

    /**
     * getChannel runs only from inside the LoginAgent, so the chain starts only when LoginManager
     * executes that agent.
     */
    public void startCheck() {
        LoginManager.run(context, new LoginAgent() {
            @Override
            public void execute() {
                getChannel();
            }
        });
    }

    /**
     * 判断是否可签
     */
    private void getChannel(){
        // Each step builds its own adapter against the base URL from HttpHelper; a null adapter
        // ends the step silently, before the dialog is shown and without calling any hook.
        EcardNetOperate operate = new NRestAdapter<>(context, HttpHelper.loadBaseHttpUrl(context), EcardNetOperate.class).create();
        if(operate == null) return;
        IsSignableRequest request = new IsSignableRequest();
        request.setIdNumber(personInfo.getIdCardNo());
        request.setName(personInfo.getName());
        if(loadingDialog != null ){
            if(!loadingDialog.isShow())
                loadingDialog.showLoading(null);
        }

        operate.getChannel(request, new NCallback<IsSignableResponse>(context, IsSignableResponse.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, IsSignableResponse response) {
                // The dialog is hidden before branching so that the next step can show it again
                // for its own request.
                if(loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // A null body ends the flow here: the dialog is already hidden, but no hook is
                // called.
                if(null != response){
                    // True goes on to fetch sign parameters; false hands control to the subclass
                    // through onLocalFlow.
                    if(response.getSignable()){
                        getSignForECard();
                    }else{
                        onLocalFlow();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorType, String message, Throwable throwable) {
                // Only error types strictly between -10 and 10 with a non-empty message are
                // toasted, so type 3 with a message shows a toast and type 10 does not; every
                // failure is still logged and forwarded.
                if(errorType > -10 && errorType < 10 && StrUtil.isNotEmpty(message)){
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(ECardAgent.class, message);
                // onApplyError runs while the dialog is still up; the dialog is hidden only after
                // the hook returns.
                onApplyError(statusCode, headers, errorType,  message, throwable);
                if(loadingDialog != null && loadingDialog.isShow())
                    loadingDialog.hideLoading();
            }
        });
    }

    /**
     * 获取电子健康卡
     */
    private void getSignForECard() {
        // Unlike the signability request, this step and the bind step attach the persistent cookie
        // store to the adapter.
        PersistentCookieStore cookies = new PersistentCookieStore(this.context);
        EcardNetOperate operate = new NRestAdapter<>(context, HttpHelper.loadBaseHttpUrl(context), EcardNetOperate.class).setCookie(cookies).create();
        if (null == operate) return;
        String cityIdStr = CityUtils.getCityId(context);
        // The city id is stored on the person as an int for the later bind request and sent as
        // text in the DTO; a non-numeric value makes parseInt throw NumberFormatException before
        // any request.
        personInfo.setCityId(Integer.parseInt(cityIdStr));
        ECardSignDto e = new ECardSignDto();
        e.setCityId(cityIdStr);
        e.setIdNo(personInfo.getIdCardNo());
        e.setName(personInfo.getName());
        // A sign number is sent only for an authenticated person, taken from its mgwId.
        if(personInfo.isAuth())
            e.setSignNo(personInfo.getMgwId());
        if(loadingDialog != null ){
            if(!loadingDialog.isShow())
                loadingDialog.showLoading(null);
        }

        // Fixed path values: sign type "1" and isIndep "0", which the interface docs list as the
        // welcome screen and the integrated edition.
        operate.getSign("1", "0", e, new NCallback<String>(context, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String data) {
                if(loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // A null or empty sign string ends the flow after hiding the dialog, with no hook
                // called.
                if (StrUtil.isNotEmpty(data)) {
                    // The returned string is used verbatim as the query string after "?" on the
                    // SDK main URL.
                    EsscSDK.getInstance().startSdk(context, Biap.getInstance().getMainUrl() + "?" + data, new ESSCCallBack() {
                        @Override
                        public void onESSCResult(String resultJsonStr) {
                            // Decode errors and a missing action type are logged and passed to
                            // onApplyError.
                            try {
                                EsscResultData eData = JsonUtil.decode(resultJsonStr, EsscResultData.class);
                                //Signno是用于标示电子健康卡用户
                                personInfo.setMgwId(eData.getSignNo());
                                // Only action types "001", "005" and "006" lead to the bind
                                // request; any other type calls no hook and leaves the SDK open.
                                if(eData.getActionType().equals("001") || eData.getActionType().equals("005") || eData.getActionType().equals("006")){
                                    checkBindCardBu(eData.getSignNo());
                                }
                            } catch (Exception e) {
                                LogUtil.e(ECardAgent.class, e.getMessage());
                                onApplyError(0, null, NCallback.ERROR_DECODE, context.getString(R.string.net_error_decode), e);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers,int errorType, String message, Throwable throwable) {
                if(errorType > -10 && errorType < 10 && StrUtil.isNotEmpty(message)){
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(ECardAgent.class, message);
                onApplyError(statusCode, headers, errorType,  message, throwable);
                if(loadingDialog != null && loadingDialog.isShow())
                    loadingDialog.hideLoading();
            }
        });
    }


    /**
     * 医保注册备案校验
     *
     * @param signNo
     */
    private void checkBindCardBu(String signNo) {
        PersistentCookieStore cookies = new PersistentCookieStore(this.context);
        EcardNetOperate operate = new NRestAdapter<>(context, HttpHelper.loadBaseHttpUrl(context), EcardNetOperate.class).setCookie(cookies).create();
        if (null == operate) return;

        // The sign number reaches the server inside the person entity, because the whole
        // personInfo is the bind request body.
        ValidRequest request = new ValidRequest();
        request.setSignNo(signNo);
        personInfo.setValidRequest(request);
        if(loadingDialog != null ){
            if(!loadingDialog.isShow())
                loadingDialog.showLoading(null);
        }

        operate.bindCardBu(personInfo, new NCallback<PersonInfoEntity>(context, PersonInfoEntity.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, PersonInfoEntity entity) {
                if(loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                if(null != entity){
                    // The SDK is closed only after a non-null bind result; a failure or a null
                    // body leaves it open.
                    EsscSDK.getInstance().closeSDK();
                    personInfo = entity;// 更新成最新的person

                    // The locally selected insurance is overwritten only when its id matches the
                    // bound person, so another person's selection is kept.
                    if(InsuranceUtils.hasSelectedInsurance(context)){
                        PersonInfoEntity p = InsuranceUtils.getInsurance(context);
                        if(personInfo.getId().equals(p.getId()))
                            InsuranceUtils.saveInsurance(context, personInfo);
                    }

                    // relation is compared with the ordinal of PersonRelation.self as text; for
                    // example, if self were the first constant, only "0" would match.
                    if(String.valueOf(PersonRelation.self.ordinal()).equals(personInfo.getRelation())){
                        //如果是认证本人
                        LoginModel.Instance(context).saveUserLevel("l2");
                        LoginModel.Instance(context).saveAuthExtra(new AuthExtra("540000001", "\u897f\u85cf\u81ea\u6cbb\u533a\u533b\u4fdd"));
                        // entity and personInfo are the same object after the assignment above, so
                        // these flags also reach onApplySuccess.
                        entity.setAuth(true);
                        entity.setSitype(true);
                        InsuranceUtils.saveSelf(context, entity);
                    }

                    // Reached only for a non-null entity; a null body hides the dialog and ends
                    // without any hook.
                    onApplySuccess(personInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorType, String message, Throwable throwable) {
                if(errorType > -10 && errorType < 10 && StrUtil.isNotEmpty(message)){
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(ECardAgent.class, message);
                onApplyError(statusCode, headers, errorType,  message, throwable);
                if(loadingDialog != null && loadingDialog.isShow())
                    loadingDialog.hideLoading();
            }
        });
    }

    /**非电子健康卡流程*/
    protected abstract void onLocalFlow();
    /**注册成功*/
    protected abstract void onApplySuccess(PersonInfoEntity data);
    /**注册错误*/
    protected abstract void onApplyError(int statusCode, List<Header> headers, int errorType, String message,Throwable throwable);
}
