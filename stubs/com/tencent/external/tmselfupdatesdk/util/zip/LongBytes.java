// Small working replacement for the self-update SDK's 4-byte zip field, written from this app's
// calls: little-endian, as zip stores it.
package com.tencent.external.tmselfupdatesdk.util.zip;

final class LongBytes {
    private final long value;

    LongBytes(long value) {
        this.value = value;
    }

    byte[] getBytes() {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
