package com.dalvetia.p3.net.callback;

import com.dalvetia.p3.net.data.HttpError;
import com.dalvetia.p3.net.data.HttpRep;

/**
 * What InvokeHandler hands a request's outcome to: the body of an answer, or a network failure.
 */
public interface ICallBack {

	void handleResponse(HttpRep rep);

	void onNetErr(HttpError error);
}
