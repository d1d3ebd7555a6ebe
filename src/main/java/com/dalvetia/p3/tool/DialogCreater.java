/*
 * Builds the app's dialogs from one shared instance. Confirmation and name-editing dialogs use
 * MyDialog.Builder, and the pickers and option menus use BottomDialog.Builder. The incoming-share
 * dialog is a plain styled Dialog that shows a 2D code image. Menu dialogs inflate a layout and
 * give every option view the same caller listener, which tells options apart by view id. Picker
 * dialogs keep the built dialog in a one-element array, so button callbacks created before the
 * dialog exists can dismiss it later.
 */
package com.dalvetia.p3.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.ShareConfirmBean;
import com.dalvetia.p3.ui.wedget.BottomDialog;
import com.dalvetia.p3.ui.wedget.MyDatePicker;
import com.dalvetia.p3.ui.wedget.MyDialog;
import com.dalvetia.p3.ui.wedget.SinglePicker;

import java.util.ArrayList;

/**
 * Dialog创建类
 */
public class DialogCreater {

  /**
   * Created eagerly when the class loads; getInstance returns this same object.
   */
  public static DialogCreater INSTANCE = new DialogCreater();

  /**
   * Private, so the only instance is INSTANCE.
   */
  private DialogCreater() {

  }

  public static DialogCreater getInstance() {
    return INSTANCE;
  }

  /**
   * 方法描述：创建提示Dialog
   * 
   * @param context
   * @param title
   * @param message
   * @param positiveText
   * @param positiveListener
   * @param negativeText
   * @param negativeListener
   * @return
   */
  public Dialog creatDialog(Context context, String title, String message,
    String positiveText, DialogInterface.OnClickListener positiveListener,
    String negativeText, DialogInterface.OnClickListener negativeListener) {
    MyDialog.Builder builder = new MyDialog.Builder(context);
    builder.setTitle(title);
    builder.setMessage(message);

    // A null or empty label uses the builder's listener-only overload; a non-empty label is passed
    // through with the listener.
    if (positiveText == null || positiveText.length() == 0) {
      builder.setPositiveButton(positiveListener);
    } else {
      builder.setPositiveButton(positiveText, positiveListener);
    }

    if (negativeText == null || negativeText.length() == 0) {
      builder.setNegativeButton(negativeListener);
    } else {
      builder.setNegativeButton(negativeText, negativeListener);
    }
    return builder.create();
  }

  /**
   * Label-free form: both buttons use the listener-only setters, as when null or "" labels are
   * passed to the other overload.
   */
  public Dialog creatDialog(Context context, String title, String message,
    DialogInterface.OnClickListener positive, DialogInterface.OnClickListener nagative) {
    MyDialog.Builder builder = new MyDialog.Builder(context);

    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(positive);
    builder.setNegativeButton(nagative);
    return builder.create();
  }

  public Dialog singlePicker(Context context, ArrayList<String> datalist,
    final onSinglePickerListener listener) {
    // One-element holder, so the anonymous click listeners can reach the dialog, which is only
    // created after they are attached.
    final BottomDialog[] dialogs = new BottomDialog[1];

    BottomDialog.Builder builder = new BottomDialog.Builder(context);
    final SinglePicker singlePicker = new SinglePicker(context);
    builder.setContentView(singlePicker);
    singlePicker.setDataList(datalist);
    builder.setPositiveButton(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Reports the picker's current content, then dismisses; the negative button dismisses
        // without calling the listener.
        listener.onSinglePick(singlePicker.getContent());
        dialogs[0].dismiss();
      }
    });

    builder.setNegativeButton(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialogs[0].dismiss();
      }
    });
    // Filled before the dialog is returned; the listeners read dialogs[0] only at click time, and
    // until this line it is null.
    dialogs[0] = builder.create();
    return dialogs[0];
  }

  /**
   * 方法描述：分享弹窗
   * 
   * @param context
   * @param listener
   * @return
   */
  public Dialog shareWindow(Context context, View.OnClickListener listener) {
    // Every row, including cancel, gets the same listener, and nothing here dismisses the dialog
    // on a tap.
    BottomDialog.Builder builder = new BottomDialog.Builder(context);
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_menu,
      null);
    view.findViewById(R.id.sharewindow_list_tv).setOnClickListener(listener);
    view.findViewById(R.id.sharewindow_nickname_tv).setOnClickListener(listener);
    view.findViewById(R.id.sharewindow_twocode_tv).setOnClickListener(listener);
    view.findViewById(R.id.sharewindow_cancel_tv).setOnClickListener(listener);
    builder.setView(view);
    return builder.create();
  }

  /**
   * 方法描述：选择头像方式弹窗
   * 
   * @param context
   * @param listener
   * @return
   */
  public Dialog headPicWindow(Context context, View.OnClickListener listener) {
    // Same pattern as shareWindow, with three rows sharing one listener.
    BottomDialog.Builder builder = new BottomDialog.Builder(context);
    View view = LayoutInflater.from(context).inflate(
      R.layout.dilaog_select_head_pic, null);
    view.findViewById(R.id.headpic_pic_tv).setOnClickListener(listener);
    view.findViewById(R.id.headpic_photo_tv).setOnClickListener(listener);
    view.findViewById(R.id.headpic_cancel_tv).setOnClickListener(listener);
    builder.setView(view);
    return builder.create();
  }

  /**
   * 方法描述：分享至第三方
   * 
   * @param context
   * @param listener
   * @return
   */
  public Dialog shareToThreeWindow(Context context, View.OnClickListener listener) {
    // Five image buttons, including cancel, all report to the one listener by view id.
    BottomDialog.Builder builder = new BottomDialog.Builder(context);
    View view = LayoutInflater.from(context).inflate(
      R.layout.dialog_share_three, null);
    view.findViewById(R.id.sharewindow2_wx_imgbtn).setOnClickListener(listener);
    view.findViewById(R.id.sharewindow2_online_imgbtn).setOnClickListener(listener);
    view.findViewById(R.id.sharewindow2_sina_imgbtn).setOnClickListener(listener);
    view.findViewById(R.id.sharewindow2_qq_imgbtn).setOnClickListener(listener);
    view.findViewById(R.id.sharewindow2_cancel_btn).setOnClickListener(listener);
    builder.setView(view);
    return builder.create();
  }

  /**
   * 方法描述：分享给你
   * 
   * @param context
   * @param content
   * @param shareinfo
   * @param listener
   * @return
   */
  public Dialog shareToYouWindow(Context context, String content, ShareConfirmBean shareinfo,
    View.OnClickListener listener) {
    // A plain Dialog with the myDialog1 style; setCancelable(false) below stops the back key and
    // outside taps from closing it.
    Dialog dialog = new Dialog(context, R.style.myDialog1);
    View view = LayoutInflater.from(context).inflate(
      R.layout.layout_share_to_you_window, null);
    view.findViewById(R.id.sharetoyou_accept_btn).setOnClickListener(listener);
    view.findViewById(R.id.sharetoyou_refuse_btn).setOnClickListener(listener);
    ImageView headPic = (ImageView) view.findViewById(R.id.sharetoyou_pic_img);
    // shareinfo must be non-null here; the logo is loaded through ImageTool with default_head_pic
    // as the fallback resource.
    ImageTool.loadImageWithPicasso(context, shareinfo.getLogo(), headPic, R.drawable.default_head_pic);
    TextView nickName = (TextView) view.findViewById(R.id.sharetoyou_device_tv);
    TextView titleName = (TextView) view.findViewById(R.id.sharetoyou_name_tv);
    titleName.setText(shareinfo.getNickname());
    // Wraps the description in quotes inside a fixed phrase.
    nickName.setText("分享\"" + shareinfo.getDescr() + "\"给你");
    ImageView twoCode = (ImageView) view.findViewById(R.id.sharetoyou_twocode_img);
    // The code is square, so the same converted 150 dp value is used for both sides. Swapping the
    // height and width arguments therefore cannot change its shape.
    int width = ImageTool.dp2px(context, 150);
    int height = width;
    // Encodes content as a 2D code bitmap; on WriterException the image view stays empty and the
    // dialog is still returned.
    try {
      Bitmap twoCodeBm = ImageTool.create2DCode(content, height, width);
      twoCode.setImageBitmap(twoCodeBm);
    } catch (WriterException e) {
      e.printStackTrace();
    }
    dialog.setCancelable(false);
    dialog.setContentView(view);
    return dialog;
  }

  /**
   * Three rows that share one listener, as in the other bottom menus.
   */
  public Dialog addDeviceWindow(Context context, View.OnClickListener listener) {
    BottomDialog.Builder builder = new BottomDialog.Builder(context);
    View view = LayoutInflater.from(context).inflate(
      R.layout.dilaog_add_device, null);
    view.findViewById(R.id.adddevice_conncet_tv).setOnClickListener(listener);
    view.findViewById(R.id.adddevice_twocode_tv).setOnClickListener(listener);
    view.findViewById(R.id.adddevice_cancel_tv).setOnClickListener(listener);
    builder.setView(view);
    return builder.create();
  }

  /**
   * 方法描述：修改名称dialog
   * 
   * @param context
   * @param original
   * @param title
   * @param listener
   * @return
   */
  public Dialog modifyNameDialog(Context context, final String original,
    String title, final onModifyNameListener listener) {
    MyDialog.Builder builder = new MyDialog.Builder(context);
    View view = LayoutInflater.from(context).inflate(
      R.layout.layout_modify_name, null);

    TextView title_tv = (TextView) view.findViewById(R.id.dialog_titlte_tv);
    title_tv.setText(title);
    final EditText name_edit = (EditText) view.findViewById(R.id.dialog_modifyname_edit);
    // Pre-fills only a non-empty original and puts the cursor at its end, so typing continues
    // after the existing text.
    if (original != null && original.length() != 0) {
      name_edit.setText(original);
      name_edit.setSelection(original.length());
    }
    View clearButton = view.findViewById(R.id.dialog_modifyname_imgbtn);
    clearButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Empties the field; the dialog stays open.
        name_edit.setText("");
      }
    });

    builder.setPositiveButton(new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Sends the original, the trimmed new text and the dialog; this listener does not dismiss
        // it, so closing is left to onModifyName.
        listener.onModifyName(original, name_edit.getText()
          .toString()
          .trim(), dialog);

      }
    });

    builder.setNegativeButton(new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Cancel also leaves dismissal to the listener, passing along the clicked button id.
        listener.onDissMiss(dialog, which);

      }
    });
    builder.setView(view);
    return builder.create();
  }

  /**
   * Uses the same one-element holder as singlePicker. The year, month and day go to
   * MyDatePicker.initTime as given, and the chosen date comes back as three strings.
   */
  public Dialog datePickerdialog(Context context, int year, int month,
    int day, final onDatePickerListener listener) {
    final Dialog[] dialogArray = new Dialog[1];
    View view = LayoutInflater.from(context).inflate(
      R.layout.dialog_datepicker, null);
    BottomDialog.Builder builder = new BottomDialog.Builder(context);
    final MyDatePicker datePicker = (MyDatePicker) view.findViewById(R.id.dialog_datepick);
    datePicker.initTime(year, month, day);
    builder.setContentView(view);
    builder.setPositiveButton(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        listener.onDatePicker(datePicker.getYearStr(),
          datePicker.getMonthStr(), datePicker.getDayStr());
        dialogArray[0].dismiss();
      }
    });

    builder.setNegativeButton(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialogArray[0].dismiss();
      }
    });

    dialogArray[0] = builder.create();
    return dialogArray[0];
  }

  /**
   * Shows an image resource id and a text, with no buttons set; img must be a valid drawable id.
   */
  public Dialog LocationDialog(Context context, int img, String content) {
    MyDialog.Builder builder = new MyDialog.Builder(context);
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_location, null);
    ImageView imgView = (ImageView) view.findViewById(R.id.dialog_location_img);
    imgView.setImageResource(img);

    TextView contentView = (TextView) view.findViewById(R.id.dialog_location_tv);
    contentView.setText(content);
    builder.setContentView(view);
    return builder.create();
  }

  /**
   * Receives the selected string when the single picker's positive button is pressed.
   */
  public interface onSinglePickerListener {
    void onSinglePick(String content);
  }

  public interface onDatePickerListener {
    void onDatePicker(String year, String month, String day);
  }

  /**
   * onModifyName handles confirm and onDissMiss handles cancel; both receive the dialog, because
   * closing it is their job.
   */
  public interface onModifyNameListener {
    void onModifyName(String original, String modify, DialogInterface dialog);

    void onDissMiss(DialogInterface dialog, int which);
  }
}
