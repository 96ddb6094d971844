// Stand-in for the scale maker's SDK interface handler.TaskHandler (not available): sends a task's command and
// tells at once whether it went out (a failed response ends the task, see task.AbstractTask).
package handler;

import response.LibResponse;
import task.AbstractTask;

public interface TaskHandler {
    LibResponse handle(AbstractTask task);
}
