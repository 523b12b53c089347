// Small SOAP 1.1 client standing in for ksoap2: a simple value from a response; toString gives the value.
package org.ksoap2.serialization;

public class SoapPrimitive {
    public final String namespace, name, value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
