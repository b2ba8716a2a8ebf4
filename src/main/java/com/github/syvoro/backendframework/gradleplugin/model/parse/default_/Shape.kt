/*
 * Converts Smithy shape targets into the model's Shape variants. shape dispatches on the resolved
 * Smithy type to str, lst or structure. lst recurses through shape for its member and structure
 * goes through fields, so nested types are built depth-first. error treats a structure as an error
 * shape, deriving its status code, client or server category and retry flag from traits.
 */
package com.github.syvoro.backendframework.gradleplugin.model.parse.default_

import com.github.syvoro.backendframework.gradleplugin.model.model.Shape
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyList
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyString
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyStructure
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyTarget
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyType

fun shape(shapes: Map<String, SmithyType>, t: SmithyTarget): Shape {
    val type = shapes.target(t)

    // Only strings, lists and structures are accepted; any other type throws
    // IllegalArgumentException naming the target.
    return when(type) {
        is SmithyString -> str(shapes, t)
        is SmithyList -> lst(shapes, t)
        is SmithyStructure -> structure(shapes, t)
        else -> throw IllegalArgumentException("Invalid type for ${t.target}")
    }
}

fun str(shapes: Map<String, SmithyType>, t: SmithyTarget): Shape.Str {
    val s = shapes.target(t) as SmithyString
    val (namespace, name) = fromPath(t.target)
    // Without traits, the pattern and both length bounds stay null.
    val pattern = s.traits?.pattern
    val min = s.traits?.length?.min
    val max = s.traits?.length?.max

    return Shape.Str(name, namespace, pattern, min, max)
}

fun lst(shapes: Map<String, SmithyType>, t: SmithyTarget): Shape.Lst {
    val lst = shapes.target(t) as SmithyList
    val (namespace, name) = fromPath(t.target)
    val type = shape(shapes, lst.member)
    val min = lst.traits?.length?.min
    val max = lst.traits?.length?.max

    return Shape.Lst(name, namespace, type, min, max)
}

fun structure(shapes: Map<String, SmithyType>, t: SmithyTarget): Shape.Structure {
    val s = shapes.target(t) as SmithyStructure
    val (namespace, name) = fromPath(t.target)
    val fields = fields(shapes, s.members)

    return Shape.Structure(name, namespace, fields)
}

fun error(shapes: Map<String, SmithyType>, t: SmithyTarget): Shape.Error {
    val s = shapes.target(t) as SmithyStructure
    val (namespace, name) = fromPath(t.target)
    // Without an errorCode trait the code defaults to 400.
    val code = s.traits?.errorCode ?: 400
    // An explicit error trait is uppercased and matched to an enum name, and valueOf throws for
    // unknown names. Otherwise the code decides: 404 gives CLIENT and 503 gives SERVER.
    val errorType = s.traits?.error?.let { Shape.Error.ErrorType.valueOf(it.uppercase()) } ?: if (code < 500) { Shape.Error.ErrorType.CLIENT } else Shape.Error.ErrorType.SERVER
    // True only when the retryable trait is present.
    val retryable = s.traits?.retryable != null
    val fields = fields(shapes, s.members)

    return Shape.Error(name, namespace, fields, errorType, code, retryable)
}

/**
 * Produces one error per target, in target order.
 */
fun errors(shapes: Map<String, SmithyType>, targets: List<SmithyTarget>): List<Shape.Error> =
    targets.map { error(shapes, it) }
