package request;

import java.util.UUID;
import java.util.function.Function;

import callback.RequestCallback;
import status.Status;
import tag.LogTag;
import task.Request;

/**
 * Stand-in for the scale maker's SDK class request.EnableRequest (not available): switches on the
 * notifications of the characteristic under a key; the descriptor's write completes it.
 */
public class EnableRequest extends Request {
    /** The client configuration descriptor that switches notifications. */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final UUID descriptorUuid;
    private final byte[] descriptorValue;

    protected EnableRequest(LogTag logTag, String key, Function<Request, Status> operation, RequestCallback callback,
                            UUID descriptorUuid, byte[] descriptorValue) {
        super(logTag, key, operation, callback);
        this.descriptorUuid = descriptorUuid;
        this.descriptorValue = descriptorValue;
    }

    /** descriptorUuid and descriptorValue may be null: the client configuration and its notify value. */
    public static EnableRequest create(LogTag logTag, String key, Function<Request, Status> operation, RequestCallback callback,
                                       UUID descriptorUuid, byte[] descriptorValue) {
        return new EnableRequest(logTag, key, operation, callback, descriptorUuid, descriptorValue);
    }

    public UUID getDescriptorUuid() {
        return descriptorUuid == null ? CLIENT_CONFIG : descriptorUuid;
    }

    /** Null for the value that matches the characteristic (notify or indicate). */
    public byte[] getDescriptorValue() {
        return descriptorValue;
    }
}
