// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path) under the name the app's code imports: the Metadata of a record.
package OooO0oO

/** A record's metadata: the app's own id of the record (clientRecordId), if any. */
class quatazaTelroVia_2(val clientRecordId: String? = null) {

    fun toPlatform(): android.health.connect.datatypes.Metadata {
        val builder = app.records.MetadataBuilderFactory.create()
        if (clientRecordId != null) {
            builder.setClientRecordId(clientRecordId)
        }
        return builder.build()
    }
}
