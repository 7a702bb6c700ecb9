package sg.bigo.svcapi;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds and builds the packet class a typed callback was declared with, e.g. RoomListResponse for
 * {@code new RequestCallback<RoomListResponse>() {...}}.
 */
final class ProtoTypes {

    private ProtoTypes() {
    }

    /**
     * Walks up from the callback's class to the first supertype whose type argument is a packet
     * class. Returns null when the class leaves its type argument open.
     */
    static Class<?> packetClassOf(Class<?> callbackClass) {
        for (Class<?> c = callbackClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && ProtoPacket.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A new packet made with the class's no-argument constructor, or null when there is none.
     */
    static ProtoPacket newPacket(Class<?> callbackClass) {
        Class<?> packetClass = packetClassOf(callbackClass);
        if (packetClass == null) {
            return null;
        }
        try {
            Constructor<?> constructor = packetClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (ProtoPacket) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w("ProtoTypes", "cannot create " + packetClass, e);
            return null;
        }
    }
}
