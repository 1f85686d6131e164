/*
 * Draws calendar grid cells from a list of CalendarBean entries. dayPosition gives today as a
 * 1-based index, so today is cell dayPosition - 1. getView reuses inflated cells through
 * ViewHolder tags and styles each cell as one of three bands: today, the 30 cells after today, or
 * everything else. The hint shows a month label when a cell's month number is greater than the
 * month of the cell before it.
 */
package com.garvevio.d.dialoglibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.R;
import com.garvevio.d.dialoglibrary.bean.CalendarBean;

import java.util.List;

/**
 * 自定义日历的Adapter
 */
public class CalendarAdapter extends BaseAdapter {
    List<CalendarBean> data;
    /**
     * One more than today's index in data; for example, dayPosition 5 makes cell 4 read "今天" and
     * puts cells 5 to 34 in the following band.
     */
    int dayPosition;

    public CalendarAdapter(List<CalendarBean> data, int dayPosition) {
        this.data = data;
        this.dayPosition = dayPosition;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.calendar_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared first because a recycled cell may still hold a month label from another
        // position.
        holder.hint.setText("");
        if (position == dayPosition - 1) {
            holder.day.setText("今天");
            if (position > 0) {
                // A label appears only when the month number rises, such as 3 after 2; a drop such
                // as 1 after 12 shows no label.
                if (data.get(position).getMonth() > data.get(position - 1).getMonth()) {
                    holder.hint.setText(data.get(position).getMonth() + "月");
                }
            }
            holder.day.setTextColor(0xFFCFA958);
            holder.hint.setTextColor(0xFFCFA958);
            holder.bg.setBackgroundResource(R.drawable.bg_gray_gray);
        } else if (position > dayPosition - 1 && position < dayPosition + 30) {
            holder.day.setText(String.valueOf(data.get(position).getDay()));
            if (position > 0) {
                if (data.get(position).getMonth() > data.get(position - 1).getMonth()) {
                    holder.hint.setText(data.get(position).getMonth() + "月");
                }
            }
            holder.day.setTextColor(0xFF666666);
            holder.hint.setTextColor(0xFF666666);
            holder.bg.setBackgroundResource(R.drawable.bg_gray_gray);
        } else {
            holder.day.setText(String.valueOf(data.get(position).getDay()));
            if (position > 0) {
                if (data.get(position).getMonth() > data.get(position - 1).getMonth()) {
                    holder.hint.setText(data.get(position).getMonth() + "月");
                }
            }
            holder.day.setTextColor(0xFF666666);
            holder.hint.setTextColor(0xFF666666);
            // A transparent background here means only today and the next 30 cells get the gray
            // drawable, while the text colors match the band above.
            holder.bg.setBackgroundColor(0x00FFFFFF);
        }
        return convertView;
    }

    /**
     * Holds the three child views so each inflated cell looks them up only once.
     */
    static class ViewHolder {
        TextView day;
        TextView hint;
        View bg;

        ViewHolder(View view) {
            day = (TextView) view.findViewById(R.id.calendar_day);
            hint = (TextView) view.findViewById(R.id.calendar_hint);
            bg = view.findViewById(R.id.calendar_bg);
        }
    }

}
