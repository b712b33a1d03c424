/*
 * Scales sizes against a 720-pixel-wide reference screen and decodes raw image resources into
 * ARGB_8888 bitmaps.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceUtil {
	public static float density = 0f;
	public static float scaleFactor = 0f;

	/**
	 * The shared factor is recomputed on each call: a 1080-wide screen gives 1.5, so scale(100)
	 * returns 150.
	 */
	public static int scale(int input) {
		scaleFactor = (float)ScreenConfig.screenWidth / 720;
		return Math.round(input * scaleFactor);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opts);
		} finally {
			// This runs whether or not decoding throws; an error from close is only printed.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
