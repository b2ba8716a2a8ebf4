/*
 * Builds an Operation from an operation shape by resolving its input, output and error structures
 * and its HTTP binding. An http trait takes precedence, and its URI segments are appended to the
 * incoming prefix. Without the trait, the incoming HttpResourceData supplies the method, URI and
 * code.
 */
package com.github.syvoro.backendframework.gradleplugin.model.parse.default_

import com.github.syvoro.backendframework.gradleplugin.model.model.HttpMetadata
import com.github.syvoro.backendframework.gradleplugin.model.model.HttpMethod
import com.github.syvoro.backendframework.gradleplugin.model.model.Operation
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyOperation
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyTarget
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyType

fun operation(shapes: Map<String, SmithyType>, t: SmithyTarget, httpMetadata: HttpResourceData): Operation {
    val operation = shapes.target(t) as SmithyOperation
    val fqPath = fromPath(t.target)
    val traitHttpMetadata = operation.traits?.http?.let {
        HttpMetadata(
            HttpMethod.valueOf(it.method),
            httpMetadata.uri + it.uri.split("/").filter { it.isNotEmpty() },
            it.code
        )
    }
    return Operation(
        fqPath.name,
        fqPath.path,
        structure(shapes, operation.input),
        structure(shapes, operation.output),
        operation.errors?.let { errors(shapes, operation.errors) } ?: listOf(),
        traitHttpMetadata ?: HttpMetadata(httpMetadata.method!!, httpMetadata.uri, httpMetadata.code!!)
    )
}
