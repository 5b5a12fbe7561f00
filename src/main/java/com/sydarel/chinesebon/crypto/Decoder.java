package com.sydarel.chinesebon.crypto;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 for the RSA exchange.
 */
public class Decoder {

    public static class Base64Decoder {
        public byte[] decode(String data) throws IOException {
            try {
                return Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                throw new IOException(e);
            }
        }
    }

    public static class Base64Encoder {
        public String encode(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
