/*
 * Stand-in for the SoapObject of ksoap2-android (not served by a Maven registry), with the members the
 * app calls: a named element holding named properties in order. A property is a nested SoapObject or,
 * for a text element, its text. Printed as ksoap2 does: anyType{name=value; ...}.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    /** The first property of that name; a missing name throws. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    public String getPropertyAsString(String name) {
        return String.valueOf(getProperty(name));
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }

    /**
     * Always starts with anyType in this stub, whatever the name, while ksoap2 starts with the
     * object's own name.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("anyType{");
        for (int i = 0; i < values.size(); i++) {
            text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
