/*
 * Pairs path segments with a name; resolve uses List's toString, so ([a, b], X) gives "[a, b]#X".
 */
package com.github.syvoro.backendframework.gradleplugin.model.parse.default_

data class FullyQualifiedPath(val path: List<String>, val name: String) {
    fun resolve(): String =
        "$path#$name"
}
