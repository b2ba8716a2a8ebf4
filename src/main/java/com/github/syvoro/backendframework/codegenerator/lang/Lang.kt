/*
 * Models Kotlin types, annotations and parameters as values that render themselves as source text
 * through their code property. Type.Custom carries nullability, generics and an optional alias,
 * and its new_ helpers turn Kotlin values into Value expressions. Arguments and BlockArgument
 * render parameter lists for functions and class constructors.
 */
package com.github.syvoro.backendframework.codegenerator.lang

import com.github.syvoro.backendframework.codegenerator.lang.expr.Value

fun pkg(vararg parts: String) = parts.joinToString(".")

/**
 * The import path of a class and its type, named by its last part.
 */
fun resource(vararg parts: String) = parts.joinToString(".") to Type.Custom(parts.last(), true)

sealed class Type {
    abstract val name: String
    abstract val code: String

    /**
     * The type a named shape stands for; such a type is written as a typealias.
     */
    abstract val alias: Type?

    data class Custom(
        override val name: String,
        val required: Boolean,
        override val alias: Type? = null,
        val generics: List<Type> = listOf(),
    ) : Type() {
        // Generics render recursively through their own code, e.g. Custom("List", false, generics
        // = listOf(str())) gives List<String>?.
        override val code: String
            get() = name +
                (if (generics.isEmpty()) "" else generics.joinToString(", ", "<", ">") { it.code }) +
                (if (required) "" else "?")

        fun withGeneric(type: Type) = copy(generics = generics + type)

        /**
         * A constructor call.
         */
        fun new_(vararg arguments: Value) = Value("$name(${arguments.joinToString(", ") { it.code }})")

        // Backslashes are escaped first, so the backslashes added before quotes and dollar signs
        // are not doubled again; escaping $ stops the literal being read as a string template.
        fun new_(value: String) = Value(
            "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$") + "\"",
        )

        fun new_(value: Int) = Value(value.toString())

        fun new_(value: Boolean) = Value(value.toString())
    }

    companion object {
        fun str() = Custom("String", true)

        fun int_() = Custom("Int", true)

        fun bool() = Custom("Boolean", true)
    }
}

class Anntn(private val type: Type, private vararg val arguments: Value) {
    val code: String
        get() = "@${type.code}" + if (arguments.isEmpty()) "" else arguments.joinToString(", ", "(", ")") { it.code }
}

/**
 * A function parameter.
 */
data class LocalArgument(val name: String, val type: Type) {
    val code: String
        get() = "$name: ${type.code}"
}

data class Arguments(val arguments: List<LocalArgument>) {
    fun with(argument: LocalArgument) = Arguments(arguments + argument)

    val code: String
        get() = arguments.joinToString(", ") { it.code }
}

/**
 * A val constructor parameter, with its default.
 */
data class BlockArgument(val name: String, val type: Type, val default: Value? = null) {
    val code: String
        get() = "val $name: ${type.code}" + (default?.let { " = ${it.code}" } ?: "")
}
