/*
 * Turns image bytes into bitmaps, shrinking them by sample size and, at low density, by scaling,
 * and retries decodes that hit OutOfMemoryError. decodeSampledBitmap first decodes bounds only,
 * lets computeSampleSize pick inSampleSize and switch to a full decode, then decodes again. Other
 * helpers render a drawable into a bitmap and mask a bitmap into a circle.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.external.tmassistantsdk.notification.manager.MonitorManager;

import java.lang.reflect.Field;

public class BitmapUtils {

	public static Options createDecodeOptions() {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;

		try {
			// Set only where the platform has this field; any failure is ignored.
			Field f = Options.class.getField("inNativeAlloc");
			f.setBoolean(options, true);
		} catch (IllegalArgumentException iae) {
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		}
		return options;
	}

	public static Bitmap decodeSampledBitmap(byte[] bitmapData, int reqWidth, int reqHeight) {
		if (bitmapData == null)
			return null;

		Bitmap bitmap = null;
		Options options = createDecodeOptions();

		BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
		
		int oldWidth = options.outWidth;
		int oldHeight = options.outHeight;
		
		// A zero request means full size, and since half of it falls below that, the sample size
		// comes out as 1.
		if (reqWidth == 0)
			reqWidth = options.outWidth;
		if (reqHeight == 0)
			reqHeight = options.outHeight;
		
		// Undecodable bytes leave the sizes non-positive, and null is returned.
		if (options.outHeight > 0 && options.outWidth > 0) {
			options = computeSampleSize(options, reqWidth, reqHeight);
			
			Bitmap tmp;
			try {
				tmp = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
			} catch (OutOfMemoryError e) {
				MonitorManager.getInstance().releaseMemory();
				options.inSampleSize++;
				tmp = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
			}
			if (tmp != null) {
				
				// scale to the original size times density / 2 when density is below 2
				if( MemoryUtils.density - 2.0f < 0 && MemoryUtils.density > 0 ) {
					// The original size is used, not the sampled one: 200 by 100 at density 1.5
					// gives 150 by 75.
					int tmpHeight = (int)(oldHeight * MemoryUtils.density/2);
					int tmpWidth = (int)(oldWidth * MemoryUtils.density/2);
					
					try {
						bitmap = Bitmap.createScaledBitmap(tmp, tmpWidth, tmpHeight, true);
					} catch (Throwable th) {
						MonitorManager.getInstance().releaseMemory();
						bitmap = Bitmap.createScaledBitmap(tmp, tmpWidth, tmpHeight, true);
					}
					
					// createScaledBitmap may return its input when the size already matches, so
					// tmp is recycled only if a new bitmap was made.
					if( bitmap != tmp ) {
						tmp.recycle();
					}
				} else {
					bitmap = tmp;
				}
				
				
			} 
			
		}
		return bitmap;
	}

	public static Options computeSampleSize(Options options, int reqWidth, int reqHeight) {
		return computeSampleSizeInternal(options, reqWidth, reqHeight, false);
	}

	private static Options computeSampleSizeInternal(Options options, int reqWidth, int reqHeight, boolean takeBigger) {
		options.inJustDecodeBounds = false;

		// Steps up while both sampled sides stay at or above the request, then steps back one. For
		// example, 400 by 300 against 100 by 100 passes 2 and 3, stops at 4 (100 by 75), and
		// returns 3.
		options.inSampleSize = 2;

		if (takeBigger) {
			// Here either side suffices, so the same input returns 4.
			while (options.outWidth / options.inSampleSize >= reqWidth || options.outHeight / options.inSampleSize >= reqHeight) {
				options.inSampleSize++;
			}
		} else {
			while (options.outWidth / options.inSampleSize >= reqWidth && options.outHeight / options.inSampleSize >= reqHeight) {
				options.inSampleSize++;
			}
		}

		// If 2 already fails, the result is 1, a full decode.
		options.inSampleSize--;
		return options;
	}

	public static Bitmap decodeBytes(byte[] data)
	{
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = false;
		return decodeBytes(data, options);
	}

	public static Bitmap decodeBytes(byte[] data, BitmapFactory.Options options)
	{
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		return decodeBytesWithRetry(data, options, 0);
	}

	// On OutOfMemoryError the sample size is raised and decoding retried, at most five more times
	public static Bitmap decodeBytesWithRetry(byte[] data, BitmapFactory.Options options, int attempt)
	{
		if (attempt > 5) {
			return null;
		}
		try
		{
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		catch (OutOfMemoryError e)
		{
			// The caller's options keep the raised inSampleSize after a retried decode.
			options.inSampleSize += 1;
		}
		return decodeBytesWithRetry(data, options, attempt + 1);
	}

	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable == null) {
			return null;
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// an opaque drawable needs no alpha channel
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		// Default bounds are empty; these make the drawable fill the bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap toCircleBitmap(Bitmap source, int width, int height, Bitmap.Config config)
	{
		// The result is a square of the smaller requested side.
		int size = Math.min(width, height);
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		float left = 0.0F;
		float bottom;
		float right;
		// A tall or square source uses its top square: 200 by 300 gives 0,0 to 200,200.
		if (sourceWidth <= sourceHeight)
		{
			bottom = sourceWidth;
			right = sourceWidth;
		}
		else
		{
			// a wide bitmap is cropped to its centre square
			left = (sourceWidth - sourceHeight) / 2;
			// e.g. 300 by 200 gives left 50 and right 250.
			right = sourceWidth - left;
			bottom = sourceHeight;
		}
		Bitmap result = Bitmap.createBitmap(size, size, config);
		Canvas canvas;
		try
		{
			canvas = new Canvas(result);
		}
		catch (Throwable e)
		{
			return null;
		}
		Paint paint = new Paint();
		Rect sourceRect = new Rect((int)left, 0, (int)right, (int)bottom);
		Rect targetRect = new Rect(0, 0, size, size);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(-12434878);
		// This circle, one pixel inside the edge, is the mask; SRC_IN keeps source pixels only
		// where it was drawn.
		canvas.drawCircle(size / 2, size / 2, size / 2 - 1, paint);
		try
		{
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
		catch (NoSuchFieldError e) {}
		canvas.drawBitmap(source, sourceRect, targetRect, paint);
		return result;
	}
}
