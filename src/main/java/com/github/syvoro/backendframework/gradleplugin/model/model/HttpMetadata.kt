/*
 * An operation's HTTP method, its URI as a list of strings, and its response status code.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

data class HttpMetadata(
    val method: HttpMethod,
    val uri: List<String>,
    val code: Int,
)
