package com.dalvetia.p3.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a head picture from the album or takes one with the camera, for a result of the
 * activity; onSelectResult gives the picture's file path.
 */
public class HeadPicSelector {

	private static final int REQUEST_ALBUM = 101;
	private static final int REQUEST_CAMERA = 102;

	private Activity activity;
	private File photoFile;

	public HeadPicSelector(Activity activity) {
		this.activity = activity;
		photoFile = new File(activity.getExternalCacheDir(), "head_pic.jpg");
	}

	public void selectFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * The camera writes the picture to photoFile.
	 */
	public void selectFromPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * The chosen picture's file path, or null when nothing was chosen or the result is not
	 * ours. A picture from the album is copied into a file first.
	 */
	public String onSelectResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		switch (requestCode) {
		case REQUEST_ALBUM:
			if (data == null || data.getData() == null) {
				return null;
			}
			return copyToFile(data.getData());
		case REQUEST_CAMERA:
			return photoFile.exists() ? photoFile.getAbsolutePath() : null;
		default:
			return null;
		}
	}

	private String copyToFile(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = new File(activity.getExternalCacheDir(), "head_pic_album.jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
