/*
 * Holds an HTTP method, URI and integer code as a value that kotlinx.serialization can encode and
 * decode.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.Serializable

@Serializable
data class HttpTrait(
    val method: String,
    val uri: String,
    val code: Int
)
