/*
 * Title bar that inflates a layout with a centre title, a left view, two right views, a divider
 * and an indicator area, and exposes setters for their text, images, visibility and click
 * listeners. Each text setter clears the compound drawable and each image setter clears the text,
 * so a slot shows text or an image, not both. The right-slot setters also make their view visible,
 * while the left slot is shown or hidden by setOnLeftClickListener or setLeftVisible. The
 * background present after inflation is kept so that setDefaultColor can restore it after
 * setTBBackgroud.
 */
package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetia.p3.R;

public class TitleBar extends LinearLayout {

	/**
	 * Exposed so callers can look up the same views by id.
	 */
	public static final int LEFT_VIEW_ID = R.id.titlebar_left_tv;
	public static final int RIGHT_FIRST_ID = R.id.titlebar_right_first_tv;
	public static final int RIGHT_SECOND_ID = R.id.titlebar_right_second_tv;

	private TextView title_tv;
	private TextView left_tv;
	private TextView right_first_tv;
	private TextView right_second_tv;

	/**
	 * Background present after construction, kept so setDefaultColor can put it back.
	 */
	private Drawable drawable;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setDefaultColor() {
		setBackgroundDrawable(drawable);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public TitleBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);

		LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
		title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		left_tv = (TextView) findViewById(R.id.titlebar_left_tv);
		right_first_tv = (TextView) findViewById(R.id.titlebar_right_first_tv);
		right_second_tv = (TextView) findViewById(R.id.titlebar_right_second_tv);
		// Read after inflation, so it holds whatever background the attributes gave this view, or
		// null if none was set.
		drawable = getBackground();
	}

	/**
	 * 添加标题栏指示器布局
	 * 
	 * @param view
	 * @param lp
	 */
	public void addIndicator(View view, ViewGroup.LayoutParams lp) {
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.titlebar_indicator_relative);
		rLayout.addView(view, lp);
		// removeIndicator does not reset this gravity, so the title stays bottom-aligned after the
		// indicator is removed.
		title_tv.setGravity(Gravity.BOTTOM);
	}

	/**
	 * 移除标题栏指示器布局
	 */
	public void removeIndicator() {
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.titlebar_indicator_relative);
		// Removes every child of the indicator area, whichever call added it.
		rLayout.removeAllViews();
	}

	/**
	 * Takes a resource id for setBackgroundResource; setDefaultColor undoes it.
	 */
	public void setTBBackgroud(int colorId) {
		this.setBackgroundResource(colorId);
	}

	/**
	 * 标题栏中间文字
	 * 
	 * @param title
	 */
	public void setTBTitle(String title) {
		title_tv.setText(title);
	}

	/**
	 * 标题栏中间文字
	 * 
	 * @param titleId
	 */
	public void setTBTitle(int titleId) {
		title_tv.setText(getResources().getText(titleId));
	}

	/**
	 * 设置左边按键图片
	 * 
	 * @param imgId
	 */
	public void setLeftImg(int imgId) {
		Drawable mDrawable = getResources().getDrawable(imgId);
		// The text is cleared so only the drawable shows; it is placed on the right side of the
		// left view, while the right-slot images go on their left side.
		left_tv.setText("");
		left_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable,
				null);
	}

	/**
	 * 标题栏左边文字
	 * 
	 * @param textId
	 */
	public void setLeftText(int textId) {
		left_tv.setText(getResources().getText(textId));
		left_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * 标题栏左边文字
	 * 
	 * @param text
	 */
	public void setLeftText(String text) {
		left_tv.setText(text);
		left_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * 设置右边第一个按键图片
	 * 
	 * @param imgId
	 */
	public void setRightFirstImg(int imgId) {
		right_first_tv.setVisibility(View.VISIBLE);
		Drawable mDrawable = getResources().getDrawable(imgId);
		right_first_tv.setText("");
		right_first_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null,
				null, null);
	}

	/**
	 * 设置右边第一个按键文字
	 * 
	 * @param text
	 */
	public void setRightFirstText(String text) {
		right_first_tv.setVisibility(View.VISIBLE);
		right_first_tv.setText(text);
		right_first_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
	}

	/**
	 * 设置右边第一个按键文字
	 * 
	 * @param textId
	 */
	public void setRightFirstText(int textId) {
		right_first_tv.setVisibility(View.VISIBLE);
		right_first_tv.setText(getResources().getText(textId));
		right_first_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
	}

	/**
	 * 设置右边第二个按键图片
	 * 
	 * @param imgId
	 */
	public void setRightSecondImg(int imgId) {
		right_second_tv.setVisibility(View.VISIBLE);
		Drawable mDrawable = getResources().getDrawable(imgId);
		right_second_tv.setText("");
		right_second_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable,
				null, null, null);
	}

	/**
	 * 标题栏第二个右边文字
	 * 
	 * @param text
	 *            右边第二个按键文字
	 */
	public void setRightSecondText(String text) {
		right_second_tv.setVisibility(View.VISIBLE);
		right_second_tv.setText(text);
		right_second_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
	}

	/**
	 * 标题栏第二个右边文字
	 * 
	 * @param textId
	 *            右边第二个按键文字
	 */
	public void setRightSecondText(int textId) {
		right_second_tv.setVisibility(View.VISIBLE);
		right_second_tv.setText(getResources().getText(textId));
		right_second_tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
	}

	/**
	 * 设置左键监听事件
	 * 
	 * @param listener 点击监听
	 */
	public void setOnLeftClickListener(OnClickListener listener) {
		// A null listener hides the left view rather than detaching its listener, so an earlier
		// listener stays attached.
		if (listener == null) {
			left_tv.setVisibility(View.GONE);
		} else {
			left_tv.setVisibility(View.VISIBLE);
			left_tv.setOnClickListener(listener);
		}
	}

	/**
	 * 设置左键显示与否
	 * 
	 * @param flag 显示与否
	 */
	public void setLeftVisible(boolean flag) {
		if (flag) {
			left_tv.setVisibility(View.VISIBLE);
		} else {
			left_tv.setVisibility(View.GONE);
		}
	}


	/**
	 * 设置右键第一个显示与否
	 * 
	 * @param flag 显示与否
	 */
	public void setRightFirstVisible(boolean flag) {

		if (flag) {
			right_first_tv.setVisibility(View.VISIBLE);
		} else {
			right_first_tv.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置右键第二个显示与否
	 * 
	 * @param flag 显示与否
	 */
	public void setRightSecondVisible(boolean flag) {

		if (flag) {
			right_second_tv.setVisibility(View.VISIBLE);
		} else {
			right_second_tv.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置右键第一个点击监听时间
	 * 
	 * @param listener 点击监听
	 */
	public void setOnRightFristListener(OnClickListener listener) {
		// Unlike the right-slot text and image setters, this does not change visibility.
		right_first_tv.setOnClickListener(listener);
	}
	
	/**
	 * 下划线
	 * @param flag
	 */
	public void setDeviderVisible(boolean flag) {
		if (flag) {
			findViewById(R.id.titlebar_devider_view).setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the divider's space in the layout, unlike the GONE used for the
			// other views.
			findViewById(R.id.titlebar_devider_view).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置右键第二个点击监听事件
	 * 
	 * @param listener 点击监听
	 */
	public void setOnRightSecondListener(OnClickListener listener) {
		right_second_tv.setOnClickListener(listener);
	}

	/**
	 * Returns the title view itself so callers can style it beyond what these setters offer.
	 */
	public TextView getCenterText() {
		return title_tv;
	}
	
}
