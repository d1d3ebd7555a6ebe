package com.dalvetia.p3.ui.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.dalvetia.p3.R;
import com.dalvetia.p3.base.BaseActivity;
import com.dalvetia.p3.persist.MyKeys;
import com.dalvetia.p3.tool.ToastUtil;
import com.dalvetia.p3.ui.wedget.CheckSwitchButton;

/**
 * Toggle for new-message notifications, stored in the default SharedPreferences as an int (1 on, 0
 * off) and changed through a CheckSwitchButton.
 */
public class NewMsgActivity extends BaseActivity {
	private CheckSwitchButton button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithTitleBar(R.layout.activity_new_msg);
		mTitleBar.setTBTitle(R.string.new_msg);

		isChecked();

	}

	/**
	 * Reads MyKeys.PREF_TIP_BELL with a default of 1, so the switch starts on when nothing has
	 * been saved. The listener is attached after setChecked, so setting the initial state does not
	 * trigger a toast or a write.
	 */
	private boolean isChecked() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		int isTipBell = preferences.getInt(MyKeys.PREF_TIP_BELL, 1);
		button = (CheckSwitchButton) findViewById(R.id.newmsg_swith_btn);
		button.setChecked(isTipBell == 1);
		button.setOnCheckedChangeListener(new SoundOnCheckedChangeListener());

		return ((CheckSwitchButton) findViewById(R.id.newmsg_swith_btn))
				.isChecked();
	}

	private class SoundOnCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// Each user toggle shows a toast reflecting the new state.
			ToastUtil.toast(getApplicationContext(), isChecked ? "已开启通知"
					: "已关闭通知");
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = preferences.edit();
			// Writes 1 or 0 under the literal key "PREF_TIP_BELL". commit writes synchronously, so
			// the value is saved before the method returns.
			editor.putInt("PREF_TIP_BELL", isChecked ? 1 : 0);
			editor.commit();
		}
	}
}
