/*
 * Caches text responses as files under a fixed external-storage folder, one file per URL named by
 * the Md5 of the URL. setUrlCache writes an entry and getUrlCache reads it back, judging freshness
 * from the file's last-modified time against a timeout chosen by the ConfigCacheModel value. A
 * stale entry returns null and is usually deleted; clearCache and clearLocalCache empty a file or
 * a directory tree.
 */
package com.elrenix.custom.languagespace.util;

import android.os.Environment;
import android.util.Log;

import com.elrenix.custom.languagespace.MMApplication;

import java.io.File;
import java.io.IOException;

public class ConfigCacheUtil {
	private static final String TAG = ConfigCacheUtil.class.getName();

	
	/**
	 * 重新传 Token 
	 */
	public static final int CONFIG_CACHE_REFRSH_TOKEN_TIMEOUT_MIN_ONE = 1000;
	/**
	 * 重新传 Token  10分钟
	 */
	public static final int CONFIG_CACHE_REFRSH_TOKEN_TIMEOUT = 1000*60*10;

	/**
	 * 短时间  10分钟
	 */
	public static final int CONFIG_CACHE_SHORT_TIMEOUT = 1000*60*10;

	/**
	 * 中时间 2小时
	 */
	public static final int CONFIG_CACHE_MEDIUM_TIMEOUT = 1000*60*60*2;

	/**
	 * 超长时间 一周
	 */
	public static final int CONFIG_CACHE_MAX_TIMEOUT = 1000*60*60*24*7;

	public static final int CONFIG_CACHETHREE_TIMEOUT = 1000*60*60*24*3;

	/**
	 * One day is 86,400,000 ms; even the one-week value, 604,800,000, fits within an int.
	 */
	public static final int CONFIG_CACHE_ML_TIMEOUT = 1000*60*60*24*1;

	/**
	 * 缓存模式
	 * 
	 */
	public enum ConfigCacheModel {
		CONFIG_CACHETHREE_TIMEOUT,CONFIG_CACHE_REFRSH_TOKEN_TIMEOUT_MIN_ONE,CONFIG_CACHE_MODEL_SHORT, CONFIG_CACHE_MODEL_MEDIUM,CONFIG_CACHE_MODEL_ML,CONFIG_CACHE_MODEL_LONG,CONFIG_CACHE_MODEL_REFRSH,CONFIG_CACHE_ML_TIMEOUT
	}

	public static String getUrlCache(String url, ConfigCacheModel cm) {

		// A null URL gives an empty string, while a stale entry gives null, so callers must handle
		// both.
		if (url == null) {
			return "";
		}
		String data = null;
		String basePath =  "/sdcard/custom361app/cache/";
		File file = new File(basePath + FileUtils.Md5(url));
		if (file.exists() && file.isFile()) {
			// 检查时间
			long d = System.currentTimeMillis() - file.lastModified();
			
			// A negative age means the file's modification time lies ahead of the system clock;
			// the entry is refused and deleted only when the network check passes.
			if (d < 0) {
				if (MMApplication.checkNetworkInfo()) {
					clearCache(file);
				}
				return null;
			}

			if (cm == ConfigCacheModel.CONFIG_CACHE_REFRSH_TOKEN_TIMEOUT_MIN_ONE) {
				// One-second window; an older entry returns null but its file stays on disk.
				if (d > CONFIG_CACHE_REFRSH_TOKEN_TIMEOUT_MIN_ONE) {
					return null;
				}
				
			}else if (cm == ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT) {
				if (d > CONFIG_CACHE_SHORT_TIMEOUT) {
					// Short mode keeps a stale file when offline, though it still returns null.
					if (MMApplication.checkNetworkInfo()) {
						clearCache(file);
					}
					return null;
				}
			} else if (cm == ConfigCacheModel.CONFIG_CACHE_MODEL_MEDIUM) {
				// The comparison is strict: with the 7,200,000 ms limit, a 3-hour-old file
				// (10,800,000 ms) is deleted, while one exactly 2 hours old is still read.
				if (d > CONFIG_CACHE_MEDIUM_TIMEOUT) {
					clearCache(file);
					return null;
				}
			} else if (cm == ConfigCacheModel.CONFIG_CACHETHREE_TIMEOUT){
				if (d > CONFIG_CACHETHREE_TIMEOUT) {
					clearCache(file);
					return null;
				}
			} else if (cm == ConfigCacheModel.CONFIG_CACHE_MODEL_ML){
				if (d > CONFIG_CACHE_ML_TIMEOUT) {
					clearCache(file);
					return null;
				}
			} else if (cm == ConfigCacheModel.CONFIG_CACHE_MODEL_LONG) {
				if (d > CONFIG_CACHE_MAX_TIMEOUT) {
					clearCache(file);
					return null;
				}
			} else if (cm == ConfigCacheModel.CONFIG_CACHE_MODEL_REFRSH) {
				// Refresh mode shares the 10-minute short timeout but deletes regardless of
				// network.
				if (d > CONFIG_CACHE_SHORT_TIMEOUT) {
					clearCache(file);
					return null;
				}
			} else if (cm == ConfigCacheModel.CONFIG_CACHE_ML_TIMEOUT) {
				if (d > CONFIG_CACHE_ML_TIMEOUT) {
					clearCache(file);
					return null;
				}
			}else {
				// Every enum constant has its own branch above, so this one-week fallback runs
				// only when cm is null.
				if (d > CONFIG_CACHE_MAX_TIMEOUT) {
					clearCache(file);
					return null;
				}
			}
		}

		// Reached for fresh entries and for missing files alike; an IOException leaves data null.
		try {
			data = FileUtils.readTextFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static void setUrlCache(String data, String url) {
		String basePath =  "/sdcard/custom361app/cache/";
		if (basePath != null) {
			File dir = new File(basePath);
			// The directory is created only when missing and external storage is mounted; the
			// write is attempted either way.
			if (!dir.exists()
					&& android.os.Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
				dir.mkdirs();
			}
			File file = new File(basePath + FileUtils.Md5(url));
			try {
				FileUtils.writeTextFile(file, data);
			} catch (IOException e) {
				Log.d(TAG, "write " + file.getAbsolutePath() + " data failed!");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 清理本地缓存
	 * 
	 */
	public static void clearLocalCache(File file) {
		if (file == null) {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				try {
					File cacheDir = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/huilife/");
					if (cacheDir != null && cacheDir.exists()) {
						clearCache(cacheDir);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// Children go through clearCache, which deletes files only, so the folder tree
				// itself remains.
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++)
						clearCache(files[i]);
				}
			}
		}
	}
	
	/**
	 * 清理缓存
	 *
	 */
	public static void clearCache(File file) {
		// A null file clears the whole cache root, resolved from the external storage directory,
		// but only while it is mounted.
		if (file == null) {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				try {
					File cacheDir = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/custom361app/cache/");
					if (cacheDir != null && cacheDir.exists()) {
						clearCache(cacheDir);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++)
						clearCache(files[i]);
				}
			}
		}
	}
}
