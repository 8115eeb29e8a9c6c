package com.tencent.external.tmassistantsdk.notification.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.tencent.external.tmassistantsdk.notification.manager.MonitorManager;

import java.lang.reflect.Field;

public class BitmapUtils {

	public static Options createDecodeOptions() {
		Options options = new Options();
		// The first decode only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;

		try {
			// The field is set by reflection only where it exists. Any failure is ignored and the
			// options stay usable.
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
		
		// A requested size of 0 keeps that original dimension.
		if (reqWidth == 0)
			reqWidth = options.outWidth;
		if (reqHeight == 0)
			reqHeight = options.outHeight;
		
		// If the bounds decode could not read a size, the method returns null.
		if (options.outHeight > 0 && options.outWidth > 0) {
			options = computeSampleSize(options, reqWidth, reqHeight);
			
			Bitmap tmp;
			try {
				tmp = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
			} catch (OutOfMemoryError e) {
				MonitorManager.getInstance().releaseMemory();
				// After an OutOfMemoryError it retries once with the next larger sample size. A
				// second error propagates.
				options.inSampleSize++;
				tmp = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
			}
			if (tmp != null) {
				
				// scale to the original size times density / 2 when density is below 2
				if( MemoryUtils.density - 2.0f < 0 && MemoryUtils.density > 0 ) {
					int tmpHeight = (int)(oldHeight * MemoryUtils.density/2);
					int tmpWidth = (int)(oldWidth * MemoryUtils.density/2);
					
					try {
						bitmap = Bitmap.createScaledBitmap(tmp, tmpWidth, tmpHeight, true);
					} catch (Throwable th) {
						MonitorManager.getInstance().releaseMemory();
						bitmap = Bitmap.createScaledBitmap(tmp, tmpWidth, tmpHeight, true);
					}
					
					// createScaledBitmap may return its source, so the source is recycled only
					// when it is a different object.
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

		// Steps up from 2 while both sides stay at or above the request, then backs off by one.
		// For 1000x800 with a 300x300 request, 3 fails on height (266), so the result is 2. A
		// request larger than the image gives 1.
		options.inSampleSize = 2;

		if (takeBigger) {
			while (options.outWidth / options.inSampleSize >= reqWidth || options.outHeight / options.inSampleSize >= reqHeight) {
				options.inSampleSize++;
			}
		} else {
			while (options.outWidth / options.inSampleSize >= reqWidth && options.outHeight / options.inSampleSize >= reqHeight) {
				options.inSampleSize++;
			}
		}

		options.inSampleSize--;
		return options;
	}

}
