// Stand-in for the scale maker's SDK class core.DefaultTaskTag (not available): a task tag made of a string.
package core;

public final class DefaultTaskTag implements TaskTag {
    private final String tag;

    public DefaultTaskTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultTaskTag && tag.equals(((DefaultTaskTag) o).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag;
    }
}
