/*
 * Turns the registration screen's input into server requests through the ApiImpl singleton,
 * tagging each request with TAG, and reports outcomes through toasts and the two view interfaces.
 * register checks every field with VerifyTool first and sends nothing if any check fails.
 * Uploading a picture stores the returned URL in logo, so an upload that completes before register
 * puts that URL into the registration map. The picture callbacks call picView, so setPicView has
 * to run before them.
 */
package com.dalvetia.p3.presenters;

import android.util.Log;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.RegisterBean;
import com.dalvetia.p3.net.callback.ObjCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.persist.MyKeys;
import com.dalvetia.p3.tool.SHA1Util;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.VerifyTool;
import com.dalvetia.p3.ui.interfaces.IRegister;
import com.dalvetia.p3.ui.interfaces.IRegisterView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter{

	private static final String TAG = RegisterPresenter.class.getSimpleName();
	private IRegisterView registView;
	private VerifyTool verifyTool;
	private IRegister picView;
	/** The uploaded picture's URL, sent with the registration; empty while none is chosen. */
	private String logo = "";
	public void setPicView(IRegister picView) {
		this.picView = picView;
	}
	public RegisterPresenter(IRegisterView view) {
		this.registView = view;
		verifyTool = new VerifyTool();
	}
	
	/***
	 * 点击注册
	 */
	public void register(String nickName, String phone,String code,String psw) {
		if (!verifyTool.isNickNameWrong(nickName) && !verifyTool.isPhoneWrong(phone)
				&& !verifyTool.isCodeWrong(code) && !verifyTool.isPswWrong(psw)) {
			Map<String,String>	registerMap=new HashMap<String,String>();
			registerMap.put("nickname", nickName);
			registerMap.put("account",	phone);
			// Only the SHA1Util hash of the password goes into the request map.
			registerMap.put("password", SHA1Util.encode(psw));
			registerMap.put("code", code);
			registerMap.put("logo", logo);
			ApiImpl.getInstance().register(TAG, registerMap, new ObjCallBack<RegisterBean>() {
				@Override
				public void onDataSuc(RegisterBean t) {
					ToastTool.showToast(R.string.register_successfully);
					// The view is moved on only from this success callback, after the toast.
					registView.registerSucToNext();
				}
			});
		}
	}
	/**
	 * 点击获取验证码
	 */
	public void getCode(String phone) {
		if (verifyTool.isPhoneWrong(phone)) {
			return;
		}
		// Focus moves to the code field as soon as the phone number passes the check, before the
		// request returns.
		registView.codeEditRequestFocus();
		Map<String, String> getCodeMap = new HashMap<String, String>();
		getCodeMap.put("mobile", phone);
		ApiImpl.getInstance().getCode(TAG, getCodeMap, new SimpleCallBack() {
		@Override
		public void onDataSuc(String data) {
		// Only a reply equal to MyKeys.SUC_OBJ starts the countdown; any other string shows the
		// failure toast instead.
		if (data.equals(MyKeys.SUC_OBJ)) {
				ToastTool.showToast(R.string.code_send_successfully);
				registView.CountDown();
			} else {
				ToastTool.showToast(R.string.code_send_failed);
			}
		}
	});
	}
	/**
	 * 注册时上传头像
	 */
	public void loadAndModifyPic(String url) {
		Map<String,String>map=new HashMap<>();
		map.put("filePath", url);
		ApiImpl.getInstance().uploadlogo(TAG, map, new SimpleCallBack() {
			@Override
			public void onDataSuc(String data) {
				Log.e("data的值是多少？？、", data);
				try {
					// The reply's content field is taken as the picture URL; if the reply is not
					// JSON or lacks that field, the exception is caught and logo keeps its old
					// value.
					JSONObject object = new JSONObject(data);
					String url = object.getString("content");
					logo = url;
					picView.setPic(url);
					Log.e("Url的值是多少？？、", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	/**
	 * 修改头像
	 */
	public void modifyPic(final String newUrl) {
		Map<String,String>modifyHeardMap=new HashMap<>();
		modifyHeardMap.put("url", newUrl);
		ApiImpl.getInstance().modifylogo(TAG, modifyHeardMap, new SimpleCallBack() {
			@Override
			public void onDataSuc(String data) {
				ToastTool.showToast("头像上传成功！");
				// The view shows the URL that was passed in, not a value taken from the reply.
				picView.setPic(newUrl);
				Log.e("newUrl的值是多少？？、", newUrl);
			}
		});
	}
	
}
