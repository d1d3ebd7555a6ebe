// Stand-in for the Tencent (QQ) SDK's QQShare: the keys and types of a share to QQ.
package com.tencent.connect.share;

public class QQShare {

	public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
}
