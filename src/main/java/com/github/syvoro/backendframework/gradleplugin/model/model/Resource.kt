/*
 * Models a resource as up to six optional standard operations, custom operations and nested child
 * resources, and flattens that tree into lists. Each collector takes the non-null standard slots
 * in the order read, put, create, update, delete, list, then recurses into child resources, then
 * appends the custom operations.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

data class Resource(
    val name: String,
    val identifiers: List<Field>,
    val read: Operation?,
    val put: Operation?,
    val create: Operation?,
    val update: Operation?,
    val delete: Operation?,
    val list: Operation?,
    val operations: List<Operation> = emptyList(),
    val resources: List<Resource> = emptyList(),
) {

    /**
     * The list operation and each child resource are given the caller's parentFields rather than
     * this resource's identifiers. So a child's list input is keyed by its parent's identifiers,
     * while its other operations use its own.
     */
    fun inputs(parentFields: List<Field>): List<InputModel> =
        listOfNotNull(
            read?.inputModel(identifiers),
            put?.inputModel(identifiers),
            create?.inputModel(identifiers),
            update?.inputModel(identifiers),
            delete?.inputModel(identifiers),
            list?.inputModel(parentFields),
        ) +
            resources.flatMap { it.inputs(identifiers) } +
            operations.map { it.inputModel(identifiers) }

    fun getOutputs(): List<OutputModel> =
        listOfNotNull(
            read?.outputModel,
            put?.outputModel,
            create?.outputModel,
            update?.outputModel,
            delete?.outputModel,
            list?.outputModel,
        ) +
            resources.flatMap { it.getOutputs() } +
            operations.map { it.outputModel }

    /**
     * Error lists are concatenated without removing duplicates, so an error shared by two
     * operations appears twice.
     */
    fun getErrors(): List<Shape.Error> =
        listOfNotNull(
            read?.errors,
            put?.errors,
            create?.errors,
            update?.errors,
            delete?.errors,
            list?.errors,
        ).flatten() +
            resources.flatMap { it.getErrors() } +
            operations.flatMap { it.errors }

    fun getAllOperations(): List<Operation> =
        listOfNotNull(
            read,
            put,
            create,
            update,
            delete,
            list,
        ) + resources.flatMap { it.getAllOperations() } + operations
}
