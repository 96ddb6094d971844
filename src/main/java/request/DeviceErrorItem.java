package request;

import com.google.gson.annotations.SerializedName;

/**
 * One scale model whose product record is missing (or stale) locally, as sent to the server to ask for
 * it: scale name, internal model and the updated_stamp of the local record (0 when there is none).
 */
public class DeviceErrorItem {

    @SerializedName("scale_name")
    public final String scaleName;

    @SerializedName("internal_model")
    public final String internalModel;

    @SerializedName("updated_stamp")
    public final long updatedStamp;

    public DeviceErrorItem(String scaleName, String internalModel, long updatedStamp) {
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.updatedStamp = updatedStamp;
    }
}
