/*
 * Binds PrePay items to item_inhos_history rows, one prepayment per row, showing the date, way and
 * amount strings exactly as received. It keeps the caller's list, so updates appear after
 * notifyDataSetChanged.
 */
package com.neusoft.gopayxz.inhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.inhospital.data.PrePay;

import java.util.List;

/**
 * Lists prepayments: time, way of payment and amount.
 */
public class InHosPayHistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<PrePay> list;

    /**
     * The list must be non-null, since getCount calls size on it.
     */
    public InHosPayHistoryAdapter(Context context, List<PrePay> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PrePay getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; all three texts are set on every call, so
        // reused rows show the current item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_inhos_history, parent, false);
        }
        // The values are shown unformatted; a null field gives an empty TextView.
        PrePay item = list.get(position);
        ((TextView) convertView.findViewById(R.id.textViewPayDate)).setText(item.getPayDate());
        ((TextView) convertView.findViewById(R.id.textViewPayWay)).setText(item.getPayWay());
        ((TextView) convertView.findViewById(R.id.textViewPayAmount)).setText(item.getPayAmount());
        return convertView;
    }
}
