/*
 * Builds ShareSDK one-key share dialogs from the UiUtils context and shows them at once. Each
 * method returns the configured OnekeyShare after show. getShare targets a single platform chosen
 * by a mode code and sets a fixed invitation text. It also adds a title, image and link for every
 * mode except SMS. showShare sets no platform and hides four of them. It fills in the title, text,
 * image, link, comment and site fields, and gives the two WeChat targets the launcher icon as
 * image data.
 */
package com.garvevio.d.beautifuknock.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.alipay.friends.Alipay;
import cn.sharesdk.alipay.moments.AlipayMoments;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.UiUtils;

public class ShareUtils
{
    public static OnekeyShare getShare(int mode)
    {
        final Context context = UiUtils.getContext();
        OnekeyShare oks = new OnekeyShare();
        // For any mode outside 1 to 4 this stays null, so setPlatform is skipped and the share is
        // not tied to one platform.
        String platform = null;
        // 1: 微信好友, 2: 微信朋友圈, 3: QQ, 4: 短信
        switch (mode)
        {
            case 1:
                platform = ShareSDK.getPlatform(Wechat.NAME).getName();
                break;
            case 2:
                platform = ShareSDK.getPlatform(WechatMoments.NAME).getName();
                break;
            case 3:
                platform = ShareSDK.getPlatform(QQ.NAME).getName();
                break;
            case 4:
                platform = ShareSDK.getPlatform(ShortMessage.NAME).getName();
                break;
        }
        if (platform != null)
        {
            oks.setPlatform(platform);
        }
        // 禁用SSO授权
        oks.disableSSOWhenAuthorize();
        oks.setText("快来加入美丽敲敲门的大家庭吧！下载地址：http://www.download-page.example/app/down.jsp");
        // SMS gets text only. For example, mode 4 sends just the invitation text with its link,
        // while mode 1 also attaches the title, image and URL.
        if (mode != 4)
        {
            oks.setTitle("美丽敲敲门");
            oks.setImageUrl("http://img.hb.aicdn.com/a7d7e423201358bc0d0d175ec2f18043ce59db496f76-iOPMcg_fw658");
            oks.setUrl("http://www.download-page.example/app/down.jsp");
            oks.setSilent(false);
        }
        // 启动分享GUI
        oks.show(context);

        return oks;
    }

    public static OnekeyShare showShare()
    {
        final Context context = UiUtils.getContext();
        OnekeyShare oks = new OnekeyShare();
        // 禁用SSO授权
        oks.disableSSOWhenAuthorize();
        // 隐藏Alipay,Alipay Moments,QZone和Tencent Weibo
        String[] strings = {Alipay.NAME, AlipayMoments.NAME, QZone.NAME, TencentWeibo.NAME};
        // Each hidden platform is left out of the dialog, so only the remaining platforms are
        // offered.
        for (int i = 0; i < strings.length; i++)
        {
            oks.addHiddenPlatform(strings[i]);
        }
        // title标题
        oks.setTitle("美丽敲敲门");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.download-page.example/app/down.jsp");
        // text是分享文本
        oks.setText("快来加入美丽敲敲门吧");
        // setImageUrl是网络图片地址
        oks.setImageUrl("http://img.hb.aicdn.com/a7d7e423201358bc0d0d175ec2f18043ce59db496f76-iOPMcg_fw658");
        // url是分享链接
        oks.setUrl("http://www.download-page.example/app/down.jsp");
        // comment是对这条分享的评论
        oks.setComment("美丽敲敲门");
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.download-page.example/app/down.jsp");
        // 微信好友和朋友圈分享时使用应用图标作为图片
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback()
        {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare)
            {
                // There are two independent checks against literal platform names. Only the WeChat
                // friends and moments targets get the launcher icon, decoded on each call, as
                // bitmap image data. Every other platform keeps only the image URL set above.
                if ("Wechat".equals(platform.getName()))
                {
                    // 设置分享图片数据
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher);
                    paramsToShare.setImageData(bmp);
                }
                if ("WechatMoments".equals(platform.getName()))
                {
                    // 设置分享图片数据
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher);
                    paramsToShare.setImageData(bmp);
                }
            }
        });

         // With silent set to false, the dialog keeps its editing step and does not send the
         // content straight away.
         oks.setSilent(false);
        // 启动分享GUI
         oks.show(context);
        return oks;
    }
}
