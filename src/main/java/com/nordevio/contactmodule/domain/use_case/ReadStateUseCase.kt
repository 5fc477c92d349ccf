/*
 * Supplies sorted state names for a country from the bundled state.json asset. The asset is parsed
 * once, on the first request, and cached in stateList, so later calls only filter the cache. Load
 * and lookup failures are both reported and turn into empty results.
 */
package com.nordevio.contactmodule.domain.use_case

import android.content.res.AssetManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.state.StateListModel
import com.nordevio.contactmodule.domain.model.state.StateModel
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadStateUseCase(
    private val assetManager: AssetManager
) {
    /**
     * Cache of the parsed asset; it stays null until the first lookup with a non-empty country
     * code.
     */
    private var stateList : StateListModel? = null

    /**
     * Runs on the IO dispatcher. On any failure it reports the error and returns an empty
     * StateListModel, so a failed load is cached too and is not retried.
     */
    private suspend fun loadStateList(): StateListModel = withContext(
        Dispatchers.IO){
        try {
            val inputStream = assetManager.open("state.json")
            val jsonString = ReadJson().readJson(inputStream)

            if (jsonString.isNullOrEmpty()) {
                throw IllegalArgumentException("state.json content is null or empty")
            }

            val gson = Gson()
            gson.fromJson(jsonString, StateListModel::class.java) ?: StateListModel()

        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "ReadStateUseCase - Load state json failed",
                throwable = e,
                additionalContext = mapOf(
                    "fileName" to "state.json",
                    "operation" to "loadStateList"
                )
            )
            StateListModel()
        }
    }

    suspend fun getStateList(argCountryCode: String?): List<String> {

        if(argCountryCode.isNullOrEmpty()){
            return emptyList()
        }
        return try {
            if (stateList == null) {
                stateList = loadStateList()
            }
            // Country codes match ignoring case, so "us" finds "US" entries, and the names come
            // back sorted alphabetically.
            stateList?.filter {
                    state: StateModel -> state.countryCode.equals(argCountryCode,ignoreCase = true)
            }?.map { state -> state.name }?.sorted() ?: emptyList()
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "ReadStateUseCase - Get state list failed",
                throwable = e,
                additionalContext = mapOf(
                    "countryCode" to (argCountryCode ?: "null")
                )
            )
            emptyList()
        }
    }
}
