package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;

/**
 * The Class GirlDialog.
 */
public class GirlDialog extends Dialog implements View.OnClickListener{

	/** The confirm and cancel buttons. */
	private TextView  confirm,cancel;
	
	/** The window. */
	private Window window;
	
	/** The listener. */
	private CallBackListener listener;
	
	/** The callback. */
	private CallBack callBack;
	
	/** The Phone hint_2. */
	private EditText phone_hint_2;
	
	/** The context. */
	private Context context;
	
	/**
	 * Instantiates a new girl dialog.
	 * 
	 * @param con the con
	 */
	public GirlDialog(Context con) {
		super(con, R.style.ShadowDialog);
		context=con;
	}
	
	/** (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_girl);
		window = getWindow();
		int height = Tools.getScreenHeight( context ) - Tools.getStatusBarHeight( context );
		// Screen minus status bar, with MATCH_PARENT when the difference is zero.
		window.setLayout(LayoutParams.MATCH_PARENT, height == 0 ? LayoutParams.MATCH_PARENT : height);
		window.setWindowAnimations(R.style.dialogAlpha);
		setCanceledOnTouchOutside(false);
		initViews();
		initEvents();
	}

	/**
	 * Sets the Dialog is Cancel.
	 * 
	 * @param cancel the cancel
	 * @return the girl dialog
	 */
	public GirlDialog setCancel(Boolean cancel){
		// The Boolean is unboxed, so null throws NullPointerException. The String overload sets
		// the cancel label instead.
		setCancelable(cancel);
		return this;
	}
	
	/**
	 * Inits the views.
	 */
	private void initViews(){
		// Runs inside onCreate after setContentView; the setters below throw NullPointerException
		// if called before the first show().
		phone_hint_2=(EditText) findViewById(R.id.phone_hint_2);
		cancel = (TextView) findViewById(R.id.phone_cancel);
		confirm = (TextView) findViewById(R.id.phone_confirm);
	}
	
	/**
	 * Inits the events.
	 */
	private void initEvents(){
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	/**
	 * Set the Button confirm text.
	 * 
	 * @param ok the new text
	 * @return the girl dialog
	 */
	public GirlDialog setOk(String ok){
		confirm.setText(ok);
		return this;
	}
	
	/**
	 * Set the Button cancel text.
	 * 
	 * @param cancel the cancel
	 * @return the girl dialog
	 */
	public GirlDialog setCancel(String cancel){
		this.cancel.setText(cancel);
		return this;
	}
	
	/**
	 * Text hint2.
	 * 
	 * @param hint the hint
	 * @return the girl dialog
	 */
	public GirlDialog TextHint2(String hint)
	{
		// Makes the field visible whatever its layout visibility, then fills it.
		phone_hint_2.setVisibility(View.VISIBLE);
		phone_hint_2.setText(hint);
		return this;
	}
	
	/**
	 * Gets the phone hint_2.
	 * 
	 * @return the phone hint_2
	 */
	public EditText getPhone_hint_2() {
		return phone_hint_2;
	}

	/**
	 * Gets the confirm Button.
	 * 
	 * @return the confirm
	 */
	public TextView getConfirm() {
		return confirm;
	}
	
	/**
	 * Gets the cancel Button.
	 * 
	 * @return the cancel
	 */
	public TextView getCancel() {
		return cancel;
	}

	/** (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Cancel hides the dialog first and then calls callBack.cancel().
		if (v.getId() == R.id.phone_cancel) {
			setDisplay(false);
			if (callBack != null) {
				callBack.cancel();
			}
		}
		// Confirm calls the listener while the dialog is still showing, then hides it.
		if (v.getId() == R.id.phone_confirm) {
			if (listener != null) {
				listener.onPhoneClick();
			}
			setDisplay(false);
		}
	}
	
	/**
	 * Sets the Display and DisMiss.
	 * 
	 * @param display the display
	 * @return the girl dialog
	 */
	public GirlDialog setDisplay(boolean display) {
		if (display) {
			show();
		} else if(isShowing()){
			dismiss();
		}
		return this;
	}
	
	/**
	 * Set Listener.
	 * 
	 * @param listener the listener
	 * @return the girl dialog
	 */
	public GirlDialog setPhoneListener(CallBackListener listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * Set callback.
	 * 
	 * @param callback the callback
	 * @return the girl dialog
	 */
	public GirlDialog setCallBack(CallBack callback) {
		this.callBack = callback;
		return this;
	}
	
	/**
	 * The Class CallBack.
	 */
	public static class CallBack {
		
		/**
		 * Cancel.
		 */
		public void cancel() {}
	}
	
	/**
	 * The listener interface for receiving callBack events.
	 * The class that is interested in processing a callBack
	 * event implements this interface. When
	 * the callBack event occurs, that object's appropriate
	 * method is invoked.
	 */
	public interface CallBackListener {
		
		/**
		 * On phone click.
		 */
		void onPhoneClick();
	}
}
