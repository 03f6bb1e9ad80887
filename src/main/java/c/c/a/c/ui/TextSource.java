/*
 * Declares a label and a hint, both supplied as strings.
 */
package c.c.a.c.ui;

public interface TextSource {
    String getLabel();

    String getHint();

}
