package vn.com.telremex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and writes text files (UTF-8). */
public class FileUtilities {
	public FileUtilities(Context context) {
	}

	/** The whole file as text; throws when it can't be read. */
	public static String getStringFromFile(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/** Writes content to dirPath/fileName, replacing it; makes the directory if needed. */
	public void write(String dirPath, String fileName, String content) throws IOException {
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}
}
