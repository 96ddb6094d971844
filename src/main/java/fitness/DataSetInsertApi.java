/*
 * Deprecated contract for inserting a DataSet through a GoogleApiClient and getting back a pending
 * Status; DataSetInsertClient calls it.
 */
package fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import results.PendingResult;

@Deprecated
public interface DataSetInsertApi {
    PendingResult<Status> insertData(GoogleApiClient googleApiClient, DataSet dataSet);
}
