// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): the answer of HealthConnectClient.insertRecords.
package androidx.health.connect.client.response

/** The ids of the written records, in the order they were given. */
class InsertRecordsResponse(val recordIdsList: List<String>)
