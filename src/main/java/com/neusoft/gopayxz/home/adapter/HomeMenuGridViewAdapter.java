/*
 * Shows a window of a shared entry list as one grid page without copying it. Positions are offset
 * by start, so page-local position p maps to entry start + p. Cells are recycled, so each bind
 * resets icon visibility, text and listener. Clicks cast the context to HomeActivity, which must
 * therefore host the grid.
 */
package com.neusoft.gopayxz.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.home.data.MainEntryModel;

import java.util.List;

/**
 * One page of the menu grid: the entries from pageIndex * pageSize on, at most pageSize of them,
 * each with its icon and title. A click runs the entry through HomeActivity.executeFunc; blank
 * padding entries (no title) show nothing and do nothing.
 */
public class HomeMenuGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<MainEntryModel> all;
    private final int start;
    private final int pageSize;

    public HomeMenuGridViewAdapter(Context context, List<MainEntryModel> all, int pageIndex, int pageSize) {
        this.context = context;
        this.all = all;
        // For example, pageIndex 2 with pageSize 8 starts at entry 16.
        this.start = pageIndex * pageSize;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Full pages give pageSize and the last page gives the rest. For example, 20 entries with
        // pageSize 8 on page 2 give min(8, 4) = 4. The page must start inside the list.
        return Math.min(pageSize, all.size() - start);
    }

    @Override
    public MainEntryModel getItem(int position) {
        return all.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index in the full list, not the page position.
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_home_menu_item, parent, false);
        }
        final MainEntryModel entry = getItem(position);
        ImageView icon = convertView.findViewById(R.id.menu_icon);
        TextView title = convertView.findViewById(R.id.menu_title);

        if (StrUtil.isEmpty(entry.getTitle())) {
            icon.setVisibility(View.INVISIBLE);
            title.setText("");
            // Clickable is cleared after the null listener, since setting any listener marks the
            // view clickable.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            return convertView;
        }

        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(entry.getIconResId());
        title.setText(entry.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) context).executeFunc(entry.getEventType(), entry.getEventContent(), entry.getTitle());
            }
        });
        return convertView;
    }
}
