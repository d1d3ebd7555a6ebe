/*
 * The body passes through SimpleCallBack.data, which reports a bad envelope or a nonzero code to
 * onDataErr and returns null to stop here; otherwise Gson maps data to T for onDataSuc. A mapping
 * failure becomes the parse-error ErrorBean, and the default error handlers only show a toast.
 */
package com.dalvetia.p3.net.callback;

import com.dalvetia.p3.bean.ErrorBean;
import com.dalvetia.p3.net.data.HttpError;
import com.dalvetia.p3.net.data.HttpRep;
import com.dalvetia.p3.tool.ToastTool;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the envelope like SimpleCallBack and maps data with Gson to T, the type argument of the
 * (anonymous) subclass. No data maps as {}.
 */
public abstract class ObjCallBack<T> implements ICallBack {

	public abstract void onDataSuc(T data);

	@Override
	public void handleResponse(HttpRep rep) {
		JsonElement data = SimpleCallBack.data(this, rep);
		if (data == null) {
			return;
		}
		if (data.isJsonNull()) {
			data = new JsonObject();
		}
		T t;
		try {
			t = new Gson().fromJson(data, dataType());
		} catch (RuntimeException e) {
			onDataErr(SimpleCallBack.parseError());
			return;
		}
		onDataSuc(t);
	}

	@Override
	public void onDataErr(ErrorBean error) {
		ToastTool.showToast(error.getMsg());
	}

	@Override
	public void onNetErr(HttpError error) {
		ToastTool.showToast(SimpleCallBack.netMsg(error));
	}

	private Type dataType() {
		// T is read from the direct superclass, so the subclass must name it, as in new
		// ObjCallBack<UserInfoBean>() {}.
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
