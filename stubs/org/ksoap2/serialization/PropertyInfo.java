// Stand-in for ksoap2's PropertyInfo (not served here): one named argument of a SOAP call.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * The type is ignored in this stub, unlike ksoap2, which keeps it.
     */
    public void setType(Object type) {
    }
}
