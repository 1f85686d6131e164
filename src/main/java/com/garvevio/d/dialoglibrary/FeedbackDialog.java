package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;

/**
 * The Class FeedbackDialog.
 */
public class FeedbackDialog extends Dialog implements View.OnClickListener
{
	
	/** The btn. */
	private Button btn;
	
	/** The close. */
	private ImageButton close;
	
	/** The listener. */
	private FeedbackListener listener;
	
	/** The content. */
	private EditText content;
	
	/** The feedback_tip. */
	private TextView feedback_tip;
	
	/** The context. */
	private Context context;
	
	/**
	 * Instantiates a new feedback dialog.
	 * 
	 * @param con the con
	 */
	public FeedbackDialog( Context con )
	{
		super( con, R.style.ShadowDialog );
		context = con;
	}
	
	/** (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The views exist only from here on. Before the first show() the view fields are still
		// null.
		setContentView( R.layout.dialog_feedback );
		Window window = getWindow();
		// Screen height minus status bar height. If this is zero, the window falls back to
		// MATCH_PARENT.
		int height = Tools.getScreenHeight( context ) - Tools.getStatusBarHeight( context );
		window.setLayout( LayoutParams.MATCH_PARENT, height == 0 ? LayoutParams.MATCH_PARENT : height );
		window.setWindowAnimations( R.style.dialogAlpha );
		setCanceledOnTouchOutside( false );
		initViews();
		initEvents();
	}
	
	/**
	 * Inits the views.
	 */
	private void initViews()
	{
		close = (ImageButton) findViewById( R.id.feedback_close );
		content = (EditText) findViewById( R.id.feedback_content );
		btn = (Button) findViewById( R.id.feedback_btn );
		feedback_tip=(TextView) findViewById( R.id.feedback_tip );
	}
	/**
	 * Set FeedbackDialog Tip.
	 * 
	 * @param info the new Tip String
	 */
	public FeedbackDialog setTip(String info)
	{
		// feedback_tip is bound in onCreate, so call this only after show(). Earlier it throws
		// NullPointerException.
		feedback_tip.setText(info);
		return this;
	}
	
	/**
	 * Inits the events.
	 */
	private void initEvents()
	{
		close.setOnClickListener( this );
		btn.setOnClickListener( this );
	}
	
	/**
	 * Gets the content edit text.
	 * 
	 * @return the content edit text
	 */
	public EditText getEdit()
	{
		// Null until onCreate has run.
		return content;
	}
	
	/** (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick( View v )
	{
		// Close dismisses without telling the listener.
		if ( v.getId() == R.id.feedback_close )
		{
			setDisplay( false );
		}
		// Sending leaves the dialog open; the listener must dismiss it if needed.
		if ( v.getId() == R.id.feedback_btn )
		{
			if ( listener != null )
			{
				listener.onFeedbackClick();
			}
		}
	}
	
	/**
	 * Sets the display.
	 * 
	 * @param display the display
	 * @return the feedback dialog
	 */
	public FeedbackDialog setDisplay( boolean display )
	{
		if ( display )
		{
			show();
		}
		else if ( isShowing() )
		{
			dismiss();
		}
		return this;
	}
	
	/**
	 * Sets the feedback listener.
	 *
	 * @param listener the listener
	 */
	public void setFeedbackListener( FeedbackListener listener )
	{
		this.listener = listener;
	}
	
	/**
	 * The listener interface for receiving feedback events.
	 * The class that is interested in processing a feedback
	 * event implements this interface. When
	 * the feedback event occurs, that object's appropriate
	 * method is invoked.
	 */
	public interface FeedbackListener
	{
		/**
		 * On feedback click.
		 */
		void onFeedbackClick();
	}
}
