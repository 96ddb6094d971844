/*
 * Base for Retrofit-backed services: a subclass supplies a factory for its service, which is built
 * once on first access to service. Two lazily built Retrofit clients share the companion's
 * OkHttpClient, a Gson converter and the base URL, and differ only in their RxJava call adapter.
 * checkResponse subscribes on the io scheduler, delivers on the main thread and turns non-success
 * codes into errors.
 */
package com.tormenix.app.base

import com.google.gson.Gson
import com.tormenix.app.domain.base.exception.BizErrorException
import okhttp3.OkHttpClient
import config.ApiConfig
import model.ApiResult
import api.ApiFactories
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class NetworkService<S> {
    companion object {
        // Must be assigned before retrofit or rxRetrofit is first read.
        lateinit var okHttpClient: OkHttpClient
    }

    /**
     * serviceFactory() returns a function, the second call invokes it, and the resulting service
     * is cached.
     */
    val service by lazy { serviceFactory()() }

    abstract fun serviceFactory(): () -> S

    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(ApiFactories.rxAdapterFactory)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl(ApiConfig.baseUrl)
            .build()
    }
    val rxRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(ApiFactories.rxAdapterFactoryAlt)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl(ApiConfig.baseUrl)
            .build()
    }

    // Codes 20000 and 40302 count as success; any other code raises BizErrorException.
    fun Observable<ApiResult>.checkResponse(): Observable<Int> {
        return prepareThread().doOnNext {
            if (it.code != 20000 && it.code != 40302) {
                // Throwing inside doOnNext ends the stream with onError, so subscribers receive
                // this BizErrorException, and doOnError prints its stack trace first.
                throw BizErrorException(it.code, it.message ?: "")
            }
        }.doOnError {
            it.printStackTrace()
        }.map { it.code }
    }

}
