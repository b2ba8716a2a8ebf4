/*
 * Declares the generated JsonBody class with one constructor argument for each field returned by
 * bodyFields, skipping any names listed in omit.
 */
package com.github.syvoro.backendframework.gradleplugin.generate

import com.github.syvoro.backendframework.codegenerator.lang.BlockArgument
import com.github.syvoro.backendframework.codegenerator.lang.clss.Class
import com.github.syvoro.backendframework.codegenerator.lang.clss.ClassDeclaration
import com.github.syvoro.backendframework.codegenerator.lang.expr.Value
import com.github.syvoro.backendframework.gradleplugin.model.model.Field

class JsonBodyGenerator(private val fields: List<Field>, private val omit: List<String> = listOf()) {
    fun generateClass(): ClassDeclaration {
        val bodyFields = bodyFields(fields).filter { it.name !in omit }
        return Class("JsonBody")
            .argGen(bodyFields) {
                // Optional fields get a null default so they can be left out, while required
                // fields have no default.
                BlockArgument(
                    name = it.name,
                    type = asType(it.shape, it.required),
                    default = if (it.required) null else Value("null"),
                )
            }
    }
}
