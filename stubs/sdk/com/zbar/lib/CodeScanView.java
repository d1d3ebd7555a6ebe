// Stand-in for the ZBar scanner library's CodeScanView (com.zbar.lib): the camera view that reads a QR code.
// There is no camera here: the picture it "sees" is the file named by the system property p3.scan.image
// (none: it sees nothing and gives no result). Each start (onResume, reScan) reads that picture once, decodes
// its QR code with ZXing on a worker thread and hands the text to the listener on the main thread; a picture
// without a readable code gives no result. onPause stops it (a result not yet delivered is dropped).
package com.zbar.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CodeScanView extends FrameLayout {

	/** Setting: the path of the picture the camera sees. */
	public static final String IMAGE_PROPERTY = "p3.scan.image";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private onResultListener listener;
	/** Counts starts and stops; a decode delivers only if no start or stop came after it began. */
	private int scanId;

	public CodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResultListener(onResultListener l) {
		listener = l;
	}

	public void onResume() {
		startScan();
	}

	public void onPause() {
		scanId++;
	}

	/** Scans again after a result. */
	public void reScan() {
		startScan();
	}

	private void startScan() {
		final int id = ++scanId;
		final String path = System.getProperty(IMAGE_PROPERTY);
		if (path == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String text = decode(path);
				if (text == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (id == scanId && listener != null) {
							listener.onResult(text);
						}
					}
				});
			}
		}, "CodeScanView").start();
	}

	/** The text of the QR code in the picture, or null if there is no picture or no code. */
	private static String decode(String path) {
		Bitmap bitmap;
		try {
			InputStream in = new FileInputStream(path);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		try {
			RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	public interface onResultListener {
		void onResult(String result);
	}
}
