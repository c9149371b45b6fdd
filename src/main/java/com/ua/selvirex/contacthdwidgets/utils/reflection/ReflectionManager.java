package com.ua.selvirex.contacthdwidgets.utils.reflection;

import java.lang.reflect.Method;

/**
 * Calls methods that may not exist on a given device, such as vendor dual-SIM methods.
 */
public class ReflectionManager {

    private static ReflectionManager instance;

    public static ReflectionManager getInstance() {
        if (instance == null) {
            instance = new ReflectionManager();
        }
        return instance;
    }

    /**
     * Calls target's method methodName with exactly the parameters' types and returns its result.
     * Returns null when there is no such method or the call fails.
     */
    public Object invokeMethod(Object target, String methodName, Parameter[] parameters) {
        Class<?>[] types = new Class<?>[parameters.length];
        Object[] values = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            types[i] = parameters[i].getType();
            values[i] = parameters[i].getValue();
        }
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method.invoke(target, values);
            } catch (NoSuchMethodException e) {
                // Looked up again in the superclass.
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
