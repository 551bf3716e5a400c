package com.neusoft.gopayxz.core.ui.activity.v4;

import android.support.v4.app.Fragment;

/**
 * Base of the home pages. A page sets isInit once its views exist and isLoad once its first load
 * is done; after that, every time the page becomes visible again lazyLoad refreshes it.
 */
public abstract class SiHomeFragment extends Fragment {

    protected boolean isInit;
    protected boolean isLoad;

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInit && isLoad) {
            lazyLoad();
        }
    }
}
