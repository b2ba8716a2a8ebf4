/*
 * An operation's input structure with its HTTP method and the names of the resource fields.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

data class InputModel(
    val shape: Shape.Structure,
    val method: HttpMethod,
    val resourceFields: List<String>,
)
