// Stand-in for the scale maker's SDK interface core.TaskTag (not available): what a measure task is known by.
package core;

public interface TaskTag {
    String getTag();
}
