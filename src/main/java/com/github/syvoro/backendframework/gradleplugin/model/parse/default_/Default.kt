/*
 * Turns a Smithy JSON model into a Model by finding a service shape, taking the model's name and
 * path from its shape ID, and walking the resource tree from that service. The service version is
 * copied into the Model unchanged.
 */
package com.github.syvoro.backendframework.gradleplugin.model.parse.default_

import com.github.syvoro.backendframework.gradleplugin.json.Json
import com.github.syvoro.backendframework.gradleplugin.model.model.Model
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyModel
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyResource
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyService
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyTarget

fun default_(smithy: String): Model {
    val data = Json.deserialize<SmithyModel>(smithy).shapes
    // first() throws NoSuchElementException when no shape is a SmithyService; with several
    // services, the first key the map yields wins.
    val service = data.keys.filter { data.getValue(it) is SmithyService }.first()
    val serviceShape = data.getValue(service) as SmithyService
    val current = fromPath(service)
    // The service itself is replaced by a synthetic root resource holding its operations and resources
    return Model(
        current.name,
        current.path,
        serviceShape.version,
        resource(
            data + (
                    service to SmithyResource(
                        "injected",
                        mapOf(),
                        operations = serviceShape.operations,
                        resources = serviceShape.resources,
                    )
                    ),
            SmithyTarget(service),
            listOf(),
            0
        )
    )
}
