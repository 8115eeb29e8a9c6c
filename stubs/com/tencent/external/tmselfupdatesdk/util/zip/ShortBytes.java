// Small working replacement for the self-update SDK's 2-byte zip field, written from this app's
// calls: little-endian, as zip stores it.
package com.tencent.external.tmselfupdatesdk.util.zip;

final class ShortBytes {
    private final int value;

    ShortBytes(int value) {
        this.value = value;
    }

    ShortBytes(byte[] bytes) {
        this.value = (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8;
    }

    int getValue() {
        return value;
    }

    byte[] getBytes() {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }
}
