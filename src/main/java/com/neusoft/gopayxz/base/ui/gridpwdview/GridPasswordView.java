/*
 * Builds a row of six bordered cells under a transparent, cursorless EditText that covers the
 * whole view and receives the typing. Each change to that field runs onInput, which redraws the
 * cells through showCells and then tells the listener. showCells reads passwordVisible to choose
 * between the typed character and a dot. The field's text is the only stored input, so clearing
 * and masking always work from it.
 */
package com.neusoft.gopayxz.base.ui.gridpwdview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格密码（验证码）输入框：一排六个格子显示已输入的字符，上面覆盖一个透明的输入框接收输入
 */
public class GridPasswordView extends FrameLayout {

    /**
     * Sets the number of cells, the field's length limit and the length that counts as finished.
     */
    private static final int LENGTH = 6;
    private static final String MASK = "●";

    private final TextView[] cells = new TextView[LENGTH];
    private final EditText input;
    private boolean passwordVisible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 1dp to pixels for the cell border, e.g. 3px at density 3; the int cast drops
        // any fraction.
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(stroke, Color.LTGRAY);
            cell.setBackground(border);
            // Width 0 with weight 1 gives the six cells equal shares of the row.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the row, so the FrameLayout places it on top, where it takes the touches.
        input = new EditText(context);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setLongClickable(false);
        // The length filter also applies to setText, so the field never holds more than six
        // characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInput(s.toString());
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onInput(String text) {
        showCells(text);
        if (listener != null) {
            listener.onTextChanged(text);
            // Fires each time the text reaches six characters, so deleting and retyping the last
            // one reports the finish again; with no listener, nothing is reported.
            if (text.length() == LENGTH) {
                listener.onInputFinish(text);
            }
        }
    }

    private void showCells(String text) {
        for (int i = 0; i < LENGTH; i++) {
            if (i < text.length()) {
                cells[i].setText(passwordVisible ? String.valueOf(text.charAt(i)) : MASK);
            } else {
                cells[i].setText("");
            }
        }
    }

    /**
     * true 显示输入的字符，false 显示圆点
     */
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        // Redraws from the field's current text so the change shows at once.
        showCells(input.getText().toString());
    }

    public void setPasswordType(PasswordType type) {
        if (type == PasswordType.NUMBER) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        // Goes through the text watcher, so the cells empty and the listener hears onTextChanged
        // with an empty string.
        input.setText("");
    }

    /**
     * 输入变化监听：每次变化回调 onTextChanged，输满六位时再回调 onInputFinish
     */
    public interface OnPasswordChangedListener {

        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
