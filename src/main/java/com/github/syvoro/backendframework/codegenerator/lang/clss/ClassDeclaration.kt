/*
 * Describes a Kotlin class, data class, object or companion object as an immutable value and
 * renders it as source text. Each with/Gen method returns a copy with one list extended or the
 * superclass set, so calls chain and the receiver stays unchanged. code emits the annotations,
 * then the header with its constructor parameters and supertype, then a body holding the functions
 * before the nested classes.
 */
package com.github.syvoro.backendframework.codegenerator.lang.clss

import com.github.syvoro.backendframework.codegenerator.lang.Anntn
import com.github.syvoro.backendframework.codegenerator.lang.BlockArgument
import com.github.syvoro.backendframework.codegenerator.lang.expr.Value
import com.github.syvoro.backendframework.codegenerator.lang.func.Function

fun Class(name: String) = ClassDeclaration("class", name)

fun DataClass(name: String) = ClassDeclaration("data class", name)

fun Object(name: String) = ClassDeclaration("object", name)

fun CompanionObject() = ClassDeclaration("companion object", null)

data class ClassDeclaration(
    private val kind: String,
    private val name: String?,
    private val arguments: List<BlockArgument> = listOf(),
    private val annotations: List<Anntn> = listOf(),
    private val functions: List<Function> = listOf(),
    private val internalClasses: List<ClassDeclaration> = listOf(),
    private val superclass: Value? = null,
) {
    fun <T> argGen(items: List<T>, argument: (T) -> BlockArgument) = copy(arguments = arguments + items.map(argument))

    fun <T> annotationGen(items: List<T>, annotation: (T) -> Anntn) = copy(annotations = annotations + items.map(annotation))

    fun withAnnotation(annotation: Anntn) = copy(annotations = annotations + annotation)

    fun withFunction(function: Function) = copy(functions = functions + function)

    fun withInternalClass(clss: ClassDeclaration) = copy(internalClasses = internalClasses + clss)

    fun extends_(superclass: Value) = copy(superclass = superclass)

    val code: String
        get() {
            // Kotlin refuses a data class without constructor parameters.
            val keyword = if (kind == "data class" && arguments.isEmpty()) "class" else kind
            // The companion object has a null name, so listOfNotNull leaves only the keyword. For
            // example, DataClass("A") with one Int argument x and superclass B() gives the lines
            // "data class A(", "    val x: Int,", ") : B()".
            val header = listOfNotNull(keyword, name).joinToString(" ") +
                (if (arguments.isEmpty()) "" else arguments.joinToString(",\n", "(\n", ",\n)") { "    ${it.code}" }) +
                (superclass?.let { " : ${it.code}" } ?: "")
            val members = functions.map { it.code } + internalClasses.map { it.code }
            // Members are separated by a blank line and every line of each member is indented four
            // spaces, so nested classes indent further; with no members no braces are written.
            val body = if (members.isEmpty()) "" else members.joinToString("\n\n", " {\n", "\n}") { it.prependIndent("    ") }
            return annotations.joinToString("") { "${it.code}\n" } + header + body
        }
}
