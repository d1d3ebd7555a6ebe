/*
 * Password-change screen with three edit fields, a clear button beside each and a submit button,
 * all handled by onClick. Submit reads the fields and passes them to verifyAndModify. Only when
 * every check passes does it call modify, which hashes the old and new passwords with SHA1Util and
 * sends them to modifyPsw. A success shows a toast and closes the screen.
 */
package com.dalvetia.p3.ui.view;

import android.os.Bundle;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.tool.SHA1Util;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.VerifyTool;
import com.dalvetia.p3.ui.interfaces.IModyfyPswView;

import java.util.HashMap;
import java.util.Map;

public class ModifyPswActivity extends BaseActivity implements IModyfyPswView {
	private VerifyTool verifyTool;
	private static final String TAG = ModifyPswActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_modify_psw);
		mTitleBar.setTBTitle(R.string.modify_psw);

		// The activity is the listener for all four buttons, dispatched by id in onClick.
		findViewById(R.id.modify_clear1).setOnClickListener(this);
		findViewById(R.id.modify_clear2).setOnClickListener(this);
		findViewById(R.id.modify_clear3).setOnClickListener(this);
		verifyTool = new VerifyTool();
		findViewById(R.id.modifypsw_modify_btn).setOnClickListener(this);
	}

	@Override
	public String getOriginal() {
		return getEditText(R.id.modifypsw_original_edit);
	}

	@Override
	public String getNewPsw() {
		return getEditText(R.id.modifypsw_new_edit);
	}

	@Override
	public String getSurePsw() {
		return getEditText(R.id.modifypsw_sure_edit);
	}

	@Override
	public void modify(final String original, String newPsw) {
		Map<String, String> map = new HashMap<String, String>();
		// Both passwords are hashed before they go into the request map. The confirmation value is
		// only checked locally and never sent.
		map.put("oldword", SHA1Util.encode(original));
		map.put("newword", SHA1Util.encode(newPsw));
		ApiImpl.getInstance().modifyPsw(TAG, map, new SimpleCallBack() {

			@Override
			public void onDataSuc(String data) {
				ToastTool.showToast(R.string.modify_suc);
				finish();
			}
		});
	}

	public void verifyAndModify(String src, String newPsw, String surePsw) {
		// The empty branches stop at the first failing check, in this order: original, new,
		// confirmation, then equality of new and confirmation. modify runs only when none of them
		// reports a problem.
		if (verifyTool.isPswWrong(src)) {
		} else if (verifyTool.isPswWrong(newPsw)) {
		} else if (verifyTool.isPswWrong(surePsw)) {
		} else if (verifyTool.isPswNotSame(newPsw, surePsw)) {
		} else {
			modify(src, newPsw);
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs first, then this switch handles the ids registered in
		// onCreate.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.modify_clear1:
			getEditById(R.id.modifypsw_original_edit).setText("");
			break;
		case R.id.modify_clear2:
			getEditById(R.id.modifypsw_new_edit).setText("");
			break;
		case R.id.modify_clear3:
			getEditById(R.id.modifypsw_sure_edit).setText("");
			break;
		case R.id.modifypsw_modify_btn:
			// The fields are read at click time, so edits made after a clear button are picked up.
			verifyAndModify(getOriginal(), getNewPsw(), getSurePsw());
			break;
		}
	}

}
