/*
 * Declares a remote call that sends a tour migration request as a UTF-8 JSON body and returns a
 * JSON object.
 */
package api

import com.google.gson.JsonObject
import tour.TourMigrationRequest
import http.Body
import http.Endpoint
import http.Headers
import network.ApiCall

interface GoalSettings {
    @Headers("Content-type:application/json;charset=UTF-8")
    @Endpoint("tour_users/finish_migration")
    fun finishMigration(@Body body: TourMigrationRequest?): ApiCall<JsonObject>?
}
