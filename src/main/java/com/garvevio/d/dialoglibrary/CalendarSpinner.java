/*
 * Popup version of the same weekly date grid: it builds the cells exactly as CalendarDialog does,
 * with its own static backward and forward date cursors reset in initViews. Tapping a day from
 * today through today+30 only records the date and weekday and highlights the cell. The confirm
 * button passes the stored pick to the listener given at construction. Each showAsDropDown(View)
 * clears the weekday and the highlight.
 */
package com.garvevio.d.dialoglibrary;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.garvevio.d.dialoglibrary.adapter.CalendarSpinnerAdapter;
import com.garvevio.d.dialoglibrary.bean.CalendarBean;
import com.garvevio.d.dialoglibrary.utils.StringUtils;
import com.garvevio.d.dialoglibrary.view.FixedGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarSpinner<T> extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	private FixedGridView days;
	private Button close;
	private Button confirm;

	
	/**
	 * Weekday name of the current pick; empty means nothing has been picked since the popup was
	 * last shown.
	 */
	private String way="";
	private List<T> list;
	private LayoutInflater inflater;
	private CalendarSpinnerAdapter adapter;
	private CalendarBean calendar;
	
	private List<CalendarBean> data;//日历日期数据
	private CalendarListener listener;
	
	private static int pYear;//记录往上的年
	private static int pMonth;//记录往上的月
	private static int pDay;//记录往上的天
	
	private static int nYear;//记录往后的年
	private static int nMonth;//记录往后的月
	private static int nDay;//记录往后的天
	
	/**
	 * Today's Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday), which is also today's index in data,
	 * plus one.
	 */
	private static int dayPosition;//记录今天是星期几
	
	
	public CalendarSpinner(Context context, List<T> list,CalendarListener listener) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.list=list;
		this.listener=listener;
		init();
		
	}

	private void init() {

		// init runs from the constructor; initViews must come before initEvents, since it resets
		// the date cursors that initEvents walks.
		View view = inflater.inflate(R.layout.spinner_calendar, null);
		this.setContentView(view);
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		initViews(view);
		initEvents();
	}


	private void initViews(View view) {
		days=(FixedGridView)view.findViewById(R.id.calendar_days);
		close=(Button) view.findViewById(R.id.calendar_cancel);
		confirm=(Button)view.findViewById(R.id.calendar_confirm);
		View vi=view.findViewById(R.id.calendar_view);
		vi.getBackground().setAlpha(100);
		
		data=new ArrayList<CalendarBean>();
		dayPosition=getWay();
        pYear = getYear();
        pMonth = getMonth();
        pDay = getDay();
        nYear = getYear();//记录往后的年
        nMonth = getMonth();//记录往后的月
        nDay = getDay();//记录往后的天
		adapter=new CalendarSpinnerAdapter(data, dayPosition);
		days.setAdapter(adapter);
		
		
	}



	private void initEvents() {
		close.setOnClickListener(this);
		confirm.setOnClickListener(this);
		days.setOnItemClickListener(this);
		
        //得到本周今天之前的日期记录
        data.addAll(getPreviousDate(dayPosition-1));
        // As in CalendarDialog, the data holds 35 or 42 cells; e.g. for Monday there is 1 earlier
        // day, then today, then 3+30 later days, 35 in all.
        data.add(new CalendarBean(getYear(), getMonth(), getDay()));
        /*周日到周六*/
        data.addAll(getNextDate(getNext(dayPosition)+30));
        adapter.notifyDataSetChanged();
		
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.calendar_cancel) {
			dismiss();
		}
		if (v.getId() == R.id.calendar_confirm) {
			if(listener!=null){
				// The listener is called even with no pick, receiving the retained calendar (null
				// before any tap) and an empty way; the popup closes only when way is non-empty.
				listener.onCalendarClick(calendar, way);
			}
			if(!StringUtils.isEmpty(way)){
				dismiss();
			}
		}
		
	}


	/**
	 * Extra days so the total cell count is a multiple of 7; positions outside 1..7 give 0.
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
		for (int i = 0; i < num; i++) {
			CalendarBean date =getPreviousCalendar();
			dates1.add(date);
		}
		// Reverses the newest-first list into ascending order; a num of 0 or less, as on a Sunday,
		// gives an empty list.
		for(int i=dates1.size()-1;i>=0;i--){
			dates2.add(dates1.get(i));
		}
		return dates2;
	}
	
	/**
	 * @return 返回上一天的日期对象
	 */
	private static CalendarBean getPreviousCalendar() {
		// Below day 1, the cursor moves to the previous month or year and pDay is set one past
		// that month's last day, so the recursion returns the last day; e.g. 1 January 2025
		// becomes 31 December 2024.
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
		// Past the month's last day, nDay becomes 0 and the month or year advances, so the
		// recursion returns day 1; e.g. 31 December 2024 becomes 1 January 2025.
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
	  // clear() keeps leftover time fields from affecting the maximum; month is 1-based here and
	  // is converted to Calendar's 0-based month.
	  time.clear();              
	  time.set(Calendar.YEAR,year); //year 为 int              
	  time.set(Calendar.MONTH,month-1);//month 为int  ,月份从0开始              
	  return time.getActualMaximum(Calendar.DAY_OF_MONTH);              
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position>=dayPosition-1 && position<dayPosition+30){
			// Index 0 is the Sunday column, so (position+1)%7 gives 1 for 周日 and 0 for 周六.
			int way=(position+1)%7;
			switch (way) {
				case 0:
					calendar=data.get(position);
					this.way="周六";
					break;
				case 1:
					calendar=data.get(position);
					this.way="周日";
					break;
				case 2:
					calendar=data.get(position);
					this.way="周一";
					break;
				case 3:
					calendar=data.get(position);
					this.way="周二";
					break;
				case 4:
					calendar=data.get(position);
					this.way="周三";
					break;
				case 5:
					calendar=data.get(position);
					this.way="周四";
					break;
				case 6:
					calendar=data.get(position);
					this.way="周五";
					break;
			}
			adapter.setBackground(position);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void showAsDropDown(View anchor) {

		// Delegates to the three-argument overload, then resets way and the adapter's selected
		// index to -1 and redraws; calendar keeps its last value, so it can outlast a reopening.
		this.showAsDropDown(anchor, 0, 0);
		way="";
		adapter.setBackground(-1);
		adapter.notifyDataSetChanged();
		
	}

	public interface CalendarListener{
		public void onCalendarClick(CalendarBean bean,String way);
	}
}
