/*
 * Lets the user pick which menu entries appear, starting from two entry lists passed in the
 * Intent. initData marks each entry of the full list as checked when its id appears in the user's
 * list. The grid adapter then toggles those same objects, and save reads their flags back. Saving
 * posts the checked ids for the current city. Only on success does it return them as the result
 * and close; a failure keeps the screen open for another try.
 */
package com.neusoft.gopayxz.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.home.adapter.HomeEntryGridViewAdapter;
import com.neusoft.gopayxz.home.data.ButtonRequest;
import com.neusoft.gopayxz.home.data.MainEntryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;

/**
 * The DIY menu editor. Shows every entry ("totalEntryList") with the user's own ("diyEntryList")
 * checked; saving sends the checked ids and returns RESULT_OK with the checked entries as
 * "diyEntryList".
 */
@SuppressWarnings("unchecked")
public class DiyMenuActivity extends SiActivity {

    private GridView gridViewDiyMenu;
    private Button buttonDiySave;
    private DrugLoadingDialog loadingDialog;

    private List<MainEntryModel> totalEntryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_diy_menu);

        // initView must run first, since initData fills the grid it finds and initEvent wires its
        // save button.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.home_diy_title));

        gridViewDiyMenu = findViewById(R.id.gridViewDiyMenu);
        buttonDiySave = findViewById(R.id.buttonDiySave);
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        // Callers must supply both lists; the entries themselves carry the checked flag the editor
        // changes.
        totalEntryList = (List<MainEntryModel>) getIntent().getSerializableExtra("totalEntryList");
        List<MainEntryModel> diyEntryList = (List<MainEntryModel>) getIntent().getSerializableExtra("diyEntryList");

        // Matching is by id, so an entry of the user's list that is a different object still
        // checks its twin in the full list. Ids missing from the full list are ignored.
        List<String> diyIds = new ArrayList<>();
        for (MainEntryModel entry : diyEntryList) {
            diyIds.add(entry.getId());
        }
        for (MainEntryModel entry : totalEntryList) {
            entry.setChecked(diyIds.contains(entry.getId()));
        }
        // Check mode makes a tap toggle the flag instead of opening the entry.
        gridViewDiyMenu.setAdapter(new HomeEntryGridViewAdapter(this, totalEntryList, true));
    }

    @Override
    protected void initEvent() {
        buttonDiySave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Final because the success callback returns it; its order follows the full list, not the
        // order in which entries were checked.
        final ArrayList<MainEntryModel> checkedList = new ArrayList<>();
        List<String> buttonIds = new ArrayList<>();
        for (MainEntryModel entry : totalEntryList) {
            if (entry.isChecked()) {
                checkedList.add(entry);
                buttonIds.add(entry.getId());
            }
        }
        // At least one entry must stay checked; with none, only a toast shows and nothing is sent.
        if (checkedList.isEmpty()) {
            Toast.makeText(this, R.string.home_diy_select_none, Toast.LENGTH_SHORT).show();
            return;
        }

        HomeActivity.HomeDataFetchUnify dataFetch = new NRestAdapter<HomeActivity.HomeDataFetchUnify>(this,
                HttpHelper.loadBaseHttpUrl(this), HomeActivity.HomeDataFetchUnify.class)
                .setCookie(new PersistentCookieStore(this)).create();
        // A null service ends the save silently, before any dialog is shown.
        if (dataFetch == null) {
            return;
        }

        ButtonRequest request = new ButtonRequest();
        request.setButtonIds(buttonIds);

        // Guarded so an already visible dialog is not shown again.
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        dataFetch.setDiyEntryList(CityUtils.getCityId(this), request, new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String data) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                Intent intent = new Intent();
                // The checked entries go back under the same key the Intent supplied, for the
                // caller to read on RESULT_OK.
                intent.putExtra("diyEntryList", (Serializable) checkedList);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // Only result codes from -9 to 9 with a non-empty message reach the user. For
                // example, 3 shows a toast, while 10 or -10 is only logged.
                if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                    Toast.makeText(DiyMenuActivity.this, errMsg, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(DiyMenuActivity.class.getSimpleName(), errMsg);
            }
        });
    }
}
