package com.sdk.core.common.util;

import java.nio.charset.Charset;

// Payload cipher of the session protocol: UTF-8 bytes XORed with the key's bytes, sent as Base64 (no wrap).
public final class XorCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String key, String text) {
        return Base64Util.encode(xor(key.getBytes(UTF8), text.getBytes(UTF8)), 2);
    }

    public static String decrypt(String key, String text) {
        return new String(xor(key.getBytes(UTF8), Base64Util.decode(text, 2)), UTF8);
    }

    private static byte[] xor(byte[] key, byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
