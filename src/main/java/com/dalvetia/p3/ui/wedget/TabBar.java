/*
 * Tab row built from the Buttons inside an inflated container, with at most one tab selected at a
 * time. A single shared click listener marks the clicked button selected and disabled, re-enables
 * the previously selected one, stores the new index and then reports it to the callback.
 */
package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvetia.p3.R;

public class TabBar extends LinearLayout {

	private final int NO_SELECT = -1;
	
	private int curIndex = NO_SELECT;
	
	private Button[] tab_btns;

	private LinearLayout tab_container;
	
	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.layout_tab_bar, this);

		tab_container = (LinearLayout) findViewById(R.id.tabbar_container_linear);
		int tabCount = tab_container.getChildCount();
		tab_btns = new Button[tabCount];
		// Every child of the container is cast to Button, so the layout must hold only Buttons.
		for (int i = 0; i < tabCount; i++) {
			tab_btns[i] = (Button) tab_container.getChildAt(i);
		}
	}
	
	public void setOnTabClickListener(final onTabClickListener mListener){
		if(tab_btns == null){
			return;
		}
		final int tabCount = tab_btns.length;
		OnClickListener mClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int j = 0; j < tabCount; j++) {
					Button selectedButton = (Button)v;
					if (selectedButton == tab_btns[j]) {
						tab_btns[j].setSelected(true);
						tab_btns[j].setEnabled(false);
						// Disabling the selected tab blocks repeat clicks on it; the NO_SELECT
						// check skips restoring when nothing was selected yet.
						if (curIndex != NO_SELECT && curIndex != j) {
							tab_btns[curIndex].setSelected(false);
							tab_btns[curIndex].setEnabled(true);
						}
						curIndex = j;
						break;
					}
				}
				if(mListener!=null){
					mListener.onTabClick(curIndex);
				}
			}
		};
		
		for (int i = 0; i < tabCount; i++) {
			tab_btns[i].setOnClickListener(mClickListener);
		}
		
	}
	
	public interface onTabClickListener{
		void onTabClick(int index);
	}

	public void performTabClick(int index) {
		// Runs the same listener as a real tap, so it has effect only after setOnTabClickListener;
		// an index outside the tab count throws.
		tab_btns[index].performClick();
	}
	
}
