package task;

import java.util.function.Function;
import java.util.function.IntConsumer;

import connection.GattConnection;
import request.ReadRequest;
import status.Status;

/**
 * Stand-in for the scale maker's SDK class task.CommandFactory (not available): builds the read requests
 * of a scale link; the first byte read goes to the callback (the battery level in percent). The delay
 * and timeout are taken but not used (the callers pass 0).
 */
public final class CommandFactory {
    private CommandFactory() {
    }

    public static ReadRequest createReadCommand(GattConnection helper, String key, Function<Request, Status> operation,
                                                IntConsumer callback, long delay, long timeout) {
        return new ReadRequest(helper.getLogTag(), key, operation, (request, status) -> {
            int[] value = ((ReadRequest) request).getValue();
            if (status.isSuccess() && callback != null && value != null && value.length > 0) {
                callback.accept(value[0]);
            }
        });
    }
}
