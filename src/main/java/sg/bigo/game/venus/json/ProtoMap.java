/*
 * Holds a HashMap whose entries ProtoUtils sizes, writes and reads, using the key and value
 * classes recorded by setClasses. Those classes are passed through as stored, so setClasses must
 * run before unmarshall, which needs both; marshall passes only the value class.
 */
package sg.bigo.game.venus.json;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ProtoMap implements ProtoSerializable {

    private Class keyClass;
    private Class valueClass;
    private Map map = new HashMap<>();

    void setClasses(Class keyClass, Class valueClass ) {
        this.keyClass = keyClass;
        this.valueClass = valueClass;
    }

    Class getKeyClass() {
        return keyClass;
    }

    Class getValueClass() {
        return valueClass;
    }

    /**
     * A duplicate key replaces the earlier value, as in HashMap.
     */
    void putEntry(Object key, Object value) {
        map.put(key, value);
    }

    Map getMap() {
        return map;
    }

    @Override
    public int size() {
        return ProtoUtils.calcMarshallSize(map);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return ProtoUtils.marshall(out, map, valueClass);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        ProtoUtils.unMarshall(in, map, keyClass, valueClass);
    }
}
