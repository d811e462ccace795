/*
 * Holder for content of type T, which subclasses fill through appendString.
 */
package eu.welvavio.markdown.raw;

public abstract class RawItem<T> {
    protected T _content;

    public abstract void appendString(String to_append);

    public T getContent() {
        return _content;
    }
}
