/*
 * Stand-in for ksoap2's SoapObject, which no registry here serves: a named SOAP element with its
 * child properties. WebService builds one for each request and reads each answer into one.
 * Unlike ksoap2, getProperty returns null for a missing property, as every caller tests.
 */
package net.soap.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapResult {

    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapResult(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapResult addProperty(String name, Object value) {
        // Repeated names overwrite here; ksoap2 keeps both, returning the first.
        properties.put(name, value);
        return this;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
