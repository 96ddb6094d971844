// Stand-in for the scale maker's SDK class core.TaskHandle (not available): the name a code or keys task is known
// by (class name, task name and creation time).
package core;

public final class TaskHandle {
    public final String name;

    public TaskHandle(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
