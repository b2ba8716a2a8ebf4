/*
 * One operation with its input and output structures, its errors and its HTTP binding.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

data class Operation(
    val name: String,
    val path: List<String>,
    val input: Shape.Structure,
    val output: Shape.Structure,
    val errors: List<Shape.Error>,
    val http: HttpMetadata
) {
    /**
     * Built once, when the operation is constructed.
     */
    val outputModel = OutputModel(output, http.code)
    /**
     * Keeps only the field names, as the resource fields.
     */
    fun inputModel(fields: List<Field>) =
        InputModel(input, http.method, fields.map { it.name })
}
