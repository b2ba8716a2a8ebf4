/*
 * Builds a Resource model from a Smithy resource shape, deriving the HTTP method, path and success
 * status for each lifecycle operation and recursing into child resources. Each call extends the
 * parent path with the resource name and its identifier placeholders. Identifiers already placed
 * by parents are skipped through identifierLevel, which each child receives as this resource's
 * identifier count.
 */
package com.github.syvoro.backendframework.gradleplugin.model.parse.default_

import com.github.syvoro.backendframework.gradleplugin.model.model.Field
import com.github.syvoro.backendframework.gradleplugin.model.model.HttpMethod
import com.github.syvoro.backendframework.gradleplugin.model.model.Resource
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyResource
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyTarget
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyType

// Turns identifiers into "{name}" path segments, skipping those already used by parent resources
fun List<Field>.toPath(identifierLevel: Int): List<String> =
    map { "{${it.name}}" }.drop(identifierLevel)

fun resource(shapes: Map<String, SmithyType>, t: SmithyTarget, parentPath: List<String>, identifierLevel: Int): Resource {
    // The cast throws ClassCastException when the target does not resolve to a SmithyResource.
    val res = shapes.target(t) as SmithyResource
    val (_, name) = fromPath(t.target)
    val identifiers = fields(shapes, res.identifiers)

    val servicePath = parentPath + name
    // Drops the first segment of servicePath, e.g. parentPath [svc] and name Order give
    // servicePath [svc, Order] and resourcePath [Order].
    val resourcePath = servicePath.drop(1)

    // With identifierLevel 0 and identifiers [orderId], path is [Order, {orderId}] and
    // resourceServicePath is [svc, Order, {orderId}].
    val path = resourcePath + identifiers.toPath(identifierLevel)
    val resourceServicePath = servicePath + identifiers.toPath(identifierLevel)

    val read = res.read?.let { operation(shapes, it, HttpResourceData(HttpMethod.GET, path, 200)) }
    val put = res.put?.let { operation(shapes, it, HttpResourceData(HttpMethod.PUT, path, 200)) }
    val create = res.create?.let { operation(shapes, it, HttpResourceData(HttpMethod.POST, path, 201)) }
    val update = res.update?.let { operation(shapes, it, HttpResourceData(HttpMethod.PATCH, path, 200)) }
    val delete = res.delete?.let { operation(shapes, it, HttpResourceData(HttpMethod.DELETE, path, 204)) }
    // List addresses the collection, so its path carries no identifier placeholders.
    val list = res.list?.let { operation(shapes, it, HttpResourceData(HttpMethod.GET, resourcePath, 200)) }

    // Only uri is passed, so these operations take HttpResourceData's defaults for method and
    // status.
    val ops = res.operations?.map { operation(shapes, it, HttpResourceData(uri = path)) }
    // For a child Item with identifiers [orderId, itemId], servicePath becomes [svc, Order,
    // {orderId}, Item] and only {itemId} is appended, since the first one is dropped.
    val resources = res.resources?.map { resource(shapes, it, resourceServicePath, identifiers.size) }

    return Resource(
        name,
        identifiers,
        read,
        put,
        create,
        update,
        delete,
        list,
        ops ?: listOf(),
        resources ?: listOf(),
    )
}
