package app.download.model;

/**
 * A name/value pair: a header, a form field, or a file field whose value is the file path.
 */
public class FormField {

    private final String name;
    private final String value;

    public FormField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
