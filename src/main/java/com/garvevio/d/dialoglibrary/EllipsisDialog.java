/*
 * Builds a bottom-animated dialog that lists six entries, each an icon, a title and a text. The
 * constructor inflates the layout, fills three parallel lists through addList, hands them to
 * EllipsisAdapter for the ListView and wraps the view in a Dialog held in the public mDialog.
 * Callers open it with setDisplay(true), and the layout's button closes it through onClick and
 * setDisplay(false).
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.garvevio.d.dialoglibrary.adapter.EllipsisAdapter;
import com.garvevio.d.dialoglibrary.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class EllipsisDialog.
 */
public class EllipsisDialog implements View.OnClickListener
{
	
	/** The images. */
	private List<Integer> images;
	
	/** The names. */
	private List<String> names;
	
	/** The contents. */
	private List<String> contents;
	
	/** The list view. */
	private ListView listView;
	
	/** The btn. */
	private Button btn;
	
	/** The Dialog. */
	public Dialog mDialog;
	
	/**
	 * Instantiates a new ellipsis dialog.
	 *
	 * @param con
	 *            the con
	 */
	public EllipsisDialog( Context con )
	{
		View v = LayoutInflater.from( con ).inflate( R.layout.dialog_ellipsis, null );
		listView = (ListView) v.findViewById( R.id.ellipsis_list );
		btn = (Button) v.findViewById( R.id.ellipsis_btn );
		btn.setOnClickListener( this );
		images = new ArrayList<Integer>();
		names = new ArrayList<String>();
		contents = new ArrayList<String>();
		// Runs before the adapter is built, so the lists are already full when they are passed in.
		addList();
		EllipsisAdapter adapter = new EllipsisAdapter( images, names, contents );
		listView.setAdapter( adapter );
		mDialog = new Dialog( con, R.style.ShadowDialog );
		mDialog.setContentView( v );
		// Screen height minus status bar height, e.g. 1920 - 60 = 1860 pixels; a result of 0 falls
		// back to MATCH_PARENT below.
		int height = Tools.getScreenHeight( con ) - Tools.getStatusBarHeight( con );
		mDialog.getWindow().setLayout( LayoutParams.MATCH_PARENT, height == 0 ? LayoutParams.MATCH_PARENT : height );
		mDialog.setCanceledOnTouchOutside( false );
		Window window = mDialog.getWindow();
		window.setWindowAnimations( R.style.dialogAnimBottom );
	}
	
	/**
	 * Adds the list.
	 */
	private void addList()
	{
		// Each entry adds one image, one name and one content, so index i of all three lists
		// describes the same row; add or remove entries in all three together.
		images.add( R.drawable.image_late );
		names.add( "迟到升级" );
		contents.add( "美容师迟到30分钟，按当次服务实付金额的150%免费升级项目。" );
		images.add( R.drawable.image_shuangyue );
		names.add( "爽约赔付" );
		contents.add( "服务前开始60分钟，美容师临时爽约，平台予以客户全额退款。" );
		images.add( R.drawable.image_change );
		names.add( "预约变更" );
		contents.add( "如需变更服务时间或服务地址，请至少提前三小时联系您的专属美容师，或拨打示例平台热线：400-000-0000" );
		images.add( R.drawable.image_truthfully );
		names.add( "如实描述" );
		contents.add( "说到做到，实际服务时长、产品品质低于平台发布的作品描述，当次服务免单，额外获赔100%！" );
		images.add( R.drawable.image_payment );
		names.add( "先行赔付" );
		contents.add( "平台先行赔付；如果美容师跳开平台与您私下交易，额外获赔3000元奖励！" );
		images.add( R.drawable.image_insurance );
		names.add( "赠送保险" );
		contents.add( "每单赠送保障险，用户因服务受到人身或财产意外损害，享高额保险赔偿。" );
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick( View v )
	{
		// Only the button found in the constructor is registered with this listener.
		if ( v.getId() == R.id.ellipsis_btn )
		{
			setDisplay( false );
		}
	}
	
	/**
	 * Sets the Display and DisMiss.
	 *
	 * @param display
	 *            the new Display and DisMiss
	 */
	public void setDisplay( boolean display )
	{
		// Hiding checks isShowing first, so setDisplay(false) on a hidden dialog does nothing.
		if ( display )
		{
			mDialog.show();
		}
		else if ( mDialog.isShowing() )
		{
			mDialog.dismiss();
		}
	}
}
