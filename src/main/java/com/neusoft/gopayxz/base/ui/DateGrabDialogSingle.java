package com.neusoft.gopayxz.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.neusoft.gopayxz.R;

import java.util.Calendar;

/**
 * Dialog for picking one day. It opens on the given day and hands the picked day to its listener
 * when the user confirms.
 */
public class DateGrabDialogSingle extends Dialog {

    /**
     * Receives the picked day.
     */
    public interface DialogListener {
        void pickDateRange(Calendar cal);
    }

    public DateGrabDialogSingle(Context context, final Calendar calendar, final DialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set here rather than in onCreate, so callers can look up views before show().
        setContentView(R.layout.view_dialog_date_single);

        final DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        findViewById(R.id.buttonDateMenuOkay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = (Calendar) calendar.clone();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dismiss();
                listener.pickDateRange(picked);
            }
        });
        findViewById(R.id.buttonDateMenuCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
