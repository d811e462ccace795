package eu.welvavio.markdown.entities;

/**
 * Markdown Entity
 */
public abstract class MarkDownEntity {
    /**
     * Can manage new line or not
     *
     * @return true if it manages new line
     */
    public boolean canManageNewLine() {
        // By default an entity does not handle new lines; subclasses override this.
        return false;
    }
}
