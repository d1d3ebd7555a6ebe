// Stand-in for the Tencent (QQ) SDK's IUiListener: receives the outcome of a sign-in, a profile request or a share.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
