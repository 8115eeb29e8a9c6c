// Small working replacement for the JCE (TAF) codec's struct base, written from this app's calls:
// a struct writes and reads its own tagged fields; the type codes of the wire format live here.
package com.qq.taf.jce;

public abstract class JceStruct {
    static final int BYTE = 0;
    static final int SHORT = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int MAP = 8;
    static final int LIST = 9;
    static final int STRUCT_BEGIN = 10;
    static final int STRUCT_END = 11;
    static final int ZERO_TAG = 12;
    static final int SIMPLE_LIST = 13;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);
}
