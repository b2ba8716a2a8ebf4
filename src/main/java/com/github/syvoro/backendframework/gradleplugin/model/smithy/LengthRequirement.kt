/*
 * Holds optional min and max length bounds; an omitted field decodes as null.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.Serializable

@Serializable
data class LengthRequirement(
    val min: Int? = null,
    val max: Int? = null
)
