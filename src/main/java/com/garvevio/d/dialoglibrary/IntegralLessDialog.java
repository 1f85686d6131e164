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
 * The Class IntegralLessDialog.
 */
public class IntegralLessDialog extends Dialog implements View.OnClickListener
{

	/** The close button. */
	private ImageButton image;

	/** The context. */
	private Context context;

	/** The window. */
	private Window window;

	/**
	 * Instantiates a new integral less dialog.
	 * 
	 * @param con
	 *            the con
	 */
	public IntegralLessDialog(Context con)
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
		setContentView(R.layout.dialog_integral_less);
		window = getWindow();
		// Screen minus status bar. A zero result uses MATCH_PARENT.
		int height = Tools.getScreenHeight(context) - Tools.getStatusBarHeight(context);
		window.setLayout(LayoutParams.MATCH_PARENT, height == 0 ? LayoutParams.MATCH_PARENT : height);
		window.setWindowAnimations(R.style.dialogAlpha);
		// Outside taps are ignored. With setCancel(false) the back key is blocked too, leaving the
		// close button as the only way out.
		setCanceledOnTouchOutside(false);
		initViews();
		initEvents();
	}

	/**
	 * Sets the cancel.
	 * 
	 * @param cancel
	 *            the cancel
	 * @return the integral less dialog
	 */
	public IntegralLessDialog setCancel(Boolean cancel)
	{
		// Null throws NullPointerException on unboxing.
		setCancelable(cancel);
		return this;
	}

	/**
	 * Inits the views.
	 */
	private void initViews()
	{
		image = (ImageButton) findViewById(R.id.integral_less_close);
	}

	/**
	 * Inits the events.
	 */
	private void initEvents()
	{
		image.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// The close button is the only control, and nothing is notified when it is used.
		if (v.getId() == R.id.integral_less_close)
		{
			setDisplay(false);
		}
	}

	/**
	 * Sets the display.
	 * 
	 * @param display
	 *            the display
	 * @return the integral less dialog
	 */
	public IntegralLessDialog setDisplay(boolean display)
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
}
