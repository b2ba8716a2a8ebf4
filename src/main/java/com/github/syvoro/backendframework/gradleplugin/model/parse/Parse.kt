/*
 * Reads the Smithy version from the JSON model text and passes version 2.0 models to default_; any
 * other version raises IllegalArgumentException.
 */
package com.github.syvoro.backendframework.gradleplugin.model.parse

import com.github.syvoro.backendframework.gradleplugin.json.Json
import com.github.syvoro.backendframework.gradleplugin.model.model.Model
import com.github.syvoro.backendframework.gradleplugin.model.parse.default_.default_
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyVersion

fun parse(smithy: String): Model {
    val version = Json.deserialize<SmithyVersion>(smithy).smithy
    return if (version == "2.0") default_(smithy)
    else throw IllegalArgumentException("Smithy version $version is not supported")
}
