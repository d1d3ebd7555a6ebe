package com.dalvetia.p3.net.callback;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.MyApplication;
import com.dalvetia.p3.bean.ErrorBean;
import com.dalvetia.p3.net.data.HttpError;
import com.dalvetia.p3.net.data.HttpRep;
import com.dalvetia.p3.persist.MyKeys;
import com.dalvetia.p3.tool.ToastTool;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads the envelope {"code":0,"msg":"..","data":..}: code 0 gives onDataSuc the compact text of
 * data ("{}" when there is none), any other code goes to onDataErr.
 */
public abstract class SimpleCallBack implements ICallBack {

	public abstract void onDataSuc(String data);

	@Override
	public void handleResponse(HttpRep rep) {
		JsonElement data = data(this, rep);
		if (data != null) {
			onDataSuc(data.isJsonNull() ? MyKeys.SUC_OBJ : data.toString());
		}
	}

	@Override
	public void onDataErr(ErrorBean error) {
		ToastTool.showToast(error.getMsg());
	}

	@Override
	public void onNetErr(HttpError error) {
		ToastTool.showToast(netMsg(error));
	}

	/**
	 * The data of an answer whose code is 0 (JsonNull when it has none), or null once back's
	 * onDataErr has been told why there is none.
	 */
	static JsonElement data(ICallBack back, HttpRep rep) {
		JsonObject json = envelope(rep);
		if (json == null) {
			back.onDataErr(parseError());
			return null;
		}
		int code = json.get(MyKeys.CODE).getAsInt();
		if (code != 0) {
			back.onDataErr(new ErrorBean(code, msgOf(json)));
			return null;
		}
		JsonElement data = json.get(MyKeys.DATA);
		return data == null ? JsonNull.INSTANCE : data;
	}

	/**
	 * The body as an envelope object, or null when it is not one (e.g. the empty body of a
	 * failed upload).
	 */
	static JsonObject envelope(HttpRep rep) {
		String body = rep.getStringRes();
		if (body == null) {
			return null;
		}
		JsonElement el;
		try {
			el = JsonParser.parseString(body.trim());
		} catch (RuntimeException e) {
			return null;
		}
		if (!el.isJsonObject()) {
			return null;
		}
		JsonElement code = el.getAsJsonObject().get(MyKeys.CODE);
		if (code == null || !code.isJsonPrimitive() || !code.getAsJsonPrimitive().isNumber()) {
			return null;
		}
		return el.getAsJsonObject();
	}

	static String msgOf(JsonObject json) {
		JsonElement msg = json.get(MyKeys.MSG);
		return msg == null || msg.isJsonNull() ? "" : msg.getAsString();
	}

	static ErrorBean parseError() {
		return new ErrorBean(-1, MyApplication.getContext().getString(R.string.paser_exception));
	}

	static String netMsg(HttpError error) {
		String msg = error.getError().getMessage();
		return msg != null ? msg : String.valueOf(error.getError());
	}
}
