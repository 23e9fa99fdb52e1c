/*
 * Pairs a label with a String value; toString returns the label, and getValue returns the string
 * kept alongside it.
 */
package ser.dhanu.bseidc;

public class textValueString {
    private String text;
    private String value;

    public textValueString(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
