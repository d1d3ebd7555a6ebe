/*
 * Static helpers that each build and show a new short Toast from the given context, for literal
 * text, a string resource or a fixed parse-error resource.
 */
package com.dalvetia.p3.tool;

import android.content.Context;
import android.widget.Toast;

import com.dalvetia.p3.R;

public class ToastUtil {
    public static void toast(Context context, String text){
        // Only this overload skips the toast when context is null.
        if(context!=null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastError(Context context){
        Toast.makeText(context, R.string.paser_exception, Toast.LENGTH_SHORT).show();
    } 
}
