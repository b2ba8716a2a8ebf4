/*
 * Models a string shape, picked by the serial name "string", whose traits are null when absent.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("string")
data class SmithyString(
  override val type: String,
  val traits: SmithyTraits? = null,
) : SmithyType()
