/*
 * Label and value pair for choice lists, shown by its label.
 */
package app.bean;

import android.text.TextUtils;

public class Option {
    private String label;
    private String value;

    /**
     * Returns null for a null or empty array, the first option whose value equals value
     * (TextUtils.equals accepts nulls), and otherwise options[0]; for example, searching options
     * with values a and b for c returns the a option.
     */
    public static Option findByValue(Option[] options, String value) {
        if (options == null || options.length == 0) return null;
        for (Option option : options) {
            if (TextUtils.equals(option.getValue(), value)) {
                return option;
            }
        }
        return options[0];
    }

    public Option(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
