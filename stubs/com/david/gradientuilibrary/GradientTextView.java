// Stands in for com.david.gradientuilibrary.GradientTextView of the GradientUI library, which no
// registry serves.
package com.david.gradientuilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that fades in and out with setTextViewAlpha (0 transparent, 1 opaque).
 */
public class GradientTextView extends TextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextViewAlpha(float alpha) {
        setAlpha(alpha);
    }
}
