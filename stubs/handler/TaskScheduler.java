// Stand-in for the scale maker's SDK interface handler.TaskScheduler (not available): what runs a device's tasks
// one after another (task.AbstractTask only keeps a reference to it).
package handler;

public interface TaskScheduler {
}
