/*
 * Displays a shipment-tracking timeline, newest status first, from a fixed list of six strings in
 * a vertical RecyclerView. initViews sets the layout, theme and header: the title comes from
 * logistics_msg and the left action closes the screen. initEvent builds the data and an adapter
 * whose convert styles each row by its position, so the first, second and last rows look
 * different.
 */
package com.garvevio.d.beautifuknock.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */

public class LogisticsActivity extends BaseActivity {
    private LinearLayout mActivity_logistics;
    private HeadView mLogistics_head;
    private TextView mLogistics_name;
    private TextView mLogistics_num;
    private RecyclerView mLogistics_listView;

    private void bindViews() {
        mActivity_logistics = (LinearLayout) findViewById(R.id.activity_logistics);
        mLogistics_head = (HeadView) findViewById(R.id.logistics_head);
        mLogistics_name = (TextView) findViewById(R.id.logistics_name);
        mLogistics_num = (TextView) findViewById(R.id.logistics_num);
        mLogistics_listView = (RecyclerView) findViewById(R.id.rv_logistics);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_logistics);
        setTheme();
        bindViews();
        mLogistics_head.setTitle(getString(R.string.logistics_msg));
        mLogistics_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        //把recyclerview设置成listview那样
        mLogistics_listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Declared final because the adapter's convert reads datas.size() to find the last row.
        // Index 0 is the latest status.
        final List<String> datas = new ArrayList<>();
            datas.add("已签收!");
            datas.add("【南昌市】昌北二部的快件 正在派件，请保持电话通畅哦！李师傅: 13000000000");
            datas.add("【南昌市】中转中心");
            datas.add("【南昌市】红谷滩新区已发货");
            datas.add("【南昌市】红谷滩新区备货中");
            datas.add("【南昌市】商家已发货");

        // Each row is inflated from rv_logistics_item using the application context that UiUtils
        // returns.
        mLogistics_listView.setAdapter(new CommonAdapter<String>(UiUtils.getContext(),R.layout.rv_logistics_item,datas) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {


                holder.setText(R.id.logistics_content, item);
                TextView tv = holder.getView(R.id.logistics_content);

                View logistics_line_upper =  holder.getView(R.id.logistics_line_upper);
                View logistics_line_lower =  holder.getView(R.id.logistics_line_lower);

                // Row 0 gets yellow text and a yellow spot. Its upper connector line is hidden, so
                // the timeline starts at that spot.
                if(position == 0){
                    tv.setTextColor(UiUtils.getResource().getColor(R.color.yellow_12));
                    holder.setImageResource(R.id.logistics_spot, R.mipmap.image_spot_yellow);
                    // 0x00ffffff has alpha 0, so it is fully transparent.
                    logistics_line_upper.setBackgroundColor(0x00ffffff);
                }else if(position == 1){
                    tv.setTextColor(UiUtils.getResource().getColor(R.color.black));
                    SpannableStringBuilder span = new SpannableStringBuilder(item);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
                    // Only the last 16 characters turn blue. For a 40-character item, the span
                    // covers 24 to 40. Items of 16 characters or fewer stay all black.
                    if (item.length()>16){
                        span.setSpan(blueSpan, item.length()-16, item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv.setText(span);

                }else if (position == datas.size()-1){
                    logistics_line_lower.setBackgroundColor(0x00ffffff);
                }
            }
        });

    }
}
