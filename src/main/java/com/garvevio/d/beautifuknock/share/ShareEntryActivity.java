package com.garvevio.d.beautifuknock.share;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

/**
 * 支付宝分享回调入口
 */
public class ShareEntryActivity extends AlipayHandlerActivity
{
}
