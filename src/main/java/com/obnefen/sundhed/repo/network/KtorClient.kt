package com.obnefen.sundhed.repo.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

/**
 * This class is responsible for initialising a new ktorClient.
 * Makes use of property delegation to ensure that each ktor client is only initialised once. */
object KtorClient {
    /**
     * Built on first access and then shared; default lazy is thread-safe.
     */
    val client by lazy {
        HttpClient(OkHttp) {
            engine {
            }
        }
    }


}
