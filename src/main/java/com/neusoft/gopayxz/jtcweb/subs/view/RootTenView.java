/*
 * Makes the root web view require a second back press within 2000 ms before the base back handling
 * runs. It shows a "press again to exit" toast on the first press. When the activity's current
 * view has BACK_REPLACE_FLAG set, back presses go straight to the base handling.
 */
package com.neusoft.gopayxz.jtcweb.subs.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Toast;

import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;

public class RootTenView extends AppTenView {
    /**
     * Starts at 0, so the first press is always far more than 2000 ms after it and only shows the
     * toast.
     */
    private long firstPressedTime;
    public RootTenView(Context context, String url, String id, String param, int opentype, String titleName, boolean isHiddenTitle) {
        super(context, url, id, param, opentype, titleName, isHiddenTitle);
    }

    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void tellBackPressed() {
        // The context must be a TenBaseSiWebViewActivity, or this cast throws.
        if(((TenBaseSiWebViewActivity)this.getmContext()).tenViewNow.BACK_REPLACE_FLAG) {
            super.tellBackPressed();
        }
        else{
            // Example: a press at t=10000 shows the toast, a second press at t=11500 goes through,
            // but one at t=12500 shows the toast again and resets the time.
            if (System.currentTimeMillis() - firstPressedTime < 2000) {
                super.tellBackPressed();
            } else {
                Toast.makeText(this.getmContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                firstPressedTime = System.currentTimeMillis();
            }
        }
    }
}
