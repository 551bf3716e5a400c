// Stands in for com.david.gradientuilibrary.GradientIconView of the GradientUI library, which no
// registry serves.
package com.david.gradientuilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that fades in and out with setIconAlpha (0 transparent, 1 opaque).
 */
public class GradientIconView extends ImageView {

    public GradientIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconAlpha(float alpha) {
        setAlpha(alpha);
    }
}
