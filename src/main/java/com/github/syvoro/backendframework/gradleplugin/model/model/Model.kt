/*
 * The service model; each derived list is built from the root resource tree.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

data class Model(
    val name: String,
    val path: List<String>,
    val version: String,
    val root: Resource,
) {
    /**
     * Each of these getters walks the tree again on every access; no result is cached.
     */
    val inputs: List<InputModel>
        get() = root.inputs(listOf())

    val outputs: List<OutputModel>
        get() = root.getOutputs()

    val errors: List<Shape.Error>
        get() = root.getErrors()

    val operations: List<Operation>
        get() = root.getAllOperations()
}
