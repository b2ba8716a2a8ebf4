/*
 * One structure member with its shape, whether it is required, and its HTTP label, query or header
 * binding.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

data class Field(
    val name: String,
    val required: Boolean,
    val httpLabel: Boolean,
    val httpQuery: String?,
    val httpHeader: String?,
    val shape: Shape,
)
