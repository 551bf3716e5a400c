/*
 * Abstract base for authentication fragments: each subclass must supply a validity check, a person
 * setter and a focus hook.
 */
package com.neusoft.gopayxz.insurance.fragment;

import android.content.Context;

import com.neusoft.gopayxz.core.ui.activity.v4.SiFragment;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;

/**
 *  认证Fragment基类
 *
 */
abstract public class InsuranceAuthFragment extends SiFragment {
    abstract public boolean assertNull();
    abstract public void setPersonInfo(PersonInfoEntity personInfo);
    abstract public void setFocus(Context context);
}
