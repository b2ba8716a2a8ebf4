/*
 * Wraps kotlinx.serialization JSON encoding and decoding for reified types.
 */
package com.github.syvoro.backendframework.gradleplugin.json

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object Json {
    inline fun <reified T> serialize(it: T): String {
        return kotlinx.serialization.json.Json.encodeToString(it)
    }

    inline fun <reified T> deserialize(it: String): T {
        // Input keys with no matching property in T are skipped instead of making decoding fail.
        return kotlinx.serialization.json.Json { ignoreUnknownKeys = true }.decodeFromString<T>(it)
    }
}
