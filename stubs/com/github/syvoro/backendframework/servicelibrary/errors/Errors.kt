// Stand-in for the framework's service library, which is not served: only what the generated code calls.
package com.github.syvoro.backendframework.servicelibrary.errors

/**
 * A modelled error; the generated errors give its response headers and body.
 */
abstract class ServiceError(val name: String, val code: Int, val retryable: Boolean) : RuntimeException(name) {
    abstract fun outputHeaders(): Map<String, String>

    abstract fun outputBody(): String
}

/**
 * A request that the generated from() cannot read.
 */
class ValidationError(message: String) : RuntimeException(message)
