/*
 * Turns a Ktor response into an Expected, succeeding only with non-empty body text from a 2xx
 * status.
 */
@file:JvmName("HttpResponseKt")

package com.obnefen.sundhed.repo.bll

import zenlevia.kotlin.patterns.Expected
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

suspend fun HttpResponse.bodyOrFailed():Expected<String>{
    return try {
        when(status.value){
            in 200..299 -> {
                val body = this.bodyAsText()
                // A 2xx response with empty text still counts as failure.
                if(body.isEmpty()) return Expected.failed(Throwable("Empty body"))
                return Expected.success(body)
            }
            else -> Expected.failed(Throwable("Request failed with status code = ${this@bodyOrFailed.status.value}"))
        }
    }catch (e:Throwable){
        // Errors from reading the body become a failed result instead of propagating.
        Expected.failed(e)
    }
}
