/*
 * Converts objects to and from a tagged binary format over DataOutputStream and DataInputStream.
 * For each value, writeObject writes a leading byte and a null flag; a non-null value then gets a
 * type tag from 0 to 30 and that type's payload. readObject reads the same sequence and rebuilds
 * the value, recursing into Object[] elements, Hashtable entries and Vector elements. A
 * Persistable writes its own fields through writeTo and is rebuilt by class name with a
 * no-argument constructor and readFrom; it may call back into these methods for nested fields. The
 * tag numbers and payload orders in writeObject and readObject must stay in step.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ObjectSerializer {
    private ObjectSerializer() {
    }

    /**
     * With isPersistable true, obj must be a Persistable, and only its writeTo output is stored,
     * with no leading byte, null flag or tag; that is the form deserialize reads. With false, the
     * tagged writeObject form is produced, and it has to be read with readObject instead.
     */
    public static byte[] serialize(Object obj, boolean isPersistable) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        if (isPersistable) {
            ((Persistable) obj).writeTo(dataOutputStream);
        } else {
            writeObject(obj, dataOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Fills an existing instance rather than creating one. obj.readFrom reads buf from its start,
     * so buf must hold exactly what that class's writeTo produced.
     */
    public static void deserialize(byte[] buf, Persistable obj) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        obj.readFrom(dataInputStream);
    }

    /**
     * Any IOException, including the one for an unsupported type, leaves through rethrow
     * unwrapped, although none is declared. Bytes written before the failure stay in the stream.
     */
    public static void writeObject(Object obj, DataOutputStream dataOutputStream) {
        try {
            // Every value, nested ones included, starts with this byte; readObject reads it and
            // discards it.
            dataOutputStream.writeByte(1);
            boolean isNull = obj == null;
            // A null value writes only this true flag and no tag.
            dataOutputStream.writeBoolean(isNull);

            if (!isNull) {
                if (obj instanceof Persistable) {
                    dataOutputStream.writeByte(0);
                    // getName gives the fully qualified name, which readObject passes to
                    // Class.forName.
                    String className = obj.getClass().getName();
                    dataOutputStream.writeUTF(className);
                    ((Persistable) obj).writeTo(dataOutputStream);
                } else if (obj instanceof Persistable[]) {
                    dataOutputStream.writeByte(1);
                    String arrayClassName = obj.getClass().getName();
                    // A reference array's class name has the form "[L" + component name + ";".
                    // This substring keeps the text between them, so an unnamed.Playlist[] yields
                    // unnamed.Playlist.
                    String componentClassName = arrayClassName.substring(arrayClassName.lastIndexOf('[') + 2, arrayClassName.length() - 1);
                    dataOutputStream.writeUTF(componentClassName);
                    Persistable[] persistableArray = (Persistable[]) obj;
                    dataOutputStream.writeInt(persistableArray.length);

                    // Each element's class is written once; later elements of the same class refer to it by a 1-based index.
                    Class knownClass = null;
                    // Table index of knownClass; it is reused without a lookup while consecutive
                    // elements share that class.
                    byte classIndex = 0;
                    // Number of distinct classes written so far; the next new class gets this
                    // count plus one.
                    byte totalClasses = 0;
                    Hashtable classIndices = new Hashtable();

                    for (int i = 0; i < persistableArray.length; ++i) {
                        Persistable element = persistableArray[i];
                        // Elements must be non-null, since getClass is called on each one.
                        Class elementClass = element.getClass();

                        // Worked example: for elements of classes A, A, B, A the stream gets 0
                        // "A", 1, 0 "B", 1, each followed by that element's fields.
                        if (knownClass == elementClass) {
                            dataOutputStream.writeByte(classIndex);
                        } else {
                            Byte cachedIndex = (Byte) classIndices.get(elementClass);
                            if (cachedIndex != null) {
                                dataOutputStream.writeByte(cachedIndex.byteValue());
                            } else {
                                // The 0 marks a new class whose name follows. readObject appends
                                // that class to its own table in the same order, so both sides
                                // number the classes alike.
                                dataOutputStream.writeByte(0);
                                ++totalClasses;
                                dataOutputStream.writeUTF(elementClass.getName());
                                knownClass = elementClass;
                                classIndex = totalClasses;
                                classIndices.put(elementClass, new Byte(classIndex));
                            }
                        }
                        element.writeTo(dataOutputStream);
                    }
                } else if (obj instanceof Object[] && !(obj instanceof String[])) {
                    dataOutputStream.writeByte(2);
                    Object[] objectArray = (Object[]) obj;
                    dataOutputStream.writeInt(objectArray.length);
                    for (int i = 0; i < objectArray.length; ++i) {
                        // Each element is written whole by recursion, so elements may be null or
                        // of any supported type, nested arrays included.
                        writeObject(objectArray[i], dataOutputStream);
                    }
                } else if (obj instanceof Byte) {
                    dataOutputStream.writeByte(3);
                    dataOutputStream.writeByte(((Byte) obj).byteValue());
                } else if (obj instanceof Short) {
                    dataOutputStream.writeByte(4);
                    dataOutputStream.writeShort(((Short) obj).shortValue());
                } else if (obj instanceof Integer) {
                    dataOutputStream.writeByte(5);
                    dataOutputStream.writeInt(((Integer) obj).intValue());
                } else if (obj instanceof Long) {
                    dataOutputStream.writeByte(6);
                    dataOutputStream.writeLong(((Long) obj).longValue());
                } else if (obj instanceof Float) {
                    dataOutputStream.writeByte(7);
                    dataOutputStream.writeFloat(((Float) obj).floatValue());
                } else if (obj instanceof Double) {
                    dataOutputStream.writeByte(8);
                    dataOutputStream.writeDouble(((Double) obj).doubleValue());
                } else if (obj instanceof String) {
                    dataOutputStream.writeByte(9);
                    // writeUTF stores a 2-byte length, so a string whose modified UTF-8 form
                    // exceeds 65535 bytes fails with an IOException.
                    dataOutputStream.writeUTF((String) obj);
                } else if (obj instanceof StringBuffer) {
                    dataOutputStream.writeByte(10);
                    // Only the text is kept; readObject builds a new StringBuffer from it.
                    dataOutputStream.writeUTF(((StringBuffer) obj).toString());
                } else if (obj instanceof Character) {
                    dataOutputStream.writeByte(11);
                    dataOutputStream.writeChar(((Character) obj).charValue());
                } else if (obj instanceof Boolean) {
                    dataOutputStream.writeByte(12);
                    dataOutputStream.writeBoolean(((Boolean) obj).booleanValue());
                } else if (obj instanceof Date) {
                    dataOutputStream.writeByte(13);
                    dataOutputStream.writeLong(((Date) obj).getTime());
                } else if (obj instanceof Calendar) {
                    dataOutputStream.writeByte(14);
                    // Only the instant in milliseconds is kept. readObject puts it into
                    // Calendar.getInstance(), so settings such as the time zone come from the
                    // reading side.
                    dataOutputStream.writeLong(((Calendar) obj).getTime().getTime());
                } else if (obj instanceof Random) {
                    // Only the tag is written. readObject returns a fresh Random, so the
                    // generator's state is not carried over.
                    dataOutputStream.writeByte(15);
                } else if (obj instanceof Hashtable) {
                    dataOutputStream.writeByte(16);
                    Hashtable hashtable = (Hashtable) obj;
                    // The count comes first so readObject knows how many pairs follow; each pair
                    // is written key first, then value.
                    dataOutputStream.writeInt(hashtable.size());
                    Enumeration keys = hashtable.keys();
                    while (keys.hasMoreElements()) {
                        Object key = keys.nextElement();
                        writeObject(key, dataOutputStream);
                        writeObject(hashtable.get(key), dataOutputStream);
                    }
                } else if (obj instanceof Vector) {
                    // Stack extends Vector, so it is told apart inside this branch and given tag
                    // 17; readObject then rebuilds a Stack rather than a Vector.
                    if (obj instanceof Stack) {
                        dataOutputStream.writeByte(17);
                    } else {
                        dataOutputStream.writeByte(18);
                    }
                    Vector vector = (Vector) obj;
                    int vectorSize = vector.size();
                    dataOutputStream.writeInt(vectorSize);
                    for (int i = 0; i < vectorSize; ++i) {
                        writeObject(vector.elementAt(i), dataOutputStream);
                    }
                } else if (obj instanceof Image) {
                    dataOutputStream.writeByte(19);
                    Image image = (Image) obj;
                    // Subtype 0 is followed by width, height and width*height ARGB ints. A 10 by
                    // 20 image therefore takes 8 + 800 bytes after this byte.
                    dataOutputStream.writeByte(0);
                    int width = image.getWidth();
                    int height = image.getHeight();
                    dataOutputStream.writeInt(width);
                    dataOutputStream.writeInt(height);
                    int[] pixelData = new int[width * height];
                    // With scanlength equal to width, getRGB fills pixelData row by row, starting
                    // with the top row.
                    image.getRGB(pixelData, 0, width, 0, 0, width, height);
                    for (int i = 0; i < pixelData.length; ++i) {
                        dataOutputStream.writeInt(pixelData[i]);
                    }
                } else if (obj instanceof Font) {
                    dataOutputStream.writeByte(20);
                    Font font = (Font) obj;
                    // Face, style and size are written in the order Font.getFont takes them when
                    // read back.
                    dataOutputStream.writeInt(font.getFace());
                    dataOutputStream.writeInt(font.getStyle());
                    dataOutputStream.writeInt(font.getSize());
                } else if (obj instanceof AppCommand) {
                    dataOutputStream.writeByte(21);
                    AppCommand command = (AppCommand) obj;
                    // Written as type, priority, label; readObject hands them to the AppCommand
                    // constructor as label, type, priority.
                    dataOutputStream.writeInt(command.getCommandType());
                    dataOutputStream.writeInt(command.getPriority());
                    dataOutputStream.writeUTF(command.getLabel());
                } else if (obj instanceof byte[]) {
                    dataOutputStream.writeByte(22);
                    byte[] byteArray = (byte[]) obj;
                    dataOutputStream.writeInt(byteArray.length);
                    // Length, then the raw bytes, with no framing per element.
                    dataOutputStream.write(byteArray, 0, byteArray.length);
                } else if (obj instanceof short[]) {
                    dataOutputStream.writeByte(23);
                    short[] shortArray = (short[]) obj;
                    dataOutputStream.writeInt(shortArray.length);
                    for (int i = 0; i < shortArray.length; ++i) {
                        dataOutputStream.writeShort(shortArray[i]);
                    }
                } else if (obj instanceof int[]) {
                    dataOutputStream.writeByte(24);
                    int[] intArray = (int[]) obj;
                    dataOutputStream.writeInt(intArray.length);
                    for (int i = 0; i < intArray.length; ++i) {
                        dataOutputStream.writeInt(intArray[i]);
                    }
                } else if (obj instanceof long[]) {
                    dataOutputStream.writeByte(25);
                    long[] longArray = (long[]) obj;
                    dataOutputStream.writeInt(longArray.length);
                    for (int i = 0; i < longArray.length; ++i) {
                        dataOutputStream.writeLong(longArray[i]);
                    }
                } else if (obj instanceof float[]) {
                    dataOutputStream.writeByte(26);
                    float[] floatArray = (float[]) obj;
                    dataOutputStream.writeInt(floatArray.length);
                    for (int i = 0; i < floatArray.length; ++i) {
                        dataOutputStream.writeFloat(floatArray[i]);
                    }
                } else if (obj instanceof double[]) {
                    dataOutputStream.writeByte(27);
                    double[] doubleArray = (double[]) obj;
                    dataOutputStream.writeInt(doubleArray.length);
                    for (int i = 0; i < doubleArray.length; ++i) {
                        dataOutputStream.writeDouble(doubleArray[i]);
                    }
                } else if (obj instanceof char[]) {
                    dataOutputStream.writeByte(28);
                    char[] charArray = (char[]) obj;
                    dataOutputStream.writeInt(charArray.length);
                    for (int i = 0; i < charArray.length; ++i) {
                        dataOutputStream.writeChar(charArray[i]);
                    }
                } else if (obj instanceof boolean[]) {
                    dataOutputStream.writeByte(29);
                    boolean[] booleanArray = (boolean[]) obj;
                    dataOutputStream.writeInt(booleanArray.length);
                    for (int i = 0; i < booleanArray.length; ++i) {
                        dataOutputStream.writeBoolean(booleanArray[i]);
                    }
                } else if (obj instanceof String[]) {
                    dataOutputStream.writeByte(30);
                    String[] stringArray = (String[]) obj;
                    dataOutputStream.writeInt(stringArray.length);
                    for (int i = 0; i < stringArray.length; ++i) {
                        // writeString adds a null flag to each element, so null entries keep their
                        // place.
                        writeString(stringArray[i], dataOutputStream);
                    }
                } else {
                    // Reached by any class not matched above. The leading byte and the false null
                    // flag are already in the stream at this point.
                    throw new IOException("Cannot serialize " + obj.getClass().getName());
                }
            }

        } catch (Throwable throwable) {
            // rethrow itself throws the original throwable; the outer throw only ends the method
            // for Java's reachability rules.
            throw rethrow(throwable);
        }
    }

    /**
     * Reads one value written by writeObject and returns it, or returns null for a null. An
     * unknown tag, a class that cannot be loaded or created, or a stream that ends early
     * (EOFException) all come out unwrapped through rethrow.
     */
    public static Object readObject(DataInputStream dataInputStream) {
        try {
            // The leading byte is discarded without checking its value.
            dataInputStream.readByte();

            boolean isNull = dataInputStream.readBoolean();
            if (isNull) {
                return null;
            }

            Object obj = null;
            byte typeId = dataInputStream.readByte();

            switch (typeId) {
                case 0:
                    String className = dataInputStream.readUTF();
                    Persistable persistable;
                    try {
                        // The named class needs an accessible no-argument constructor. A failure
                        // to create it or to cast it becomes an IOException carrying the original
                        // exception's text.
                        persistable = (Persistable) Class.forName(className).newInstance();
                    } catch (Exception e) {
                        throw new IOException(e.toString());
                    }
                    persistable.readFrom(dataInputStream);
                    return persistable;
                case 1:
                    // The component class name is skipped. The result is always a plain
                    // Persistable[] whatever array type was written, so casting it to a narrower
                    // array type fails.
                    dataInputStream.readUTF();
                    int length = dataInputStream.readInt();
                    Persistable[] persistableArray = new Persistable[length];
                    // Holds classes in the order they first appear. It starts with up to 7 slots
                    // and grows by 7 whenever it is full.
                    Class[] classTable = new Class[Math.min(length, 7)];

                    byte classIndex = 0;
                    for (int i = 0; i < persistableArray.length; ) {
                        Class componentClass;
                        // An index of 0 means a class name follows, and n > 0 picks the n-th class
                        // already read. In 0 "A", 1, 0 "B", 1, the last 1 resolves to
                        // classTable[0], which is A.
                        byte index = dataInputStream.readByte();
                        if (index == 0) {
                            String elementClassName = dataInputStream.readUTF();
                            try {
                                componentClass = Class.forName(elementClassName);
                            } catch (ClassNotFoundException e) {
                                throw new IOException(e.toString());
                            }
                            if (classIndex >= classTable.length) {
                                Class[] expandedClassTable = new Class[classTable.length + 7];
                                System.arraycopy(classTable, 0, expandedClassTable, 0, classTable.length);
                                classTable = expandedClassTable;
                            }
                            classTable[classIndex] = componentClass;
                            classIndex++;
                        } else {
                            componentClass = classTable[index - 1];
                        }

                        try {
                            Persistable persistableInstance = (Persistable) componentClass.newInstance();
                            persistableInstance.readFrom(dataInputStream);
                            persistableArray[i] = persistableInstance;
                            i++;
                        } catch (Exception e) {
                            throw new IOException(e.toString());
                        }
                    }

                    obj = persistableArray;
                    break;
                case 2:
                    // The length comes first, then each element, read recursively in order.
                    Object[] objectArray = new Object[dataInputStream.readInt()];
                    for (int i = 0; i < objectArray.length; ++i) {
                        objectArray[i] = readObject(dataInputStream);
                    }
                    obj = objectArray;
                    break;
                case 3:
                    obj = new Byte(dataInputStream.readByte());
                    break;
                case 4:
                    obj = new Short(dataInputStream.readShort());
                    break;
                case 5:
                    obj = new Integer(dataInputStream.readInt());
                    break;
                case 6:
                    obj = new Long(dataInputStream.readLong());
                    break;
                case 7:
                    obj = new Float(dataInputStream.readFloat());
                    break;
                case 8:
                    obj = new Double(dataInputStream.readDouble());
                    break;
                case 9:
                    obj = dataInputStream.readUTF();
                    break;
                case 10:
                    obj = new StringBuffer(dataInputStream.readUTF());
                    break;
                case 11:
                    obj = new Character(dataInputStream.readChar());
                    break;
                case 12:
                    obj = new Boolean(dataInputStream.readBoolean());
                    break;
                case 13:
                    obj = new Date(dataInputStream.readLong());
                    break;
                case 14:
                    Calendar calendar = Calendar.getInstance();
                    long timeLong = dataInputStream.readLong();
                    calendar.setTime(new Date(timeLong));
                    obj = calendar;
                    break;
                case 15:
                    obj = new Random();
                    break;
                case 16:
                    int hashtableSize = dataInputStream.readInt();
                    // The count only sets the initial capacity. Java evaluates arguments left to
                    // right, so each key is read before its value, matching the order writeObject
                    // used.
                    Hashtable hashtable = new Hashtable(hashtableSize);
                    for (int i = 0; i < hashtableSize; ++i) {
                        hashtable.put(readObject(dataInputStream), readObject(dataInputStream));
                    }
                    obj = hashtable;
                    break;
                case 17:
                case 18:
                    int vectorSize = dataInputStream.readInt();
                    // Elements are appended in written order, so a rebuilt Stack keeps its top as
                    // the last element.
                    Vector vector = typeId == 17 ? new Stack() : new Vector(vectorSize);
                    for (int i = 0; i < vectorSize; ++i) {
                        vector.addElement(readObject(dataInputStream));
                    }
                    obj = vector;
                    break;
                case 19:
                    byte imageType = dataInputStream.readByte();
                    // Subtype 0 is the raw-pixel form writeObject produces, rebuilt with alpha
                    // processing on. Any other subtype is read as a length-prefixed block of
                    // encoded image bytes.
                    if (imageType == 0) {
                        int width = dataInputStream.readInt();
                        int height = dataInputStream.readInt();
                        int[] pixelData = new int[width * height];
                        for (int i = 0; i < pixelData.length; ++i) {
                            pixelData[i] = dataInputStream.readInt();
                        }
                        obj = Image.createRGBImage(pixelData, width, height, true);
                    } else {
                        int imageDataLength = dataInputStream.readInt();
                        byte[] imageData = new byte[imageDataLength];
                        dataInputStream.readFully(imageData);
                        obj = Image.createImage(imageData, 0, imageDataLength);
                    }
                    break;
                case 20:
                    // The three reads happen left to right, so face, style and size reach
                    // Font.getFont in the order they were written.
                    obj = Font.getFont(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt());
                    break;
                case 21:
                    int commandType = dataInputStream.readInt();
                    int priority = dataInputStream.readInt();
                    String label = dataInputStream.readUTF();
                    obj = new AppCommand(label, commandType, priority);
                    break;
                case 22:
                    // readFully throws EOFException if the stream ends before the array is filled.
                    byte[] byteArray = new byte[dataInputStream.readInt()];
                    dataInputStream.readFully(byteArray);
                    obj = byteArray;
                    break;
                case 23:
                    int shortArrayLength = dataInputStream.readInt();
                    short[] shortArray = new short[shortArrayLength];
                    for (int i = 0; i < shortArrayLength; ++i) {
                        shortArray[i] = dataInputStream.readShort();
                    }
                    obj = shortArray;
                    break;
                case 24:
                    int intArrayLength = dataInputStream.readInt();
                    int[] intArray = new int[intArrayLength];
                    for (int i = 0; i < intArrayLength; ++i) {
                        intArray[i] = dataInputStream.readInt();
                    }
                    obj = intArray;
                    break;
                case 25:
                    int longArrayLength = dataInputStream.readInt();
                    long[] longArray = new long[longArrayLength];
                    for (int i = 0; i < longArrayLength; ++i) {
                        longArray[i] = dataInputStream.readLong();
                    }
                    obj = longArray;
                    break;
                case 26:
                    int floatArrayLength = dataInputStream.readInt();
                    float[] floatArray = new float[floatArrayLength];
                    for (int i = 0; i < floatArrayLength; ++i) {
                        floatArray[i] = dataInputStream.readFloat();
                    }
                    obj = floatArray;
                    break;
                case 27:
                    int doubleArrayLength = dataInputStream.readInt();
                    double[] doubleArray = new double[doubleArrayLength];
                    for (int i = 0; i < doubleArrayLength; ++i) {
                        doubleArray[i] = dataInputStream.readDouble();
                    }
                    obj = doubleArray;
                    break;
                case 28:
                    int charArrayLength = dataInputStream.readInt();
                    char[] charArray = new char[charArrayLength];
                    for (int i = 0; i < charArrayLength; ++i) {
                        charArray[i] = dataInputStream.readChar();
                    }
                    obj = charArray;
                    break;
                case 29:
                    int booleanArrayLength = dataInputStream.readInt();
                    boolean[] booleanArray = new boolean[booleanArrayLength];
                    for (int i = 0; i < booleanArrayLength; ++i) {
                        booleanArray[i] = dataInputStream.readBoolean();
                    }
                    obj = booleanArray;
                    break;
                case 30:
                    String[] stringArray = new String[dataInputStream.readInt()];
                    for (int i = 0; i < stringArray.length; ++i) {
                        // Each element carries its own null flag, which readString reads.
                        stringArray[i] = readString(dataInputStream);
                    }
                    obj = stringArray;
                    break;
                default:
                    // An unknown tag means the stream is out of step with the writer.
                    throw new IOException("Unknown type: " + typeId);
            }

            return obj;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Writes a null flag, then the text only for a non-null string; readString reverses this.
     */
    public static void writeString(String str, DataOutputStream dataOutputStream) throws IOException {
        boolean isNull = str == null;
        dataOutputStream.writeBoolean(isNull);
        if (!isNull) {
            dataOutputStream.writeUTF(str);
        }
    }

    public static String readString(DataInputStream dataInputStream) throws IOException {
        boolean isNull = dataInputStream.readBoolean();
        return isNull ? null : dataInputStream.readUTF();
    }

    // Throws the given throwable unchanged, even a checked one, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
