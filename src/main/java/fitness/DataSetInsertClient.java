/*
 * Task-based client for inserting DataSets. It binds to SensorApiConstants.API with the caller's
 * sign-in options, and each insertData call passes this client's GoogleApiClient view to one
 * shared static DataSetInsertApiImpl, then turns the pending Status into a Task<Void>.
 */
package fitness;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.fitness.data.DataSet;

import internal.SensorApiConstants;
import internal.DataSetInsertApiImpl;

import common.TaskUtils;

import tasks.Task;

@Deprecated
public class DataSetInsertClient extends GoogleApi<Api.ApiOptions.HasGoogleSignInAccountOptions> {
    private static final DataSetInsertApi insertApi = new DataSetInsertApiImpl();

    DataSetInsertClient(Activity activity, Api.ApiOptions.HasGoogleSignInAccountOptions hasGoogleSignInAccountOptions) {
        super(activity, SensorApiConstants.API, hasGoogleSignInAccountOptions, Settings.DEFAULT_SETTINGS);
    }

    public Task<Void> insertData(DataSet dataSet) {
        return TaskUtils.toVoidTask(insertApi.insertData(asGoogleApiClient(), dataSet));
    }
}
