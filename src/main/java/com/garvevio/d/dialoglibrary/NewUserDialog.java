package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;

import com.garvevio.d.dialoglibrary.utils.Tools;

/**
 * The Class NewUserDialog.
 */
public class NewUserDialog extends Dialog implements View.OnClickListener
{

	/** The get and close buttons. */
	private ImageButton getButton, closeButton;

	/** The context. */
	private Context context;

	/**
	 * Set in onCreate; null until the first show().
	 */
	private Window window;

	/** The listener. */
	private CallBackListener listener;

	/** The callback. */
	private CallBack callBack;

	/**
	 * Instantiates a new new user dialog.
	 * 
	 * @param con
	 *            the con
	 */
	public NewUserDialog(Context con)
	{
		super(con, R.style.ShadowDialog);
		context = con;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_user);
		window = getWindow();
		// Screen minus status bar, with MATCH_PARENT when the difference is zero.
		int height = Tools.getScreenHeight(context) - Tools.getStatusBarHeight(context);
		window.setLayout(LayoutParams.MATCH_PARENT, height == 0 ? LayoutParams.MATCH_PARENT : height);
		window.setWindowAnimations(R.style.dialogAlpha);
		setCanceledOnTouchOutside(false);
		initViews();
		initEvents();
	}

	/**
	 * Sets the cancel.
	 * 
	 * @param cancel
	 *            the cancel
	 * @return the new user dialog
	 */
	public NewUserDialog setCancel(Boolean cancel)
	{
		// Unboxing a null Boolean throws NullPointerException.
		setCancelable(cancel);
		return this;
	}

	/**
	 * Inits the views.
	 */
	private void initViews()
	{
		getButton = (ImageButton) findViewById(R.id.reg_get);
		closeButton = (ImageButton) findViewById(R.id.reg_get_close);
	}

	/**
	 * Inits the events.
	 */
	private void initEvents()
	{
		// Both buttons are bound in initViews, so this must follow it.
		getButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// Close hides the dialog before calling callBack.cancel().
		if (v.getId() == R.id.reg_get_close)
		{
			setDisplay(false);
			if (callBack != null)
			{
				callBack.cancel();
			}
		}
		// Get calls onPhoneClick while the dialog is still showing, then hides it.
		if (v.getId() == R.id.reg_get)
		{
			if (listener != null)
			{
				listener.onPhoneClick();
			}
			setDisplay(false);
		}
	}

	/**
	 * 
	 * @param display
	 *            是否展示
	 * @return 当前对话框
	 */
	public NewUserDialog setDisplay(boolean display)
	{
		if (display)
		{
			show();
		}
		else if (isShowing())
		{
			dismiss();
		}
		return this;
	}

	/**
	 * Sets the phone listener.
	 * 
	 * @param listener
	 *            the listener
	 * @return the new user dialog
	 */
	public NewUserDialog setPhoneListener(CallBackListener listener)
	{
		this.listener = listener;
		return this;
	}

	/**
	 * Sets the call back.
	 * 
	 * @param callback
	 *            the callback
	 * @return the new user dialog
	 */
	public NewUserDialog setCallBack(CallBack callback)
	{
		this.callBack = callback;
		return this;
	}

	/**
	 * The Class CallBack.
	 */
	public static class CallBack
	{

		/**
		 * Cancel.
		 */
		public void cancel()
		{
		}
	}

	/**
	 * The listener interface for receiving callBack events. The class that is
	 * interested in processing a callBack event implements this interface. When
	 * the callBack event occurs, that object's appropriate method is invoked.
	 */
	public interface CallBackListener
	{

		/**
		 * On phone click.
		 */
		void onPhoneClick();
	}
}
