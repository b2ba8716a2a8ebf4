// Stand-in for the framework's service library, which is not served: only what the generated code calls.
package com.github.syvoro.backendframework.servicelibrary.framework

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object Json {
    val format = kotlinx.serialization.json.Json { ignoreUnknownKeys = true }

    inline fun <reified T> serialize(value: T): String = format.encodeToString(value)

    /**
     * Null when there is no body, or it does not match T.
     */
    inline fun <reified T> deserialize(body: String?): T? =
        try {
            body?.let { format.decodeFromString<T>(it) }
        } catch (e: IllegalArgumentException) {
            // kotlinx's SerializationException among them
            null
        }
}
