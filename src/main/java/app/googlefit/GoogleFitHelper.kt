/*
 * Connects the app to Google Fit: it signs the user in, obtains permission for weight and body-fat
 * data, and uploads readings as history data sets. Sign-in starts with startGoogleSignIn. The
 * activity's result is then passed to handleSignInResult, which hands off to
 * ensureFitnessPermissions. That method either asks for permissions, whose result re-enters
 * handleSignInResult, or sends a local success broadcast. All of this shares the single
 * fitnessOptions value, and uploads need an account that is already signed in.
 */
package app.googlefit

import broadcast.LocalBroadcaster

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import fitness.FitAccessOptions
import fitness.FitClients
import logging.AppLog

object GoogleFitHelper {
    /**
     * The same options object is used to look up the account and to check and request permissions,
     * so any data type added here also changes what the permission prompt asks for.
     */
    private val fitnessOptions: FitAccessOptions =

        FitAccessOptions.builder()
            .addDataType(DataType.TYPE_WEIGHT, 1)  // Weight
            .addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, 1)  // Body fat
            .build()

    /**
     * Requests only the default profile plus email; Fit permissions are requested separately.
     * Request code 101 is one of the two codes handleSignInResult accepts, so the activity must
     * forward its result there.
     */
    fun startGoogleSignIn(activity: Activity): Unit {
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        val client: GoogleSignInClient = GoogleSignIn.getClient(activity, gso)
        activity.startActivityForResult(client.signInIntent, 101)
    }

    fun getSignedInAccount(context: Context): GoogleSignInAccount {
        // Returns the account bound to fitnessOptions, whether or not those permissions have been
        // granted yet.
        return GoogleSignIn.getAccountForExtension(context, fitnessOptions)
    }

    fun isPlayServicesAvailable(context: Context): Boolean {
        val googleApiAvailability: GoogleApiAvailability =
            GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
        // Only a result code of 0 counts as available; unlike checkPlayServices, this shows no UI.
        return resultCode == 0
    }

    /**
     * Returns false whenever the check fails, even when a resolution dialog is shown. The dialog
     * appears only if isAlert is true and the error can be resolved by the user.
     */
    fun checkPlayServices(activity: Activity, isAlert: Boolean): Boolean {
        val apiAvailability  =
            GoogleApiAvailability.getInstance()
        val resultCode: Int = apiAvailability.isGooglePlayServicesAvailable(activity)
        if (resultCode != 0) {
            if (apiAvailability.isUserResolvableError(resultCode) && isAlert) {
                val dialog: Dialog? = apiAvailability
                    .getErrorDialog(activity, resultCode, 2404)
                if (dialog != null) {
                    dialog.show()
                }
            }
            return false
        }
        return true
    }

    fun subscribeRecordingIfSignedIn(activity: Activity) {
        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(activity)
        // Without a previously signed-in account this does nothing, and the outcome of subscribe
        // is never observed.
        if (account != null) {
            FitClients.getRecordingClient(activity, account)
                .subscribe()
        }
    }

    /**
     * Other request codes are ignored. A failed sign-in, whether from a non-OK result or an
     * ApiException thrown by getResult, ends in the failure broadcast. A successful result moves
     * on to the permission check.
     */
    fun handleSignInResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        AppLog.log("handleSignInResult: $requestCode")
        if (requestCode == 101 || requestCode == 102) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    val account = task.getResult(ApiException::class.java)
                    AppLog.log("NewGoogleFit", "GoogleFit 登录成功结果：${account?.account}----${account?.email}")
                    ensureFitnessPermissions(activity)
                } else {
                    sendFitResultBroadcast(activity, "google_fit_failure")
                    AppLog.log(
                        "NewGoogleFit",
                        "GoogleFit 登录返回的result显示不成功："
                    )
                }
            } catch (e: ApiException) {
                AppLog.log("signInResult:failed code=" + e.statusCode)
                sendFitResultBroadcast(activity, "google_fit_failure")
            }
        }
    }

    /**
     * When permissions are missing, the request runs under code 102, so its result comes back
     * through handleSignInResult. The success broadcast is sent only when permissions are already
     * held.
     */
    fun ensureFitnessPermissions(activity: Activity) {
        val account: GoogleSignInAccount? = getSignedInAccount(activity)
        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                activity,
                102,
                account,
                fitnessOptions
            )
        } else {
            sendFitResultBroadcast(activity, "google_fit_success")
        }
    }

    /**
     * With no signed-in account, the readings are dropped and sign-in starts instead, so the
     * caller must upload again afterwards. The weight and body-fat inserts run as two independent
     * async calls whose failures are only logged.
     */
    fun uploadBodyData(activity: Activity, weight: Float, fatRate: Float, time: Long) {
        // 1) 检查登录
        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(activity)
        if (account == null) {
            startGoogleSignIn(activity)
            return
        }

        // 上传体重
        FitClients.getHistoryClient(activity, account)
            .insertData(createWeightDataSet(activity, weight, time))
            .addOnSuccessListener {
                AppLog.logTag("NewGoogleFit", "体重数据上传成功")
            }
            .addOnFailureListener { e: Exception ->
                AppLog.logTag(
                    "NewGoogleFit",
                    "体重数据上传失败: $e"
                )
            }

        // A body-fat value of exactly 0f is treated as absent, but weight has already been sent
        // regardless of its value.
        if (fatRate == 0f) {
            return
        }
        // 上传体脂率
        FitClients.getHistoryClient(activity, account)
            .insertData(createBodyFatDataSet(activity, fatRate, time))
            .addOnSuccessListener {
                AppLog.logTag("NewGoogleFit", "体脂数据上传成功")
            }
            .addOnFailureListener { e: Exception ->
                AppLog.logTag(
                    "NewGoogleFit",
                    "体脂数据上传失败: $e"
                )
            }
    }


    /**
     * Builds a one-hour interval that ends at timeMs. For example, a timeMs at 10:00 gives a span
     * of 09:00 to 10:00. Google Fit stores this field in kilograms.
     */
    private fun createWeightDataSet(
        activity: Activity,
        weightKg: Float,
        timeMs: Long
    ): DataSet {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(Date(timeMs))
        val endTime: Long = cal.getTimeInMillis()
        cal.add(Calendar.HOUR_OF_DAY, -1)
        val startTime: Long = cal.getTimeInMillis()

        val dataSource: DataSource = DataSource.Builder()
            .setAppPackageName(activity)
            .setDataType(DataType.TYPE_WEIGHT)
            .setStreamName("weight")
            .setType(0)
            .build()

        val dataSet: DataSet = DataSet.create(dataSource)
        val dataPoint: DataPoint =
            dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)

        dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(weightKg)

        dataSet.add(dataPoint)
        return dataSet
    }

    /**
     * Mirrors createWeightDataSet with a one-hour interval ending at timeMs. The value is written
     * unchanged, so the caller's percentage scale goes straight into Fit.
     */
    private fun createBodyFatDataSet(
        activity: Activity,
        bodyFatPercent: Float,
        timeMs: Long
    ): DataSet {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(Date(timeMs))
        val endTime: Long = cal.getTimeInMillis()
        cal.add(Calendar.HOUR_OF_DAY, -1)
        val startTime: Long = cal.getTimeInMillis()

        val dataSource: DataSource = DataSource.Builder()
            .setAppPackageName(activity)
            .setDataType(DataType.TYPE_BODY_FAT_PERCENTAGE)
            .setStreamName("bodyfat")
            .setType(0)
            .build()

        val dataSet: DataSet = DataSet.create(dataSource)
        val dataPoint: DataPoint =
            dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)

        dataPoint.getValue(Field.FIELD_PERCENTAGE).setFloat(bodyFatPercent)

        dataSet.add(dataPoint)
        return dataSet
    }

    private fun sendFitResultBroadcast(context: Context, action: String) {
        // The intent has no extras, so receivers can tell success from failure only by its action
        // string.
        val intent = Intent(action)
        LocalBroadcaster.getInstance(context).sendBroadcast(intent)
    }
}
