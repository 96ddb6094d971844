/*
 * Holds a Retrofit instance, built lazily on first access with the ApiConfig base URL,
 * SdkManager's HTTP client, Gson conversion and RxJava2 call adapters, and a service of type S
 * from the subclass's factory.
 */
package com.tormenix.app.base

import com.google.gson.Gson
import api.SdkManager
import config.ApiConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseService<S> {
    /**
     * Kotlin lazy is synchronized by default, so the factory runs at most once per instance.
     */
    val service: S by lazy {
        serviceProvider().invoke()
    }
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(SdkManager.client())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /** Supplies the factory that builds the service instance on first use. */
    abstract fun serviceProvider(): () -> S

    companion object
}
