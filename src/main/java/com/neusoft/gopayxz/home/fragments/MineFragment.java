/*
 * Inflates the mine layout, then binds views, refreshes them from LoginModel and attaches click
 * handlers, in that fixed order. setData reads only LoginModel's static login state. It is public
 * so that it can be called again after a login or logout, without rebuilding the view. The
 * password and upgrade rows hand their screen launch to LoginManager.run inside a LoginAgent,
 * whereas the login button calls LoginManager.startUnionLogin directly. setMsgBadge forwards to
 * the hosting HomeActivity, so the fragment must be attached to that activity.
 */
package com.neusoft.gopayxz.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.v4.SiFragment;
import com.neusoft.gopayxz.function.account.LoginAgent;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.insurance.InsuranceAuthUpgradeActivity;
import com.neusoft.gopayxz.insurance.InsurancePwdEntryActivity;

/**
 * The mine page: the logged-in user's name or a login action, the insurance password and
 * upgrade rows, and logout.
 */
public class MineFragment extends SiFragment {

    /**
     * Root of the inflated layout; initView looks up every child view inside it, so it must be set
     * first.
     */
    private View mView;
    private TextView textViewMineName;
    private Button buttonMineLogin;
    private View layoutMinePwd;
    private View layoutMineUpgrade;
    private Button buttonMineLogout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_home_mine, container, false);
        // initView must run before initData and initEvent, because both dereference the fields it
        // fills; swapping them throws NullPointerException.
        initView();
        initData();
        initEvent();
        return mView;
    }

    @Override
    protected void initView() {
        textViewMineName = mView.findViewById(R.id.textViewMineName);
        buttonMineLogin = mView.findViewById(R.id.buttonMineLogin);
        layoutMinePwd = mView.findViewById(R.id.layoutMinePwd);
        layoutMineUpgrade = mView.findViewById(R.id.layoutMineUpgrade);
        buttonMineLogout = mView.findViewById(R.id.buttonMineLogout);
    }

    @Override
    protected void initData() {
        setData();
    }

    @Override
    protected void initEvent() {
        buttonMineLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.startUnionLogin(getActivity());
            }
        });

        layoutMinePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch runs only inside LoginAgent.execute; LoginManager.run decides when
                // that is called.
                LoginManager.run(getActivity(), new LoginAgent() {
                    @Override
                    public void execute() {
                        startActivity(new Intent(getActivity(), InsurancePwdEntryActivity.class));
                    }
                });
            }
        });

        layoutMineUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.run(getActivity(), new LoginAgent() {
                    @Override
                    public void execute() {
                        startActivity(new Intent(getActivity(), InsuranceAuthUpgradeActivity.class));
                    }
                });
            }
        });

        buttonMineLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity's receiver clears the menus and insurance cache and calls setData.
                LoginModel.Instance(getActivity()).logout();
                // Sent after logout() so that the receiver's refresh already reads the logged-out
                // state.
                getActivity().sendBroadcast(new Intent("MAINACTIVITY_LOGOUT_ACTION"));
            }
        });
    }

    public void setData() {
        // On the logged-in branch the name text is set each time; on the other branch it is only
        // hidden, so old text stays until the next login.
        if (LoginModel.hasLogin()) {
            textViewMineName.setText(LoginModel.getLoginName());
            textViewMineName.setVisibility(View.VISIBLE);
            buttonMineLogin.setVisibility(View.GONE);
            buttonMineLogout.setVisibility(View.VISIBLE);
        } else {
            textViewMineName.setVisibility(View.GONE);
            buttonMineLogin.setVisibility(View.VISIBLE);
            buttonMineLogout.setVisibility(View.GONE);
            // Passing 0 makes unReadMsgCnt > 0 false, so the mine tab badge is turned off whenever
            // no one is logged in.
            setMsgBadge(0);
        }
    }

    // Shows the badge on the mine tab while there are unread messages.
    public void setMsgBadge(int unReadMsgCnt) {
        ((HomeActivity) getActivity()).toggleTabBadge(HomeActivity.MAIN_TAB_POS_MINE, unReadMsgCnt > 0);
    }
}
