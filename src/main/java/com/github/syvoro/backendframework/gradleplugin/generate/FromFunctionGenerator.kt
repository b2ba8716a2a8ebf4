/*
 * Builds the body of a generated function that turns an incoming request, referred to as input,
 * into an instance of the given type. The prelude is extended with assignments for the path, query
 * and header maps, each falling back to an empty map, and for an optional JSON body. Each field is
 * then mapped to an expression that reads from one of these, and the results are passed to the
 * type's constructor in field order.
 */
package com.github.syvoro.backendframework.gradleplugin.generate

import com.github.syvoro.backendframework.codegenerator.lang.Type
import com.github.syvoro.backendframework.codegenerator.lang.expr.Value
import com.github.syvoro.backendframework.codegenerator.lang.expr.assgn
import com.github.syvoro.backendframework.codegenerator.lang.expr.retrn
import com.github.syvoro.backendframework.codegenerator.lang.func.Function
import com.github.syvoro.backendframework.gradleplugin.model.model.Field
import com.github.syvoro.backendframework.gradleplugin.model.model.HttpMethod

class FromFunctionGenerator(
    private val fields: List<Field>,
    private val identifiers: List<String>,
    private val type: Type.Custom,
    private val method: HttpMethod,
) {
    fun generate(prelude: Function): Function {
        val input = Value("input")
        val (pathParamsExpr, pathParams) = "pathParams" assgn input.access("pathParameters").nullCase(
            Value("mapOf()"),
        )
        val (queryParamsExpr, queryParams) = "queryParams" assgn input.access("queryStringParameters").nullCase(
            Value("mapOf()"),
        )
        val (headerParamsExpr, headerParams) = "headerParams" assgn input.access("headers").nullCase(
            Value(
                "mapOf()",
            ),
        )
        // JSON is parsed into JsonBody only if some body field is not an identifier; otherwise
        // json is bound to null. When parsing yields null, the generated code throws
        // ValidationError.
        val (jsonExpr, json) = if (bodyFields(fields).filter { it.name !in identifiers }.isEmpty()) {
            "json" assgn Value("null")
        } else {
            "json" assgn Value("Json.deserialize<JsonBody>(input.body)").nullCase(
                Value(
                    "throw ValidationError(" +
                        "\"The Json body does not match the expected shape of the request\"" +
                        ")",
                ),
            )
        }

        // Sources are checked in a fixed order, so a field with both httpHeader and httpQuery is
        // read from the headers. Path labels and identifiers always throw when absent, whatever
        // the required flag says.
        fun field2Expr(field: Field): Value {
            return when {
                field.httpHeader != null -> headerParams.call("get", Type.str().new_(field.httpHeader)).nullCase(
                    if (field.required) {
                        Value("throw ValidationError(\"Missing required field: ${field.name}\")")
                    } else {
                        Value("null")
                    },
                )

                field.httpQuery != null -> queryParams.call("get", Type.str().new_(field.httpQuery)).nullCase(
                    if (field.required) {
                        Value("throw ValidationError(\"Missing required field: ${field.name}\")")
                    } else {
                        Value("null")
                    },
                )

                field.httpLabel || field.name in identifiers -> pathParams.call("get", Type.str().new_(field.name)).nullCase(
                    Value(
                        "throw ValidationError(\"Missing required field: ${field.name}\")",
                    ),
                )

                else -> json.access(field.name)
            }
        }

        // Constructor arguments are positional, so the order of fields must match the parameter
        // order of type.
        return prelude.l(pathParamsExpr)
            .l(queryParamsExpr)
            .l(headerParamsExpr)
            .l(jsonExpr)
            .l(
                retrn(type.new_(*fields.map(::field2Expr).toTypedArray())),
            )
    }
}
