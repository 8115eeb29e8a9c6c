// Small working replacement for the assistant SDK's byte helpers, written from this app's calls.
package com.tencent.external.tmassistantbase.util;

import java.nio.charset.StandardCharsets;

public class ByteUtils {
    public static String bytesToString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
