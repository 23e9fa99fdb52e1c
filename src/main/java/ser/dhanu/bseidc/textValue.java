/*
 * Pairs a label with an int; toString returns the label, so anything rendering toString shows the
 * text.
 */
package ser.dhanu.bseidc;

public class textValue {
    private String text;
    private int value;

    public textValue(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
