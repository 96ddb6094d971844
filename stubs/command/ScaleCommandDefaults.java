package command;

import response.ResponseCallback;
import result.ScaleResult;

/**
 * Stand-in for the scale maker's SDK class command.ScaleCommandDefaults (not available): the steps of a
 * command handler that do nothing for that command: a command whose reply reports its result
 * needs nothing when it is sent or finished.
 */
public final class ScaleCommandDefaults {
    private ScaleCommandDefaults() {
    }

    public static void execute(ScaleCommandHandler handler, ScaleResult result, ResponseCallback callback) {
    }

    public static void finish(ScaleCommandHandler handler, ResponseCallback callback) {
    }
}
