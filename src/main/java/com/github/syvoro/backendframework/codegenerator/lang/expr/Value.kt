package com.github.syvoro.backendframework.codegenerator.lang.expr

/**
 * A Kotlin expression, as source text.
 */
data class Value(val code: String) {
    fun access(name: String) = Value("$code.$name")

    fun nullCase(other: Value) = Value("$code ?: ${other.code}")

    fun call(name: String, vararg arguments: Value) =
        Value("$code.$name(${arguments.joinToString(", ") { it.code }})")
}

/**
 * The val declaration, and a Value naming it.
 */
infix fun String.assgn(value: Value) = Value("val $this = ${value.code}") to Value(this)

fun retrn(value: Value) = Value("return ${value.code}")
