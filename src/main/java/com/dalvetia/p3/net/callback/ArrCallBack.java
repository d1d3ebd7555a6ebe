package com.dalvetia.p3.net.callback;

import com.dalvetia.p3.bean.ErrorBean;
import com.dalvetia.p3.net.data.HttpError;
import com.dalvetia.p3.net.data.HttpRep;
import com.dalvetia.p3.tool.ToastTool;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the envelope like SimpleCallBack and maps the data array with Gson to a List of T, the
 * type argument of the (anonymous) subclass. The list is never null: no data gives an empty one.
 */
public abstract class ArrCallBack<T> implements ICallBack {

	public abstract void onDataSuc(List<T> data);

	@Override
	public void handleResponse(HttpRep rep) {
		JsonElement data = SimpleCallBack.data(this, rep);
		if (data == null) {
			return;
		}
		List<T> list = null;
		if (!data.isJsonNull()) {
			try {
				list = new Gson().fromJson(data, listType());
			} catch (RuntimeException e) {
				onDataErr(SimpleCallBack.parseError());
				return;
			}
		}
		onDataSuc(list != null ? list : new ArrayList<T>());
	}

	@Override
	public void onDataErr(ErrorBean error) {
		ToastTool.showToast(error.getMsg());
	}

	@Override
	public void onNetErr(HttpError error) {
		ToastTool.showToast(SimpleCallBack.netMsg(error));
	}

	private Type listType() {
		Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return TypeToken.getParameterized(List.class, t).getType();
	}
}
