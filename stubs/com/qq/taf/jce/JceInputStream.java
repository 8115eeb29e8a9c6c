// Small working replacement for the JCE (TAF) decoder, written from this app's calls; reads what
// JceOutputStream writes. read(value, tag, required) returns the passed value when an optional tag
// is absent (null for strings, lists, maps and structs); lists, maps and structs are
// decoded after the element, entry and struct types of the prototype passed in.
package com.qq.taf.jce;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {
    private final ByteBuffer bs;
    /**
     * Strings decode as UTF-8 unless setServerEncoding is called, whereas the TAF JceInputStream
     * starts out with GBK.
     */
    private Charset encoding = Charset.forName("UTF-8");
    private int headType;
    private int headTag;

    public JceInputStream(byte[] data) {
        bs = ByteBuffer.wrap(data);
    }

    public void setServerEncoding(String encoding) {
        this.encoding = Charset.forName(encoding);
    }

    private void readHead() {
        int b = bs.get();
        headType = b & 0x0F;
        headTag = (b & 0xF0) >> 4;
        if (headTag == 15) {
            headTag = bs.get() & 0xFF;
        }
    }

    // Moves to the field with this tag, leaving its head unread; false when the struct or the data
    // ends first or the next tag is already past it.
    private boolean skipToTag(int tag) {
        try {
            while (bs.hasRemaining()) {
                int start = bs.position();
                readHead();
                if (headType == JceStruct.STRUCT_END || tag <= headTag) {
                    bs.position(start);
                    return headType != JceStruct.STRUCT_END && tag == headTag;
                }
                skipField(headType);
            }
        } catch (BufferUnderflowException e) {
            // truncated data: the tag is absent
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE: skip(1); break;
            case JceStruct.SHORT: skip(2); break;
            case JceStruct.INT: case JceStruct.FLOAT: skip(4); break;
            case JceStruct.LONG: case JceStruct.DOUBLE: skip(8); break;
            case JceStruct.STRING1: skip(bs.get() & 0xFF); break;
            case JceStruct.STRING4: skip(bs.getInt()); break;
            case JceStruct.MAP:
            case JceStruct.LIST: {
                int count = read(0, 0, true) * (type == JceStruct.MAP ? 2 : 1);
                for (int i = 0; i < count; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST:
                readHead();
                skip(read(0, 0, true));
                break;
            case JceStruct.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceStruct.STRUCT_END: case JceStruct.ZERO_TAG: break;
            default: throw new IllegalStateException("jce: unknown type " + type);
        }
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    private void skipToStructEnd() {
        int type;
        do {
            readHead();
            type = headType;
            skipField(type);
        } while (type != JceStruct.STRUCT_END);
    }

    /**
     * Both a missing required field and a type mismatch throw IllegalStateException here, where
     * the TAF decoder throws its own JceDecodeException.
     */
    private boolean findField(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            readHead();
            return true;
        }
        if (isRequire) {
            throw new IllegalStateException("jce: required field " + tag + " missing");
        }
        return false;
    }

    private IllegalStateException mismatch() {
        return new IllegalStateException("jce: type " + headType + " does not fit field " + headTag);
    }

    // Integers of every width decode the same way; widest is the widest type the field takes.
    private long readInteger(long n, int tag, boolean isRequire, int widest) {
        if (!findField(tag, isRequire)) {
            return n;
        }
        if (headType == JceStruct.ZERO_TAG) {
            return 0;
        }
        if (headType > widest) {
            throw mismatch();
        }
        switch (headType) {
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            case JceStruct.INT: return bs.getInt();
            default: return bs.getLong();
        }
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return readInteger(b ? 1 : 0, tag, isRequire, JceStruct.BYTE) != 0;
    }

    public byte read(byte b, int tag, boolean isRequire) {
        return (byte) readInteger(b, tag, isRequire, JceStruct.BYTE);
    }

    public int read(int n, int tag, boolean isRequire) {
        return (int) readInteger(n, tag, isRequire, JceStruct.INT);
    }

    public long read(long n, int tag, boolean isRequire) {
        return readInteger(n, tag, isRequire, JceStruct.LONG);
    }

    public double read(double d, int tag, boolean isRequire) {
        if (!findField(tag, isRequire)) {
            return d;
        }
        switch (headType) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.FLOAT: return bs.getFloat();
            case JceStruct.DOUBLE: return bs.getDouble();
            default: throw mismatch();
        }
    }

    public String readString(int tag, boolean isRequire) {
        if (!findField(tag, isRequire)) {
            return null;
        }
        int len;
        if (headType == JceStruct.STRING1) {
            len = bs.get() & 0xFF;
        } else if (headType == JceStruct.STRING4) {
            len = bs.getInt();
        } else {
            throw mismatch();
        }
        byte[] data = new byte[len];
        bs.get(data);
        return new String(data, encoding);
    }

    public byte[] read(byte[] data, int tag, boolean isRequire) {
        if (!findField(tag, isRequire)) {
            return data;
        }
        // Only a simple list is accepted here, while the TAF decoder also reads a byte array that
        // was written as a plain list of bytes.
        if (headType != JceStruct.SIMPLE_LIST) {
            throw mismatch();
        }
        readHead();
        byte[] result = new byte[read(0, 0, true)];
        bs.get(result);
        return result;
    }

    // Lists, maps and structs, and their elements: the kinds JceOutputStream.writeObject writes.
    public Object read(Object prototype, int tag, boolean isRequire) {
        if (prototype instanceof Integer) {
            return read(((Integer) prototype).intValue(), tag, isRequire);
        } else if (prototype instanceof Long) {
            return read(((Long) prototype).longValue(), tag, isRequire);
        } else if (prototype instanceof String) {
            return readString(tag, isRequire);
        } else if (prototype instanceof List) {
            return readList((List<?>) prototype, tag, isRequire);
        } else if (prototype instanceof Map) {
            return readMap((Map<?, ?>) prototype, tag, isRequire);
        } else if (prototype instanceof JceStruct) {
            return readStruct((JceStruct) prototype, tag, isRequire);
        }
        throw new IllegalArgumentException("jce: cannot read " + prototype);
    }

    private ArrayList<Object> readList(List<?> prototype, int tag, boolean isRequire) {
        if (!findField(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.LIST) {
            throw mismatch();
        }
        int size = read(0, 0, true);
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < size; i++) {
            list.add(read(prototype.get(0), 0, true));
        }
        return list;
    }

    private HashMap<Object, Object> readMap(Map<?, ?> prototype, int tag, boolean isRequire) {
        if (!findField(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.MAP) {
            throw mismatch();
        }
        Map.Entry<?, ?> entry = prototype.entrySet().iterator().next();
        int size = read(0, 0, true);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        for (int i = 0; i < size; i++) {
            Object key = read(entry.getKey(), 0, true);
            map.put(key, read(entry.getValue(), 1, true));
        }
        return map;
    }

    private JceStruct readStruct(JceStruct prototype, int tag, boolean isRequire) {
        if (!findField(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw mismatch();
        }
        JceStruct struct;
        try {
            struct = prototype.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("jce: cannot create " + prototype.getClass(), e);
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }
}
