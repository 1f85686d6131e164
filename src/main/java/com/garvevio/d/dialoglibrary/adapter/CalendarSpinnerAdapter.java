/*
 * Draws the same calendar cells as the plain calendar adapter and adds a highlight for one
 * selected cell. getView first picks the today, following 30 cells, or other band from
 * dayPosition, then overrides the colors when the position equals selectedPosition. setBackground
 * only stores the index. Visible cells change only when getView runs again, for example after
 * notifyDataSetChanged.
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
 * 自定义自定义日历对应的Spinner的Adapter
 */
public class CalendarSpinnerAdapter extends BaseAdapter {
    List<CalendarBean> data;
    /**
     * One more than today's index; cell dayPosition - 1 shows "今天".
     */
    int dayPosition;
    /**
     * This int field starts at 0, so cell 0 is highlighted until setBackground is called.
     */
    int selectedPosition;

    public CalendarSpinnerAdapter(List<CalendarBean> data, int dayPosition) {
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

    /**
     * 设置高亮显示的位置
     */
    public void setBackground(int position) {
        // There is no range check; an index outside 0..count-1 matches no cell, so nothing is
        // highlighted.
        this.selectedPosition = position;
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
        // Reset because recycled cells can carry a month label from an earlier position.
        holder.hint.setText("");
        if (position == dayPosition - 1) {
            holder.day.setText("今天");
            if (position > 0) {
                // Only a rising month number adds a label, such as 5 after 4; 1 after 12 adds
                // none.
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
            holder.bg.setBackgroundColor(0x00FFFFFF);
        }
        // Runs after the band styling so the selection wins; selecting today's cell gives a white
        // "今天" on the yellow drawable instead of the gold text.
        if (selectedPosition == position) {
            holder.day.setTextColor(0xFFFFFFFF);
            holder.hint.setTextColor(0xFFFFFFFF);
            holder.bg.setBackgroundResource(R.drawable.bg_yellow_gray);
        }

        return convertView;
    }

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
