/*
 * Holds a member's target shape name, with traits left null when absent.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.Serializable

@Serializable
data class SmithyTarget(
    val target: String,
    val traits: SmithyTraits? = null
)
