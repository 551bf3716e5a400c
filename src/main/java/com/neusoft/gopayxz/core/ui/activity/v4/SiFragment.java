package com.neusoft.gopayxz.core.ui.activity.v4;

import android.support.v4.app.Fragment;

/**
 * Base of the app's page fragments. A page builds its view through initView, initData and
 * initEvent, and may take data from its host through setData.
 */
public abstract class SiFragment extends Fragment {

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * Hands data to the page. Pages that take data override this; the default ignores it.
     */
    public <T> void setData(T data) {
    }
}
