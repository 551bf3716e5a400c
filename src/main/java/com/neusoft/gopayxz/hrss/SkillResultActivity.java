/*
 * Looks up the result of a skill-subsidy review for the person named in the launching intent and
 * shows it in six text fields. onCreate runs initView, initData and initEvent in that order, and
 * the order matters: initData reads the "name" and "idNo" extras, and initEvent then sends them in
 * one asynchronous querySkill request. A loading dialog is shown while the request is out and is
 * hidden in both callbacks. On success, putData turns the returned S544ResultDto into display
 * text. On failure, the error may be shown as a toast and the screen closes.
 */
package com.neusoft.gopayxz.hrss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.hrss.data.S544ResultDto;
import com.neusoft.gopayxz.hrss.net.HrssNetOperate;

import java.util.List;

import retrofit.client.Header;

public class SkillResultActivity extends SiActivity {

    private TextView textViewResult;
    private TextView textViewName;
    private TextView textViewSuggest;
    private TextView textViewCertification;
    private TextView textViewProfession;
    private TextView textViewTime;
    private Button buttonDo;
    /**
     * Filled by getIntentData from the "name" and "idNo" extras and sent as the two arguments of
     * querySkill.
     */
    private String name;
    private String idNo;
    /**
     * Created in initView, so it exists before getSkillResult shows it; the two request callbacks
     * hide it.
     */
    private DrugLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views, and initView must run before
        // initEvent, which starts the request that uses loadingDialog.
        setContentView(R.layout.activity_skill_result);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        this.textViewResult = (TextView) this.findViewById(R.id.textViewResult);
        this.textViewName = (TextView) this.findViewById(R.id.textViewName);
        this.textViewSuggest = (TextView) this.findViewById(R.id.textViewSuggest);
        this.textViewCertification = (TextView) this.findViewById(R.id.textViewCertification);
        this.textViewProfession = (TextView) this.findViewById(R.id.textViewProfession);
        this.textViewTime = (TextView) this.findViewById(R.id.textViewTime);
        this.buttonDo = (Button) this.findViewById(R.id.buttonDo);
        this.loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        this.getIntentData();
        // The action bar's back action goes through onBackPressed, and its close action jumps to
        // the home screen; "申请查询" is the bar's title.
        SiActionBar.getTitleBackCloseActionBar(SkillResultActivity.this.getSupportActionBar(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SkillResultActivity.this.onBackPressed();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(SkillResultActivity.this, HomeActivity.class);
                        // With CLEAR_TOP, an existing HomeActivity in the task is brought forward
                        // and the activities above it, this one included, are finished, so the
                        // user goes home instead of stacking another home screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SkillResultActivity.this.startActivity(intent);
                    }
                }, "申请查询");
    }

    @Override
    protected void initEvent() {
        this.buttonDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkillResultActivity.this.finish();
            }
        });
        // The request starts only after initData has read the extras, because it sends name and
        // idNo as they stand at this point.
        this.getSkillResult();
    }

    /**
     * Closes the screen when there is no intent or when either extra is null or empty.
     */
    private void getIntentData() {
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
        }
        this.name = intent.getStringExtra("name");
        this.idNo = intent.getStringExtra("idNo");
        if (StrUtil.isEmpty(this.name) || StrUtil.isEmpty(this.idNo)) {
            this.finish();
        }
    }

    private void getSkillResult() {
        // The cookie store is attached to the adapter so the request carries the session cookies
        // that were saved earlier.
        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(this);
        HrssNetOperate operate = new NRestAdapter<HrssNetOperate>(this,
                HttpHelper.loadBaseHttpUrl(this), HrssNetOperate.class)
                .setCookie(persistentCookieStore).create();
        // When the adapter cannot be created, nothing is requested and the loading dialog is never
        // shown.
        if (operate == null) {
            return;
        }
        // The isShow check keeps a dialog that is already visible from being shown a second time.
        if (this.loadingDialog != null && !this.loadingDialog.isShow()) {
            this.loadingDialog.showLoading(null);
        }

        operate.querySkill(this.name, this.idNo,
                new NCallback<S544ResultDto>(SkillResultActivity.this, S544ResultDto.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, S544ResultDto object) {
                        if (loadingDialog != null && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                        // A null body only hides the dialog, so the fields keep the text from the
                        // layout.
                        if (object != null) {
                            putData(object);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int errorCode, String errorMessage, Throwable throwable) {
                        // The message is shown only for error codes strictly between -10 and 10
                        // and only when it is non-empty. For example, code 3 with a message shows
                        // a toast, while code 10 or -10 is only logged.
                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(errorMessage)) {
                            Toast.makeText(SkillResultActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(SkillResultActivity.class.getSimpleName(), errorMessage);
                        if (loadingDialog != null && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                        // Every failure closes the screen after logging, so the user never sees an
                        // empty result page.
                        SkillResultActivity.this.finish();
                    }
                });
    }

    /**
     * An empty name shows as "未知" (unknown), and the other empty text fields show "无" (none).
     */
    private void putData(S544ResultDto dto) {
        String result = null;
        // A null flag is switched on as "null", since a switch on a null String throws
        // NullPointerException. "0" is unprocessed, "1" passed, "2" rejected, and "3" passed with
        // benefits calculated. Any other value, null included, shows as unknown.
        switch (String.valueOf(dto.getReviewFlag())) {
            case "0":
                result = "未处理";
                break;
            case "1":
                result = "通过";
                break;
            case "2":
                result = "不通过";
                break;
            case "3":
                result = "通过且已计算待遇";
                break;
            default:
                result = "未知";
                break;
        }
        this.textViewResult.setText(result);
        this.textViewName.setText(StrUtil.isNotEmpty(dto.getName()) ? dto.getName() : "未知");
        this.textViewSuggest.setText(StrUtil.isNotEmpty(dto.getReviewContent()) ? dto.getReviewContent() : "无");
        this.textViewCertification.setText(StrUtil.isNotEmpty(dto.getCertificateNo()) ? dto.getCertificateNo() : "无");
        this.textViewProfession.setText(StrUtil.isNotEmpty(dto.getJob()) ? dto.getJob() : "无");
        this.textViewTime.setText(StrUtil.isNotEmpty(dto.getReviewDate()) ? dto.getReviewDate() : "无");
    }
}
