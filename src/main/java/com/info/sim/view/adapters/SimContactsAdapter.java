/*
 * Binds a list of SimContact records to reusable list rows, showing each contact's header and
 * value, with the value in a monospace face. Each row is inflated once, and its child views are
 * cached in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. A tap on a
 * row's delete icon passes that contact to the ContactListener. A tap on its call icon dials the
 * contact's value through PhoneUtils.
 */
package com.info.sim.view.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.sim.dto.SimContact;
import com.info.sim.utils.PhoneUtils;
import com.sim.detailinfo.R;

import java.util.ArrayList;

public class SimContactsAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, so edits made elsewhere reach the rows once the
     * widget redraws.
     */
    private ArrayList<SimContact> mList;
    private LayoutInflater inflator;
    private ContactListener listener;

    public SimContactsAdapter(ArrayList<SimContact> list, Context context,
                              ContactListener listener) {
        this.mList = list;
        this.inflator = LayoutInflater.from(context);
        this.listener = listener;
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
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflator.inflate(R.layout.sim_contact_list_item, null);

            viewHolder.headerTextView = (TextView) convertView
                    .findViewById(R.id.txt_header);
            viewHolder.valueTextView = (TextView) convertView
                    .findViewById(R.id.txt_value);
            viewHolder.phoneCall = (ImageView) convertView
                    .findViewById(R.id.phone_call);
            viewHolder.deleteContact = (ImageView) convertView
                    .findViewById(R.id.delete_contact);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are reattached on every bind because a recycled row may now show another
        // position, and each click reads the list at click time.
        viewHolder.deleteContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowDialog(mList.get(position));
            }
        });

        viewHolder.phoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.callPhone(v.getContext(), mList.get(position).getValue());
            }
        });

        viewHolder.headerTextView.setText(mList.get(position).getHeader());
        viewHolder.valueTextView.setText(mList.get(position).getValue());
        viewHolder.valueTextView.setTypeface(getFont());
        return convertView;
    }

    public static Typeface getFont() {
        return Typeface.MONOSPACE;
    }

    /**
     * Receives the contact whose delete icon was tapped; the adapter removes nothing itself.
     */
    public interface ContactListener {
        void onShowDialog(SimContact simContact);
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView headerTextView;
        TextView valueTextView;
        ImageView phoneCall;
        ImageView deleteContact;
    }

}
