/*
 * Decodes the traits of a Smithy JSON shape with kotlinx.serialization, binding each property to
 * its full "smithy.api#" key; every field defaults to null, so a missing trait decodes as null.
 */
package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Traits such as required, retryable and httpLabel decode as string maps, so a non-null value
 * marks the trait as set even when its map is empty.
 */
@Serializable
data class SmithyTraits(
    @SerialName("smithy.api#pattern")
    val pattern: String? = null,
    @SerialName("smithy.api#required")
    val required: Map<String, String>? = null,
    @SerialName("smithy.api#length")
    val length: LengthRequirement? = null,
    @SerialName("smithy.api#http")
    val http: HttpTrait? = null,
    @SerialName("smithy.api#error")
    val error: String? = null,
    @SerialName("smithy.api#httpError")
    val errorCode: Int? = null,
    @SerialName("smithy.api#retryable")
    val retryable: Map<String, String>? = null,
    @SerialName("smithy.api#httpLabel")
    val httpLabel: Map<String, String>? = null,
    @SerialName("smithy.api#httpQuery")
    val httpQuery: String? = null,
    @SerialName("smithy.api#httpHeader")
    val httpHeader: String? = null,
)
