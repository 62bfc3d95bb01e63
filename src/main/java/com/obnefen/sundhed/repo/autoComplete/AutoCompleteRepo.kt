package com.obnefen.sundhed.repo.autoComplete

import com.obnefen.sundhed.repo.autoComplete.models.toDomain
import zenlevia.kotlin.patterns.Expected
import zenlevia.kotlin.patterns.ExpectedFailed
import zenlevia.kotlin.patterns.ExpectedSuccess
import kotlinx.coroutines.coroutineScope

class AutoCompleteRepo internal constructor(
    private val baseUrl: String,
) {
    val controller by lazy {
        AutoCompleteController(baseUrl)
    }

    suspend fun getAutoCompletionsBy(
        searchQuery: String,
        appType: String,
    ): Expected<List<String>> = coroutineScope {
        Expected.catching {
            // Launching on this@coroutineScope ties the async request to this call, so it finishes
            // or is cancelled before the function returns.
            val result = with(controller) {
                this@coroutineScope.getAutoCompletionsBy(searchQuery.trim(), appType)
            }.await()
            when (result) {
                is ExpectedSuccess -> success(result.value.toDomain())
                is ExpectedFailed -> failed(result.error)
            }
        }
    }
}
