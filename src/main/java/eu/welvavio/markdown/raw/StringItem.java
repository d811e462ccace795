/*
 * String holder whose appendString replaces the stored text instead of adding to it.
 */
package eu.welvavio.markdown.raw;

public class StringItem extends RawItem<String> {
    public StringItem(String toString) {
        appendString(toString);
    }

    public void appendString(String to_append) {
        _content = to_append;
    }
}
