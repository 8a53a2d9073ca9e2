/*
 * Stand-in for the Series 40 platform class com.nokia.mid.s40.codec.DataEncoder, which
 * MicroEmulator lacks. It writes one message of nested, named, typed elements in a wire format of
 * its own, read back by the stand-in DataDecoder.
 */
package com.nokia.mid.s40.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Stack;

public class DataEncoder {
    static final int START = 1, END = 2, STRING = 3, INTEGER = 4, BOOLEAN = 5;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final Stack open = new Stack();

    public DataEncoder(String codec) throws IOException {
    }

    public void putStart(int type, String name) throws IOException {
        write(START, type, name);
        open.push(type + " " + name);
    }

    /** Closes the innermost open element, which must have this type and name. */
    public void putEnd(int type, String name) throws IOException {
        if (open.isEmpty() || !open.peek().equals(type + " " + name)) {
            throw new IOException("putEnd(" + type + ", " + name + ") does not close the open element");
        }
        open.pop();
        write(END, type, name);
    }

    public void put(int type, String name, String value) throws IOException {
        write(STRING, type, name);
        out.writeUTF(value);
    }

    public void put(int type, String name, boolean value) throws IOException {
        write(BOOLEAN, type, name);
        out.writeBoolean(value);
    }

    public void put(int type, String name, long value) throws IOException {
        write(INTEGER, type, name);
        out.writeLong(value);
    }

    public byte[] getData() throws IOException {
        return bytes.toByteArray();
    }

    private void write(int kind, int type, String name) throws IOException {
        out.writeByte(kind);
        out.writeByte(type);
        out.writeUTF(name);
    }
}
