/*
 * Looks up fields and methods by walking from a class up its superclass chain, returning the first
 * declared match, private ones included, after making it accessible.
 */
package sg.bigo.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils {
    public static Field findField(Class<?> cls, String fieldName) throws NoSuchFieldException {
        // Interfaces are not searched, and a subclass declaration shadows a same-named one higher
        // up.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ex) {
                // try the superclass next
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + cls);
    }

    public static Method findMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException ex) {
                // try the superclass next
            }
        }
        // Reached once the chain runs out without a match; the message lists the parameter types.
        throw new NoSuchMethodException("Method " + methodName + " with parameters " + Arrays.asList(parameterTypes) + " not found.");
    }
}
