/*
 * Builds a dialog that spans the width of the window and sits at its bottom. Builder collects
 * either a complete view, or a content view plus listeners for two buttons. create() uses the
 * complete view if one was set; otherwise it builds a white column with a cancel and sure bar on
 * top and the content below. The window is then placed and sized. The setters take effect only if
 * called before create, because the layout is built there.
 */
package com.dalvetia.p3.ui.wedget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetia.p3.R;

/**
 * Dialog across the bottom of the screen, built by Builder.
 */
public class BottomDialog extends Dialog {

	public BottomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * setView gives the whole dialog; setContentView gives a view shown under a bar with the
	 * cancel and sure buttons, whose clicks go to setNegativeButton and setPositiveButton.
	 */
	public static class Builder {

		private Context context;
		private View view;
		private View contentView;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public void setView(View view) {
			this.view = view;
		}

		public void setContentView(View view) {
			this.contentView = view;
		}

		public void setPositiveButton(View.OnClickListener l) {
			this.positiveListener = l;
		}

		public void setNegativeButton(View.OnClickListener l) {
			this.negativeListener = l;
		}

		public BottomDialog create() {
			BottomDialog dialog = new BottomDialog(context, R.style.myDialog);
			// A view from setView wins: the content view and both listeners are then not used.
			View root = view != null ? view : buttonLayout();
			dialog.setContentView(root, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// Full width; the height follows the content.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A tap outside the dialog cancels it.
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}

		private View buttonLayout() {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);

			LinearLayout bar = new LinearLayout(context);
			bar.setOrientation(LinearLayout.HORIZONTAL);
			// Neither button dismisses the dialog itself; a click runs only the given listener.
			TextView cancel = button(R.string.cancel, negativeListener);
			TextView sure = button(R.string.sure, positiveListener);
			View space = new View(context);
			bar.addView(cancel);
			// The zero-width space with weight 1 takes the leftover width, pushing cancel to the
			// left edge and sure to the right.
			bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
			bar.addView(sure);
			layout.addView(bar, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Without a content view, only the button bar is shown.
			if (contentView != null) {
				layout.addView(contentView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return layout;
		}

		private TextView button(int text, View.OnClickListener l) {
			// 14 dp in pixels for this screen, for example 42 at density 3.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(0xFF00A2E3);
			tv.setPadding(pad, pad, pad, pad);
			tv.setOnClickListener(l);
			return tv;
		}
	}
}
