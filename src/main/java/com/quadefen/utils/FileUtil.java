/*
 * Measures and deletes files and directory trees recursively. getSize sums the lengths of all
 * files under a path, and FormetFileSize scales that byte count into the chosen unit.
 * RecursionDeleteFile removes the children before the node itself.
 */
package com.quadefen.utils;

import java.io.File;

/**
 * 文件大小计算与删除
 */
public class FileUtil {

	/** 大小单位：KB */
	private static final int SIZETYPE_KB = 2;
	/** 大小单位：MB */
	private static final int SIZETYPE_MB = 3;
	/** 大小单位：GB */
	private static final int SIZETYPE_GB = 4;

	/**
	 * 文件或文件夹（含子目录）的大小，按 sizeType 换算；路径不存在时为 0
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		// A missing path is neither a directory nor has a length, so the result is 0.
		return FormetFileSize(getSize(new File(filePath)), sizeType);
	}

	/**
	 * 字节数换算成 sizeType 指定的单位（1 B，2 KB，3 MB，4 GB），不取整
	 */
	public static double FormetFileSize(long fileS, int sizeType) {
		// Example: 1536 bytes with sizeType 2 gives 1.5. Sizetype 1 or any unknown value returns
		// plain bytes.
		switch (sizeType) {
		case SIZETYPE_KB:
			return fileS / 1024.0;
		case SIZETYPE_MB:
			return fileS / 1048576.0;
		case SIZETYPE_GB:
			return fileS / 1073741824.0;
		default:
			return fileS;
		}
	}

	/**
	 * 删除文件，或删除文件夹及其下的全部内容（连同文件夹本身）
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			// listFiles returns null if the directory can't be listed, so that subtree is skipped.
			File[] children = file.listFiles();
			if (children != null) {
				for (File f : children) {
					RecursionDeleteFile(f);
				}
			}
		}
		// Runs after the children are removed, because a directory must be empty before it can be
		// deleted.
		file.delete();
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File f : children) {
				// Directories add only their contents. The directory entry's own length is not
				// counted.
				size += getSize(f);
			}
		}
		return size;
	}
}
