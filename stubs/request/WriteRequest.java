package request;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import callback.WriteCallback;
import callback.RequestCallback;
import response.CommonResponseCode;
import status.Status;
import tag.LogTag;
import task.Request;

/**
 * Stand-in for the scale maker's SDK class request.WriteRequest (not available): writes a command to the
 * characteristic under a key. Without a notify key the write's callback completes it; with one,
 * the replies that arrive under that key are kept until the reply check accepts one (the first
 * reply when there is no check).
 */
public class WriteRequest extends Request implements WriteCallback {
    private final int[] command;
    private final String notifyKey;
    private final Predicate<int[]> replyCheck;
    private final ArrayList<int[]> replies = new ArrayList<>();
    private volatile boolean written;

    public WriteRequest(LogTag logTag, String writeKey, int[] command, String notifyKey, Predicate<int[]> replyCheck,
                        Function<Request, Status> operation, RequestCallback callback) {
        super(logTag, writeKey, operation, callback);
        this.command = command;
        this.notifyKey = notifyKey;
        this.replyCheck = replyCheck;
    }

    public int[] getCommand() {
        return command;
    }

    public void markWritten() {
        written = true;
    }

    public boolean finishesOnWrite() {
        return notifyKey == null;
    }

    /** Whether data that arrived under these keys is a reply to this request. */
    protected boolean isReply(List keys) {
        return notifyKey != null && keys != null && keys.contains(notifyKey);
    }

    public void onNotify(int[] data, UUID uuid, List keys) {
        if (!isReply(keys)) {
            return;
        }
        replies.add(data);
        if (replyCheck == null || replyCheck.test(data)) {
            complete(CommonResponseCode.SUCCESS);
        }
    }

    public ArrayList<int[]> getReplies() {
        return replies;
    }
}
