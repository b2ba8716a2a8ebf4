/*
 * Shapes form a closed set of kinds, each carrying a name and a path.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

sealed class Shape(
    val name: String,
    val path: List<String>,
) {
    class Str(
        name: String,
        path: List<String>,
        val pattern: String?,
        val min: Int?,
        val max: Int?,
    ) : Shape(name, path)

    /**
     * The element type is itself a Shape, so lists can nest into trees.
     */
    class Lst(
        name: String,
        path: List<String>,
        val type: Shape,
        val min: Int?,
        val max: Int?,
    ) : Shape(name, path)

    class Structure(
        name: String,
        path: List<String>,
        val fields: List<Field>,
    ) : Shape(name, path)

    /**
     * Holds fields like Structure, plus a client or server class, a numeric code and a retryable
     * flag.
     */
    class Error(
        name: String,
        path: List<String>,
        val fields: List<Field>,
        val error: ErrorType,
        val code: Int,
        val retryable: Boolean,
    ) : Shape(name, path) {
        enum class ErrorType {
            CLIENT,
            SERVER,
        }
    }
}
