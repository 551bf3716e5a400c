/*
 * Adapts a list of strings to rows of item_hrss_psn, putting each string into textViewName. It
 * holds the caller's list as given, so changes the caller makes show up after
 * notifyDataSetChanged.
 */
package com.neusoft.gopayxz.hrss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.gopayxz.R;

import java.util.List;

/**
 * Lists person names, one row each.
 */
public class PsnListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> list;

    public PsnListAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, or this throws on the first layout pass.
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; its text is overwritten below, so it never shows a stale
        // name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hrss_psn, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(list.get(position));
        return convertView;
    }
}
