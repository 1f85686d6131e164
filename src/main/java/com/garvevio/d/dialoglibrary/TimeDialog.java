/*
 * A Dialog subclass for picking a half-hour slot on a date from a 48-cell GridView, where each row
 * is a TimeBean pairing a time label with a status label. onCreate runs on the first show and
 * creates the views, the list and the TimeAdapter. Because of that, setData, setNUllData and
 * setCalendar need setDisplay(true) to have been called once first. The buttons report through
 * TimeListener.onTimeClick, with which = 0 for quit, 1 for close and 2 for confirm with the chosen
 * time, and then hide the dialog.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevio.d.dialoglibrary.adapter.TimeAdapter;
import com.garvevio.d.dialoglibrary.bean.CalendarBean;
import com.garvevio.d.dialoglibrary.bean.TimeBean;
import com.garvevio.d.dialoglibrary.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends Dialog implements View.OnClickListener {

    ImageButton quit, close;
    Button btn;
    TextView date;
    GridView times;

    private String time = "";
    private String dateTime = "";
    private TimeAdapter adapter;
    /**
     * Backing list shared with the adapter. setData and setNUllData rebuild it in place, so
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private List<TimeBean> data;

    Context context;

    private TimeListener listener;

    public TimeDialog(Context ct) {
        super(ct, R.style.ShadowDialog);
        this.context = ct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_time);
        initViews();

        Window window = getWindow();

        int heightPixels = Tools.getScreenHeight(context);
        int statusBarHeights = Tools.getStatusBarHeight(context);
        int deviceHeight = heightPixels - statusBarHeights;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, deviceHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : deviceHeight);
        setCanceledOnTouchOutside(false);

        quit.setOnClickListener(this);
        close.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    private void initViews() {

        quit = (ImageButton) findViewById(R.id.time_quit);
        date = (TextView) findViewById(R.id.time_date);
        close = (ImageButton) findViewById(R.id.time_close);
        times = (GridView) findViewById(R.id.time_times);
        btn = (Button) findViewById(R.id.time_btn);

        data = new ArrayList<>();
        adapter = new TimeAdapter(data);
        times.setAdapter(adapter);
    }

    /**
     * Each index in lack (0..47) labels its slot "可约"; every other slot gets an empty label.
     * Entries must parse as integers, or Integer.valueOf throws NumberFormatException. The rows
     * replace those of an earlier call.
     */
    public TimeDialog setNUllData(List<String> lack) {

        Log.e("Tag", "设置数据:"+lack.toString());
        data.clear();

        for (int i = 0; i < 48; i++) {
            // 4095 lies outside 0..47, so an empty lack leaves i != temp. When no entry matches,
            // temp holds the last parsed value, which also differs from i, so the slot still gets
            // the empty label. A match breaks out with temp == i, which skips the fallback add
            // below.
            int temp=4095;
            for (int j = 0; j < lack.size(); j++) {
                temp = Integer.valueOf(lack.get(j));
                if (i==temp) {
                    data.add(new TimeBean(getChooseTime(i),"可约"));
                    break;
                }
            }
            if (i!=temp) data.add(new TimeBean(getChooseTime(i),""));
        }
        adapter.notifyDataSetChanged();

        return this;
    }

    /**
     * The inverse of setNUllData: indices listed in table get an empty status, and every other
     * slot in 0..47 is labelled 可约. Entries must parse as integers. For example, ["0","1"] leaves
     * 0:00 and 0:30 blank and marks 1:00 through 23:30 as 可约.
     */
    public TimeDialog setData(List<String> table) {

        Log.e("Tag", "设置数据:"+table.toString());
        data.clear();

        for (int i = 0; i < 48; i++) {
            int temp=4095;
            for (int j = 0; j < table.size(); j++) {
                temp = Integer.valueOf(table.get(j));
                if (i==temp) {
                    data.add(new TimeBean(getChooseTime(i),""));
                    break;
                }
            }
            if (i!=temp) data.add(new TimeBean(getChooseTime(i),"可约"));
        }
        adapter.notifyDataSetChanged();

        return this;
    }

    public TimeDialog setCalendar(CalendarBean bean, String which) {

        date.setText(bean.getYear()+"-"+bean.getMonth()+"-"+bean.getDay()+"("+which+")");
        // dateTime keeps the same year-month-day as the displayed text, but without the
        // parenthesised which suffix.
        dateTime = bean.getYear()+"-"+bean.getMonth()+"-"+bean.getDay();

        return this;
    }

    public TimeDialog setDisplay(boolean flag) {
        if (flag) {
            show();
            // This runs after show() because, on the first call, show() runs onCreate, and that
            // creates the adapter and grid used here.
            time = "";
            adapter.notifyDataSetChanged();
            times.smoothScrollToPosition(0);
        }
        else if (isShowing()) dismiss();

        return this;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.time_quit) {

            if (listener != null) listener.onTimeClick(0,"");

            setDisplay(false);
        }

        if (view.getId() == R.id.time_close) {

            if (listener != null) {

                time = "";
                listener.onTimeClick(1,"");
            }

            setDisplay(false);
        }

        if (view.getId() == R.id.time_btn) {

            // A getSelectedPosition() of -1 means no slot is chosen. The dialog then stays open and a
            // toast asks for a time.
            if (adapter.getSelectedPosition() != -1) {

                // The sent time is the slot label plus seconds. For example, position 3 has the
                // label 1:30 and sends 1:30:00.
                if (listener != null) listener.onTimeClick(2, getChooseTime(adapter.getSelectedPosition())+":00");
                time = "";
                setDisplay(false);
            }

            else Toast.makeText(context, "请选择预约时间!", Toast.LENGTH_SHORT).show();

        }
    }

    public void setTimeListener(TimeListener listener) {
        this.listener = listener;
    }

    public interface TimeListener {

        void onTimeClick(int which, String time);
    }

    /**
     * Maps a slot index to a label using integer division. An odd temp gives (temp+1)/2-1 hours
     * and :30, and an even temp gives temp/2 hours and :00. For example, 3 gives 1:30, 4 gives
     * 2:00 and 47 gives 23:30. Hours are not zero-padded.
     */
    private String getChooseTime(int temp) {
        if (temp%2 != 0) return (temp+1)/2-1+":30";
        else return (temp+1)/2+":00";
    }

}
