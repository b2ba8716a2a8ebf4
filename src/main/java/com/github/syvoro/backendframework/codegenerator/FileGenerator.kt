/*
 * Builds a Kotlin source file in memory and writes it under a root directory. forPath picks the
 * file, each SourceFile call appends one line and returns the same SourceFile for chaining, and
 * write() creates the parent directories and replaces the file with the collected text.
 */
package com.github.syvoro.backendframework.codegenerator

import com.github.syvoro.backendframework.codegenerator.lang.Type
import com.github.syvoro.backendframework.codegenerator.lang.clss.ClassDeclaration
import java.io.File

class FileGenerator(private val root: File) {
    /**
     * The file root/<path...>/<name>.kt. Nothing reaches the disk before write().
     */
    fun forPath(path: List<String>, name: String) =
        SourceFile(path.fold(root, File::resolve).resolve("$name.kt"))
}

class SourceFile(private val file: File) {
    private val text = StringBuilder()

    /**
     * An empty package writes a blank line in place of a package clause, and either way one more
     * blank line follows.
     */
    fun pkg(pkg: String) = line(if (pkg.isEmpty()) "" else "package $pkg").nl()

    fun import_(path: String) = line("import $path")

    fun nl() = line("")

    fun clss(declaration: ClassDeclaration) = line(declaration.code)

    fun alias(type: Type) = line("typealias ${type.name} = ${type.alias!!.code}")

    fun write() {
        file.parentFile.mkdirs()
        file.writeText(text.toString())
    }

    private fun line(line: String) = apply { text.appendLine(line) }
}
