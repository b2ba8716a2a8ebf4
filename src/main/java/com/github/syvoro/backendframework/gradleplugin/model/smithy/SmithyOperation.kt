/*
 * Models a Smithy operation shape for kotlinx.serialization, with required input and output
 * targets and optional errors and traits.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Errors and traits default to null, so data without those keys still decodes.
 */
@Serializable
@SerialName("operation")
data class SmithyOperation(
    override val type: String,
    val input: SmithyTarget,
    val output: SmithyTarget,
    val errors: List<SmithyTarget>? = null,
    val traits: SmithyTraits? = null,
) : SmithyType()
