// Stand-in for the fingerprint SDK's Base64Codec (library not available): base64 encoding of
// text and bytes, and decoding back to bytes.
package com.syvitec.utilities;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Codec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public void Encode(String in, StringBuilder out) {
        byte[] bytes = in.getBytes(UTF8);
        Encode(bytes, bytes.length, out);
    }

    public void Encode(byte[] in, int length, StringBuilder out) {
        out.append(Base64.encodeToString(in, 0, length, Base64.NO_WRAP));
    }

    public byte[] Decode(String in) {
        return Base64.decode(in, Base64.DEFAULT);
    }
}
