/*
 * Encrypts or decrypts bytes with DES in ECB mode with PKCS5 padding and builds the key from a
 * fixed string on every call. Any exception from key or cipher setup or from doFinal is caught and
 * printed.
 */
package cn.com.sytavio.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密，失败时返回null
 */
public class DESUtil {
	private static final String DES_KEY = "sYtAvIo8";

	public static byte[] encryptStr(byte[] data) {
		return doFinal(Cipher.ENCRYPT_MODE, data);
	}

	public static byte[] decryptStr(byte[] data) {
		return doFinal(Cipher.DECRYPT_MODE, data);
	}

	private static byte[] doFinal(int mode, byte[] data) {
		try {
			SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes("UTF-8")));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, key);
			// Padding rounds up to whole 8-byte blocks, so 5 input bytes encrypt to 8 and 8 input
			// bytes encrypt to 16.
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
