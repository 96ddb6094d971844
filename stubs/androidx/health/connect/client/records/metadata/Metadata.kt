// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): the Metadata of a record.
package androidx.health.connect.client.records.metadata

/** A record's metadata: the app's own id of the record (clientRecordId), if any. */
class Metadata(val clientRecordId: String? = null) {

    fun toPlatform(): android.health.connect.datatypes.Metadata {
        val builder = app.records.MetadataBuilderFactory.create()
        if (clientRecordId != null) {
            builder.setClientRecordId(clientRecordId)
        }
        return builder.build()
    }
}
