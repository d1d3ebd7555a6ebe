/*
 * Shares a Bitmap to WeChat as an image message, sent either to a chat or to the timeline. The
 * constructor registers the app ID from WXLoginer with the SDK. shareImg then builds the image
 * object, a PNG thumbnail from BitmapToBytes and a time-tagged request, and sends it.
 */
package com.dalvetia.p3.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/****************************************
 * 功能说明：微信分享
 ***************************************/
public class WXSharer {

    public static final String SHARE_ACTION = "com.tent.mm.share";
    /**
     * 微信
     */
    private IWXAPI wxApi;

    private Context context;

    /**
     * 缩略图大小
     */
    private static final int THUMB_SIZE = 50;


    public WXSharer(Context context) {
        this.context = context;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(context, WXLoginer.APP_ID);
        //将应用的appId注册到微信
        wxApi.registerApp(WXLoginer.APP_ID);
    }

    public void shareImg(Bitmap bm, int what) {

        // Clears the flag that WXLoginer.Login sets, marking the next WeChat round trip as a
        // share.
        ThirdConstant.WX_LOGIN = false;
        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bm);
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        msg.thumbData = BitmapToBytes(bm);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // A what of 0 selects a chat session; any other value, such as 1, posts to the timeline.
        req.scene = what == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    private String buildTransaction(String type) {
        // Appends current milliseconds to the type, giving "img" followed by digits, so requests
        // built at different moments get distinct IDs.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 将Bitmap转换成byte[]用来传给微信的图片
     */
    public byte[] BitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Integer division in KiB: 1,049,599 bytes gives 1024 and is kept, while 1,049,600 bytes
        // gives 1025 and triggers a second encode, which reset keeps from being appended to the
        // first.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.PNG, 10, baos);
        }
        return baos.toByteArray();
    }


}
