/*
 * Binds InFeeDetail items to item_inhos_detail rows. It shows each item's name, a price line
 * formatted through a string resource, and the total as received. All values are strings, so
 * nothing is computed here.
 */
package com.neusoft.gopayxz.inhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.inhospital.data.InFeeDetail;

import java.util.List;

/**
 * Lists fee items: name, unit price times quantity, and total cost.
 */
public class InHosPayDetailAdapter extends BaseAdapter {

    /**
     * Kept for both inflating rows and formatting the price line with getString.
     */
    private final Context context;
    private final List<InFeeDetail> list;

    /**
     * The list is held as passed; it must be non-null, since getCount calls size on it.
     */
    public InHosPayDetailAdapter(Context context, List<InFeeDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InFeeDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row; every text is set below, so reused rows
            // never keep old values.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_inhos_detail, parent, false);
        }
        // The price line passes price and amount, in that order, as format arguments to
        // inhos_detail_item_price; the total cost is shown as sent and is not recomputed from
        // them.
        InFeeDetail item = list.get(position);
        ((TextView) convertView.findViewById(R.id.textViewItemName)).setText(item.getItemName());
        ((TextView) convertView.findViewById(R.id.textViewPrice)).setText(
                context.getString(R.string.inhos_detail_item_price, item.getPrice(), item.getAmount()));
        ((TextView) convertView.findViewById(R.id.textViewTotCost)).setText(item.getTotCost());
        return convertView;
    }
}
