/*
 * Shares a Bitmap to QQ as a local image. The bitmap is first written as a PNG under the external
 * cache directory, and that file path is passed to Tencent.shareToQQ with the image share type.
 * The outcome appears only as a toast from shareListener. The Context must be an Activity, and the
 * host Activity has to forward onActivityResult to onResult for the SDK to deliver the share
 * result.
 */
package com.dalvetia.p3.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;

/**
 * QQ分享
 *
 */
public class QQSharer {
    private static final String TAG = QQSharer.class.getSimpleName();
    private Context context;
    private int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
    private int mExtarFlag = 0;
    private Tencent mTencent;

    public QQSharer(Context context) {
        this.context = context;
        mTencent = Tencent.createInstance(QQLoginer.APP_ID, context);
    }

    /**
     * QQ分享监听
     */
    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onError(UiError uiError) {
            Toast.makeText(context, "分享失败" + uiError.errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object o) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
        }
    };
    public void share(Bitmap bitmap) {
        String path = saveBitmap(bitmap);
        Log.d(TAG, "path" + path);
        // saveBitmap returns an empty string on failure. An empty path means nothing was written,
        // so no share is attempted.
        if (path == null || path.length() == 0) {
            Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
        } else {
            Bundle params = new Bundle();
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            mTencent.shareToQQ((Activity) context, params, shareListener);
        }
    }

    /**
     * activityresult 回调--某些分享方式要求，实现这个方法，才能正常分享
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent is dropped, so shareListener receives nothing for it.
        if (mTencent != null && data != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * 保存取景镜头并返回文件路径
     *
     * @param bm
     * @return String 文件路径，失败时为空串
     */
    public String saveBitmap(Bitmap bm) {
        // The file is named from the current time in milliseconds, as in <cache dir>/<millis>.png,
        // so successive shares normally get distinct files.
        String fileName = context.getExternalCacheDir() + File.separator
                + System.currentTimeMillis() + ".png";
        Log.d(TAG, "fileName" + fileName);
        File f = new File(fileName);
        // Removes a leftover file with the same name before writing.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bm.compress(CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing yields an empty string, which share treats as a failed
            // save.
            fileName = "";
        }
        return fileName;
    }
}
