package com.ua.selvirex.contacthdwidgets.utils.reflection;

/**
 * One argument of a method called through ReflectionManager: the parameter type the method
 * declares (e.g. int.class) and the value passed.
 */
public class Parameter {

    private final Class<?> type;
    private final Object value;

    public Parameter(Class<?> type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
