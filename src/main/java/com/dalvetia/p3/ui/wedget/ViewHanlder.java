package com.dalvetia.p3.ui.wedget;

/**
 * 统一的View绘制完成接口
 * 
 */
public interface ViewHanlder {

	/**
	 * View绘制完成后的回调
	 */
	void drawFinish();
	
}
