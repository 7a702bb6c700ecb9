package sg.bigo.svcapi.proto;

import java.lang.reflect.Constructor;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Wire rules shared by every protocol class, on little-endian buffers:
 * <ul>
 * <li>Byte, Short, Integer, Long and Float take 1, 2, 4, 8 and 4 bytes.</li>
 * <li>A byte array is an unsigned 16-bit length, then the bytes. A String is its UTF-8 bytes in
 * that form. null is written as length 0 and read back as empty.</li>
 * <li>A collection is an int32 count, then each element. A map is an int32 count, then each key
 * followed by its value.</li>
 * <li>A ProtoSerializable element is its own marshall, with no prefix. It is read into a new
 * instance made with its no-argument constructor.</li>
 * </ul>
 * Each calcMarshallSize gives exactly the bytes the matching marshall writes. Reads that run out of
 * bytes throw InvalidProtocolData.
 */
public final class ProtoUtils {

    /**
     * Header written by protoToByteBuffer before the body: int32 total length, then int32 uri.
     */
    public static final int HEADER_SIZE = 8;

    private ProtoUtils() {
    }

    // Byte arrays and strings.

    public static int calcMarshallSize(byte[] bytes) {
        return 2 + (bytes == null ? 0 : bytes.length);
    }

    public static int calcMarshallSize(String str) {
        return 2 + (str == null ? 0 : str.getBytes(StandardCharsets.UTF_8).length);
    }

    public static ByteBuffer marshall(ByteBuffer out, byte[] bytes) {
        if (bytes == null) {
            out.putShort((short) 0);
        } else {
            out.putShort((short) bytes.length);
            out.put(bytes);
        }
        return out;
    }

    public static ByteBuffer marshall(ByteBuffer out, String str) {
        return marshall(out, str == null ? null : str.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] unMarshallBytes(ByteBuffer in) throws InvalidProtocolData {
        try {
            byte[] bytes = new byte[in.getShort() & 0xFFFF];
            in.get(bytes);
            return bytes;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static String unMarshallString(ByteBuffer in) throws InvalidProtocolData {
        return new String(unMarshallBytes(in), StandardCharsets.UTF_8);
    }

    // Collections and maps.

    public static int calcMarshallSize(Collection<?> collection) {
        int size = 4;
        if (collection != null) {
            for (Object element : collection) {
                size += sizeOf(element);
            }
        }
        return size;
    }

    public static int calcMarshallSize(Map<?, ?> map) {
        int size = 4;
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                size += sizeOf(entry.getKey()) + sizeOf(entry.getValue());
            }
        }
        return size;
    }

    /**
     * Elements are written by their own type; elementClass names the type the reader expects.
     */
    public static ByteBuffer marshall(ByteBuffer out, Collection<?> collection, Class<?> elementClass) {
        if (collection == null) {
            out.putInt(0);
            return out;
        }
        out.putInt(collection.size());
        for (Object element : collection) {
            put(out, element);
        }
        return out;
    }

    /**
     * Keys and values are written by their own type; valueClass names the type the reader expects.
     */
    public static ByteBuffer marshall(ByteBuffer out, Map<?, ?> map, Class<?> valueClass) {
        if (map == null) {
            out.putInt(0);
            return out;
        }
        out.putInt(map.size());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            put(out, entry.getKey());
            put(out, entry.getValue());
        }
        return out;
    }

    /**
     * Adds the elements read to collection, which keeps what it already held.
     */
    public static <T> void unMarshall(ByteBuffer in, Collection<T> collection, Class<T> elementClass)
            throws InvalidProtocolData {
        try {
            int count = in.getInt();
            for (int i = 0; i < count; i++) {
                collection.add(get(in, elementClass));
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Puts the entries read into map; a key read twice keeps its last value.
     */
    public static <K, V> void unMarshall(ByteBuffer in, Map<K, V> map, Class<K> keyClass, Class<V> valueClass)
            throws InvalidProtocolData {
        try {
            int count = in.getInt();
            for (int i = 0; i < count; i++) {
                K key = get(in, keyClass);
                map.put(key, get(in, valueClass));
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    // Whole packets.

    /**
     * Returns a little-endian buffer holding the header and the body, flipped for reading, whose
     * backing array is exactly limit() bytes long.
     */
    public static ByteBuffer protoToByteBuffer(int uri, ProtoSerializable proto) {
        int length = HEADER_SIZE + proto.size();
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(length);
        buffer.putInt(uri);
        proto.marshall(buffer);
        buffer.flip();
        return buffer;
    }

    /**
     * Moves past the header that protoToByteBuffer writes, leaving the buffer at the body.
     */
    public static void skipHeader(ByteBuffer buffer) {
        buffer.position(buffer.position() + HEADER_SIZE);
    }

    // The names the protocol classes also call these by.

    public static int calcByteArraySize(byte[] bytes) { return calcMarshallSize(bytes); }
    public static int calcBytesSize(byte[] bytes) { return calcMarshallSize(bytes); }
    public static ByteBuffer marshallByteArray(ByteBuffer out, byte[] bytes) { return marshall(out, bytes); }
    public static ByteBuffer marshallBytes(ByteBuffer out, byte[] bytes) { return marshall(out, bytes); }
    public static byte[] unMarshallByteArray(ByteBuffer in) throws InvalidProtocolData { return unMarshallBytes(in); }
    public static byte[] unmarshallBytes(ByteBuffer in) throws InvalidProtocolData { return unMarshallBytes(in); }

    public static int calcStringSize(String str) { return calcMarshallSize(str); }
    public static int stringSize(String str) { return calcMarshallSize(str); }
    public static int getStringSize(String str) { return calcMarshallSize(str); }
    public static ByteBuffer marshallString(ByteBuffer out, String str) { return marshall(out, str); }
    public static ByteBuffer putString(ByteBuffer out, String str) { return marshall(out, str); }
    public static ByteBuffer writeString(ByteBuffer out, String str) { return marshall(out, str); }
    public static String unmarshallString(ByteBuffer in) throws InvalidProtocolData { return unMarshallString(in); }
    public static String unMarshallShortString(ByteBuffer in) throws InvalidProtocolData { return unMarshallString(in); }
    public static String getString(ByteBuffer in) throws InvalidProtocolData { return unMarshallString(in); }
    public static String readString(ByteBuffer in) throws InvalidProtocolData { return unMarshallString(in); }

    public static int calcListSize(Collection<?> collection) { return calcMarshallSize(collection); }
    public static int calcCollectionSize(Collection<?> collection) { return calcMarshallSize(collection); }
    public static ByteBuffer marshallList(ByteBuffer out, Collection<?> list, Class<?> elementClass) { return marshall(out, list, elementClass); }
    public static ByteBuffer marshallCollection(ByteBuffer out, Collection<?> collection, Class<?> elementClass) { return marshall(out, collection, elementClass); }
    public static <T> void unmarshallList(ByteBuffer in, Collection<T> list, Class<T> elementClass) throws InvalidProtocolData { unMarshall(in, list, elementClass); }
    public static <T> void unMarshallList(ByteBuffer in, Collection<T> list, Class<T> elementClass) throws InvalidProtocolData { unMarshall(in, list, elementClass); }
    public static <T> void unmarshallCollection(ByteBuffer in, Collection<T> collection, Class<T> elementClass) throws InvalidProtocolData { unMarshall(in, collection, elementClass); }

    public static int calcMapSize(Map<?, ?> map) { return calcMarshallSize(map); }
    public static int mapSize(Map<?, ?> map) { return calcMarshallSize(map); }
    public static ByteBuffer marshallMap(ByteBuffer out, Map<?, ?> map, Class<?> valueClass) { return marshall(out, map, valueClass); }
    public static <K, V> void unmarshallMap(ByteBuffer in, Map<K, V> map, Class<K> keyClass, Class<V> valueClass) throws InvalidProtocolData { unMarshall(in, map, keyClass, valueClass); }
    public static <K, V> void unMarshallMap(ByteBuffer in, Map<K, V> map, Class<K> keyClass, Class<V> valueClass) throws InvalidProtocolData { unMarshall(in, map, keyClass, valueClass); }

    public static ByteBuffer pack(int uri, ProtoSerializable proto) { return protoToByteBuffer(uri, proto); }
    public static ByteBuffer toByteBuffer(int uri, ProtoSerializable proto) { return protoToByteBuffer(uri, proto); }
    public static void skipUri(ByteBuffer buffer) { skipHeader(buffer); }

    // One value of any supported type.

    private static int sizeOf(Object value) {
        if (value == null || value instanceof String) {
            return calcMarshallSize((String) value);
        } else if (value instanceof Integer || value instanceof Float) {
            return 4;
        } else if (value instanceof Long) {
            return 8;
        } else if (value instanceof Short) {
            return 2;
        } else if (value instanceof Byte) {
            return 1;
        } else if (value instanceof byte[]) {
            return calcMarshallSize((byte[]) value);
        } else if (value instanceof ProtoSerializable) {
            return ((ProtoSerializable) value).size();
        }
        throw new IllegalArgumentException("cannot marshall " + value.getClass());
    }

    private static void put(ByteBuffer out, Object value) {
        if (value == null || value instanceof String) {
            marshall(out, (String) value);
        } else if (value instanceof Integer) {
            out.putInt((Integer) value);
        } else if (value instanceof Float) {
            out.putFloat((Float) value);
        } else if (value instanceof Long) {
            out.putLong((Long) value);
        } else if (value instanceof Short) {
            out.putShort((Short) value);
        } else if (value instanceof Byte) {
            out.put((Byte) value);
        } else if (value instanceof byte[]) {
            marshall(out, (byte[]) value);
        } else if (value instanceof ProtoSerializable) {
            ((ProtoSerializable) value).marshall(out);
        } else {
            throw new IllegalArgumentException("cannot marshall " + value.getClass());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(ByteBuffer in, Class<T> clazz) throws InvalidProtocolData {
        Object value;
        if (clazz == String.class) {
            value = unMarshallString(in);
        } else if (clazz == Integer.class) {
            value = in.getInt();
        } else if (clazz == Float.class) {
            value = in.getFloat();
        } else if (clazz == Long.class) {
            value = in.getLong();
        } else if (clazz == Short.class) {
            value = in.getShort();
        } else if (clazz == Byte.class) {
            value = in.get();
        } else if (clazz == byte[].class) {
            value = unMarshallBytes(in);
        } else if (ProtoSerializable.class.isAssignableFrom(clazz)) {
            ProtoSerializable element = newInstance((Class<? extends ProtoSerializable>) clazz);
            element.unmarshall(in);
            value = element;
        } else {
            throw new IllegalArgumentException("cannot unmarshall " + clazz);
        }
        return (T) value;
    }

    private static ProtoSerializable newInstance(Class<? extends ProtoSerializable> clazz) {
        try {
            Constructor<? extends ProtoSerializable> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz, e);
        }
    }
}
