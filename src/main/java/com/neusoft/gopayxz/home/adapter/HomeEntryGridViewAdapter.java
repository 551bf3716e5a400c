/*
 * Binds entries to recycled grid cells and keeps the checked state on the entry objects, not on
 * the views. So a cell reused for another position shows that entry's own flag. The click listener
 * is rebuilt on every bind, so it always refers to the current entry and checkbox.
 */
package com.neusoft.gopayxz.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.home.data.MainEntryModel;

import java.util.List;

/**
 * Entries with icon, title and subtitle. Normally a click runs the entry through
 * HomeActivity.executeFunc; in check mode (the DIY menu editor) a click toggles the entry's
 * checked flag instead. Blank padding entries (no title) show nothing and do nothing.
 */
public class HomeEntryGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<MainEntryModel> entries;
    private final boolean checkMode;

    public HomeEntryGridViewAdapter(Context context, List<MainEntryModel> entries) {
        this(context, entries, false);
    }

    /**
     * Outside check mode the context must be a HomeActivity, as clicks cast it. DiyMenuActivity
     * works only because check mode never reaches that cast.
     */
    public HomeEntryGridViewAdapter(Context context, List<MainEntryModel> entries, boolean checkMode) {
        this.context = context;
        this.entries = entries;
        this.checkMode = checkMode;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public MainEntryModel getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused, so both branches below reset the visibility, text and listener left by
        // an earlier entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_home_entry_item, parent, false);
        }
        final MainEntryModel entry = getItem(position);
        ImageView icon = convertView.findViewById(R.id.entry_icon);
        TextView title = convertView.findViewById(R.id.entry_title);
        TextView subtitle = convertView.findViewById(R.id.entry_subtitle);
        final CheckBox check = convertView.findViewById(R.id.entry_check);

        if (StrUtil.isEmpty(entry.getTitle())) {
            icon.setVisibility(View.INVISIBLE);
            title.setText("");
            subtitle.setText("");
            check.setVisibility(View.GONE);
            // Setting a listener, even null, makes a view clickable, so clickable is cleared
            // afterwards to keep the blank cell inert.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            return convertView;
        }

        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(entry.getIconResId());
        title.setText(entry.getTitle());
        subtitle.setText(entry.getSubtitle());
        // The box is shown only in check mode, but its state is set either way.
        check.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        check.setChecked(entry.isChecked());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMode) {
                    // Flips the model first and then mirrors it on the box, so the flag the editor
                    // saves matches what the user sees.
                    entry.setChecked(!entry.isChecked());
                    check.setChecked(entry.isChecked());
                } else {
                    ((HomeActivity) context).executeFunc(entry.getEventType(), entry.getEventContent(), entry.getTitle());
                }
            }
        });
        return convertView;
    }
}
