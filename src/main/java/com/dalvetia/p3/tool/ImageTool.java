/*
 * Image helpers: load a URL into an ImageView through Picasso, turn dp into pixels, render text as
 * a QR code bitmap with ZXing, and copy a view's current drawing into a bitmap.
 */
package com.dalvetia.p3.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ImageTool {

	public static void loadImageWithPicasso(Context context, String url, ImageView target) {
		Picasso.with(context).load(url).into(target);
	}

	/**
	 * The placeholder shows until the picture has loaded.
	 */
	public static void loadImageWithPicasso(Context context, String url, ImageView target,
			int placeholderResId) {
		Picasso.with(context).load(url).placeholder(placeholderResId).into(target);
	}

	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, so positive values round to the nearest pixel: 10 dp at
		// density 2.75 is 27.5 and gives 28.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * A black on white QR code of the content. A size smaller than the code itself gives the
	 * code's own size.
	 */
	public static Bitmap create2DCode(String content, int width, int height)
			throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// Non-ASCII text is encoded as UTF-8 in the code.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
				height, hints);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		// Sized from the matrix, not the requested size; pixel (x, y) sits at index y * w + x.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * The view as it is drawn now.
	 */
	public static Bitmap screenShot(View view) {
		// A view not yet laid out has width or height 0, and createBitmap throws for that.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
