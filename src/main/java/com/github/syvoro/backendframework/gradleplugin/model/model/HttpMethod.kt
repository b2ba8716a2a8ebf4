/*
 * The HTTP methods an operation binding can use; no other method can be represented.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

enum class HttpMethod {
    POST,
    GET,
    PUT,
    PATCH,
    DELETE,
}
