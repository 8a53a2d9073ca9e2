/*
 * Stand-in for the Series 40 platform class com.nokia.mid.s40.codec.DataDecoder, which
 * MicroEmulator lacks. It reads, in order, the elements that the stand-in DataEncoder wrote.
 * getType() and getName() look at the next element without taking it; at the end of a container
 * they give that container's type and name. A read of the wrong kind or type throws IOException.
 */
package com.nokia.mid.s40.codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class DataDecoder {
    private final Vector elements = new Vector();
    private int next = 0;
    private int depth = 0;

    public DataDecoder(String codec, byte[] data, int off, int len) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, off, len));
        while (in.available() > 0) {
            Element e = new Element(in.readByte(), in.readByte() & 0xff, in.readUTF());
            if (e.kind == DataEncoder.STRING) e.value = in.readUTF();
            else if (e.kind == DataEncoder.INTEGER) e.value = new Long(in.readLong());
            else if (e.kind == DataEncoder.BOOLEAN) e.value = Boolean.valueOf(in.readBoolean());
            elements.addElement(e);
        }
    }

    public void getStart(int type) throws IOException {
        take(DataEncoder.START, type);
        depth++;
    }

    /** Skips what is left of the innermost open container, which must have this type, and closes it. */
    public void getEnd(int type) throws IOException {
        if (depth == 0) throw new IOException("no open container");
        int level = 0;
        while (peek().kind != DataEncoder.END || level > 0) {
            Element e = (Element) elements.elementAt(next++);
            if (e.kind == DataEncoder.START) level++;
            if (e.kind == DataEncoder.END) level--;
        }
        take(DataEncoder.END, type);
        depth--;
    }

    public String getString(int type) throws IOException {
        return (String) take(DataEncoder.STRING, type).value;
    }

    public long getInteger(int type) throws IOException {
        return ((Long) take(DataEncoder.INTEGER, type).value).longValue();
    }

    public boolean getBoolean() throws IOException {
        Element e = peek();
        return ((Boolean) take(DataEncoder.BOOLEAN, e.type).value).booleanValue();
    }

    /** The stand-in encoder writes no byte arrays, so there is never one to read. */
    public byte[] getByteArray() throws IOException {
        throw new IOException("next element is not a byte array: " + peek().name);
    }

    public int getType() throws IOException {
        return peek().type;
    }

    public String getName() throws IOException {
        return peek().name;
    }

    public boolean listHasMoreItems() throws IOException {
        return next < elements.size() && peek().kind != DataEncoder.END;
    }

    private Element peek() throws IOException {
        if (next >= elements.size()) throw new IOException("end of data");
        return (Element) elements.elementAt(next);
    }

    private Element take(int kind, int type) throws IOException {
        Element e = peek();
        if (e.kind != kind || e.type != type) {
            throw new IOException("expected type " + type + ", found " + e.name + " of type " + e.type);
        }
        next++;
        return e;
    }

    private static class Element {
        final int kind;
        final int type;
        final String name;
        Object value;

        Element(int kind, int type, String name) {
            this.kind = kind;
            this.type = type;
            this.name = name;
        }
    }
}
