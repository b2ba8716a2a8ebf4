package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a Smithy list schema type.
 *
 * Smithy lists are ordered collections of values of the same type.
 */
@Serializable
@SerialName("list")
public data class SmithyList(
    override val type: String,
    val member: SmithyTarget,
    val traits: SmithyTraits? = null,
) : SmithyType()
