// Stand-in for the Tencent (QQ) SDK's UiError: what IUiListener.onError reports.
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
	public String errorDetail;
}
