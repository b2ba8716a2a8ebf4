/*
 * Builds generated function bodies that turn a list of fields into response pieces. Each method
 * appends statements to the given prelude and ends with a return: a header map, a serialized JSON
 * body, or a response object that combines both with a status code.
 */
package com.github.syvoro.backendframework.gradleplugin.generate

import com.github.syvoro.backendframework.codegenerator.lang.Type
import com.github.syvoro.backendframework.codegenerator.lang.expr.Value
import com.github.syvoro.backendframework.codegenerator.lang.expr.assgn
import com.github.syvoro.backendframework.codegenerator.lang.expr.retrn
import com.github.syvoro.backendframework.codegenerator.lang.func.Function
import com.github.syvoro.backendframework.gradleplugin.model.model.Field

class ToFunctionGenerator(private val fields: List<Field>, private val apigwRespType: Type.Custom) {

    /**
     * The emitted code adds a header only when its field is non-null, and the !! throws during
     * generation if a header field has no httpHeader.
     */
    fun headerGenerate(prelude: Function): Function {
        val headerFields = headerFields(fields)
        val (headerDecl, headerValue) = "headers" assgn Value("mutableMapOf<String, String>()")
        return prelude.l(headerDecl)
            .lGen(headerFields) { header ->
                Value("if (${header.name} != null) { headers[\"${header.httpHeader!!}\"] = ${header.name} }")
            }
            .l(retrn(headerValue))
    }

    fun bodyGenerate(prelude: Function): Function {
        val bodyFields = bodyFields(fields)
        // Field values become JsonBody constructor arguments by position, in bodyFields order.
        val bodyArguments = bodyFields.map { Value(it.name) }
        val (jsonDecl, jsonBody) = "jsonBody" assgn Type.Custom("JsonBody", true).new_(*bodyArguments.toTypedArray())
        val (bodyDecl, body) = "body" assgn Value("Json").call("serialize", jsonBody)

        return prelude.l(jsonDecl).l(bodyDecl).l(retrn(body))
    }

    fun generate(prelude: Function, code: Int): Function {
        val headerFields = headerFields(fields)
        val bodyFields = bodyFields(fields)
        // Only the declaration is kept, because the return below refers to the variable by the
        // literal name headers, so both must change together.
        val (headerDecl) = "headers" assgn Value("mutableMapOf<String, String>()")
        val bodyArguments = bodyFields.map { Value(it.name) }
        val (jsonDecl, jsonBody) = "jsonBody" assgn Type.Custom("JsonBody", true).new_(*bodyArguments.toTypedArray())
        val (bodyDecl, body) = "body" assgn Value("Json").call("serialize", jsonBody)
        // The status is written into the code as a literal, for example code 404 declares code
        // with the value 404.
        val (codeDecl, codeValue) = "code" assgn Type.int_().new_(code)

        return prelude
            .l(headerDecl)
            .lGen(headerFields) { header ->
                Value("if (${header.name} != null) { headers[\"${header.httpHeader!!}\"] = ${header.name} }")
            }
            .l(jsonDecl)
            .l(bodyDecl)
            .l(codeDecl)
            .l(
                retrn(
                    apigwRespType.new_()
                        .call("withHeaders", Value("headers"))
                        .call("withBody", body)
                        .call("withStatusCode", codeValue)
                )
            )
    }
}
