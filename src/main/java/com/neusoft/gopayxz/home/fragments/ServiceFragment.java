/*
 * Builds the service page from two sources: the DIY grid reads HomeActivity's current list, and
 * the all-entries grid is filled from a network call keyed by the city id. totalEntryList is the
 * fragment's own list. It is cleared and refilled in place on each successful load, and
 * getTotalEntryList hands out that same live object. The edit action snapshots both lists into an
 * Intent for DiyMenuActivity. diyListNotifyDataSetChanged can be called again from outside to
 * rebuild the DIY grid. The fragment must be attached to a HomeActivity, because several calls
 * cast getActivity() to it.
 */
package com.neusoft.gopayxz.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.city.utils.CityUtils;
import com.neusoft.gopayxz.core.ui.activity.v4.SiFragment;
import com.neusoft.gopayxz.function.account.LoginAgent;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.home.DiyMenuActivity;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.home.adapter.HomeMenuGridViewAdapter;
import com.neusoft.gopayxz.home.data.MainEntryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;

/**
 * The service page: the user's own entries (HomeActivity's DIY list), with an edit action that
 * opens the DIY menu editor, and every entry the city offers.
 */
public class ServiceFragment extends SiFragment {

    private View mView;
    private GridView gridViewDiy;
    private GridView gridViewAll;
    private TextView textViewEdit;

    /**
     * Final and mutated in place, so anyone holding the reference from getTotalEntryList sees each
     * reload.
     */
    private final List<MainEntryModel> totalEntryList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_service, container, false);
        initView();
        initData();
        initEvent();
        return mView;
    }

    @Override
    protected void initView() {
        gridViewDiy = mView.findViewById(R.id.gridViewDiy);
        gridViewAll = mView.findViewById(R.id.gridViewAll);
        textViewEdit = mView.findViewById(R.id.textViewEdit);
    }

    @Override
    protected void initData() {
        // The DIY grid is drawn right away from local data, before the network call for all
        // entries starts.
        diyListNotifyDataSetChanged();
        loadAllEntryList();
    }

    @Override
    protected void initEvent() {
        textViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.run(getActivity(), new LoginAgent() {
                    @Override
                    public void execute() {
                        Intent intent = new Intent(getActivity(), DiyMenuActivity.class);
                        // Copies into a new ArrayList so that the extra is a Serializable
                        // snapshot; later reloads of totalEntryList do not change what the editor
                        // received.
                        intent.putExtra("totalEntryList", (Serializable) new ArrayList<>(totalEntryList));
                        intent.putExtra("diyEntryList", (Serializable) new ArrayList<>(((HomeActivity) getActivity()).getDiyEntryList()));
                        // Started from the activity so that HomeActivity.onActivityResult gets the
                        // plain request code and hands the list to both pages.
                        getActivity().startActivityForResult(intent, HomeActivity.RESULT_CODE_MAIN_DIY);
                    }
                });
            }
        });
    }

    /**
     * Returns the live list, not a copy; it is empty until the first successful load.
     */
    public List<MainEntryModel> getTotalEntryList() {
        return totalEntryList;
    }

    // Re-reads HomeActivity's DIY list, which a DIY result may have replaced by a new list.
    public void diyListNotifyDataSetChanged() {
        List<MainEntryModel> diyEntryList = ((HomeActivity) getActivity()).getDiyEntryList();
        // A new adapter is built on each call, so a replaced list object in HomeActivity is picked
        // up.
        gridViewDiy.setAdapter(new HomeMenuGridViewAdapter(getActivity(), diyEntryList, 0, diyEntryList.size()));
    }

    private void loadAllEntryList() {
        HomeActivity.HomeDataFetchUnify dataFetch = new NRestAdapter<HomeActivity.HomeDataFetchUnify>(getActivity(),
                HttpHelper.loadBaseHttpUrl(getActivity()), HomeActivity.HomeDataFetchUnify.class).create();
        // When create() returns null the load is skipped without a message, and the all-entries
        // grid keeps whatever adapter it had, or none.
        if (dataFetch == null) {
            return;
        }

        dataFetch.getAllEntryList(CityUtils.getCityId(getActivity()),
                new NCallback<List<MainEntryModel>>(getActivity(),
                        new TypeReference<List<MainEntryModel>>() {
                        }) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, List<MainEntryModel> data) {
                        // Clearing before adding keeps old and new entries from mixing; a null
                        // body leaves the list empty and the grid blank.
                        totalEntryList.clear();
                        if (data != null) {
                            totalEntryList.addAll(data);
                        }
                        gridViewAll.setAdapter(new HomeMenuGridViewAdapter(getActivity(), totalEntryList, 0, totalEntryList.size()));
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {
                        // The toast shows only for a resultCode from -9 to 9 with a non-empty
                        // message: for example, 3 with "busy" shows it, while 10 with "busy" or 3
                        // with "" does not.
                        if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
                        }
                        // Logs every failure, whether or not a toast was shown.
                        LogUtil.e(ServiceFragment.class.getSimpleName(), errMsg);
                    }
                });
    }
}
