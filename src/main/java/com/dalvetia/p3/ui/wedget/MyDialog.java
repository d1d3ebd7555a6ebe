package com.dalvetia.p3.ui.wedget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetia.p3.R;

/**
 * Dialog whose layout, buttons and width are set up by Builder.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public MyDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		/**
		 * A null or empty title leaves the layout's own title text in place.
		 */
		private Context                               context;
		private String                                title;
		/**
		 * When message is set it is shown, and a view set with setView is then not used.
		 */
		private String                                message;
		private String                                posivtiveButtonText;
		private String                                negativeButtonText;
		public View                                   contentView;
		/**
		 * This view replaces everything in the content area, at full width and its own height.
		 */
		private View view;
		private boolean cancelable = true;
		
		DialogInterface.OnClickListener               negativeButtonClickListener;
		DialogInterface.OnClickListener               positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * store the cancelable flag
		 * @param isCancelble
		 */
		public void setCanselable(boolean isCancelble){
			cancelable=isCancelble;
		}

		/**
		 * Set the Dialog message from String
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public Builder setView(View v){
			view=v;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog, used instead of the default layout
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.posivtiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.posivtiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * only set listener
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			// Uses the app's default "sure" label when only a listener is given.
			this.posivtiveButtonText = context.getString(R.string.sure);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		/**
		 * only set listener
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			// Uses the app's default "cancel" label when only a listener is given.
			this.negativeButtonText = context.getString(R.string.cancel);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * A view set through setContentView takes the place of the built layout, so the title,
		 * message and buttons set here are then not shown.
		 */
		public MyDialog create() {
			// Each dialog gets its own layout from customView; only a view given through
			// setContentView is used as it is.
			final MyDialog dialog = new MyDialog(context, R.style.myDialog);
			dialog.setContentView(contentView == null ? customView(dialog) : contentView);
			// The builder's context must be an Activity, because this cast needs its
			// WindowManager.
			WindowManager m = ((Activity) context).getWindowManager();
			Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
			// For example, a 1080 px wide screen gives a dialog 864 px wide.
			p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
			dialog.getWindow().setAttributes(p);     //设置生效
		
			// The back key cancels the dialog unless setCanselable(false); touches outside it do not.
			dialog.setCancelable(cancelable);  
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

		/**
		 * A button with null text is hidden together with the middle view. A button with text but
		 * no listener is shown disabled.
		 */
		private View customView(final Dialog dialog) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.layout_mydialog, null);
			// sure button
			if (posivtiveButtonText != null) {
				((TextView) layout.findViewById(R.id.mydialog_sure_tv)).setText(posivtiveButtonText);
				if (positiveButtonClickListener != null) {
					layout.findViewById(R.id.mydialog_sure_tv).setOnClickListener(new View.OnClickListener() {
						// The click does not dismiss the dialog, so the listener has to call
						// dismiss itself.
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}else{
					layout.findViewById(R.id.mydialog_sure_tv).setEnabled(false);
				}
			} else {
				layout.findViewById(R.id.mydialog_sure_tv).setVisibility(View.GONE);
				// The middle view is hidden whenever either button is missing.
				layout.findViewById(R.id.mydialog_middle_view).setVisibility(View.GONE);
			}
			// cancel button
			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.mydialog_negative_tv)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.mydialog_negative_tv).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}else{
					layout.findViewById(R.id.mydialog_negative_tv).setEnabled(false);
				}
			} else {
				layout.findViewById(R.id.mydialog_negative_tv).setVisibility(View.GONE);
				layout.findViewById(R.id.mydialog_middle_view).setVisibility(View.GONE);
			}
			// set the dialog title
			if(title!=null&&title.length()!=0){
				((TextView) layout.findViewById(R.id.mydialog_title)).setText(title);
			}
			// set the content view
			if (message != null) {
				((TextView) layout.findViewById(R.id.mydialog_message)).setText(message);
			} else if (view != null) {
				((LinearLayout) layout.findViewById(R.id.mydialog_content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.mydialog_content)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return layout;
		}
	}
}
