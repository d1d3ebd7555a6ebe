package com.dalvetia.p3.chartview;

/**
 * 历史视图监听响应事件
 *
 */
public interface OnCurrentValueListener {
	/**
	 * 点击图上的某一个点，在一个曲线上的点
	 * @param value 这一点表示的参数和单位，即文字表示
	 */
	void onCurrentValue(String value);
	/**
	 * 点击图上的某一个区域，表示图上这个点没有对应的曲线
	 * @param value  这个点附近最近的曲线的中点或端点表示的参数和单位，即文字表示
	 */
	void onCurrentOutValue(String value);
}
