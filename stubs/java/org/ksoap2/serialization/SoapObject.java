// Small SOAP 1.1 client standing in for ksoap2: a request element with its named properties.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    public final String namespace, name;
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * A repeated name replaces the earlier value here; ksoap2 keeps both.
     */
    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }
}
