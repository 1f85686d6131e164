package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.garvevio.d.dialoglibrary.utils.Tools;
import com.garvevio.d.dialoglibrary.view.PayRadioGroup;
import com.garvevio.d.dialoglibrary.view.PayRadioPurified;

/**
 * The Class PayDialog.
 */
public class PayDialog extends Dialog implements View.OnClickListener,PayRadioGroup.OnCheckedChangeListener
{
	
	/** The Constant BTN_CODE_ZERO. */
	public static final int BTN_CODE_ZERO = 1;
	
	/** The Constant BTN_CODE_ONE. */
	public static final int BTN_CODE_ONE = 2;
	
	/** The Constant BTN_CODE_TWO. */
	public static final int BTN_CODE_TWO = 3;
	
	/** The Constant BTN_CODE_THREE. */
	public static final int BTN_CODE_THREE = 4;
	
	/** The Constant BTN_CODE_FOUR. */
	public static final int BTN_CODE_FOUR = 5;
	
	/** The btn. */
	private Button btn;
	
	/** The close. */
	private ImageButton close;
	
	/** The listener. */
	private PayListener listener;
	
	/** The prgs. */
	private PayRadioGroup prgs;
	
	/** The type. */
	private int type = BTN_CODE_ONE;
	
	/** The pay. */
	private String pay = "余额";
	
	private Context context;
	/**
	 * Instantiates a new pay dialog.
	 * 
	 * @param con the con
	 */
	public PayDialog( Context con )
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
		setContentView( R.layout.dialog_pay );
		Window window = getWindow();
		int height = Tools.getScreenHeight( context ) - Tools.getStatusBarHeight( context );
		window.setLayout( LayoutParams.MATCH_PARENT, height == 0 ? LayoutParams.MATCH_PARENT : height );
		window.setWindowAnimations(R.style.dialogAnimBottom);
		setCanceledOnTouchOutside( false );
		initViews();
		initEvents();
	}
	
	/**
	 * Inits the views.
	 */
	private void initViews()
	{
		close = (ImageButton) findViewById( R.id.pay_close );
		prgs = (PayRadioGroup) findViewById( R.id.pay_prgs );
		btn = (Button) findViewById( R.id.pay_btn );
	}
	
	/**
	 * Inits the events.
	 */
	private void initEvents()
	{
		close.setOnClickListener( this );
		prgs.setOnCheckedChangeListener( this );
		btn.setOnClickListener( this );
	}
	
	/** (non-Javadoc)
	 * @see com.garvevio.d.dialoglibrary.view.PayRadioGroup.OnCheckedChangeListener#onCheckedChanged(com.garvevio.d.dialoglibrary.view.PayRadioGroup, int)
	 */
	@Override
	public void onCheckedChanged( PayRadioGroup prg, int checkedId )
	{
		// BTN_CODE_ZERO is reported only for cancellation. The default type, BTN_CODE_ONE, with
		// its label matches pay_prb0.
		if ( checkedId == R.id.pay_prb0 )
		{
			setType( BTN_CODE_ONE );
			setPay( "余额" );
		}
		if ( checkedId == R.id.pay_prb1 )
		{
			setType( BTN_CODE_TWO );
			setPay( "支付宝" );
		}
		
		if ( checkedId == R.id.pay_prb2 )
		{
			setType( BTN_CODE_THREE );
			setPay( "微信" );
		}
		if ( checkedId == R.id.pay_prb3 )
		{
			setType( BTN_CODE_FOUR );
			setPay( "银联" );
		}
		// Every child must be a PayRadioPurified, or the cast throws ClassCastException. An id
		// matching no branch leaves type and pay unchanged but still reaches the children.
		for ( int i = 0; i < prg.getChildCount(); i++ )
		{
			( (PayRadioPurified) prg.getChildAt( i ) ).setChangeImg( checkedId );
		}
	}
	
	/** (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick( View v )
	{
		// Reports BTN_CODE_ZERO before dismissing, then sets each child's image, the type and its
		// label back to the first child's.
		if ( v.getId() == R.id.pay_close )
		{
			if ( listener != null )
			{
				listener.onPayClick( BTN_CODE_ZERO, "取消支付" );
			}
			setType( BTN_CODE_ONE );
			setPay( "余额" );
			for ( int i = 0; i < prgs.getChildCount(); i++ )
			{
				( (PayRadioPurified) prgs.getChildAt( i ) ).setChangeImg( prgs.getChildAt( 0 ).getId() );
			}
			dismiss();
		}
		if ( v.getId() == R.id.pay_btn )
		{
			if ( listener != null )
			{
				// Reports the last checked method, or BTN_CODE_ONE when nothing was picked.
				listener.onPayClick( getType(), getPay() );
			}
			dismiss();
		}
	}
	
	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}
	
	/**
	 * Sets the type.
	 * 
	 * @param type the new type
	 */
	public void setType( int type )
	{
		this.type = type;
	}
	
	/**
	 * Gets the pay.
	 * 
	 * @return the pay
	 */
	public String getPay()
	{
		return pay;
	}
	
	/**
	 * Sets the pay.
	 * 
	 * @param pay the new pay
	 */
	public void setPay( String pay )
	{
		this.pay = pay;
	}
	
	/**
	 * Sets the display.
	 * 
	 * @param display the display
	 * @return the pay dialog
	 */
	public PayDialog setDisplay( boolean display )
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
	 * Sets the pay listener.
	 * 
	 * @param listener the new pay listener
	 */
	public void setPayListener( PayListener listener )
	{
		this.listener = listener;
	}
	
	/** (non-Javadoc)
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Repeat count 0 makes a held back key report cancellation once. The method returns true
		// to consume it; other keys return false without calling super.onKeyDown.
		if ( keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
		{
			if(listener!=null)
			{
				listener.onPayClick( BTN_CODE_ZERO, "取消支付" );
			}
			dismiss();
			return true;
		}
		return false;
	}
	
	/**
	 * The listener interface for receiving pay events.
	 * The class that is interested in processing a pay
	 * event implements this interface. When
	 * the pay event occurs, that object's appropriate
	 * method is invoked.
	 */
	public interface PayListener
	{
		
		/**
		 * On pay click.
		 * 
		 * @param type the type
		 * @param text the text
		 */
		void onPayClick( int type, String text );
	}
}
