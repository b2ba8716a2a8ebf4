/*
 * Reads only the model's "smithy" version key from JSON.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.Serializable

@Serializable
data class SmithyVersion(val smithy: String)
