package task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import callback.NotifyCallback;
import callback.UserOperationCallback;
import constant.LogLevel;
import connection.GattConnection;
import request.WriteRequest;
import response.CallbackResult;
import response.CommonResponseCode;
import status.Status;
import util.ByteUtils;

/**
 * Stand-in for the scale maker's SDK class task.CommandTask (not available): a command frame written to
 * the scale. With a notify key the replies under that key are collected (into the given list)
 * and handed to the user callback; a command that ends without a reply reports CommonResponseCode.TIMEOUT.
 * Its delay and timeout are taken but not used (the callers pass 0).
 */
public class CommandTask extends WriteRequest {
    private final UserOperationCallback callback;
    private final NotifyCallback notifyCallback;
    private final ArrayList responses;
    private final CallbackResult callbackResult = new CallbackResult();

    private CommandTask(GattConnection helper, int[] command, String writeKey, String notifyKey, ArrayList responses,
                        Function<Request, Status> operation, UserOperationCallback callback, NotifyCallback notifyCallback,
                        Predicate<int[]> replyCheck, long delay, long timeout) {
        super(helper.getLogTag(), writeKey, command, notifyKey, replyCheck, operation, (request, status) -> {
            CommandTask task = (CommandTask) request;
            if (task.callback != null) {
                if (!status.isSuccess() && task.getReplies().isEmpty()) {
                    task.callback.onDeleteResult(CommonResponseCode.TIMEOUT, task.callbackResult);
                }
                task.callback.onFinish(task.callbackResult);
            }
        });
        this.callback = callback;
        this.notifyCallback = notifyCallback;
        this.responses = responses;
    }

    public static CommandTask createWriteCommand(GattConnection helper, int[] command, String writeKey,
                                                 Function<Request, Status> operation, UserOperationCallback callback,
                                                 NotifyCallback notifyCallback, long delay, long timeout) {
        return new CommandTask(helper, command, writeKey, null, null, operation, callback, notifyCallback, null, delay, timeout);
    }

    public static CommandTask createWriteNotifyCommand(GattConnection helper, int[] command, String writeKey, String notifyKey,
                                                       ArrayList responses, Function<Request, Status> operation,
                                                       UserOperationCallback callback, NotifyCallback notifyCallback,
                                                       Predicate<int[]> replyCheck, long delay, long timeout) {
        return new CommandTask(helper, command, writeKey, notifyKey, responses, operation, callback, notifyCallback, replyCheck, delay, timeout);
    }

    /** A reply goes to the list, the notify callback and the user callback before the command completes. */
    @Override
    @SuppressWarnings("unchecked")
    public void onNotify(int[] data, UUID uuid, List keys) {
        if (isReply(keys) && !isFinished()) {
            if (responses != null) {
                responses.add(data);
            }
            if (notifyCallback != null) {
                notifyCallback.onLog(LogLevel.D, "reply " + ByteUtils.intsToHex(data));
            }
            if (callback != null) {
                callback.onDeleteResponse(data, callbackResult);
            }
        }
        super.onNotify(data, uuid, keys);
    }
}
