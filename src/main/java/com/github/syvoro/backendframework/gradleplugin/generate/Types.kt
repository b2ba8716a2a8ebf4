package com.github.syvoro.backendframework.gradleplugin.generate

import com.github.syvoro.backendframework.codegenerator.lang.Type
import com.github.syvoro.backendframework.gradleplugin.model.model.Field
import com.github.syvoro.backendframework.gradleplugin.model.model.Shape

/**
 * Structures and errors are their named type. A named string or list shape is a named type whose
 * alias is String or List of its member; the built-in smithy.api#String is plain String.
 */
fun asType(shape: Shape, required: Boolean): Type =
    when (shape) {
        is Shape.Str ->
            if (shape.path == listOf("smithy", "api") && shape.name == "String") Type.Custom("String", required)
            else Type.Custom(shape.name, required, alias = Type.str())
        is Shape.Lst -> Type.Custom(shape.name, required, alias = Type.Custom("List", true).withGeneric(asType(shape.type, true)))
        is Shape.Structure, is Shape.Error -> Type.Custom(shape.name, required)
    }

/**
 * Fields read from and written to the JSON body: no header, no query and no label.
 */
fun bodyFields(fields: List<Field>) = fields.filter { it.httpHeader == null && it.httpQuery == null && !it.httpLabel }

fun headerFields(fields: List<Field>) = fields.filter { it.httpHeader != null }
