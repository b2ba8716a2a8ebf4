/*
 * Describes a Kotlin function as an immutable value. l and lGen return copies with body lines
 * appended, and code renders the optional modifier, the signature, one indented line per body
 * statement and the closing brace.
 */
package com.github.syvoro.backendframework.codegenerator.lang.func

import com.github.syvoro.backendframework.codegenerator.lang.Arguments
import com.github.syvoro.backendframework.codegenerator.lang.Type
import com.github.syvoro.backendframework.codegenerator.lang.expr.Value

/**
 * receiver stands before fun, such as "override".
 */
data class Function(
    val receiver: String?,
    val name: String,
    val argument: Arguments,
    val type: Type,
    val lines: List<Value>,
) {
    fun l(line: Value) = copy(lines = lines + line)

    fun <T> lGen(items: List<T>, line: (T) -> Value) = copy(lines = lines + items.map(line))

    val code: String
        get() = (receiver?.let { "$it " } ?: "") +
            "fun $name(${argument.code}): ${type.code} {\n" +
            lines.joinToString("") { "    ${it.code}\n" } +
            "}"
}
