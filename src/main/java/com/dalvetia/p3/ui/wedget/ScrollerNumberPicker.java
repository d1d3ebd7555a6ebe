package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical list of strings, dragged up and down; the row in the middle is the selected one.
 * OnSelectListener is told while the selection changes under the finger (selecting) and when the
 * finger is lifted (endSelect). setData and setDefault do not call it.
 */
public class ScrollerNumberPicker extends View {

	/** Rows shown. */
	private static final int SHOW_COUNT = 5;

	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	/** Drag distance of the rows from their place, less than one row. */
	private float offsetY;
	private float lastY;
	private float itemHeight;
	private Paint textPaint, selectedPaint, linePaint;
	private OnSelectListener listener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(0xFF999999);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		selectedPaint = new Paint(textPaint);
		selectedPaint.setColor(0xFF333333);
		selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics()));
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		// Keeps the selection inside the new list.
		if (selected >= data.size()) {
			selected = Math.max(0, data.size() - 1);
		}
		offsetY = 0;
		invalidate();
	}

	public void setDefault(int index) {
		selected = index;
		offsetY = 0;
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener l) {
		this.listener = l;
	}

	private String selectedText() {
		return selected < data.size() ? data.get(selected) : "";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight * SHOW_COUNT), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getHeight() / 2f;
		float x = getWidth() / 2f;
		for (int i = 0; i < data.size(); i++) {
			float y = center + (i - selected) * itemHeight + offsetY;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			Paint p = i == selected ? selectedPaint : textPaint;
			Paint.FontMetrics fm = p.getFontMetrics();
			canvas.drawText(data.get(i), x, y - (fm.ascent + fm.descent) / 2, p);
		}
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// A scrolling parent must not take the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offsetY += event.getY() - lastY;
			lastY = event.getY();
			int before = selected;
			// Half a row of drag moves the selection by one row.
			while (offsetY > itemHeight / 2 && selected > 0) {
				selected--;
				offsetY -= itemHeight;
			}
			while (offsetY < -itemHeight / 2 && selected < data.size() - 1) {
				selected++;
				offsetY += itemHeight;
			}
			// No dragging past the first or last row.
			if ((selected == 0 && offsetY > 0) || (selected >= data.size() - 1 && offsetY < 0)) {
				offsetY = 0;
			}
			if (before != selected && listener != null) {
				listener.selecting(selected, selectedText());
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offsetY = 0;
			invalidate();
			if (listener != null) {
				listener.endSelect(selected, selectedText());
			}
			break;
		}
		return true;
	}

	public interface OnSelectListener {
		/** id is the index of the row in the middle, text its string. */
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}
}
