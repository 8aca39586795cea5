/*
 * Reads a channel string stored in a footer at the end of the app's own package file, falling back
 * to a default when it is absent or unreadable. The footer is read backwards from the file end:
 * the 4-byte marker "MCPT", a 2-byte little-endian length, and an encoding tag of that length.
 * Only the tag "1.1" is understood; before it come one flag byte, another 2-byte length and the
 * content, which is DES-decrypted when the flag is 1. Every failure in this chain ends as a null
 * from readContent.
 */
package com.solnevik.core.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ChannelReader {

	/**
	 * Fixed initialization vector for the CBC decryption in desCipher.
	 */
	private static final byte[] IV = { 0x01, 0x03, 0x01, 0x04, 0x05, 0x02, 0x00, 0x01 };

	private static byte[] readEncryptedContent(File apk, String pwd) throws Exception {

		RandomAccessFile rf = new RandomAccessFile(apk, "r");
		try {
		Object[] footer = readFooter(rf);
		long pos = (Long)footer[0];
		String encodePrefix = (String)footer[1];

		byte[] decrytyped = null;
		if ("1.1".equals(encodePrefix)) { // ver:1.1
			// 1.读取是否加密，1是加密，0是非加密
			byte[] flagBytes = new byte[1];
			// Example: in a 1000-byte file the marker sits at 996–999, its length at 994–995 and a
			// 3-byte tag at 991–993; this flag is then at 990, the content length at 988–989, and
			// 8 bytes of content at 980–987.
			pos -= flagBytes.length;
			readAt(rf, pos, flagBytes);
			boolean isEncrypted = flagBytes[0] == 1;

			// 2.读取内容的长度
			byte[] lenBytes = new byte[2];
			pos -= lenBytes.length;
			readAt(rf, pos, lenBytes);
			short len = readShortLe(lenBytes, 0);

			// 3.读取内容
			byte[] content = new byte[len];
			pos -= len;
			readAt(rf, pos, content);
			if (isEncrypted) {
				// A null or empty password returns the encrypted bytes as they are.
				decrytyped = (pwd != null && pwd.length() > 0) ? decryptDes(pwd, content) : content;
			} else {
				decrytyped = content;
			}
		}

		// Null when the tag is missing or not "1.1"; readContent then fails in the String
		// constructor and returns null.
		return decrytyped;
		} finally {
			rf.close();
		}
	}

	private static Object[] readFooter(RandomAccessFile rf) throws Exception {
		long pos = 0;
		String encodePrefix = null;

		String prefix = "MCPT"; // "MCPT" [4 bytes] prefix flag
		byte[] prefixBytes = prefix.getBytes("UTF-8");
		byte[] bytes = new byte[prefixBytes.length];
		pos = rf.length() - bytes.length;
		readAt(rf, pos, bytes);
		if (Arrays.equals(bytes, prefixBytes)) { // has prefix;

			// 2.读取Encoding的长度

			byte[] lenBytes = new byte[2];
			pos -= lenBytes.length;
			readAt(rf, pos, lenBytes);
			short len = readShortLe(lenBytes, 0);

			// 3.读取Encoding

			byte[] encodePrefixBytes = new byte[len];
			pos -= len;
			readAt(rf, pos, encodePrefixBytes);
			encodePrefix = new String(encodePrefixBytes, "UTF-8");
		}
		// Without the marker the tag stays null, so the caller skips its "1.1" branch and never
		// uses pos.
		return new Object[] { pos, encodePrefix };

	}

	private static void readAt(RandomAccessFile rf, long pos, byte[] bytes) throws IOException {
		rf.seek(pos);
		rf.readFully(bytes);
	}

	public static String readContent(File apk, String pwd) {

		String content = null;
		try {
			byte[] bytes = readEncryptedContent(apk, pwd);
			content = new String(bytes, "UTF-8");
		} catch (Exception e) {
		}
		return content;
	}

	public static String getChannelId(Object context, String defaultChannel) {
		File apk = new File(getPackagePath(context));
		// The fixed string is the DES password handed on to readContent.
		String channelId = ChannelReader.readContent(apk, "wnl.channel");
		if (channelId == null || channelId.length() == 0) {
			channelId = defaultChannel;
		}
		return channelId;
	}

	/**
	 * Invoked reflectively, so any object with a public no-argument getPackageCodePath method
	 * works; on failure the path stays null.
	 */
	private static String getPackagePath(Object context) {
		String path = null;
		try {
			Method method = context.getClass().getMethod("getPackageCodePath");
			path = (String) method.invoke(context);
		} catch (Exception e) {
		}
		return path;
	}

	private static byte[] decryptDes(String key, byte[] content) throws Exception {
		return desCipher(Cipher.DECRYPT_MODE, key, content);
	}

	private static byte[] desCipher(int mode, String key, byte[] content) throws Exception {
		byte[] rawKey = key.getBytes("UTF-8");
		// DESKeySpec uses the first 8 bytes of the key and throws if there are fewer.
		DESKeySpec dks = new DESKeySpec(rawKey);
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = skf.generateSecret(dks);
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec rs = new IvParameterSpec(IV);
		c.init(mode, secretKey, rs);
		byte[] decrypted = c.doFinal(content);
		return decrypted;
	}

	private static short readShortLe(byte[] buf, int pos) {
		ByteBuffer bf = ByteBuffer.allocate(2);
		// Little-endian: the bytes {0x03, 0x00} give 3.
		bf.order(ByteOrder.LITTLE_ENDIAN);
		bf.put(buf[pos]);
		bf.put(buf[pos+1]);
		short result = bf.getShort(0);
		return result;
	}

}
