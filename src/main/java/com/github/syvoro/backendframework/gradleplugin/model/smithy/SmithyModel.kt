package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.Serializable

/**
 * Represents a Smithy model containing shapes and their schemas.
 *
 * Example:
 * ```
 * {
 *   "shapes": {
 *     "com.example#MyOperation": {
 *       "type": "operation",
 *       "traits": {
 *         "smithy.api#documentation": "This is documentation for the operation.",
 *         "smithy.api#httpError": 404
 *       }
 *     },
 *     "com.example#MyService": {
 *       "type": "service",
 *       "traits": {
 *         "smithy.api#documentation": "This is documentation for the service.",
 *         "smithy.api#httpError": 500
 *       }
 *     }
 *   }
 * }
 * ```
 *
 * @property shapes A map of shape IDs to their corresponding schemas.
 */
@Serializable
public data class SmithyModel(
    val shapes: Map<String, SmithyType>,
)
