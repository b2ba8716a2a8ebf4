package com.github.syvoro.backendframework.gradleplugin.model.parse.default_

import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyString
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyTarget
import com.github.syvoro.backendframework.gradleplugin.model.smithy.SmithyType

fun fromPath(fullPath: String): FullyQualifiedPath {
    // Expects a '#' separator; without one, split[1] throws. "a.b#C" gives namespace [a, b] and
    // name C.
    val split = fullPath.split("#")
    val namespace = split[0].split(".").filter { it.isNotEmpty() }

    return FullyQualifiedPath(namespace, split[1])
}

// The built-in Smithy string type is not part of the shape map, so it is synthesized here
fun Map<String, SmithyType>.target(t: SmithyTarget): SmithyType {
    // getValue throws NoSuchElementException when the target is not in the map.
    return if (t.target == "smithy.api#String") SmithyString("string", t.traits) else getValue(t.target)
}
