package json;

import java.util.Collections;

import request.DeviceErrorItem;

/**
 * Builds the JSON text of list-valued request parameters, such as the scale models whose product
 * records are asked for (a JSON array of {scale_name, internal_model, updated_stamp}).
 */
public final class ListJsonHelper {

    public static final ListJsonHelper instance = new ListJsonHelper();

    private ListJsonHelper() {
    }

    /** The JSON text of any list or object (Gson's form). */
    public String toJson(Object value) {
        return GsonUtil.INSTANCE.toJson(value);
    }

    /** The JSON array asking for the product record of one scale model. */
    public String buildRequest(String scaleName, String internalModel, long updatedStamp) {
        return toJson(Collections.singletonList(new DeviceErrorItem(scaleName, internalModel, updatedStamp)));
    }
}
