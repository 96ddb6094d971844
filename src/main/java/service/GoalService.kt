package service

import api.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import config.ApiConfig
import io.reactivex.Observable
import logging.AppLog
import network.RequestParams

/**
 * The goal calls of the app's server. [fetchGoalStats] reports that a goal screen of kind `type`
 * was used (goals/goal_stats.json, parameter type); the answer is the server's JSON (status_code,
 * type and the account's count for it). presenter.GoalPresenter sends types 7 and 8 and does not
 * read the answer; it subscribes without an error handler, so a failed report is logged and
 * dropped here instead of reaching RxJava's global error handler.
 */
class GoalService : BaseRepository() {

    private val apiService by lazy { ApiClient.INSTANCE }

    fun fetchGoalStats(type: Int): Observable<JsonObject> {
        return Observable.create<JsonObject> { emitter ->
            val params = RequestParams().putInt("type", type)
            val json = apiService.postJson(ApiConfig.baseUrl + GOAL_STATS, params)
            // null: the session ended (code 40302, the logout broadcast is already sent).
            if (json != null) emitter.onNext(json)
            emitter.onComplete()
        }.onErrorResumeNext { e: Throwable ->
            AppLog.e("GoalService", "fetchGoalStats($type) failed: $e")
            Observable.empty<JsonObject>()
        }.applySchedulers()
    }

    companion object {
        const val GOAL_STATS = "goals/goal_stats.json"
    }
}
