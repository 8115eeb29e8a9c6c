/*
 * Keeps a persisted blacklist of host:port entries, alongside static helpers for settings,
 * download file names, free space, IO error checks, reachability and compression. The first report
 * of an entry goes to an in-memory ready list. A later matching report blacklists the entry with a
 * timestamp and saves the list as text in DataStore. A repeating timer task reloads that text,
 * drops stale stamps and saves the rest. The list methods and the reload are synchronized on the
 * holder.
 */
package com.tencent.hlyyb.common.blacklist;

import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.hlyyb.common.AppContext;
import com.tencent.hlyyb.common.data.DataManager;
import com.tencent.hlyyb.common.data.DataStore;
import com.tencent.hlyyb.common.data.id.lookup.IdLookup;
import com.tencent.hlyyb.common.util.Logger;
import com.tencent.hlyyb.common.util.NumberUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;

public class BlackListHolder {
	/**
	 * Reload period in milliseconds, default one hour, bounded to one minute through one day. The
	 * scheduler uses it as both the first delay and the period, so the first reload runs one
	 * period after construction.
	 */
	private final int refreshGap = querySetting("black_list_refresh_gap", 60000, 86400000, 3600000);
	private String cacheKey = "";
	/**
	 * Entries reported once. This list is never saved, so each holder starts with it empty.
	 */
	private List<HostPort> readyList = new ArrayList<>();
	/**
	 * blackList and blackEntries are filled together, and blackEntries adds the timestamps that
	 * saveToStorage writes.
	 */
	private List<HostPort> blackList = new ArrayList<>();
	private List<BlackEntry> blackEntries = new ArrayList<>();

	/**
	 * Writes an empty string under cacheKey before scheduling, so earlier saved entries are
	 * replaced and the blacklist refills only through addEntry.
	 */
	public BlackListHolder(String cacheKey) {
		this.cacheKey = cacheKey;
		DataStore.put(cacheKey, "", true);
		TaskScheduler.getInstance().scheduleRepeating(
				new CacheUpdateTask(this), refreshGap);
	}

	/**
	 * Reads a setting for the current environment, then for environment 0 if that is empty. A
	 * missing or non-numeric value, or any failure, gives defVal, and the result then goes through
	 * NumberUtil.clamp with the bounds.
	 */
	public static int querySetting(String key, int min, int max, int defVal) {
		int value;

		try {
			String cacheValue = fetchSetting(key, AppContext.getEnvironment());
			if (TextUtils.isEmpty(cacheValue)) cacheValue = fetchSetting(key, 0);
			Logger.debug("halley-cloud-SettingsQuerier", "querySetting " + key + ":" + cacheValue);
			value = Integer.parseInt(cacheValue);
		} catch (Throwable throwable) {
			value = defVal;
		}

		return NumberUtil.clamp(value, min, max, defVal);
	}

	private static String fetchSetting(String key, int env) {
		String id = IdLookup.getInstance().lookup(DeviceInfo.getDeviceId());
		String privateId = DataStore.encode(DeviceInfo.getSerial());

		return DataManager.getInstance().getSettingsQuerier().queryValue(key, env, AppContext.getGuid(), AppContext.platform, id, privateId);
	}

	public static String buildDownloadFileName(String url, String mimeType, String containDisposition, String suffix) {

		String fileName = getFileNameFromDisposition(containDisposition, suffix);

		// 尝试从url上截取文件名
		if (fileName == null) fileName = getFileNameFromUrl(url, suffix);


		// 使用默认文件名
		if (fileName == null) {
			fileName = "downloadfile" + suffix;

			// Only the fallback name takes .apk from the MIME type.
			if (!TextUtils.isEmpty(mimeType)
					&& mimeType.equalsIgnoreCase("application/vnd.android.package-archive"))
				fileName += ".apk";
		}
		if (!TextUtils.isEmpty(fileName)) {
			fileName = fileName.replace("?", "")
					.replace("*", "").replace(":", "").replace("\\", "")
					.replace("/", "").replace("\"", "").replace("<", "")
					.replace(">", "").replace("|", "");
		}
		return fileName;
	}

	/**
	 * Takes the text after filename= up to the next semicolon, URL-decodes it and keeps what
	 * follows the last slash. Example: attachment; filename=a%20b.txt; x with suffix _1 gives a
	 * b_1.txt. Quotes around the value stay until the caller strips them.
	 */
	private static String getFileNameFromDisposition(String containDisposition, String suffix) {
		String fileName = null;
		try {
			if (!TextUtils.isEmpty(containDisposition)) {
				int startP = containDisposition.indexOf("filename=");
				if (-1 != startP) {
					String temp = containDisposition.substring(startP + 9);
					int endP = temp.indexOf(";");
					if (-1 != endP) temp = temp.substring(0, endP);

					try {
						temp = URLDecoder.decode(temp, "utf-8");
					} catch (UnsupportedEncodingException e) {
						// A malformed escape throws IllegalArgumentException instead of reaching
						// this fallback, and the outer catch then returns null.
						try {
							temp = URLDecoder.decode(temp, "gbk");
						} catch (UnsupportedEncodingException e1) {
						}
					}

					if (!TextUtils.isEmpty(temp)) {
						fileName = temp;
						int pos = fileName.lastIndexOf("/") + 1;
						if (pos > 0) fileName = fileName.substring(pos);

						if (!TextUtils.isEmpty(fileName))
							fileName = insertBeforeExtension(fileName, suffix);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fileName = null;
		}
		return fileName;
	}

	/**
	 * Returns the last path segment before the query, with suffix inserted. A path ending in /
	 * gives null.
	 */
	private static String getFileNameFromUrl(String url, String suffix) {
		String fileName = null;
		try {
			String cut = Uri.decode(url);
			if (null != cut) {
				int pos = cut.indexOf('?');
				if (pos > 0) cut = cut.substring(0, pos);

				if (!cut.endsWith("/")) {
					pos = cut.lastIndexOf('/') + 1;
					if (pos > 0) fileName = cut.substring(pos);
				}
			}

			if (!TextUtils.isEmpty(fileName))
				fileName = insertBeforeExtension(fileName, suffix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileName;
	}

	/**
	 * Matches by message text, so only an IOException carrying one of those phrases counts.
	 */
	public static boolean isNoSpaceError(Exception e) {
		if (e != null && e instanceof IOException) {
			String msg = e.getMessage();
			if (msg != null && (msg.contains("ENOSPC") || msg.contains("No space left on device")))
				return true;
		}

		return false;
	}

	public static boolean isReadOnlyError(Exception e) {
		if (e != null && e instanceof IOException) {
			String msg = e.getMessage();
			if (msg != null && msg.contains("Read-only file system"))
				return true;
		}

		return false;
	}

	// 始终检测80端口，超时固定为5秒
	public static boolean isHostReachable(String host, int port, int timeout) {
		// Any exception from connecting, including an unknown host or a timeout, gives false. The
		// socket is closed either way.
		boolean conn = false;

		Socket sock = null;
		try {
			sock = new Socket();
			InetSocketAddress endPoint = new InetSocketAddress(host, 80);
			sock.connect(endPoint, 5000);
			if (sock.isConnected())
				conn = true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (sock != null)
					sock.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return conn;
	}

	/**
	 * Null or empty input is returned unchanged. Otherwise a default Deflater produces
	 * zlib-wrapped output, drained 256 bytes at a time.
	 */
	public static byte[] deflate(byte[] data) {
		if (data != null && data.length != 0) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			Deflater deflater = new Deflater();

			deflater.setInput(data);
			deflater.finish();

			byte[] buf = new byte[256];
			while (!deflater.finished()) {
				int byteCount = deflater.deflate(buf);
				bo.write(buf, 0, byteCount);
			}

			deflater.finish();
			deflater.end();
			data = bo.toByteArray();
		}

		return data;
	}

	/**
	 * Returns -1 if stat fails. The long cast keeps block size times block count from overflowing
	 * int.
	 */
	public static long getExternalAvailableBytes() {
		long availableBytes = -1;
		try {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
			availableBytes = fs.getBlockSize() * (long) fs.getAvailableBlocks();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return availableBytes;
	}

	public static long getInternalAvailableBytes() {
		long availableBytes = -1;
		try {
			String pathName = AppContext.getContext().getFilesDir().getAbsolutePath();

			StatFs fs = new StatFs(pathName);
			fs.restat(pathName);
			availableBytes = fs.getBlockSize() * (long) fs.getAvailableBlocks();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return availableBytes;
	}

	/**
	 * Inserts before the last dot only when that dot is neither the first nor the last character;
	 * otherwise it appends. With _1, a.tar.gz gives a.tar_1.gz and .bashrc gives .bashrc_1.
	 */
	private static String insertBeforeExtension(String fileName, String insert) {
		String name = fileName;
		String ext = "";
		int pos = fileName.lastIndexOf(".");
		if (pos > 0 && fileName.length() > pos + 1) {
			name = fileName.substring(0, pos);
			ext = fileName.substring(pos);
		}
		return name + insert + ext;
	}

	// 缓存格式: host:port-time;host:port-time;...
	final synchronized void loadFromStorage() {
		// Rebuilds both lists from storage, keeping entries younger than black_list_outofdate
		// (default two hours), and saves the pruned text back. Example: an entry stamped three
		// hours ago is dropped under the default. A malformed entry wipes the stored text and
		// leaves only the entries parsed before it.
		try {
			blackList.clear();
			blackEntries.clear();

			String cacheList = DataStore.get(cacheKey, "", true);

			if (!TextUtils.isEmpty(cacheList)) {
				int gap = querySetting("black_list_outofdate", 60000, 86400000, 7200000);
				String[] split = cacheList.split(";");
				int count = split.length;

				for (int i = 0; i < count; ++i) {
					String entryDesc = split[i];
					String[] entryPair = entryDesc.split("-");
					entryDesc = entryPair[0];
					long recordTime = Long.parseLong(entryPair[1]);
					if (System.currentTimeMillis() - recordTime < (long) gap) {
						String[] hostAndPort = entryDesc.split(":");
						String host = hostAndPort[0];
						int port = Integer.parseInt(hostAndPort[1]);
						HostPort entry = new HostPort(host, port);
						BlackEntry entity = new BlackEntry(entry, recordTime);
						blackList.add(entry);
						blackEntries.add(entity);
					}
				}

				saveToStorage();
			}
		} catch (Throwable throwable) {
			DataStore.put(cacheKey, "", true);
			throwable.printStackTrace();
		}
	}

	/**
	 * Writes each entry as its storage string, a dash, its timestamp and a semicolon, which is the
	 * layout loadFromStorage parses.
	 */
	private synchronized void saveToStorage() {
		try {
			StringBuilder sb = new StringBuilder();
			Iterator<BlackEntry> iterator = blackEntries.iterator();

			while (iterator.hasNext()) {
				BlackEntry entity = iterator.next();
				sb.append(entity.entry.toStorageString()).append("-").append(entity.timestamp).append(";");
			}

			DataStore.put(cacheKey, sb.toString(), true);
		} catch (Throwable throwable) {
			DataStore.put(cacheKey, "", true);
			throwable.printStackTrace();
		}
	}

	/**
	 * Returns a new list of copy() results, so callers do not get the internal list.
	 */
	public final synchronized List<HostPort> getBlackList() {
		List<HostPort> blackList = new ArrayList<>();
		Iterator<HostPort> iterator = this.blackList.iterator();

		while (iterator.hasNext()) {
			HostPort entry = iterator.next();
			blackList.add(entry.copy());
		}

		return blackList;
	}

	/**
	 * If the entry matches a readyList entry, it is blacklisted, timestamped and saved at once.
	 * Otherwise it is only added to readyList, so an entry is blacklisted only after a matching
	 * one was reported before.
	 */
	public final synchronized void addEntry(HostPort entry) {
		boolean inBlack = false;
		Iterator<HostPort> iterator = this.readyList.iterator();

		while (iterator.hasNext()) {
			HostPort codeEntry = iterator.next();
			if (entry.matches(codeEntry)) {
				inBlack = true;
				break;
			}
		}

		if (inBlack) {
			blackList.add(entry);
			blackEntries.add(new BlackEntry(entry, System.currentTimeMillis()));
			Logger.info("tag-halley-cloud-BlackListHolder", "add to black: " + entry.describe());
			saveToStorage();
		} else {
			readyList.add(entry);
			Logger.info("tag-halley-cloud-BlackListHolder", "add to ready: " + entry.describe());
		}
	}

	/**
	 * Removes the first matching readyList entry, if any. Blacklisted entries leave only by ageing
	 * out on reload.
	 */
	public final synchronized void removeEntry(HostPort entry) {
		Iterator<HostPort> iterator = readyList.iterator();

		HostPort codeEntry;
		do {
			if (!iterator.hasNext()) {
				codeEntry = null;
				break;
			}

			codeEntry = iterator.next();
		} while (!entry.matches(codeEntry));

		if (codeEntry != null)
			readyList.remove(codeEntry);
	}

}
