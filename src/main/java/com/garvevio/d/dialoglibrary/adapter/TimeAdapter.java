/*
 * Lists TimeBean slots for picking a time. A row whose type is empty is shown disabled, with black
 * text on translucent gray. Other rows are enabled, with gold time text. Tapping an enabled row's
 * frame stores its index in selectedPosition and calls notifyDataSetChanged, so the whole list
 * rebinds and the selected row is restyled last. Callers read the choice through
 * getSelectedPosition.
 */
package com.garvevio.d.dialoglibrary.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.R;
import com.garvevio.d.dialoglibrary.bean.TimeBean;
import com.garvevio.d.dialoglibrary.utils.StringUtils;

import java.util.List;

/**
 * 时间选择的Adapter
 */
public class TimeAdapter extends BaseAdapter {

    /**
     * Index of the selected row. -1 means nothing has been chosen yet, and getSelectedPosition
     * returns it as is.
     */
    int selectedPosition = -1;
    /**
     * Read directly by index; rows map one to one onto list positions.
     */
    List<TimeBean> data;

    public TimeAdapter(List<TimeBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.time_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is made on each bind and captures the final position, so a recycled frame
        // reports the row it currently shows, not the row it was first built for.
        holder.time_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        // An empty type marks the slot unavailable; the frame is disabled below, so its click
        // listener does not fire.
        if (StringUtils.isEmpty(data.get(position).getType())) {
            holder.day.setText(data.get(position).getTime());
            holder.hint.setText(data.get(position).getType());
            holder.day.setTextColor(Color.parseColor("#000000"));
            holder.hint.setTextColor(Color.parseColor("#000000"));
            holder.time_ll.setBackgroundColor(Color.parseColor("#66f5f5f5"));
            holder.time_fl.setEnabled(false);
        } else {
            holder.day.setText(data.get(position).getTime());
            holder.day.setTextColor(Color.parseColor("#ffe2bf6e"));
            // Alpha 00 makes the hint fully transparent, so whatever text it holds from a recycled
            // row stays invisible on enabled rows.
            holder.hint.setTextColor(Color.parseColor("#00666666"));
            holder.time_ll.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.time_fl.setEnabled(true);
        }
        // Applied after the enabled or disabled styling so the selected row always ends with black
        // text on the gold background.
        if (selectedPosition == position) {
            holder.day.setTextColor(Color.parseColor("#000000"));
            holder.hint.setTextColor(Color.parseColor("#000000"));
            holder.time_ll.setBackgroundColor(Color.parseColor("#E1BF6F"));
        }
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView day;
        TextView hint;
        View bg;
        FrameLayout time_fl;
        LinearLayout time_ll;

        ViewHolder(View view) {
            day = (TextView) view.findViewById(R.id.time_time);
            hint = (TextView) view.findViewById(R.id.time_hint);
            bg = view.findViewById(R.id.time_bg);
            time_fl = (FrameLayout) view.findViewById(R.id.time_fl);
            time_ll = (LinearLayout) view.findViewById(R.id.time_ll);
        }
    }

}
