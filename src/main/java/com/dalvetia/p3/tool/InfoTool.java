/*
 * Input checks and display helpers. Regexes check ID numbers, passwords and phone numbers. Other
 * methods map a sex string to an index, give a hint a small font, test whether a timestamp counts
 * as offline, and map environment-status strings to drawable ids. No method keeps state.
 */
package com.dalvetia.p3.tool;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;

import com.dalvetia.p3.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoTool {

  /**
   * 验证身份证号码
   * @param nubmer
   * @return
   */
  public boolean verifyIdentityNumber(String nubmer){
    // Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x; only length
    // and characters are checked, and a null argument throws.
    String regexString="^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
    if(nubmer.matches(regexString)){
      return true;
    }else{
      return false;
    }
  }
  /**
   * 密码校验
   * @param psw
   * @return
   */
  public boolean verifyPsw(String psw){
    // Allows 6 to 16 non-whitespace characters, but not all uppercase, all lowercase, all digits,
    // or all symbols and underscores. For example, "abc123" passes, while "abcdef" and "123456"
    // fail.
    Pattern p=Pattern.compile("^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{6,16}$");
    Matcher matcher = p.matcher(psw);
    return matcher.matches();
  }

  /**
   * 电话验证
   * @param phone
   * @return
   */
  public boolean verifyPhone(String phone) {
    // String.matches needs the whole string to match: 11 digits, 1 first, then 3, 5, 8 or 7. For
    // example, "13812345678" passes and "12812345678" fails.
    String telRegex = "[1][3587]\\d{9}";
    return phone.matches(telRegex);
  }

  public int getSexIndex(String sex) {
    int manIndex = 1;
    int womanIndex = 0;
    int noSetIndex = 2;
    // Gives 2 for null, empty or unmatched input, and 1 or 0 for the two literal values compared
    // after trimming.
    int index = noSetIndex;
    if (sex == null || sex.length() == 0) {
      index = noSetIndex;
    } else if ("男".equals(sex.trim())) {
      index = manIndex;
    } else if ("女".equals(sex.trim())){
      index = womanIndex;
    }
      return index;
  }

  /**
   * 方法描述：输入框提示制定大小的字体
   * @param hint
   * @return
   */
  public SpannedString customSizeHint(CharSequence hint) {
    SpannableString ss = new SpannableString(hint);
    // Sets a size of 12 with dip set to true, so 12dp applies to the whole hint.
    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
    ss.setSpan(ass, 0, ss.length(),
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return new SpannedString(ss);
  }

  /**
   * 距上次更新超过20分钟视为离线
   * @param lastTime
   * @return
   */
  public static boolean isOffLine(long lastTime) {
    long newTime = System.currentTimeMillis();
    // 1200000 ms is 20 minutes. A gap of exactly 20 minutes is still online, and a lastTime in the
    // future gives a negative gap, which also counts as online.
    return newTime - lastTime > 1200000L;
  }

  /**
   * 根据环境状态描述获取对应图标，空值返回0
   * @param name
   * @return
   */
  public int getWeatherImg(String name) {
    // Returns 0 for null or empty input, so callers can tell "no status" from a known icon.
    if (!(name != null && name.length() != 0)) {
      return 0;
    }

    if (name.equals("\u5929\u5bd2\u5730\u51bb") ) {
      return R.drawable.cold;
    } else if (name.equals("\u9177\u70ed\u96be\u8010")) {
      return R.drawable.hot;
    } else if (name.equals("\u5149\u7ebf\u660f\u6697") || name
      .equals("\u5149\u7167\u8fc7\u6697")) {
      return R.drawable.dim;
    } else if (name.equals("\u5149\u7ebf\u660e\u4eae")|| name
      .equals("\u5149\u7167\u8fc7\u4eae")) {
      return R.drawable.brightness;
    } else if (name.equals("\u8fc7\u4e8e\u5435\u95f9")||name.equals("\u8fc7\u4e8e\u55a7\u56a3")) {
      return R.drawable.noise;
    } else if (name.equals("\u7532\u919b\u6d53\u5ea6\u8d85\u6807") || name
      .equals("\u7532\u919b\u91cd\u5ea6\u6c61\u67d3")) {
      return R.drawable.formaldehyde;
    } else if (name.equals("PM2.5\u8f7b\u5ea6\u6c61\u67d3") || name
      .equals("PM2.5\u91cd\u5ea6\u6c61\u67d3")) {
      return R.drawable.haze;
    } else if (name.equals("CO2\u4e2d\u5ea6\u6c61\u67d3") || name
      .equals("CO2\u91cd\u5ea6\u6c61\u67d3")) {
      return R.drawable.co2;
    } else if (name.equals("\u5bb6\u88c5\u4e2d\u5ea6\u6c61\u67d3") || name
      .equals("\u5bb6\u88c5\u91cd\u5ea6\u6c61\u67d3")) {
      return R.drawable.domestic_pollution;
    } else if (name.equals("\u751f\u6d3b\u4e2d\u5ea6\u6c61\u67d3") || name
      .equals("\u751f\u6d3b\u91cd\u5ea6\u6c61\u67d3")) {
      return R.drawable.life_pollution;
    } else if (name.equals("\u8fc7\u4e8e\u5e72\u71e5")) {
      return R.drawable.dry;
    } else if (name.equals("\u8fc7\u4e8e\u6f6e\u6e7f")) {
      return R.drawable.wet;
    }
    // A non-empty string that matches none of the listed literals gets the comfort icon.
    return R.drawable.comfort;
  }
}
