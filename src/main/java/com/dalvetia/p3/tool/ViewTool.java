/*
 * UI helpers that attach behaviour to the view they are given and keep no state of their own. They
 * toggle password masking on an EditText, run a 60-second resend countdown on a TextView and
 * detect the soft keyboard from layout height.
 */
package com.dalvetia.p3.tool;

import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetia.p3.R;

public class ViewTool {

	/**
	 * 设置密码是否可见
	 * @param isVisable
	 * @param edit
	 */

	public void setPswVisible(boolean isVisable,EditText edit){
		if(isVisable){
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Puts the cursor after the last character once the input type has changed.
		edit.setSelection(edit.getText().length());
	}
	
	/**
	 * 发送验证码计时
	 * @param tv
	 */
	
	public void countDown(final TextView tv){
		//发送成功后等待验证
		CountDownTimer countDownTimer = new CountDownTimer(1000*60,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Ticks every second for 60 seconds; integer division shows 42500 ms left as
				// "42s", and the view stays unclickable until onFinish.
				tv.setClickable(false);
				tv.setTextColor(tv.getContext().getResources().getColor(R.color.font_blue_5ed6ff));
				tv.setText(millisUntilFinished/1000 + "s");
			}
			@Override
			public void onFinish() {
				tv.setClickable(true);
				tv.setTextColor(tv.getContext().getResources().getColor(R.color.font_black_999999));
				tv.setText(R.string.send_security_code);
			}
		};
		// The timer is not kept, so nothing here can cancel it once started.
		countDownTimer.start();
	}
	
	public interface onInputListener{
		void onShow();
		void onHide();
	}

	public void setOnInputListener(final View view,final onInputListener listener){
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass, so onShow or onHide may fire many times in a row; a
				// root 1920 px tall over a view 1100 px tall leaves an 820 px gap, counted as
				// shown.
				int heightDiff = view.getRootView().getHeight()-view.getHeight();
				//高度差超过100时，认为处于输入状态
				if(heightDiff>100){
					listener.onShow();
				}else{
					listener.onHide();
				}
			}
		});
	}
	
}
