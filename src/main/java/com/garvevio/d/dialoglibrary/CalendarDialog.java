/*
 * Full-screen dialog that lays out a weekly grid from the start of the current week through at
 * least 30 days ahead, and reports the tapped day with its weekday name. initViews resets two
 * static date cursors to today: getPreviousCalendar walks one backward and getNextCalendar walks
 * the other forward. initEvents then fills the grid data from them. Because the cursors are
 * static, all instances and outside callers of the public static helpers share them. A tap on
 * today or the next 30 days calls the listener and closes the dialog.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevio.d.dialoglibrary.adapter.CalendarAdapter;
import com.garvevio.d.dialoglibrary.bean.CalendarBean;
import com.garvevio.d.dialoglibrary.utils.Tools;
import com.garvevio.d.dialoglibrary.view.FixedGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	ImageButton close;
	FixedGridView days;
	
	private Context context;
	
	private CalendarAdapter adapter;
	private List<CalendarBean> data;//日历日期数据
	private CalendarListener listener;
	
	private static int pYear;//记录往上的年
	private static int pMonth;//记录往上的月
	private static int pDay;//记录往上的天
	
	private static int nYear;//记录往后的年
	private static int nMonth;//记录往后的月
	private static int nDay;//记录往后的天
	
	/**
	 * Calendar.DAY_OF_WEEK of today, 1 for Sunday to 7 for Saturday; it is also today's index in
	 * data, plus one.
	 */
	private static int dayPosition;//记录今天是星期几
	
	public CalendarDialog(Context context) {
		super(context, R.style.ShadowDialog);
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_calendar);
		Window window=getWindow();
		int screenHeight=Tools.getScreenHeight(context);
		int statusBarHeight=Tools.getStatusBarHeight(context);
		int dialogHeight=screenHeight-statusBarHeight;
		// Height is the screen minus the status bar; a zero result falls back to full height.
		if(dialogHeight==0){
			dialogHeight=WindowManager.LayoutParams.MATCH_PARENT;
		}
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);
		this.setCanceledOnTouchOutside(false);
		initViews();
		initEvents();
	}

	private void initViews() {
		close=(ImageButton)findViewById(R.id.calendar_close);
		days=(FixedGridView)findViewById(R.id.calendar_days);
		
		data=new ArrayList<CalendarBean>();
		dayPosition=getWay();
        pYear = getYear();
        pMonth = getMonth();
        pDay = getDay();
        nYear = getYear();//记录往后的年
        nMonth = getMonth();//记录往后的月
        nDay = getDay();//记录往后的天
		adapter=new CalendarAdapter(data, dayPosition);
		days.setAdapter(adapter);
		
	}

	private void initEvents() {
		close.setOnClickListener(this);
		days.setOnItemClickListener(this);
		
        //得到本周今天之前的日期记录
        data.addAll(getPreviousDate(dayPosition-1));
        // Grid order: dayPosition-1 earlier days of this week, then today at index dayPosition-1,
        // then the days after.
        data.add(new CalendarBean(getYear(), getMonth(), getDay()));
        /*周日到周六*/
        data.addAll(getNextDate(getNext(dayPosition)+30));
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.calendar_close) {
			dismiss();
		}
	}
	
	/**
	 * Padding that makes the cell count a multiple of 7; any position outside 1..7 gives 0.
	 */
	private int getNext(int position){
		int days=0;
		switch (position) {
		case 1://周日
			days=4;
			break;
		case 2:
			days=3;
			break;
		case 3:
			days=2;
			break;
		case 4:
			days=1;
			break;
		case 5:
			days=0;
			break;
		case 6:
			days=6;
			break;
		case 7://周六
			days=5;
			break;
		}
		return days;
	}
	
	/**
	 * @return 获取现在的年
	 */
	private int getYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	/**
	 * @return 获取现在的月
	 */
	private int getMonth(){
		return (Calendar.getInstance().get(Calendar.MONTH)+1);
	}
	
	/**
	 * @return 获取现在的天
	 */
	private int getDay(){
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * @return 获取今天是星期几
	 */
	private int getWay(){
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}
	
	
	
	/**
	 * 获取往前的日期
	 * @param num
	 * @return
	 */
	public static List<CalendarBean> getPreviousDate(int num){
		List<CalendarBean> dates1 = new ArrayList<CalendarBean>();
		List<CalendarBean> dates2 = new ArrayList<CalendarBean>();
		// Collects dates from newest to oldest, then the second loop reverses them into ascending
		// order; a num of 0 or less, as on a Sunday, gives an empty list.
		for (int i = 0; i < num; i++) {
			CalendarBean date =getPreviousCalendar();
			dates1.add(date);
		}
		for(int i=dates1.size()-1;i>=0;i--){
			dates2.add(dates1.get(i));
		}
		return dates2;
	}
	
	/**
	 * @return 返回上一天的日期对象
	 */
	private static CalendarBean getPreviousCalendar() {
		// Below day 1, the cursor moves to the previous month (or to December of the previous
		// year) and pDay is set one past that month's last day, so the recursive call lands on
		// that last day; e.g. 1 March 2024 becomes 29 February. The recursive result is dropped
		// because the fields already hold the date.
		pDay--;
		if(pDay < 1){
			pMonth--;
			if(pMonth < 1){
				pYear --;
				pMonth = 12;
				pDay = MaxDayFromDay_OF_MONTH(pYear, pMonth) + 1;
				getPreviousCalendar();
			}else{
				pDay = MaxDayFromDay_OF_MONTH(pYear, pMonth) + 1;
				getPreviousCalendar();
			}
		}
		return new CalendarBean(pYear, pMonth, pDay);
	}
	
	/**
	 * 获取往后的日期数据
	 * @param num
	 * @return
	 */
	public static List<CalendarBean> getNextDate(int num){
		List<CalendarBean> dates = new ArrayList<CalendarBean>();
		for (int i = 0; i < num; i++) {
			CalendarBean date =getNextCalendar();
			dates.add(date);
		}
		return dates;
	}
	/**
	 * @return 返回下一天的日期对象
	 */
	private static CalendarBean getNextCalendar() {
		nDay ++;
		// Past the month's end, nDay is set to 0 and the month advances (or the year, after
		// December), so the recursive call yields day 1; e.g. 31 January steps to 1 February.
		if(nDay > MaxDayFromDay_OF_MONTH(nYear, nMonth)){
			nDay = 0;
			nMonth ++;
			if(nMonth > 12){
				nYear ++;
				nMonth = 1;
				getNextCalendar();
			}else{
				getNextCalendar();
			}
		}
		return new CalendarBean(nYear, nMonth, nDay);
	}
	
	/**
	 * 根据输入月份和年份返回最大天数
	 * @param year
	 * @param month
	 * @return
	 */
	public static int MaxDayFromDay_OF_MONTH(int year,int month) {                
	  Calendar time=Calendar.getInstance();              
	  // clear() drops the current time fields so that only the given year and 1-based month
	  // (converted to 0-based) decide the maximum; e.g. (2023, 2) gives 28.
	  time.clear();              
	  time.set(Calendar.YEAR,year); //year 为 int              
	  time.set(Calendar.MONTH,month-1);//month 为int  ,月份从0开始              
	  return time.getActualMaximum(Calendar.DAY_OF_MONTH);              
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only today and the next 30 days, indices dayPosition-1 to dayPosition+29, react to taps.
		if(position>=dayPosition-1 && position<dayPosition+30){
			// Column 0 is Sunday, so (position+1)%7 maps index 0 to 1 (周日) and index 6 to 0 (周六).
			int way=(position+1)%7;
			switch (way) {
				case 0:
					if(listener!=null){
						listener.onCalendarClick(data.get(position), "周六");
					}
					break;
				case 1:
					if(listener!=null){
						listener.onCalendarClick(data.get(position), "周日");
					}
					break;
				case 2:
					if(listener!=null){
						listener.onCalendarClick(data.get(position), "周一");
					}
					break;
				case 3:
					if(listener!=null){
						listener.onCalendarClick(data.get(position), "周二");
					}
					break;
				case 4:
					if(listener!=null){
						listener.onCalendarClick(data.get(position), "周三");
					}
					break;
				case 5:
					if(listener!=null){
						listener.onCalendarClick(data.get(position), "周四");
					}
					break;
				case 6:
					if(listener!=null){
						listener.onCalendarClick(data.get(position), "周五");
					}
					break;
			}
			setDisplay(false);
		}
	}

	public CalendarDialog setDisplay(boolean flag){
		if(flag){
			this.show();
		}else{
			if(this.isShowing()){
				this.dismiss();
			}
		}
		return this;
	}
	
	public void setCalendarListener(CalendarListener listener){
		this.listener=listener;
	}
	
	public interface CalendarListener{
		public void onCalendarClick(CalendarBean bean,String way);
	}
}
