/*
 * Converts between JSON text and a binary layout described by a JSON meta object. The meta lists
 * field names in "__sorted_keys__" and maps each name to a type string such as "uint32",
 * "list_string" or "map_uint32_data". Layouts for nested values are stored under "__inner_meta__"
 * plus the field name. measureSize, marshall and unmarshall all walk the fields in that order and
 * dispatch on the type string; elementType, parseTypes and classForType split the string on
 * underscores and map its parts to Java classes. Lists and maps are turned into Java collections
 * and handed to ProtoUtils, while nested "data" values go through a JsonProto built from the inner
 * meta. Type strings none of the switches recognise contribute no bytes and no JSON, so size,
 * write and read stay in step.
 */
package sg.bigo.game.venus.json;

import android.support.annotation.NonNull;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

class JsonProtoMarshaller {
    /**
     * Byte widths of the fixed-size 16-, 32- and 64-bit fields; float fields also count as 4 bytes
     * through BYTES_LIST_UINT32.
     */
    private static final int BYTES_LIST_UINT16 = 2;
    private static final int BYTES_LIST_UINT32 = 4;
    private static final int BYTES_LIST_UINT64 = 8;

    /**
     * Returns the byte count marshall would write for data under meta, summing field sizes in
     * __sorted_keys__ order; either argument that is not a JSON object throws JSONException.
     * Fixed-width fields add their width without reading data, so a numeric value that only
     * arrives through marshall's defaults does not change the result. For example, keys ["id",
     * "flag"] typed uint32 and uint8 give 4 + 1 = 5.
     */
    static int measureSize(@NonNull String meta, @NonNull String data) throws JSONException {
        JSONObject jMeta = new JSONObject(meta);
        JSONObject jData = new JSONObject(data);
        JSONArray keys = jMeta.optJSONArray("__sorted_keys__");
        // A meta without a non-empty __sorted_keys__ array measures as 0 bytes, matching marshall,
        // which writes nothing in that case.
        if (keys == null || keys.length() == 0) {
            Log.e("JsonProtoMetaUtils", "meta has no sorted key");
            return 0;
        }
        int sum = 0;
        int i = 0;
        while (i < keys.length()) {
            String key = keys.getString(i);
            String type = jMeta.getString(key);
            switch (type) {
                case "uint8":
                    sum++;
                    break;
                case "uint16":
                    sum += BYTES_LIST_UINT16;
                    break;
                case "uint32":
                    sum += BYTES_LIST_UINT32;
                    break;
                case "uint64":
                    sum += BYTES_LIST_UINT64;
                    break;
                case "float":
                    sum += BYTES_LIST_UINT32;
                    break;
                case "string":
                    sum += ProtoUtils.calcMarshallSize(jData.getString(key));
                    break;
                case "data":
                    // A nested object is measured recursively with its own meta. A missing meta or
                    // value becomes "{}", which has no sorted keys and so adds 0.
                    sum += measureSize(jMeta.optString("__inner_meta__" + key, "{}"), jData.optString(key, "{}"));
                    break;
                case "list_uint8":
                case "list_uint16":
                case "list_uint32":
                case "list_uint64":
                case "list_string":
                case "list_float":
                case "list_data":
                    // The JSON array is first converted to the same typed list that marshallList
                    // writes, so the size is computed from identical content.
                    sum += ProtoUtils.calcMarshallSize(readList(elementType(type), key, jMeta, jData));
                    break;
                case "map_uint8_uint8":
                case "map_uint8_uint16":
                case "map_uint8_uint32":
                case "map_uint8_uint64":
                case "map_uint8_string":
                case "map_uint8_float":
                case "map_uint8_data":
                case "map_uint16_uint8":
                case "map_uint16_uint16":
                case "map_uint16_uint32":
                case "map_uint16_uint64":
                case "map_uint16_float":
                case "map_uint16_string":
                case "map_uint16_data":
                case "map_uint32_uint8":
                case "map_uint32_uint16":
                case "map_uint32_uint32":
                case "map_uint32_uint64":
                case "map_uint32_float":
                case "map_uint32_string":
                case "map_uint32_data":
                case "map_uint64_uint8":
                case "map_uint64_uint16":
                case "map_uint64_uint32":
                case "map_uint64_uint64":
                case "map_uint64_float":
                case "map_uint64_string":
                case "map_uint64_data":
                case "map_string_uint8":
                case "map_string_uint16":
                case "map_string_uint32":
                case "map_string_uint64":
                case "map_string_float":
                case "map_string_string":
                case "map_string_data":
                case "map_uint8_list_data":
                case "map_uint16_list_data":
                case "map_uint32_list_data":
                case "map_uint64_list_data":
                case "map_string_list_data":
                case "map_uint32_map_string_uint32":
                case "map_uint32_map_string_string":
                    // parseTypes splits the type into key and value classes, e.g.
                    // "map_uint16_string" gives Short and String.
                    Class[] types = parseTypes(type);
                    sum += ProtoUtils.calcMarshallSize(readMap(types[0], types[1], key, jMeta, jData));
                    break;
                // Unknown types add nothing here, just as marshallField writes nothing for them.
                default:
                    break;
            }
            i++;
        }
        return sum;
    }

    /**
     * Writes data into byteBuffer field by field in __sorted_keys__ order; the buffer needs room
     * for at least measureSize bytes, because ByteBuffer put calls throw BufferOverflowException
     * otherwise. defaultValues, which may be null, supplies numbers for keys absent from data and
     * is applied before any field is written.
     */
    static void marshall(@NonNull String meta, @NonNull String data, @NonNull ByteBuffer byteBuffer, Map<String, Integer> defaultValues) throws JSONException {
        JSONObject jMeta = new JSONObject(meta);
        JSONObject jData = new JSONObject(data);
        JSONArray keys = jMeta.optJSONArray("__sorted_keys__");
        if (keys == null || keys.length() == 0) {
            Log.e("JsonProtoMetaUtils", "meta has no sorted key");
            return;
        }
        // Each entry's key is looked up again in the same map by fillDefaults; a key already
        // present in data keeps its own value.
        if (defaultValues != null && defaultValues.size() > 0) {
            for (Map.Entry<String, Integer> entry : defaultValues.entrySet()) {
                fillDefaults(entry.getKey(), jData, defaultValues);
            }
        }
        // Fields go out in meta order, not data order, and no field names are written, so the
        // reader must use the same meta to find each value.
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.getString(i);
            marshallField(key, jMeta.getString(key), jMeta, jData, byteBuffer);
        }
    }

    /**
     * Reads fields from byteBuffer in __sorted_keys__ order and returns them as JSON text,
     * advancing the buffer position past each field. A meta with no sorted keys reads nothing and
     * yields "{}".
     */
    static String unmarshall(@NonNull ByteBuffer byteBuffer, @NonNull String meta) throws JSONException, InvalidProtocolData {
        JSONObject jMeta = new JSONObject(meta);
        JSONObject jData = new JSONObject();
        JSONArray keys = jMeta.optJSONArray("__sorted_keys__");
        if (keys == null || keys.length() == 0) {
            Log.e("JsonProtoMetaUtils", "meta has no sorted key");
            return "{}";
        }
        try {
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.getString(i);
                unmarshallField(byteBuffer, key, jMeta.getString(key), jMeta, jData);
            }
        } catch (BufferUnderflowException e) {
            // A truncated packet is reported as invalid data instead of escaping as a runtime error.
            throw new InvalidProtocolData(e);
        }
        return jData.toString();
    }

    /**
     * Copies a default only when data lacks the key: defaults {"ver": 1} with data {} give {"ver":
     * 1}, while data {"ver": 3} is left as it is.
     */
    private static void fillDefaults(String key, JSONObject jData, Map<String, Integer> defaultValues) throws JSONException {
        if (!jData.has(key) && defaultValues.containsKey(key)) {
            jData.put(key, defaultValues.get(key));
        }
    }

    /**
     * Writes one value according to its type string; a missing key or a value of the wrong JSON
     * type throws JSONException.
     */
    private static void marshallField(String key, String type, JSONObject jMeta, JSONObject jData, ByteBuffer byteBuffer) throws JSONException {
        switch (type) {
            case "uint8":
                // The int is narrowed to its low 8 bits, so 300 is written as the byte 44.
                byteBuffer.put((byte) jData.getInt(key));
                return;
            case "uint16":
                // Narrowed to the low 16 bits, so 65535 and -1 produce the same two bytes.
                byteBuffer.putShort((short) jData.getInt(key));
                return;
            case "uint32":
                byteBuffer.putInt(jData.getInt(key));
                return;
            case "uint64":
                // Read as text and parsed, so a 64-bit value may arrive either as a JSON number or
                // as a quoted string; a fractional value such as 1.5 fails with
                // NumberFormatException.
                byteBuffer.putLong(Long.parseLong(jData.getString(key)));
                return;
            case "float":
                // Any JSON value is accepted through its text form, e.g. the number 1.5 or the
                // string "1.5".
                byteBuffer.putFloat(Float.parseFloat(jData.get(key).toString()));
                return;
            case "string":
                ProtoUtils.marshall(byteBuffer, jData.getString(key));
                return;
            case "data":
                // The nested object is written by a separate JsonProto that carries the inner meta
                // stored under "__inner_meta__" plus the field name.
                JsonProto tmpProto = new JsonProto(0);
                tmpProto.setMeta(jMeta.optString("__inner_meta__" + key, "{}"));
                tmpProto.setData(jData.optString(key, "{}"));
                tmpProto.marshall(byteBuffer);
                return;
            case "list_uint8":
            case "list_uint16":
            case "list_uint32":
            case "list_uint64":
            case "list_float":
            case "list_string":
            case "list_data":
                marshallList(elementType(type), key, jMeta, jData, byteBuffer);
                return;
            case "map_uint8_uint8":
            case "map_uint8_uint16":
            case "map_uint8_uint32":
            case "map_uint8_uint64":
            case "map_uint8_float":
            case "map_uint8_string":
            case "map_uint8_data":
            case "map_uint16_uint8":
            case "map_uint16_uint16":
            case "map_uint16_uint32":
            case "map_uint16_uint64":
            case "map_uint16_float":
            case "map_uint16_string":
            case "map_uint16_data":
            case "map_uint32_uint8":
            case "map_uint32_uint16":
            case "map_uint32_uint32":
            case "map_uint32_uint64":
            case "map_uint32_float":
            case "map_uint32_string":
            case "map_uint32_data":
            case "map_uint64_uint8":
            case "map_uint64_uint16":
            case "map_uint64_uint32":
            case "map_uint64_uint64":
            case "map_uint64_float":
            case "map_uint64_string":
            case "map_uint64_data":
            case "map_string_uint8":
            case "map_string_uint16":
            case "map_string_uint32":
            case "map_string_uint64":
            case "map_string_float":
            case "map_string_string":
            case "map_string_data":
            case "map_uint8_list_data":
            case "map_uint16_list_data":
            case "map_uint32_list_data":
            case "map_uint64_list_data":
            case "map_string_list_data":
            case "map_uint32_map_string_uint32":
            case "map_uint32_map_string_string":
                Class[] types = parseTypes(type);
                marshallMap(types[0], types[1], key, jMeta, jData, byteBuffer);
                return;
            // Unrecognised types write nothing, which keeps marshall in step with measureSize.
            default:
                return;
        }
    }

    /**
     * Reads one value of the given type from the current buffer position and stores it in jData
     * under key.
     */
    private static void unmarshallField(ByteBuffer byteBuffer, String key, String type, JSONObject jMeta, JSONObject jData) throws JSONException, InvalidProtocolData {
        switch (type) {
            case "uint8":
                // Values are stored as signed Java numbers, so a uint8 wire byte of 200 appears as
                // -56 and a uint16 of 65535 as -1; uint32 and uint64 values above their signed
                // maximum turn negative in the same way.
                jData.put(key, byteBuffer.get());
                return;
            case "uint16":
                jData.put(key, byteBuffer.getShort());
                return;
            case "uint32":
                jData.put(key, byteBuffer.getInt());
                return;
            case "uint64":
                jData.put(key, byteBuffer.getLong());
                return;
            case "float":
                jData.put(key, byteBuffer.getFloat());
                return;
            case "string":
                jData.put(key, ProtoUtils.unMarshallString(byteBuffer));
                return;
            case "data":
                JsonProto tmpProto = new JsonProto(0);
                tmpProto.setMeta(jMeta.optString("__inner_meta__" + key, "{}"));
                tmpProto.unmarshall(byteBuffer);
                // The nested JsonProto's data text is parsed back, so the field holds a JSON
                // object rather than a string.
                jData.put(key, new JSONObject(tmpProto.getData()));
                return;
            case "list_uint8":
            case "list_uint16":
            case "list_uint32":
            case "list_uint64":
            case "list_float":
            case "list_string":
            case "list_data":
                unmarshallList(byteBuffer, elementType(type), key, jMeta, jData);
                return;
            case "map_uint8_uint8":
            case "map_uint8_uint16":
            case "map_uint8_uint32":
            case "map_uint8_uint64":
            case "map_uint8_float":
            case "map_uint8_string":
            case "map_uint8_data":
            case "map_uint16_uint8":
            case "map_uint16_uint16":
            case "map_uint16_uint32":
            case "map_uint16_uint64":
            case "map_uint16_float":
            case "map_uint16_string":
            case "map_uint16_data":
            case "map_uint32_uint8":
            case "map_uint32_uint16":
            case "map_uint32_uint32":
            case "map_uint32_uint64":
            case "map_uint32_float":
            case "map_uint32_string":
            case "map_uint32_data":
            case "map_uint64_uint8":
            case "map_uint64_uint16":
            case "map_uint64_uint32":
            case "map_uint64_uint64":
            case "map_uint64_float":
            case "map_uint64_string":
            case "map_uint64_data":
            case "map_string_uint8":
            case "map_string_uint16":
            case "map_string_uint32":
            case "map_string_uint64":
            case "map_string_float":
            case "map_string_string":
            case "map_string_data":
            case "map_uint8_list_data":
            case "map_uint16_list_data":
            case "map_uint32_list_data":
            case "map_uint64_list_data":
            case "map_string_list_data":
            case "map_uint32_map_string_uint32":
            case "map_uint32_map_string_string":
                Class[] types = parseTypes(type);
                unmarshallMap(byteBuffer, types[0], types[1], key, jMeta, jData);
                return;
            default:
                return;
        }
    }

    /**
     * Converts the JSON array under key into a typed list, then lets ProtoUtils write that list
     * with the element class.
     */
    private static <T> void marshallList(Class<T> theClass, String key, JSONObject jMeta, JSONObject jData, ByteBuffer byteBuffer) throws JSONException {
        ProtoUtils.marshall(byteBuffer, readList(theClass, key, jMeta, jData), theClass);
    }

    /**
     * Builds a list of theClass values from jData's array under key, keeping array order; a
     * missing key or a non-array value throws JSONException. Numeric elements may be JSON numbers
     * or numeric strings, because each element is read as text and then parsed by parseNumber.
     */
    private static <T> List<T> readList(Class<T> theClass, String key, JSONObject jMeta, JSONObject jData) throws JSONException {
        String innerMeta = "";
        List<T> list = new ArrayList();
        // Only "data" elements need the inner meta; each element gets its own JsonProto sharing
        // that meta.
        if (theClass == JsonProto.class) {
            innerMeta = jMeta.optString("__inner_meta__" + key, "{}");
        }
        JSONArray array = jData.getJSONArray(key);
        for (int j = 0; j < array.length(); j++) {
            Object element;
            if (theClass == JsonProto.class) {
                element = new JsonProto(0);
                // The element's text becomes the JsonProto's data.
                String strJsonData = array.getString(j);
                ((JsonProto) element).setMeta(innerMeta);
                ((JsonProto) element).setData(strJsonData);
            } else if (theClass == JsonProtoList.class) {
                element = new JsonProtoList(0);
                String strJsonData = array.getString(j);
                ((JsonProtoList) element).setMeta(innerMeta);
                ((JsonProtoList) element).setData(strJsonData);
            } else {
                // Numbers must fit the signed range of the Java class, e.g. "200" in a uint8 list
                // throws NumberFormatException from Byte.parseByte.
                element = theClass == String.class ? array.getString(j) : parseNumber(theClass, array.getString(j));
            }
            list.add((T) element);
        }
        return list;
    }

    /**
     * Converts the JSON object under key into a typed map, then writes it through ProtoUtils with
     * the value class.
     */
    private static <K, V> void marshallMap(Class<K> keyClass, Class<V> valueClass, String key, JSONObject jMeta, JSONObject jData, ByteBuffer byteBuffer) throws JSONException {
        ProtoUtils.marshall(byteBuffer, readMap(keyClass, valueClass, key, jMeta, jData), valueClass);
    }

    /**
     * Builds a HashMap from the JSON object under key, parsing each property name into keyClass
     * and each value into valueClass; the HashMap keeps no entry order. An object with no
     * properties yields an empty map, and a missing key or a non-object value throws
     * JSONException.
     */
    private static <K, V> Map<K, V> readMap(Class<K> keyClass, Class<V> valueClass, String key, JSONObject jMeta, JSONObject jData) throws JSONException {
        String innerMeta = "";
        // Inner meta is needed for "data" and "list_data" values; nested maps carry their inner
        // types in the type string instead.
        if (valueClass == JsonProto.class || valueClass == JsonProtoList.class) {
            innerMeta = jMeta.optString("__inner_meta__" + key, "{}");
        }
        JSONObject jMap = jData.getJSONObject(key);
        Map<K, V> innerMap = new HashMap();
        JSONArray keys = jMap.names();
        if (keys == null || keys.length() == 0) {
            return innerMap;
        }
        for (int j = 0; j < keys.length(); j++) {
            Object parsedKey;
            Object parsedValue;
            if (keyClass == String.class) {
                parsedKey = keys.getString(j);
            } else {
                // JSON property names are always strings, so numeric keys are parsed, e.g. "42"
                // becomes Integer 42 for a uint32 key.
                parsedKey = parseNumber(keyClass, keys.getString(j));
            }
            if (valueClass == JsonProto.class) {
                JsonProto innerProto = new JsonProto(0);
                String strJsonData = jMap.get(keys.getString(j)).toString();
                innerProto.setMeta(innerMeta);
                innerProto.setData(strJsonData);
                parsedValue = innerProto;
            } else if (valueClass == JsonProtoList.class) {
                JsonProtoList innerList = new JsonProtoList(0);
                String strJsonData = jMap.get(keys.getString(j)).toString();
                innerList.setMeta(innerMeta);
                innerList.setData(strJsonData);
                parsedValue = innerList;
            } else if (valueClass == ProtoMap.class) {
                String dataStr = jMap.get(keys.getString(j)).toString();
                // nested map: the inner key and value classes follow the outer ones
                Class[] classTypes = parseTypes(jMeta.optString(key));
                ProtoMap protoMap = new ProtoMap();
                // For "map_uint32_map_string_uint32", parseTypes returns Integer, ProtoMap,
                // String, Integer, so indices 2 and 3 are String and Integer.
                protoMap.setClasses(classTypes[2], classTypes[3]);
                fillInnerMap(protoMap, dataStr);
                parsedValue = protoMap;
            } else {
                // String values are taken as text; numeric values are read as text and then
                // parsed, so both 5 and "5" are accepted.
                parsedValue = valueClass == String.class ? jMap.getString(keys.getString(j)) : parseNumber(valueClass, jMap.getString(keys.getString(j)));
            }
            innerMap.put((K) parsedKey, (V) parsedValue);
        }
        return innerMap;
    }

    /**
     * A JSONException is logged and rethrown as IllegalArgumentException. A
     * NumberFormatException from parseNumber propagates.
     */
    private static void fillInnerMap(ProtoMap innerMap, String data) {
        try {
            JSONObject jMap = new JSONObject(data);
            JSONArray keys = jMap.names();
            // An inner object with no properties leaves the ProtoMap without entries.
            if (keys == null || keys.length() == 0) {
                Log.d("JsonProtoMetaUtils", "getInnerMapFromString with no keys");
                return;
            }
            // These classes come from setClasses, so the caller must set them before calling this
            // method, as readMap does.
            Class innerKeyClass = innerMap.getKeyClass();
            Class innerValueClass = innerMap.getValueClass();
            for (int j = 0; j < keys.length(); j++) {
                Object k;
                Object v;
                if (innerKeyClass == String.class) {
                    k = keys.getString(j);
                } else {
                    k = parseNumber(innerKeyClass, keys.getString(j));
                }
                if (innerValueClass == String.class) {
                    v = jMap.getString(keys.getString(j));
                } else {
                    v = parseNumber(innerValueClass, jMap.getString(keys.getString(j)));
                }
                innerMap.putEntry(k, v);
            }
        } catch (JSONException e) {
            Log.e("JsonProtoMetaUtils", "getInnerMapFromString e:" + e.getLocalizedMessage());
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Parses originStr into the boxed type given by theClass; any other class, such as String,
     * yields null, so callers pass only numeric classes. A value outside the type's signed range,
     * or with a fraction for an integer type, throws NumberFormatException.
     */
    private static <T> T parseNumber(Class<T> theClass, String originStr) {
        Number result = null;
        if (theClass == Byte.class) {
            result = Byte.valueOf(Byte.parseByte(originStr));
        } else if (theClass == Short.class) {
            result = Short.valueOf(Short.parseShort(originStr));
        } else if (theClass == Integer.class) {
            result = Integer.valueOf(Integer.parseInt(originStr));
        } else if (theClass == Long.class) {
            result = Long.valueOf(Long.parseLong(originStr));
        } else if (theClass == Float.class) {
            result = Float.valueOf(Float.parseFloat(originStr));
        }
        return (T) result;
    }

    /**
     * Reads a list for key and stores it in jData as a JSON array. Nested "data" and "list_data"
     * elements are read here one by one, and other element types go to ProtoUtils.
     */
    private static <T> void unmarshallList(ByteBuffer byteBuffer, Class<T> theClass, String key, JSONObject jMeta, JSONObject jData) throws JSONException, InvalidProtocolData {
        List list = new ArrayList();
        String innerMeta = "";
        if (theClass == JsonProto.class || theClass == JsonProtoList.class) {
            innerMeta = jMeta.optString("__inner_meta__" + key, "{}");
            try {
                // The 4-byte element count comes first; a count that is negative or larger than
                // the bytes left is rejected before the loop, e.g. a count of 1000 with 10 bytes
                // remaining.
                int perLength = byteBuffer.getInt();
                if (perLength < 0 || perLength > byteBuffer.remaining()) {
                    throw new InvalidProtocolData("list length exceeds remaining buffer");
                }
                for (int j = 0; j < perLength; j++) {
                    try {
                        if (theClass == JsonProto.class) {
                            JsonProto tmpProto = new JsonProto(0);
                            tmpProto.setMeta(innerMeta);
                            tmpProto.unmarshall(byteBuffer);
                            list.add(tmpProto);
                        } else {
                            JsonProtoList tmpList = new JsonProtoList(0);
                            tmpList.setMeta(innerMeta);
                            tmpList.unmarshall(byteBuffer);
                            list.add(tmpList);
                        }
                    } catch (Exception ex) {
                        // A failed element is logged and the whole list is rejected, since later
                        // elements would be read from a misaligned position.
                        // Underflow inside an element is caught here too.
                        LogFacade.warn("JsonProtoMetaUtils", "unmarshall inner list data failed", ex);
                        throw new InvalidProtocolData(ex);
                    }
                }
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        } else {
            ProtoUtils.unMarshall(byteBuffer, list, theClass);
        }
        JSONArray jListData = new JSONArray();
        // JsonProto elements are turned back into JSON objects; all other elements go into the
        // array as they are.
        if (theClass == JsonProto.class) {
            for (Object object : list) {
                jListData.put(new JSONObject(((JsonProto) object).getData()));
            }
        } else {
            for (Object object2 : list) {
                jListData.put(object2);
            }
        }
        jData.put(key, jListData);
    }

    /**
     * Reads a map for key and stores it in jData as a JSON object whose property names are the
     * keys' toString forms, e.g. Integer 7 becomes "7". Maps whose values are nested protos, proto
     * lists or maps are read entry by entry here, and plain value types go to ProtoUtils.
     */
    private static <K, V> void unmarshallMap(ByteBuffer byteBuffer, Class<K> keyClass, Class<V> valueClass, String key, JSONObject jMeta, JSONObject jData) throws JSONException, InvalidProtocolData {
        // Duplicate keys read from the buffer keep only the last value, because each put replaces
        // the earlier entry.
        Map map = new HashMap();
        String innerMeta = "";
        if (valueClass == JsonProto.class || valueClass == JsonProtoList.class || valueClass == ProtoMap.class) {
            innerMeta = jMeta.optString("__inner_meta__" + key, "{}");
            try {
                // As for lists, the entry count is read first and checked against the bytes left.
                int perLength = byteBuffer.getInt();
                if (perLength < 0 || perLength > byteBuffer.remaining()) {
                    throw new InvalidProtocolData("map length exceeds remaining buffer");
                }
                for (int j = 0; j < perLength; j++) {
                    try {
                        Object parsedKey;
                        // Each key is read in the width of its type just before its value, so keys
                        // and values alternate in the buffer.
                        if (keyClass == Short.class) {
                            parsedKey = Short.valueOf(byteBuffer.getShort());
                        } else if (keyClass == Integer.class) {
                            parsedKey = Integer.valueOf(byteBuffer.getInt());
                        } else if (keyClass == Byte.class) {
                            parsedKey = Byte.valueOf(byteBuffer.get());
                        } else if (keyClass == Long.class) {
                            parsedKey = Long.valueOf(byteBuffer.getLong());
                        } else if (keyClass == String.class) {
                            parsedKey = ProtoUtils.unMarshallString(byteBuffer);
                        } else {
                            // The throw is caught by the per-entry catch below, so the entry is
                            // logged and the map is rejected.
                            LogFacade.error("JsonProtoMetaUtils", "read map data from buffer with unsupported key type");
                            throw new InvalidProtocolData("unsupported key type");
                        }
                        if (valueClass == JsonProto.class || valueClass == JsonProtoList.class) {
                            if (valueClass == JsonProto.class) {
                                JsonProto tmpProto = new JsonProto(0);
                                tmpProto.setMeta(innerMeta);
                                tmpProto.unmarshall(byteBuffer);
                                map.put(parsedKey, tmpProto);
                            } else {
                                JsonProtoList tmpList = new JsonProtoList(0);
                                tmpList.setMeta(innerMeta);
                                tmpList.unmarshall(byteBuffer);
                                map.put(parsedKey, tmpList);
                            }
                        } else if (valueClass == ProtoMap.class) {
                            // The nested map's key and value classes are recovered from the full
                            // type string, as entries 2 and 3 of the parseTypes result.
                            String type = jMeta.optString(key);
                            Class[] classTypes = parseTypes(type);
                            ProtoMap innerProtoMap = new ProtoMap();
                            innerProtoMap.setClasses(classTypes[2], classTypes[3]);
                            innerProtoMap.unmarshall(byteBuffer);
                            map.put(parsedKey, innerProtoMap);
                        }
                    } catch (Exception ex) {
                        LogFacade.warn("JsonProtoMetaUtils", "unmarshall inner list data failed", ex);
                        throw new InvalidProtocolData(ex);
                    }
                }
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        } else {
            ProtoUtils.unMarshall(byteBuffer, map, keyClass, valueClass);
        }
        JSONObject jMap = new JSONObject();
        if (valueClass == JsonProto.class) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                jMap.put(entry.getKey().toString(), new JSONObject(((JsonProto) entry.getValue()).getData()));
            }
        } else if (valueClass == JsonProtoList.class) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // list_data values become JSON arrays parsed from their data text.
                jMap.put(entry.getKey().toString(), new JSONArray(((JsonProtoList) entry.getValue()).getData()));
            }
        } else if (valueClass == ProtoMap.class) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                jMap.put(entry.getKey().toString(), new JSONObject(((ProtoMap) entry.getValue()).getMap()));
            }
        } else {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                jMap.put(entry.getKey().toString(), entry.getValue());
            }
        }
        jData.put(key, jMap);
    }

    /**
     * Drops the leading "list" token and maps the rest to a class: "list_uint16" gives Short, and
     * "list_data" splits into ["list", "data"] and gives JsonProto. Longer tails are rejoined with
     * underscores, so "list_list_data" would look up "list_data".
     */
    private static Class elementType(String type) {
        String[] typeStrs = type.split("_");
        Class cls;
        if (typeStrs.length > 2) {
            StringBuilder elementTypeStrBuilder = new StringBuilder();
            elementTypeStrBuilder.append(typeStrs[1]);
            for (int i = 2; i < typeStrs.length; i++) {
                elementTypeStrBuilder.append("_").append(typeStrs[i]);
            }
            cls = classForType(elementTypeStrBuilder.toString());
        } else {
            cls = classForType(typeStrs[1]);
        }
        return cls;
    }

    /**
     * Splits a map type into key and value classes: the token after "map" is the key type, and the
     * rest, rejoined with underscores, is the value type. "map_uint32_list_data" yields Integer
     * and JsonProtoList. When the value is itself a map, the result grows to four entries holding
     * the inner key and value classes, e.g. "map_uint32_map_string_string" gives Integer,
     * ProtoMap, String, String. A type with fewer than three tokens throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Class[] parseTypes(String type) {
        String[] typeStrs = type.split("_");
        Class keyClass = classForType(typeStrs[1]);
        StringBuilder typeStrBuilder = new StringBuilder();
        typeStrBuilder.append(typeStrs[2]);
        for (int i = 3; i < typeStrs.length; i++) {
            typeStrBuilder.append("_").append(typeStrs[i]);
        }
        Class valueClass = classForType(typeStrBuilder.toString());
        if (valueClass == ProtoMap.class) {
            Class[] classTypes = parseTypes(typeStrBuilder.toString());
            return new Class[]{keyClass, valueClass, classTypes[0], classTypes[1]};
        }
        return new Class[]{keyClass, valueClass};
    }

    /**
     * Maps a single type token to the boxed class used in collections, e.g. uint16 to Short and
     * list_data to JsonProtoList. Any other token that starts with "map_" means a nested map, and
     * the rest return null.
     */
    private static Class classForType(String typeStr) {
        Class theClass = null;
        switch (typeStr) {
            case "uint8":
                theClass = Byte.class;
                break;
            case "uint16":
                theClass = Short.class;
                break;
            case "uint32":
                theClass = Integer.class;
                break;
            case "uint64":
                theClass = Long.class;
                break;
            case "float":
                theClass = Float.class;
                break;
            case "string":
                theClass = String.class;
                break;
            case "data":
                theClass = JsonProto.class;
                break;
            case "list_data":
                theClass = JsonProtoList.class;
                break;
        }
        // any other "map_..." type is a nested map
        if (theClass == null && typeStr.startsWith("map_")) {
            return ProtoMap.class;
        }
        return theClass;
    }
}
