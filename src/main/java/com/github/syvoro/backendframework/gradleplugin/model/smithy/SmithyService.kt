/*
 * Models a serializable service shape, picked by the serial name "service", with a version and
 * resource and operation target lists that are null when absent.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("service")
data class SmithyService(
  override val type: String,
  val version: String,
  val resources: List<SmithyTarget>? = null,
  val operations: List<SmithyTarget>? = null,
) : SmithyType()
