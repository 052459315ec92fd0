/*
 * Wraps XorCipher with a key fixed once in the constructor as the Base64 form of the key field's
 * initial value. It offers text encryption, byte encryption that Base64-encodes the bytes first,
 * and decryption with the same key.
 */
package com.sdk.core.session;

import com.sdk.core.common.util.Base64Util;
import com.sdk.core.common.util.XorCipher;

import java.util.Random;

public final class PayloadCipher {
    private static Random random = new Random();
    private String key = "";

    public PayloadCipher() {
        this.key = Base64Util.encode(this.key.getBytes(), 2);
    }

    public final String encrypt(String str) {
        return XorCipher.encrypt(this.key, str);
    }

    public final String encryptBytes(byte[] bArr) {
        return XorCipher.encrypt(this.key, Base64Util.encode(bArr, 2));
    }

    public final String decrypt(String str) {
        return XorCipher.decrypt(this.key, str);
    }
}
