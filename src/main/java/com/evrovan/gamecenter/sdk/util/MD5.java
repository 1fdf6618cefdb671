/*
 * Computes MD5 digests and renders them as lowercase hex; crypt handles strings, while GameUtil
 * uses digest and hex to hash files.
 */
package com.evrovan.gamecenter.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 小写十六进制的MD5
	 */
	public static String crypt(String str) {
		// The string is encoded as UTF-8 before hashing, so the same text gives the same
		// 32-character result on every device.
		return hex(digest().digest(str.getBytes(Charset.forName("UTF-8"))));
	}

	static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * b & 0xff turns a signed byte into 0 to 255 before formatting: byte -1 gives ff and byte 10
	 * gives 0a, so 16 bytes always give 32 characters.
	 */
	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
