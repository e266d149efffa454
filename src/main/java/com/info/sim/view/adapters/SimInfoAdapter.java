/*
 * Feeds a list view with header and value rows from the given list. Each row view keeps a holder
 * in its tag, so its two text views are looked up only once, when the view is inflated, and reused
 * on every later bind. Every bind sets the value text to the font returned by
 * SimContactsAdapter.getFont.
 */
package com.info.sim.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.sim.dto.SimInfo;
import com.sim.detailinfo.R;

import java.util.ArrayList;

public class SimInfoAdapter extends BaseAdapter {

    /**
     * The list is kept as given, not copied. Every count and every bind reads it directly.
     */
    private ArrayList<SimInfo> mList;
    private LayoutInflater inflator;

    public SimInfoAdapter(ArrayList<SimInfo> list, Context context) {
        this.mList = list;
        this.inflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same row gets a different id once earlier rows are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when the list has no recycled view to offer for this
        // position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflator.inflate(R.layout.sim_info_list_item, null);

            viewHolder.headerTextView = (TextView) convertView
                    .findViewById(R.id.txt_header);
            viewHolder.valueTextView = (TextView) convertView
                    .findViewById(R.id.txt_value);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder that was set when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.headerTextView.setText(mList.get(position).getHeader());
        viewHolder.valueTextView.setText(mList.get(position).getValue());
        // The font is set on every bind, not only on inflate, so recycled views get it as well.
        viewHolder.valueTextView.setTypeface(SimContactsAdapter.getFont());
        return convertView;
    }

    /**
     * The holder keeps the row's two text views so they can be rebound without calling
     * findViewById again.
     */
    class ViewHolder {
        TextView headerTextView;
        TextView valueTextView;
    }

}
