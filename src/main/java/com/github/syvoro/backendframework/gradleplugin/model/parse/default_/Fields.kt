/*
 * Converts Smithy member targets into Field objects by reading their binding traits and resolving
 * each member's type through shape.
 */
package com.github.syvoro.backendframework.gradleplugin.model.parse.default_

import com.github.syvoro.backendframework.gradleplugin.model.model.Field
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyTarget
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyType

fun field(shapes: Map<String, SmithyType>, name: String, t: SmithyTarget): Field {
    // A trait counts if it is present, whatever its value; when traits are missing, both flags are
    // false.
    val required = t.traits?.required != null
    val httpLabel = t.traits?.httpLabel != null
    val httpQuery = t.traits?.httpQuery
    val httpHeader = t.traits?.httpHeader
    val type = shape(shapes, t)
    return Field(name, required, httpLabel, httpQuery, httpHeader, type)
}

fun fields(shapes: Map<String, SmithyType>, targets: Map<String, SmithyTarget>): List<Field> {
    // Produces one Field per entry, in the targets map's iteration order.
    return targets.map { (k, v) -> field(shapes, k, v) }
}
