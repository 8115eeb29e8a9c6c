// Small working replacement for the JCE (TAF) encoder, written from this app's calls. Wire format:
// each field starts with a head byte (tag << 4 | type; tags from 15 up take a second byte), integers
// use the shortest of zero/1/2/4/8 bytes big-endian, strings a 1- or 4-byte length, byte arrays a
// simple list, lists and maps a size then their elements, structs a begin and an end head.
// A null value writes nothing, so its tag reads as absent.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    private ByteBuffer bs = ByteBuffer.allocate(128);

    public byte[] toByteArray() {
        return Arrays.copyOf(bs.array(), bs.position());
    }

    private void reserve(int len) {
        if (bs.remaining() < len) {
            ByteBuffer grown = ByteBuffer.allocate((bs.capacity() + len) * 2);
            grown.put(bs.array(), 0, bs.position());
            bs = grown;
        }
    }

    private void writeHead(int type, int tag) {
        reserve(2);
        if (tag < 15) {
            bs.put((byte) (tag << 4 | type));
        } else {
            bs.put((byte) (0xF0 | type));
            bs.put((byte) tag);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        if (b == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            reserve(1);
            bs.put(b);
        }
    }

    public void write(int n, int tag) {
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            writeHead(JceStruct.SHORT, tag);
            reserve(2);
            bs.putShort((short) n);
        } else {
            writeHead(JceStruct.INT, tag);
            reserve(4);
            bs.putInt(n);
        }
    }

    public void write(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(JceStruct.LONG, tag);
            reserve(8);
            bs.putLong(n);
        }
    }

    public void write(double d, int tag) {
        writeHead(JceStruct.DOUBLE, tag);
        reserve(8);
        bs.putDouble(d);
    }

    public void write(String s, int tag) {
        if (s == null) {
            return;
        }
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        if (data.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            reserve(4 + data.length);
            bs.putInt(data.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            reserve(1 + data.length);
            bs.put((byte) data.length);
        }
        bs.put(data);
    }

    public void write(byte[] data, int tag) {
        if (data == null) {
            return;
        }
        writeHead(JceStruct.SIMPLE_LIST, tag);
        writeHead(JceStruct.BYTE, 0);
        write(data.length, 0);
        reserve(data.length);
        bs.put(data);
    }

    public void write(Collection<?> list, int tag) {
        if (list == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(list.size(), 0);
        for (Object element : list) {
            writeObject(element, 0);
        }
    }

    public void write(Map<?, ?> map, int tag) {
        if (map == null) {
            return;
        }
        writeHead(JceStruct.MAP, tag);
        write(map.size(), 0);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            writeObject(entry.getKey(), 0);
            writeObject(entry.getValue(), 1);
        }
    }

    public void write(JceStruct struct, int tag) {
        if (struct == null) {
            return;
        }
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    // List elements and map entries: the app's structs hold Integer, Long, String and struct ones.
    private void writeObject(Object o, int tag) {
        if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else {
            throw new IllegalArgumentException("jce: cannot write " + o);
        }
    }
}
