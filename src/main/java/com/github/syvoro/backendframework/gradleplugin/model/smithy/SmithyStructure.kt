/*
 * Models a Smithy structure shape, a SmithyType whose serial name "structure" selects it when
 * decoded polymorphically, mapping each member name to its SmithyTarget.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("structure")
data class SmithyStructure(
    override val type: String,
    val members: Map<String, SmithyTarget>,
    val traits: SmithyTraits? = null
) : SmithyType()
