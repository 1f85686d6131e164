/*
 * Confirmation screen shown after an evaluation is submitted. initViews inflates the layout and
 * binds its views, and initEvent sets up the header and the message text. The header's right
 * action opens the main screen and closes this one, while tapping the message opens the user's
 * evaluation list.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.beautifuknock.view.ImageTextView;

/**
 * 评论成功后的界面
 */
public class ShareEvaluationActivity extends BaseActivity {
	private HeadView mShare_eval_head;
	private ImageView mShare_evsl_iv;
	private ImageTextView mShare_wx;
	private ImageTextView mShare_pyq;
	private ImageTextView mShare_qq;
	private ImageTextView mShare_weibo;
	private TextView evaluateText;

	private void bindViews() {
		mShare_eval_head = (HeadView) findViewById(R.id.share_eval_head);
		mShare_evsl_iv = (ImageView) findViewById(R.id.share_evsl_iv);
		mShare_wx = (ImageTextView) findViewById(R.id.share_wx);
		mShare_pyq = (ImageTextView) findViewById(R.id.share_pyq);
		mShare_qq = (ImageTextView) findViewById(R.id.share_qq);
		mShare_weibo = (ImageTextView) findViewById(R.id.share_weibo);
		evaluateText = CommonUtils.f(this,R.id.share_evsl_tv);
		
	}

	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_share_evaluation);
		setTheme();
		bindViews();
	}

	@Override
	protected void initEvent() {
		//头部
		mShare_eval_head.setTitle("评价成功").setRightText("完成").setHeadListener(new HeadView.HeadListener(){
			@Override
			public void right() {
				// Starts MainActivity and finishes this screen, so pressing back does not return
				// here; the header's quit icon is hidden at the end of this chain.
				UiUtils.startActivity(new Intent(ShareEvaluationActivity.this,MainActivity.class));
				finish();
			}
		}).getQuitImg().setVisibility(View.INVISIBLE);
		// The string is HTML: the br tag breaks the line and the font tag colours the bracketed
		// label, and Html.fromHtml turns it into styled text.
		String str = "评价成功!感谢你的用心评价!<br>评价详情可以在<font color='#399919'> [我的评论] </font>中查看";
		evaluateText.setText(Html.fromHtml(str));
		// The whole TextView takes the click, not only the coloured label.
		evaluateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UiUtils.startActivity(new Intent(ShareEvaluationActivity.this,MyEvaluateActivity.class));
			}
		});
		
	}
}
