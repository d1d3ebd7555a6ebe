package com.dalvetia.p3.net.callback;

import com.dalvetia.p3.bean.ErrorBean;
import com.dalvetia.p3.net.data.HttpError;
import com.dalvetia.p3.net.data.HttpRep;

/**
 * What InvokeHandler hands a request's outcome to: the body of an answer, or a network failure.
 * An answer that is no success goes on to onDataErr.
 */
public interface ICallBack {

	void handleResponse(HttpRep rep);

	void onDataErr(ErrorBean error);

	void onNetErr(HttpError error);
}
