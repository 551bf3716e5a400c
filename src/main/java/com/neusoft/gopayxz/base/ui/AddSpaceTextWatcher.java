package com.neusoft.gopayxz.base.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an EditText, limits its length and, for a bank card number, shows the digits in groups
 * of four separated by spaces.
 */
public class AddSpaceTextWatcher implements TextWatcher {

    /**
     * How the text is grouped.
     */
    public enum SpaceType {
        bankCardNumberType
    }

    private final EditText editText;
    private SpaceType spaceType;
    private boolean formatting;

    public AddSpaceTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
    }

    /**
     * The text without the spaces added for display.
     */
    public String getTextNotSpace() {
        return editText.getText().toString().replace(" ", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || spaceType != SpaceType.bankCardNumberType) {
            return;
        }
        String plain = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(plain.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            // setText, not s.replace: a number input's key listener filters the Editable and
            // would drop the spaces.
            formatting = true;
            editText.setText(grouped);
            editText.setSelection(editText.length());
            formatting = false;
        }
    }
}
