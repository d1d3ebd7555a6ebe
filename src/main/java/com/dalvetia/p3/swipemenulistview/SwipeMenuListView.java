/*
 * Gives each list row a swipe-out menu on top of XListView's refresh and load-more. setAdapter
 * wraps the caller's adapter in MenuAdapter, which puts each item view in a MenuRow along with
 * buttons built from the menu the creator fills. On a touch down, onInterceptTouchEvent records
 * the start point and the row under it, and closes any open row. Once a move passes the slop and
 * is mostly horizontal, the list drops its own handling of the gesture and onTouchEvent slides the
 * touched row. On release the row snaps open or shut. The fields touchRow, openRow, swiping and
 * blocked carry this state between calls, and openRow holds at most one open row.
 */
package com.dalvetia.p3.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.dalvetia.p3.ui.wedget.XListView;

/**
 * XListView (pull to refresh, load more) whose rows carry a swipe menu: a horizontal drag on a row
 * slides it left and shows the buttons the SwipeMenuCreator put in its SwipeMenu; released past
 * half the menu it stays open. A tap on a button calls OnMenuItemClickListener with the row's
 * adapter position and closes the row. A touch beside an open menu only closes it. A tap on the
 * list where there is no row calls onNoViewTouchListener.
 */
public class SwipeMenuListView extends XListView {

	/**
	 * Read only when MenuAdapter creates a row; with no creator each row gets an empty menu of
	 * width 0 and cannot be swiped.
	 */
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private onNoViewTouchListener noViewTouchListener;

	/**
	 * Pixels a finger must move before a drag counts as a swipe; an up closer than this to the
	 * down point counts as a tap.
	 */
	private int touchSlop;
	/**
	 * Point of the current gesture's down event; swipe distance and the no-row tap test are both
	 * measured from it.
	 */
	private float downX, downY;
	/**
	 * touchRow is the MenuRow under the down point, or null; openRow is the single row left open
	 * after a release, or null when all are closed.
	 */
	private MenuRow touchRow, openRow;
	/**
	 * openX of touchRow when the swipe began, so dragging an already open row continues from where
	 * it stands.
	 */
	private int startOpenX;
	/**
	 * True from the move that starts a swipe until its up or cancel.
	 */
	private boolean swiping;
	/** The gesture only closed an open menu, the rest of it is ignored. */
	private boolean blocked;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		this.menuItemClickListener = l;
	}

	public void setOnNoViewTouchListener(onNoViewTouchListener l) {
		this.noViewTouchListener = l;
	}

	/**
	 * Adapts the listener to XListView's own interface, forwarding both callbacks unchanged.
	 */
	public void setXListViewListener(final SwipeMenuListViewListener l) {
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				l.onRefresh();
			}

			@Override
			public void onLoadMore() {
				l.onLoadMore();
			}
		});
	}

	/**
	 * Ends a refresh or a load more.
	 */
	public void complete() {
		stopRefresh();
		stopLoadMore();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Null is passed through as is, so the list can still be cleared.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * pointToPosition gives a position among all list items, so subtracting the first visible
	 * position gives the child index: position 7 with first visible 5 is child 2. A child that is
	 * not a MenuRow, such as a header or footer, gives null.
	 */
	private MenuRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	/**
	 * Starts a swipe only on a row with a menu, for a move past the slop that is more horizontal
	 * than vertical: dx -20, dy 5, slop 8 starts one; dx 6 does not yet.
	 */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (touchRow != null && touchRow.menuWidth > 0 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(dy)) {
			swiping = true;
			startOpenX = touchRow.openX;
			// The list stops following this gesture: no scrolling, no pull, no item click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		// Each gesture starts clean: the swiping and blocked state left by the last gesture is
		// reset here.
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			blocked = false;
			touchRow = rowAt(downX, downY);
			// Anywhere but on the open menu's buttons, a touch closes it.
			if (openRow != null && (openRow != touchRow || downX < openRow.getWidth() - openRow.openX)) {
				openRow.swipe(0);
				openRow = null;
				blocked = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture away from the row's own views, so they get no
			// click.
			if (!swiping && startSwipe(ev)) {
				return true;
			}
			break;
		}
		// Otherwise XListView decides, for its scrolling and pull.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// The gesture that only closed a menu is swallowed up to its end.
		if (blocked) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				blocked = false;
			}
			return true;
		}
		// When no child took the down event, later moves come straight here without passing
		// onInterceptTouchEvent, so the swipe must be detected here as well.
		if (!swiping && action == MotionEvent.ACTION_MOVE) {
			startSwipe(ev);
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				// Dragging left raises openX: startOpenX 0, downX 400, x 340 gives swipe(60).
				// swipe clamps the value to the menu width.
				touchRow.swipe(startOpenX + (int) (downX - ev.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Snaps at half the menu: with menuWidth 200, openX 101 opens fully to 200, while
				// 100 closes to 0.
				boolean open = touchRow.openX > touchRow.menuWidth / 2;
				touchRow.swipe(open ? touchRow.menuWidth : 0);
				openRow = open ? touchRow : null;
				swiping = false;
			}
			return true;
		}
		// A tap on empty list space: the down hit no item and the up is within the slop of it on
		// both axes.
		if (action == MotionEvent.ACTION_UP && noViewTouchListener != null
				&& pointToPosition((int) downX, (int) downY) == INVALID_POSITION
				&& Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
			noViewTouchListener.onNoViewTouch();
		}
		// Everything else is XListView's: scrolling, pull and item clicks.
		return super.onTouchEvent(ev);
	}

	/**
	 * A row: the adapter's view, with the menu laid out just past its right edge. Both slide left
	 * by openX.
	 */
	private class MenuRow extends ViewGroup {

		View content;
		LinearLayout menuView;
		SwipeMenu menu;
		/**
		 * Sum of the item widths; 0 for an empty menu, which stops startSwipe from starting.
		 */
		int menuWidth;
		/**
		 * How far the row has slid left, from 0 (closed) to menuWidth (fully open); only swipe
		 * writes it.
		 */
		int openX;
		/**
		 * Rewritten on every getView, so a reused row reports its current item.
		 */
		int position;

		MenuRow(View content, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.menu = menu;
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				final int index = i;
				ImageView button = new ImageView(getContext());
				button.setBackground(item.getBackground());
				button.setImageDrawable(item.getIcon());
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuItemClickListener != null) {
							// position is read at click time, so it is the item the row shows now,
							// not the one it was built for.
							menuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
						}
						// Closes the row after the listener runs; openRow is cleared only if it
						// still points here.
						swipe(0);
						if (openRow == MenuRow.this) {
							openRow = null;
						}
					}
				});
				// Each button has its item's width and the row's full height.
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			addView(menuView);
			// The content goes in at index 0, under the menu.
			setContent(content);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}

		void setContent(View view) {
			if (content != null) {
				removeView(content);
			}
			content = view;
			addView(content, 0);
		}

		/**
		 * Clamps x first: with menuWidth 200, 250 gives 200 and -30 gives 0. Content and menu move
		 * together, so the menu comes in from the right edge as the content slides out.
		 */
		void swipe(int x) {
			openX = Math.max(0, Math.min(menuWidth, x));
			content.setTranslationX(-openX);
			menuView.setTranslationX(-openX);
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The row's height comes from the content alone; the menu is then forced to exactly
			// menuWidth by that height.
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, content.getMeasuredHeight());
			// The menu lies past the right edge: width 480 and menuWidth 200 place it at 480..680,
			// and a translation of -200 brings it to 280..480.
			menuView.layout(width, 0, width + menuWidth, content.getMeasuredHeight());
		}
	}

	/**
	 * Wraps the caller's adapter: each of its views is put in a MenuRow.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			// A reused row keeps the menu it was built with, and the creator is not called again;
			// its old content is handed to the wrapped adapter as the view to reuse.
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				View content = adapter.getView(position, row.content, parent);
				if (content != row.content) {
					row.setContent(content);
				}
				// A reused row starts closed.
				if (openRow == row) {
					openRow = null;
				}
				row.swipe(0);
			} else {
				// A fresh menu for each created row, filled once by the creator.
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new MenuRow(adapter.getView(position, null, parent), menu);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		/**
		 * Count, ids and view types all come from the wrapped adapter, so rows are recycled by its
		 * view types.
		 */
		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	public interface SwipeMenuListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnMenuItemClickListener {
		/**
		 * position is the one the wrapped adapter's getView got for that row; index is the
		 * button's place in the menu, counted from 0.
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface onNoViewTouchListener {
		void onNoViewTouch();
	}
}
