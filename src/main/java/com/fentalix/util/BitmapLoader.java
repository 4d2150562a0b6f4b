/*
 * Decodes an image asset through BitmapFactory and turns a failure to open or read the asset into
 * a null result instead of an exception.
 */
package com.fentalix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读取图片。
 */
public final class BitmapLoader {

	/** @return 解码后的图片；资源不存在或无法读取时为 null */
	public static Bitmap load(Context context, String assetName) {
		try {
			InputStream in = context.getAssets().open(assetName);
			// decodeStream can also return null for data it cannot decode, so a null result does
			// not always come from an exception.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
