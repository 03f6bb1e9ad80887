/*
 * Pairs a typed value with a label; toString returns only the label, for display.
 */
package app.bean;

public class LabeledValue<T> {
    private String label;
    private T value;

    public LabeledValue(String label, T value) {
        this.label = label;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
