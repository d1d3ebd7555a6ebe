// Stand-in for the WeChat SDK's WXMediaMessage: what a SendMessageToWX.Req carries.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public WXImageObject mediaObject;
	public byte[] thumbData;
}
