/*
 * Measures, formats and deletes the app's internal cache directory and, while external storage is
 * mounted, its external cache directory. getTotalCacheSize adds up the bytes found by the
 * recursive getFolderSize walk and turns the total into a unit string with getFormatSize.
 * clearAllCache walks the same two directories with deleteRecursively.
 */
package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
	/**
	 * 递归删除文件及文件夹
	 */
	private static boolean deleteRecursively(File dir) {
		// A null dir counts as success, and a plain file skips the loop and is deleted directly.
		// The walk stops at the first child that fails to delete and returns false, so the
		// remaining children stay in place.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				for (String child : children) {
					boolean success = deleteRecursively(new File(dir, child));
					if (!success) {
						return false;
					}
				}
			}
		}
		// 目录此时为空，可以删除
		return dir == null || dir.delete();
	}

	/**
	 * 清除所有应用内缓存
	 */
	public static void clearAllCache(Context context) {
		deleteRecursively(context.getCacheDir());// 内部存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteRecursively(context.getExternalCacheDir());// 外部存储或sd卡
		}
	}

	/**
	 * 递归遍历所有缓存文件夹的大小，包括里面的子文件夹、文件大小
	 */
	public static long getFolderSize(File f) throws Exception {
		long size = 0;
		try {
			// listFiles returns null for a plain file or an unreadable directory, which gives 0.
			// Subdirectories add their recursive totals and files add their lengths. Any exception
			// is printed and the partial sum reached so far is returned.
			File flist[] = f.listFiles();
			if (flist == null) {
				return 0;
			}
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFolderSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化缓存文件的大小
	 * 
	 * @return 带字母单位的文件大小，如KB、MB、GB、TB
	 */
	public static String getFormatSize(double size) {
		// Each step divides by 1024, and the first unit whose value is at least 1 is used, rounded
		// half-up to two decimals. For example, 1536 bytes gives kb 1.5 and mb below 1, so the
		// result is "1.50KB". Anything under 1024 bytes returns "0K".
		double kb = size / 1024;
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			// Double.toString gives BigDecimal the shortest decimal form of the double, so
			// rounding works on that printed value rather than on the full binary expansion.
			BigDecimal result = new BigDecimal(Double.toString(kb));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			BigDecimal result = new BigDecimal(Double.toString(mb));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "MB";
		}
		double tb = gb / 1024;
		if (tb < 1) {
			BigDecimal result = new BigDecimal(Double.toString(gb));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "GB";
		}
		BigDecimal result = new BigDecimal(tb);
		return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	/**
	 * 获取所有缓存的总大小
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());// 内部存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 外部存储或sd卡
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}
}
