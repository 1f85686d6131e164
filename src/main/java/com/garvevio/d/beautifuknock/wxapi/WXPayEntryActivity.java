/*
 * Shows the outcome of a WeChat payment on a result screen. initViews binds the views, then hands
 * the launch intent to the WeChat API, which calls back onResp; onNewIntent does the same for any
 * later intent. onResp fills the text and icon and, on failure, the retry and home buttons. When
 * the shared AppConstants.WXPAY flag is "1", the user is instead sent straight to MainActivity
 * with a success extra, and the flag is reset.
 */
package com.garvevio.d.beautifuknock.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.MainActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI  iwxapi;
	private HeadView mPay_result_head;
	private ImageView mPay_result_ic;
	

	private TextView mPay_result_tv;
	private TextView mPay_result_tv_msg;
	private Button mPay_result_btn_again;
	private Button mPay_result_btn_look;
	private LinearLayout pay_down;
	
	

	@Override
	protected void initViews() {

		
		setContentView(R.layout.activity_pay_result);
		//如果是微信支付的成功
		if("1".equals(AppConstants.WXPAY)){
			// Reset first so the next launch of this screen is not redirected again.
			AppConstants.WXPAY="0";
			Intent it=new Intent(this,MainActivity.class);
			it.putExtra("rech_paysuccessactivity", "true");
			UiUtils.startActivity(it);
			// finish() does not end initViews, so the theme, views and WeChat callback below still
			// run for this instance.
			finish();
		}
		
		setTheme();
		// Views must be bound before handleIntent, since it can call onResp, which writes to them.
		bindViews();
        iwxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        iwxapi.handleIntent(getIntent(), this);

	}

	@Override
	protected void initEvent() {
		

		// The view from getQuitImg() is set INVISIBLE, which hides it but keeps its space in the
		// header.
		mPay_result_head
				.setTitle("支付页面")
				.setRightText("完成")
				.setHeadListener(new HeadView.HeadListener() {

					@Override
					public void right() {
						UiUtils.startActivity(new Intent(
								WXPayEntryActivity.this, MainActivity.class));

					}

				}).getQuitImg().setVisibility(View.INVISIBLE);

	}

	
	private void bindViews() {
		mPay_result_head = (HeadView) findViewById(R.id.pay_result_head);
		mPay_result_ic = (ImageView) findViewById(R.id.pay_result_ic);
		mPay_result_tv = (TextView) findViewById(R.id.pay_result_tv);
		mPay_result_tv_msg = (TextView) findViewById(R.id.pay_result_tv_msg);
		mPay_result_btn_again = (Button) findViewById(R.id.pay_result_btn_again);
		mPay_result_btn_look = (Button) findViewById(R.id.pay_result_btn_look);
		pay_down=(LinearLayout) CommonUtils.f(this, R.id.pay_down);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent keeps getIntent in step with the newest intent; iwxapi was created in
		// initViews, which must have run first.
		iwxapi.handleIntent(intent, this);
		
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
		int errCode = resp.errCode;
		// ERR_OK shows success; ERR_COMM and ERR_USER_CANCEL share the failure layout; any other
		// code leaves the screen as the layout set it.
		switch (errCode) {
		case BaseResp.ErrCode.ERR_OK:
			mPay_result_tv.setText("支付成功!");
			mPay_result_ic.setImageResource(R.mipmap.image_success);
			mPay_result_tv_msg.setText("您的订单受理已经成功,感谢您的购买!");
		
			break;
		case BaseResp.ErrCode.ERR_COMM :
		case BaseResp.ErrCode.ERR_USER_CANCEL :
			
			mPay_result_tv.setText("支付失败!");
			mPay_result_ic.setImageResource(R.mipmap.image_fail);
			mPay_result_tv_msg.setText("您的订单受理失败，请重新下单!");
			// The retry/home button row is made visible only in the failure case.
			pay_down.setVisibility(View.VISIBLE);
			mPay_result_btn_again.setText("重新支付");
			mPay_result_btn_again.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry just closes this screen, returning to whatever sits below it in the
					// back stack.
					WXPayEntryActivity.this.finish();
					
				}
			});
			mPay_result_btn_look.setText("返回主页面");
			mPay_result_btn_look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtils.startActivity(new Intent(WXPayEntryActivity.this, MainActivity.class));
					WXPayEntryActivity.this.finish();
					
				}
			});
			break;
			
		default:
			break; 
		}
	}
	
	
}
