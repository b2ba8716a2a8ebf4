/*
 * Describes a Smithy resource shape for kotlinx.serialization, mapping identifier names to
 * targets; every lifecycle operation and child list is optional and null when absent.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "resource" serial name identifies this subclass whenever SmithyType is decoded
 * polymorphically.
 */
@Serializable
@SerialName("resource")
data class SmithyResource(
    override val type: String,
    val identifiers: Map<String, SmithyTarget>,
    val read: SmithyTarget? = null,
    val put: SmithyTarget? = null,
    val create: SmithyTarget? = null,
    val update: SmithyTarget? = null,
    val delete: SmithyTarget? = null,
    val list: SmithyTarget? = null,
    val operations: List<SmithyTarget>? = null,
    val resources: List<SmithyTarget>? = null
) : SmithyType()
