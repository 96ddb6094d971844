package response

import com.google.gson.annotations.SerializedName

/** Answer of girths/delete_girth.json: the girth ids the server removed (ids it did not have are left out). */
class DeleteGirthModel {
    @SerializedName("girth_ids") var girthIds: List<Long> = emptyList()
}
