/*
 * Collects all of a stream's bytes in memory.
 */
package cn.com.sytavio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取
 */
public class IOStreamUtil {

	/**
	 * 读完输入流并关闭，流为null时返回null
	 */
	public static byte[] readInputStream(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads in chunks of up to 1024 bytes until read returns -1, and an IOException from read
		// propagates to the caller.
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		inputStream.close();
		return out.toByteArray();
	}
}
