/*
 * Defines a fixed folder tree under external storage and offers helpers to create and delete
 * folders. All paths are computed once when the class loads: the main folder, plus headPic, chat
 * and cropPic subfolders that each end with a slash. initFiles creates the three subfolders, and
 * mkdirs also creates the main folder along the way. delFile and delAllFile remove one path or the
 * whole tree through the recursive delete.
 */
package com.zalrorix.classcirle.student.module_utils;

import android.os.Environment;

import java.io.File;

public final class FileConfig {

	/**
	 * This field is public and not final, but the subfolder paths below are derived from its value
	 * at class load and do not follow later changes.
	 */
	public static String MAIN_FILE_PATH = Environment.getExternalStorageDirectory() + "/tsingda";

	private static String PATH_HEADPIC = MAIN_FILE_PATH.concat("/headPic/");

	public static String PATH_CHAT = MAIN_FILE_PATH.concat("/chat/");

	private static String PATH_CROPPIC = MAIN_FILE_PATH.concat("/cropPic/");

	public static final String getPATH_HEADPIC() {
		return PATH_HEADPIC;
	}

	public static final String getPATH_CHAT() {
		return PATH_CHAT;
	}

	public static final String getPATH_CROPPIC() {
		return PATH_CROPPIC;
	}

	public static final void initFiles() {
		File initFile = new File(PATH_HEADPIC);
		if (!initFile.exists()) {
			initFile.mkdirs();
		}
		
		File initchat = new File(PATH_CHAT);
		if (!initchat.exists()) {
			initchat.mkdirs();
		}

		File initcrop = new File(PATH_CROPPIC);
		if (!initcrop.exists()) {
			initcrop.mkdirs();
		}

	}

	public static final void initFile(String pathFile) {
		File initFile = new File(pathFile);
		if (!initFile.exists()) {
			initFile.mkdirs();
		}
	}

	public static final void delFile(String pathFile) {
		File delFile = new File(pathFile);
		if (delFile.exists()) {
			delete(delFile);
		}
	}

	public static final void delAllFile() {
		File delFile = new File(MAIN_FILE_PATH);
		if (delFile.exists()) {
			delete(delFile);
		}
	}

	/**
	 * Works depth-first: children are deleted before their directory, because File.delete fails on
	 * a non-empty directory. If listFiles returns null on an I/O error, only the directory delete
	 * is tried. Failed deletes are not reported.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);
				}
				file.delete();
			} 
			
		}
	}

}
