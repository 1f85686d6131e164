/*
 * Wraps a full-height Dialog that shows a title and one tappable text row per string, and reports
 * the tapped row's index to a ChooseListener. setTitle, setList, setChooseListener and setDisplay
 * each return this, so calls can be chained before the dialog is shown.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialog{
	
	/**
	 * Public, so callers can reach the Dialog directly as well as through setDisplay.
	 */
	public Dialog mDialog;
	private Context context;
	LinearLayout choose_ll;
	TextView choose_title;
	private List<String> list=new ArrayList<String>();
	private ChooseListener listener;
	
	public ChooseDialog(Context context) {
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_choose_layout, null);
		choose_ll=(LinearLayout)view.findViewById(R.id.choose_ll);
		choose_title=(TextView)view.findViewById(R.id.choose_title);
		mDialog = new Dialog(context, R.style.ShadowDialog);
		mDialog.setContentView(view);
		int screenHeight=Tools.getScreenHeight(context);
		int statusBarHeight=Tools.getStatusBarHeight(context);
		int dialogHeight=screenHeight-statusBarHeight;
		Window window=mDialog.getWindow();
		// Height is the screen minus the status bar; a zero result falls back to full height.
		if(dialogHeight==0){
			dialogHeight=WindowManager.LayoutParams.MATCH_PARENT;
		}
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);
		mDialog.setCanceledOnTouchOutside(false);
		
		
	}
	
	public ChooseDialog setTitle(String text){
		
		choose_title.setText(text);
		
		return this;
		
	}
	
	public ChooseDialog setList(List<String> list){
		// Rows are appended, not replaced, so a second call adds its strings below the first set.
		this.list=list;
		for(int i=0;i<list.size();i++){
			TextView tv=new TextView(context);
			tv.setText(list.get(i));
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0,30, 0, 30);
			// Even indices get a dark background with white text and odd ones white with black,
			// giving alternating stripes.
			if(i%2==0){
				tv.setBackgroundColor(Color.parseColor("#ff123412"));
				tv.setTextColor(Color.parseColor("#ffffffff"));
			}else{
			    tv.setBackgroundColor(Color.parseColor("#ffffffff"));
			    tv.setTextColor(Color.parseColor("#ff000000"));
			}
			// The listener is read at click time, so setChooseListener may come after setList.
			// With no listener set, taps do nothing.
			final int index=i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						// Only reports the index; the dialog stays open until setDisplay(false) is
						// called.
						listener.onClick(index);
					}
					
				}
			});
		    choose_ll.addView(tv);
		}
		
		return this;
	}
	
	
	
	public ChooseDialog setDisplay(boolean flag){
		if(flag){
			mDialog.show();
		}else{
			// dismiss is called only while the dialog is showing, so hiding a dialog that is not
			// shown does nothing.
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
		}
		return this;
	}
	
	public ChooseDialog setChooseListener(ChooseListener listener){
		this.listener=listener;
		return this;
	}
	
	public interface ChooseListener{
		public void onClick(int index);
	}
}
