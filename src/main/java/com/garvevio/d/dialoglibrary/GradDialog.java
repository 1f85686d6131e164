package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;

/**
 * The Class GradDialog.
 */
public class GradDialog extends Dialog implements View.OnClickListener
{

	/** The confirm button and tip texts. */
	private TextView mGrab_confirm, mGrab_tip, mGrab_sec_tip;

	/** The close button and image. */
	private ImageView mGrab_close, mGrab_image;

	/** The context. */
	private Context context;

	/** The window. */
	private Window window;

	/** The listener. */
	private CallBackListener listener;

	/** The callback. */
	private CallBack callBack;

	/**
	 * bindViews.
	 */
	private void bindViews()
	{
		// Must run after setContentView in onCreate, because findViewById finds nothing before
		// that. Every setter below therefore needs the first show() to have happened.
		mGrab_close = (ImageView) findViewById(R.id.grab_close);
		mGrab_image = (ImageView) findViewById(R.id.grab_image);
		mGrab_tip = (TextView) findViewById(R.id.grab_tip);
		mGrab_sec_tip = (TextView) findViewById(R.id.grab_sec_tip);
		mGrab_confirm = (TextView) findViewById(R.id.grab_confirm);
	}

	/**
	 * Instantiates a new grab dialog.
	 * 
	 * @param con
	 *            the con
	 */
	public GradDialog(Context con)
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
		setContentView(R.layout.dialog_grab);
		window = getWindow();
		// Screen height minus status bar height. Zero falls back to MATCH_PARENT.
		int height = Tools.getScreenHeight(context) - Tools.getStatusBarHeight(context);
		window.setLayout(LayoutParams.MATCH_PARENT, height == 0 ? LayoutParams.MATCH_PARENT : height);
		window.setWindowAnimations(R.style.dialogAlpha);
		setCanceledOnTouchOutside(false);
		bindViews();
		initEvents();
	}

	/**
	 * Sets the cancel.
	 * 
	 * @param cancel
	 *            the cancel
	 * @return the grab dialog
	 */
	public GradDialog setCancel(Boolean cancel)
	{
		// Unboxing a null Boolean throws NullPointerException.
		setCancelable(cancel);
		return this;
	}

	/**
	 * setmGrab_close Image.
	 * 
	 * @param image
	 *            the new mGrab_close_image
	 * @return the grab dialog
	 */
	public GradDialog setmGrab_close_image(int image)
	{
		mGrab_close.setImageResource(image);
		return this;
	}

	/**
	 * setmGrab_image.
	 * 
	 * @param image
	 *            the new mGrab_image
	 * @return the grab dialog
	 */
	public GradDialog setmGrab_image(int image)
	{
		mGrab_image.setImageResource(image);
		return this;
	}

	/**
	 * set mGrab_confirm Text.
	 * 
	 * @param grab
	 *            the new mGrab_confirm
	 * @return the grab dialog
	 */
	public GradDialog setmGrab_confirm(String grab)
	{
		mGrab_confirm.setText(grab);
		return this;
	}

	/**
	 * set mGrab_confirm.
	 * 
	 * @param ec
	 *            the new mGrab_confirm
	 * @param what
	 *            Font color
	 * @param bac
	 *            Background color
	 * @return the grab dialog
	 */
	public GradDialog setmGrab_confirm(String ec, String what, String bac)
	{
		mGrab_confirm.setText(ec);
		// Color.parseColor takes forms like "#FF0000" or "#80FF0000" and throws
		// IllegalArgumentException on anything else. The text has already been set by then.
		mGrab_confirm.setTextColor(Color.parseColor(what));
		mGrab_confirm.setBackgroundColor(Color.parseColor(bac));
		return this;
	}

	/**
	 * set mGrab_tip.
	 * 
	 * @param ec
	 *            String the new mGrab_tip
	 * @return the grab dialog
	 */
	public GradDialog setmGrab_tip(String ec)
	{
		mGrab_tip.setText(ec);
		return this;
	}

	/**
	 * set mGrab_tip.
	 * 
	 * @param ec
	 *            CharSequence the new mGrab_tip
	 * @return the grab dialog
	 */
	public GradDialog setmGrab_tip(CharSequence ec)
	{
		// The CharSequence overload keeps styled text such as spans.
		mGrab_tip.setText(ec);
		return this;
	}

	/**
	 * set mGrab_sec_tip.
	 * 
	 * @param ec
	 *            the new mGrab_sec_tip
	 * @return the grab dialog
	 */
	public GradDialog setmGrab_sec_tip(String ec)
	{
		mGrab_sec_tip.setText(ec);
		return this;
	}

	/**
	 * set mGrab_sec_tip.
	 * 
	 * @param ec
	 *            the new mGrab_sec_tip
	 * @return the grab dialog
	 */
	public GradDialog setmGrab_sec_tip(CharSequence ec)
	{
		mGrab_sec_tip.setText(ec);
		return this;
	}

	/**
	 * Inits the events.
	 */
	private void initEvents()
	{
		mGrab_close.setOnClickListener(this);
		mGrab_confirm.setOnClickListener(this);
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
		if (v.getId() == R.id.grab_close)
		{
			setDisplay(false);
			if (callBack != null)
			{
				callBack.cancel();
			}
		}
		// Confirm calls onPhoneClick while the dialog is still showing, then hides it.
		if (v.getId() == R.id.grab_confirm)
		{
			if (listener != null)
			{
				listener.onPhoneClick();
			}
			setDisplay(false);
		}
	}

	/**
	 * Sets the display.
	 * 
	 * @param display
	 *            the display
	 * @return the grab dialog
	 */
	public GradDialog setDisplay(boolean display)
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
	 * @return the grab dialog
	 */
	public GradDialog setPhoneListener(CallBackListener listener)
	{
		this.listener = listener;
		return this;
	}

	/**
	 * Sets the call back.
	 * 
	 * @param callback
	 *            the callback
	 * @return the grab dialog
	 */
	public GradDialog setCallBack(CallBack callback)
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
