/*
 * Opens the J2C web screen and chooses which view it shows. The static launchers put the URL,
 * title and title-hiding flag into an Intent under fixed keys and start this activity.
 * startActivityWithParams can also add the login token and the insured person's ID number and name
 * to the URL as a query string. genTenView picks the view class from the id: "root" gets
 * RootTenView, which asks for a second back press before closing, and any other id gets
 * AppTenView.
 */
package com.neusoft.gopayxz.jtcweb.subs.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.utils.InsuranceUtils;
import com.neusoft.gopayxz.jtcweb.subs.view.AppTenView;
import com.neusoft.gopayxz.jtcweb.subs.view.RootTenView;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.views.TenView;

import java.text.MessageFormat;

/**
 * J2C WebView活动
 */
public class AppSiWebViewActivity extends TenBaseSiWebViewActivity {

    private final String TAG = "JTJAppSiWebViewActivity";

    /**
     * Extra key for the view id; startActivityWithParams sends an empty string under it.
     */
    public static final String INTENT_PARAM_ID = "INTENT_PARAM_ID";

    /**
     * 启动服务（不隐藏标题，不传Id）
     *
     * @param context  Context
     * @param pUrl     Url
     * @param pTitle   标题
     */
    public static void startJ2CActivity(Context context, String pUrl, String pTitle) {
        Intent intent = new Intent();
        intent.setClass(context, AppSiWebViewActivity.class);
        intent.putExtra("INTENT_PARAM_URL", pUrl);
        intent.putExtra("INTENT_PARAM_TITLE", pTitle);
        // This overload always shows the title, and it does not remove line breaks from the title
        // the way the four-argument overload does.
        intent.putExtra("INTENT_PARAM_HIDDEN_TITLE", false);

        context.startActivity(intent);
    }


    /**
     * 显示对应的网页
     *
     * @param context           Context
     * @param pUrl              Url
     * @param pTitle            标题
     * @param isHiddenTitle        隐藏标题
     */
    public static void startJ2CActivity(Context context, String pUrl, String pTitle, boolean isHiddenTitle) {
        // pTitle must not be null, because replace is called on it; newlines are removed so the
        // title stays on one line.
        pTitle = pTitle.replace("\n", "");

        Intent intent = new Intent();
        intent.setClass(context, AppSiWebViewActivity.class);
        intent.putExtra("INTENT_PARAM_URL", pUrl);
        intent.putExtra("INTENT_PARAM_TITLE", pTitle);
        intent.putExtra("INTENT_PARAM_HIDDEN_TITLE", isHiddenTitle);

        context.startActivity(intent);
    }

    /**
     * 新建自己的webview
     */
    @Override
    protected TenView genTenView(Context context, String url, String id, String param, int opentype, String titleName, boolean isHiddenTitle) {
        // The check is written as "root".equals(id) so a null id does not throw and simply falls
        // through to AppTenView.
        if("root".equals(id)){
            RootTenView tenView = new RootTenView(this, url, id, param, opentype, titleName, isHiddenTitle);
            // Both branches set MATCH_PARENT FrameLayout params so the view fills its container.
            tenView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return tenView;
        }else {
            AppTenView tenView = new AppTenView(this, url, id, param, opentype, titleName, isHiddenTitle);
            tenView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return tenView;
        }
    }

    /**
     * 按Url和参数打开新窗口
     *
     * @param context
     * @param pUrl
     * @param pTitle
     */
    public static void startActivityWithParams(Context context, String pUrl, String pTitle, boolean params) {

        // Stays empty when params is false or when no insurance record is found, so in those cases
        // pUrl is sent unchanged.
        String paramsString = "";
        if (params) {
            PersonInfoEntity mPersonInfoEntity = InsuranceUtils.getInsurance(context);
            if (mPersonInfoEntity != null) {
                // The suffix starts with "?" and holds tokenid, aac002 (ID card number) and aac003
                // (name). For example, token T, ID 123 and name N give
                // "?tokenid=T&aac002=123&aac003=N".
                paramsString = MessageFormat.format("?tokenid={0}&aac002={1}&aac003={2}",
                        LoginModel.readLoginAuthDTO().getToken(),
                        mPersonInfoEntity.getIdCardNo(),
                        mPersonInfoEntity.getName());
            }
        }
        Intent intent = new Intent();
        intent.setClass(context, AppSiWebViewActivity.class);
        intent.putExtra("INTENT_PARAM_URL", pUrl + paramsString);
        intent.putExtra("INTENT_PARAM_TITLE", pTitle);
        // Unlike startJ2CActivity, this launcher sets no hidden-title extra and does put an empty
        // id.
        intent.putExtra(AppSiWebViewActivity.INTENT_PARAM_ID, "");

        context.startActivity(intent);
    }
}
