/*
 * Produces thumbnail bitmaps and raw downloads for notification requests, keeping one
 * ThumbnailCache per request type, where the type number is the index into both specs and caches.
 * Requests go through submitRequest to a fixed thread pool as ThumbnailLoadTask callables, which
 * call back into loadBitmap for local sources or downloadResuming for HTTP data. HTTP downloads
 * keep partial bodies in caches[0] between attempts and move the finished bytes into the cache for
 * the request type. The constructor must fill caches before loadCaches starts, because the persist
 * task is handed this object.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;
import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantsdk.notification.util.BitmapUtils;
import com.tencent.external.tmassistantsdk.notification.util.MemoryUtils;
import com.tencent.external.tmassistantsdk.notification.util.StreamUtils;
import com.tencent.external.tmassistantsdk.notification.util.ThreadPoolManager;

public class ThumbnailDownloader {
	/**
	 * Position is the type number: index 0 holds partial downloads, and indices 3 to 8 and 11
	 * match the local sources in loadBitmap. Width and height are scaled by screen density in the
	 * constructor, so "icon" at density 2.0 gets 160 by 1200.
	 */
	static final CacheEntry[] specs = new CacheEntry[] {
			new CacheEntry("resuming", 0, 100, 0),
			new CacheEntry("icon", 80, 600, 0),
			new CacheEntry("middle", 10, 200, 0),
			new CacheEntry("iconlocal", 80, 0, 0),
			new CacheEntry("middlelocal", 20, 0,
					0),
			new CacheEntry("iconbyapk", 80, 600,
					0),
			new CacheEntry("middlebyorig", 10, 200,
					0),
			new CacheEntry("middlebyvideo", 10, 200,
					0),
			new CacheEntry("smallbymp3", 40, 400,
					0),
			new CacheEntry("tjdata", 0, 100, 0),
			new CacheEntry("round", 30, 500, 128),
			new CacheEntry("assets", 30, 1000, 0), };

	/**
	 * Base of the media store album art URI; an album id is appended, for example albumart/7.
	 */
	private static final Uri albumArtUri = Uri
			.parse("content://media/external/audio/albumart");
	/**
	 * Lower bound for the pool size; the constructor only ever raises it.
	 */
	private int threadCount = 4;
	/**
	 * Parallel to specs, so caches[i] is built from specs[i] and serves request type i.
	 */
	ThumbnailCache[] caches = new ThumbnailCache[specs.length];
	/**
	 * Supplies the HTTP client for downloads; onConfigChanged replaces it.
	 */
	private HttpClientHolder httpClients = new HttpClientHolder();
	/**
	 * Runs fetch tasks only; cache loading and scanning use the shared ThreadPoolManager pool
	 * instead.
	 */
	private ExecutorService executor;

	public ThumbnailDownloader() {
		final float density = MemoryUtils.getDensity();
		// Both labels are passed as the first two arguments; the density-scaled sizes are
		// truncated to int.
		for (int i = 0; i < specs.length; ++i) {
			caches[i] = new ThumbnailCache(specs[i].label, specs[i].label,
					(int) (specs[i].width * density),
					(int) (specs[i].height * density), specs[i].quality, false);
		}
		loadCaches();
		// The pool grows to processors times the configured factor when that exceeds 4, for
		// example 8 cores times 2 gives 16 threads.
		final int size = MemoryUtils.getThreadPoolSize();
		if (threadCount < Runtime.getRuntime().availableProcessors()
				* size) {
			threadCount = Runtime.getRuntime().availableProcessors()
					* size;
		}
		executor = Executors.newFixedThreadPool(threadCount);
	}

	public Bitmap getThumbnail(String key, int type) {
		// The raw type is normalized before indexing, so an out-of-range type does not reach the
		// array directly.
		return caches[ThumbnailRequest.normalizeType(type)].getThumbnail(key);

	}

	public void loadCaches() {
		// Runs asynchronously, so thumbnails may not be loaded yet right after construction.
		ThreadPoolManager.getInstance().execute(new PersistTask(this));
	}

	public void clearCaches() {
		ThreadPoolManager.getInstance().execute(new ScanTask(this));
	}

	public int getThreadCount() {
		return threadCount;
	}

	public Future<ThumbnailRequest> submitRequest(ThumbnailRequest request) {
		Callable<ThumbnailRequest> task = createFetchTask(request);
		Future<ThumbnailRequest> future = null;
		if (task != null) {
			if (PushTypeMapper.isLogEnabled()) {
				Log.d("GodFather",
						"ThumbnailDownloader fetch request.url is "
								+ request.getUrl() + " request.type is "
								+ request.getType() + " do mDownloaderTaskExecutor.submit");
			}

			future = executor.submit(task);
		}
		return future;
	}

	/**
	 * Only statuses 0 and 2 finish the request; any other value leaves it untouched.
	 */
	void updateRequest(ThumbnailRequest request, int status) {
		switch (status) {
		case 0:
			request.finish(status);
			break;
		case 2:
			request.finish(status);
			break;
		}
	}

	private Callable<ThumbnailRequest> createFetchTask(ThumbnailRequest request) {
		return new ThumbnailLoadTask(this, request);
	}

	/**
	 * Sends a ranged GET that starts after the bytes already held in caches[0] for this key, so an
	 * empty partial asks for bytes=0-. Each failure path returns a distinct single-byte array
	 * instead of throwing. ClientProtocolException is caught before IOException because it is a
	 * subclass; both timeout types are IOException subclasses and are told apart inside that
	 * branch.
	 */
	byte[] downloadResuming(String key, String url, int type) {
		HttpClient client = httpClients.getHttpClient();
		HttpGet get = new HttpGet(url);
		get.addHeader("Accept-Language", "zh-cn");
		get.addHeader("User-Agent", "SA/2.0.1");

		final long downloadResumingSize = caches[0].getFileSize(key);
		get.addHeader("Range", "bytes=" + downloadResumingSize + "-");
		if (PushTypeMapper.isLogEnabled()) {
			Log.d("GodFather",
					"ThumbnailDownloader downloadResuming for url is " + key
							+ " type is " + type + " downloadResumingSize is "
							+ downloadResumingSize);
		}

		try {
			HttpResponse response;
			response = client.execute(get);
			return decodeResumingResponse(key, type, response);
		} catch (ClientProtocolException e) {
			return new byte[] { 105 };
		} catch (IOException e) {
			return e instanceof ConnectTimeoutException ? new byte[] { 102 }
					: 
						e instanceof SocketTimeoutException ? new byte[] { 103 }
							: new byte[] { 104 };
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[] { 106 };
		}

	}

	/**
	 * Accepts only 200 or 206. When a partial file exists, the server must echo its size in
	 * Content-Range, and the stored bytes are prepended to the new body. The download counts as
	 * complete only when the total equals the range start plus Content-Length. For example, 100
	 * stored bytes with "bytes 100-199/200" and Content-Length 100 gives 200 bytes, which go to
	 * caches[type] while the partial is deleted.
	 */
	private byte[] decodeResumingResponse(String key, int type,
			HttpResponse response) {
		byte result[] = null;
		if (response == null) {
			result = new byte[] { 111 };
			return result;
		}

		int serverContentLength = 0;
		int serverContentRange = 0;
		boolean downloadResumingSupport = false;
		StatusLine status = response.getStatusLine();
		int statusCode = status.getStatusCode();
		long downloadResumingSize = caches[0].getFileSize(key);
		if (PushTypeMapper.isLogEnabled())
			Log.d("GodFather",
					"ThumbnailDownloader decodeDownloadResumingResponse StatusCode is "
							+ statusCode + " downloadResumingSize is "
							+ downloadResumingSize);
		if (HttpStatus.SC_OK != statusCode
				&& HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
			consumeEntity(response);
			result = new byte[] { 112 };
			return result;
		}

		// Header names are compared without regard to case, as HTTP allows any casing.
		for (Header header : response.getAllHeaders()) {
			if ("Content-Range".equalsIgnoreCase(header.getName())) {
				downloadResumingSupport = true;
				if (PushTypeMapper.isLogEnabled())
					Log.d("GodFather",
							"ThumbnailDownloader decodeDownloadResumingResponse downloadResumingSize is "
									+ downloadResumingSize
									+ " & server response Content-Range is "
									+ header.getValue());
				String responseRange = header.getValue();
				// Takes the text between "bytes " and the first "-", so "bytes 100-199/200" yields
				// 100.
				serverContentRange = Integer.valueOf(responseRange.substring(
						responseRange.indexOf("bytes ") + 6,
						responseRange.indexOf("-")));
				if (PushTypeMapper.isLogEnabled()) {
					Log.d("GodFather",
							"ThumbnailDownloader decodeDownloadResumingResponse downloadResumingSize is "
									+ downloadResumingSize
									+ " & server response Content-Range is "
									+ serverContentRange);
				}
				if (serverContentRange != downloadResumingSize) {
					if (PushTypeMapper.isLogEnabled())
						Log.d("GodFather",
								"ThumbnailDownloader decodeDownloadResumingResponse downloadResumingSize is "
										+ downloadResumingSize
										+ " & server response Content-Range is "
										+ serverContentRange + " not match");
					// 兼容http头分片请求响应，如果客户端右侧分片，服务器端实际从0开始分片，客户端必须
					// 清除 cacheFile，右侧分片重新下载
					consumeEntity(response);
					caches[0].deleteFile(key);
					result = new byte[] { 112 };
					return result;
				}
			}
			if ("Content-Length".equalsIgnoreCase(header.getName())) {
				serverContentLength = Integer.valueOf(header.getValue());
				if (PushTypeMapper.isLogEnabled()) {
					Log.d("GodFather",
							"ThumbnailDownloader decodeDownloadResumingResponse downloadResumingSize is "
									+ downloadResumingSize
									+ " & server response Content-Lengt is "
									+ serverContentLength);
				}
			}
		}

		HttpEntity entity = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			entity = response.getEntity();
			is = entity.getContent();
			baos = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int len = 0;
			long totalLen = downloadResumingSize;
			// A fresh download with an empty partial skips this block, so a plain 200 response
			// without Content-Range is complete when the body length equals Content-Length.
			if (0 != downloadResumingSize) {
				if (!downloadResumingSupport) {
					if (PushTypeMapper.isLogEnabled())
						Log.d("GodFather",
								"ThumbnailDownloader decodeDownloadResumingResponse server not support download resuming "
										+ key + " must reloading");
					caches[0].deleteFile(key);
					result = new byte[] { 112 };
					return result;
				}
				byte downloadResumingBuf[] = caches[0].readData(key);
				if (downloadResumingBuf == null) {
					if (PushTypeMapper.isLogEnabled())
						Log.d("GodFather",
								"ThumbnailDownloader decodeDownloadResumingResponse readFromCacheFile fail");
					caches[0].deleteFile(key);
					result = new byte[] { 112 };
					return result;
				} else {
					if (PushTypeMapper.isLogEnabled())
						Log.d("GodFather",
								"ThumbnailDownloader decodeDownloadResumingResponse readDataFromCache for "
										+ key
										+ " downloadResumingBuf.length is "
										+ downloadResumingBuf.length);
					baos.write(downloadResumingBuf, 0,
							downloadResumingBuf.length);
				}
			}

			// The buffer already holds the resumed prefix, so baos.size() covers the whole file
			// and not just this response.
			while (-1 != (len = is.read(buffer, 0, buffer.length))) {
				totalLen += len;
				baos.write(buffer, 0, len);
			}
			baos.flush();
			if (baos.size() == (serverContentRange + serverContentLength)) {
				result = baos.toByteArray();
				caches[type].writeFile(key, result);
				caches[0].deleteFile(key);
			} else {
				if (PushTypeMapper.isLogEnabled())
					Log.d("GodFather",
							"ThumbnailDownloader decodeDownloadResumingResponse serverContentLength "
									+ serverContentLength + " not match baos.size "
									+ baos.size());
				// keep the partial data for the next resumed download
				caches[0].writeFile(key, baos.toByteArray());
				result = new byte[] { 112 };
				return result;
			}
			return result;
		} catch (Exception e) {
			if (null != baos) {
				caches[0].writeFile(key, baos.toByteArray());
			}
			return new byte[] { 113 };
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs on every exit of the read phase, so the entity is drained even after a
			// successful read.
			consumeEntity(response);
		}
	}

	/**
	 * Draining the remaining content releases the connection back to the client; the early-return
	 * paths above rely on this.
	 */
	private static void consumeEntity(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dispatches on the request type, which is also the cache index; any other type returns null.
	 */
	final Bitmap loadBitmap(ThumbnailRequest request) {
		Bitmap bitmap = null;
		switch (request.getType()) {
		case 3: // installed package
			bitmap = getPackageThumbnail(request.getUrl(), request.getType());
			break;
		case 4: // cached file
			bitmap = getCachedBitmap(request.getUrl(), request.getType());
			break;
		case 5: // apk file
			bitmap = getApkThumbnail(request.getUrl(), request.getType());
			break;
		case 6: // image file
			bitmap = getScaledImageThumbnail(request.getUrl(),
					request.getType(), 120, 120);
			break;
		case 7: // video file
			bitmap = getVideoThumbnail(request.getUrl(), request.getType(),
					150, 150, 1);
			break;
		case 8: // mp3 album art
			bitmap = getMp3Thumbnail(request.getUrl(), request.getType());
			break;
		case 11: // asset
			bitmap = getAssetThumbnail(request.getUrl(), request.getType());
			break;
		}
		return bitmap;
	}

	/**
	 * Only this loader stores its result in a memory cache, keyed by package name. An unknown
	 * package is logged and gives null.
	 */
	private Bitmap getPackageThumbnail(String packageName, int type) {
		Bitmap bitmap = null;
		PackageManager pm = null;
		try {
			pm = AppContextHolder.getInstance().getContext()
					.getPackageManager();
			if (pm != null) {
				Drawable drawable = pm.getApplicationIcon(packageName);
				bitmap = BitmapUtils.drawableToBitmap(drawable);
				if (bitmap != null) {
					if (PushTypeMapper.isLogEnabled())
						Log.d("GodFather",
								"ThumbnailDownloader getThumbnailAtPKMG url is "
										+ packageName
										+ " from PackageManager successful");
					caches[type].putThumbnail(packageName, bitmap);
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reads bytes the cache already holds on disk for the path and decodes them; nothing is
	 * fetched.
	 */
	private Bitmap getCachedBitmap(String path, int type) {
		byte[] byt = caches[type].readFileData(path);

		Bitmap bitmap = BitmapUtils.decodeBytes(byt);
		return bitmap;
	}

	/**
	 * The stream is closed on success too; on IOException it is closed quietly and null is
	 * returned.
	 */
	private Bitmap getAssetThumbnail(String fileName, int type) {
		Bitmap bitmap = null;
		InputStream is = null;

		try {
			is = AppContextHolder.getInstance().getContext()
					.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			StreamUtils.closeQuietly(is);
		}
		return bitmap;
	}

	/**
	 * Any exception while parsing the archive is swallowed, and null is returned.
	 */
	private Bitmap getApkThumbnail(String uri, int type) {
		PackageInfo pi = null;
		try {
			pi = AppContextHolder.getInstance().getContext().getPackageManager()
					.getPackageArchiveInfo(uri, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
		}

		if (pi != null) {
			ApplicationInfo appInfo = pi.applicationInfo;
			// Pointing both source paths at the archive lets loadIcon read resources from the
			// uninstalled file.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				appInfo.sourceDir = uri;
				appInfo.publicSourceDir = uri;
			}
			Drawable drawable = appInfo.loadIcon(AppContextHolder.getInstance().getContext()
					.getPackageManager());
			// Only a BitmapDrawable, or a StateListDrawable whose current state is drawn from one,
			// yields a bitmap; other drawables give null.
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					return ((BitmapDrawable) drawable).getBitmap();
				} else if (drawable instanceof StateListDrawable) {
					return ((BitmapDrawable) ((StateListDrawable) drawable)
							.getCurrent()).getBitmap();
				}
			}
		}
		return null;
	}

	/**
	 * The first decode reads only the bounds. The sample size is the smaller of the width and
	 * height ratios to the target, at least 1, and the final bitmap is cropped and scaled to the
	 * exact target size. For example, a 1200 by 600 image with a 120 by 120 target has ratios 10
	 * and 5, so it is decoded at 5.
	 */
	private Bitmap getScaledImageThumbnail(String filePath, int type,
			int ThumbnailWidth, int ThumbnailLength) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int width = options.outHeight;
		int length = options.outWidth;
		int ratioWidth = length / ThumbnailWidth;
		int ratioLength = width / ThumbnailLength;
		int ratio = ratioWidth < ratioLength ? ratioWidth : ratioLength;
		options.inSampleSize = (ratio > 0 ? ratio : 1);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(filePath, options);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, ThumbnailWidth,
				ThumbnailLength, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Only width and height are used; the frame is always taken at MINI_KIND and then fitted to
	 * the requested size.
	 */
	private Bitmap getVideoThumbnail(String videoPath, int type, int width,
			int height, int kind) {
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Video.Thumbnails.MINI_KIND);
		// OPTIONS_RECYCLE_INPUT frees the intermediate frame once the resized copy exists.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * The url holds "songID|albumID", for example "42|7" gives song 42 and album 7. Without a "|"
	 * the result is null, and a non-numeric part throws NumberFormatException out of this method.
	 * A negative album id falls back to the per-song art when the song id is not negative.
	 */
	private Bitmap getMp3Thumbnail(String url, int type) {
		Bitmap bitmap = null;
		long songID = -1;
		long albumID = -1;
		int index = url.indexOf("|");
		if (-1 != index) {
			songID = Long.parseLong(url.substring(0, index));
			albumID = Long.parseLong(url.substring(index + 1, url.length()));
			if (PushTypeMapper.isLogEnabled())
				Log.d("GodFather",
						"ThumbnailDownloader getThumbnailByMP3 url is " + url
								+ " songID : " + songID + " albumID : "
								+ albumID);
			if (albumID < 0) {
				if (songID >= 0) {
					bitmap = getArtworkFromFile(songID, -1);
				}
			} else {
				ContentResolver res = AppContextHolder.getInstance().getContext()
						.getContentResolver();
				Uri uri = ContentUris.withAppendedId(albumArtUri, albumID);
				if (PushTypeMapper.isLogEnabled())
					Log.d("GodFather",
							"ThumbnailDownloader getThumbnailByMP3 url is "
									+ url + " Uri is " + albumArtUri + "/"
									+ albumID);
				if (uri != null) {
					InputStream in = null;
					try {
						in = res.openInputStream(uri);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						// Only decode the image bounds
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(in, null, options);
						final int THUMBNAIL_SIZE = 30;
						options.inSampleSize = computeSampleSize(options,
								THUMBNAIL_SIZE);
						options.inJustDecodeBounds = false;
						options.inDither = false;
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						// The bounds pass consumed the stream, so it is closed and reopened before
						// the real decode.
						StreamUtils.closeQuietly(in);
						in = res.openInputStream(uri);
						bitmap = BitmapFactory.decodeStream(in, null, options);					
					} catch (FileNotFoundException e) {
						if (PushTypeMapper.isLogEnabled()) {
							Log.d("GodFather",
									"ThumbnailDownloader getThumbnailByMP3 url is "
											+ url + " Uri is " + albumArtUri
											+ "/" + albumID
											+ " FileNotFoundException.");
							e.printStackTrace();
						}
						// With a non-negative album id this retries the same album art through a
						// file descriptor, sampled against a target of 500.
						bitmap = getArtworkFromFile(songID, albumID);
						// A bitmap whose configuration getConfig cannot report is copied to
						// RGB_565.
						if (bitmap != null && bitmap.getConfig() == null) {
							bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
						}
					}finally{
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}				

			}
		}
		if(PushTypeMapper.isLogEnabled()){
			Log.d("GodFather", "ThumbnailDownloader getThumbnailByMP3 url is " + url
				+ (null != bitmap ? " successful" : " failure"));
		}
		return bitmap;
	}

	/**
	 * Needs at least one id that is not negative; when both are negative it logs and returns null.
	 * A negative album id selects the per-song URI, for example media/42/albumart; otherwise the
	 * album art URI is used. The descriptor is closed in finally on every path.
	 */
	private static Bitmap getArtworkFromFile(long songid, long albumid) {
		Bitmap bm = null;
		if (albumid < 0 && songid < 0) {
			if (PushTypeMapper.isLogEnabled()) {
				Log.d("GodFather",
						"ThumbnailDownloader getArtworkFromFile Must specify an album or a song ID");
			}
		} else {
			ParcelFileDescriptor pfd = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				FileDescriptor fd = null;
				if (albumid < 0) {
					final String artUri = "content://media/external/audio/media/";
					Uri uri = Uri.parse(artUri + songid + "/albumart");
					if (PushTypeMapper.isLogEnabled()) {
						Log.d("GodFather",
								"ThumbnailDownloader getArtworkFromFile songID is "
										+ songid + " albumID is " + albumid
										+ " Uri is " + artUri + songid
										+ "/albumart");
					}
					pfd = AppContextHolder.getInstance().getContext()
							.getContentResolver().openFileDescriptor(uri, "r");
					if (pfd != null) {
						fd = pfd.getFileDescriptor();
					}
				} else {
					Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
					if (PushTypeMapper.isLogEnabled()) {
						Log.d("GodFather",
								"ThumbnailDownloader getArtworkFromFile songID is "
										+ songid + " albumID is " + albumid
										+ " Uri is " + albumArtUri + "/" + albumid);
					}
					pfd = AppContextHolder.getInstance().getContext()
							.getContentResolver().openFileDescriptor(uri, "r");
					if (pfd != null) {
						fd = pfd.getFileDescriptor();
					}
				}
				final int THUMBNAIL_SIZE = 500;
				options.inSampleSize = 1;
				// Only decode the image bounds
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd, null, options);
				// The sample size is computed from the decoded bounds against a target of 500.
				options.inSampleSize = computeSampleSize(options, THUMBNAIL_SIZE);
				// Actually decode the image
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
			} catch (FileNotFoundException e) {
				if (PushTypeMapper.isLogEnabled()) {
					Log.i("GodFather",
							"ThumbnailDownloader getArtworkFromFile songID is "
									+ songid + " albumID is " + albumid
									+ " FileNotFoundException.");
					e.printStackTrace();
				}
			} finally {
				StreamUtils.closeQuietly(pfd);
			}
		}
		if (PushTypeMapper.isLogEnabled()) {
			Log.i("GodFather",
					"ThumbnailDownloader getArtworkFromFile songID is "
							+ songid + " albumID is " + albumid
							+ (null != bm ? " successful" : " failure"));
		}
		return bm;
	}

	/**
	 * Divides each side by the target and takes the larger quotient, returning 1 when both are 0.
	 * It then lowers the candidate by one for each side larger than the target that would fall
	 * below it. For example, 1200 by 800 against 500 starts at 2; 1200/2 is 600 and stays, but
	 * 800/2 is 400, so the result is 1.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int target) {
		int w = options.outWidth;
		int h = options.outHeight;
		int candidateW = w / target;
		int candidateH = h / target;
		int candidate = Math.max(candidateW, candidateH);
		if (candidate == 0) {
			return 1;
		}
		if (candidate > 1) {
			if ((w > target) && (w / candidate) < target) {
				candidate -= 1;
			}
		}
		if (candidate > 1) {
			if ((h > target) && (h / candidate) < target) {
				candidate -= 1;
			}
		}
		if (PushTypeMapper.isLogEnabled())
			Log.d("GodFather",
					"ThumbnailDownloader computeSampleSize candidate is "
							+ candidate);
		return candidate;
	}

	/**
	 * The event is not inspected; any network change resets the HTTP client.
	 */
	public void onConfigChanged(com.tencent.external.tmassistantbase.net.NetworkType evt) {
		httpClients.resetHttpClient();
	}

	/**
	 * Clears the "round", "middle", "middlelocal", "middlebyorig" and "middlebyvideo" caches; the
	 * icon, resuming and other caches are kept.
	 */
	public void onMemoryWarning() {
		caches[10].clear();
		caches[2].clear();
		caches[4].clear();
		caches[6].clear();
		caches[7].clear();
		if (PushTypeMapper.isLogEnabled())
			Log.d("GodFather", "ThumbnailDownloader onMemoryWarning");
	}
	
	/**
	 * PNG is lossless, so the quality argument has no effect. Closing a ByteArrayOutputStream does
	 * not discard its contents, so toByteArray still returns the data. Returns null if an
	 * IOException occurs.
	 */
	public byte[] bitmapToBytes(Bitmap bitmap) {
		byte[] buffer = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (baos != null) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.flush();
				baos.close();
				buffer = baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (PushTypeMapper.isLogEnabled())
			Log.d("GodFather",
					"ThumbnailDownloader getBitmapToByte "
							+ (buffer != null ? "successful" : "failure"));
		return buffer;
	}

}
