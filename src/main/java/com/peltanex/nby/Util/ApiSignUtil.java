/*
 * Produces request signatures and random nonces as MD5 hex digests. sign joins the parameters in
 * list order, appends a fixed key and uppercases the digest. generateNonce hashes a random number.
 * Both go through md5Hex.
 */
package com.peltanex.nby.Util;

import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;

public class ApiSignUtil {
	/**
	 * Each element must be a NameValuePair, and list order is kept as given. So [a=1, b=2] hashes
	 * "a=1&b=2&key=" followed by the key, and reordering the list changes the signature.
	 */
	public static String sign(List params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(((NameValuePair) params.get(i)).getName());
			sb.append('=');
			sb.append(((NameValuePair) params.get(i)).getValue());
			sb.append('&');
		}

		sb.append("key=");
		sb.append("YOUR_API_SIGN_KEY");
		// getBytes uses the platform default charset, so non-ASCII values are hashed as that
		// charset encodes them.
		String digest = md5Hex(sb.toString().getBytes());
		return digest.toUpperCase();
	}

	public static String generateNonce() {
		Random r = new Random();
		// Values run from 0 to 9999, so the nonce is one of at most 10000 distinct 32-character
		// digests.
		String nonce = String.valueOf(r.nextInt(10000));
		String str = md5Hex(nonce.getBytes());
		return str;
	}

	private static final String md5Hex(byte[] data) {
		String md5 = null;
		char hexDigits[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");

			mdTemp.update(data);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, and masking with 0xf keeps only the high
				// nibble. Byte 0xA7 yields 'a' then '7'.
				buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			md5 = new String(buf);
		} catch (Exception e) {
			// ignore
		}
		// Stays null when the digest cannot be computed, because the exception is swallowed.
		return md5;
	}
}
