/*
 * Turns a parsed Model into Kotlin source files under baseDirectory, one file per shape, request
 * input, response output, error and operation. Each public generate method walks one collection of
 * the model and hands every item to a private method. That method first emits the shapes of the
 * item's fields through the recursive generateShape, then chains package, imports and a class or
 * object on a FileGenerator pointer and writes it. Nothing records which shapes were already
 * emitted, so a shape reached from several fields is generated again each time it is reached. The
 * class keeps no mutable state between calls.
 */
package com.github.syvoro.backendframework.gradleplugin.generate

import com.github.syvoro.backendframework.codegenerator.FileGenerator
import com.github.syvoro.backendframework.codegenerator.lang.Anntn
import com.github.syvoro.backendframework.codegenerator.lang.Arguments
import com.github.syvoro.backendframework.codegenerator.lang.BlockArgument
import com.github.syvoro.backendframework.codegenerator.lang.LocalArgument
import com.github.syvoro.backendframework.codegenerator.lang.Type
import com.github.syvoro.backendframework.codegenerator.lang.clss.Class
import com.github.syvoro.backendframework.codegenerator.lang.clss.CompanionObject
import com.github.syvoro.backendframework.codegenerator.lang.clss.DataClass
import com.github.syvoro.backendframework.codegenerator.lang.clss.Object
import com.github.syvoro.backendframework.codegenerator.lang.func.Function
import com.github.syvoro.backendframework.codegenerator.lang.pkg
import com.github.syvoro.backendframework.codegenerator.lang.resource
import com.github.syvoro.backendframework.gradleplugin.model.model.InputModel
import com.github.syvoro.backendframework.gradleplugin.model.model.Model
import com.github.syvoro.backendframework.gradleplugin.model.model.Operation
import com.github.syvoro.backendframework.gradleplugin.model.model.OutputModel
import com.github.syvoro.backendframework.gradleplugin.model.model.Shape
import java.io.File

/**
 * Holds only the model to read and the root directory that every FileGenerator created here writes
 * under.
 */
class SmithyGenerator(private val model: Model, private val baseDirectory: File) {

    /**
     * Emits the file for one shape and, before that, the files for the shapes it contains. The
     * recursion has no visited set, so the shape graph must be acyclic for it to end.
     */
    private fun generateShape(input: Shape) {
        val (serializablePath, serializableType) = resource(
            "kotlinx",
            "serialization",
            "Serializable"
        )

        // The target file is located by the shape's package path and its name, and the same pair
        // decides the package declared in it.
        val pointer = FileGenerator(baseDirectory).forPath(input.path, input.name)

        // The path list is spread into pkg's vararg, so a path of ["com", "example"] becomes the
        // two segments "com" and "example".
        val header = pointer.pkg(pkg(*input.path.toTypedArray()))

        // Only the alias of this type is inspected below. Field types are derived separately, per
        // field, with each field's own required flag.
        val type = asType(input, true)

        if (input is Shape.Structure) {
            // Recursion happens before this shape's own file is decided, so nested field shapes
            // are written first.
            input.fields.forEach { generateShape(it.shape) }
        }

        if (input is Shape.Lst) {
            // A list shape gets no file of its own, but its element shape is still generated here.
            generateShape(input.type)
        }

        // Aliased shapes become type aliases; other non-structure shapes produce no file
        val content = if (type.alias != null) {
            header.alias(type)
        } else {
            // This return comes after the recursion above. A Shape.Lst therefore still has its
            // element file written even though nothing is written for the list itself.
            if (input !is Shape.Structure) return
            header
                .import_(serializablePath)
                .clss(
                    DataClass(input.name).argGen(input.fields) { field ->
                        BlockArgument(field.name, asType(field.shape, field.required))
                    }
                        .withAnnotation(Anntn(serializableType))
                )
        }

        // The file is written only on the alias and structure paths. Every other shape has already
        // returned.
        content.write()
    }

    /**
     * Generates one request class per entry of model.inputs.
     */
    fun generateInputs() {
        model.inputs.forEach(this::generateInput)
    }

    private fun generateInput(inputModel: InputModel) {
        val input = inputModel.shape
        val method = inputModel.method

        // Field shapes must exist as files because the data class constructor refers to their
        // types.
        input.fields.forEach { generateShape(it.shape) }

        // resource returns a pair of import path and type, and the pair is destructured so the
        // path can go into imports and the type into signatures.
        val (apigwPath, apigwType) = resource(
            "com",
            "amazonaws",
            "services",
            "lambda",
            "runtime",
            "events",
            "APIGatewayProxyRequestEvent"
        )

        // Only the import path is kept, because this method's builders never refer to the Json
        // type directly.
        val jsonPath = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "framework",
            "Json"
        ).first
        val validationPath = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "errors",
            "ValidationError"
        ).first
        val (serializablePath, serializableType) = resource(
            "kotlinx",
            "serialization",
            "Serializable"
        )

        // Only a signature is built here: a function named from taking one argument named input of
        // the request event type and returning the input class. FromFunctionGenerator receives it
        // and returns the function that goes into the companion object.
        val fromFunctionPrelude = Function(
            receiver = null,
            name = "from",
            argument = Arguments(emptyList()).with(LocalArgument("input", apigwType)),
            type = Type.Custom(input.name, true),
            emptyList()
        )

        // resourceFields is given both here and to JsonBodyGenerator below, so the parser and the
        // body class are built from the same field split. The cast throws if asType does not yield
        // a Type.Custom for this shape.
        val fromFunction = FromFunctionGenerator(
            fields = input.fields,
            identifiers = inputModel.resourceFields,
            type = asType(input, true) as Type.Custom,
            method = method
        ).generate(fromFunctionPrelude)

        val pointer = FileGenerator(baseDirectory).forPath(input.path, input.name)

        // The order of calls sets the layout of the generated file: package, the four imports, a
        // blank line, then the data class with its companion and nested body class.
        pointer.pkg(pkg(*input.path.toTypedArray()))
            .import_(apigwPath)
            .import_(serializablePath)
            .import_(jsonPath)
            .import_(validationPath)
            .nl()
            .clss(
                DataClass(input.name)
                    .argGen(input.fields) { field ->
                        BlockArgument(field.name, asType(field.shape, field.required))
                    }
                    .withInternalClass(
                        CompanionObject()
                            .withFunction(fromFunction)
                    )
                    .withInternalClass(
                        JsonBodyGenerator(input.fields, inputModel.resourceFields).generateClass().withAnnotation(Anntn(serializableType))
                    )
            )
            .write()
    }

    /**
     * Generates one response class per entry of model.outputs.
     */
    fun generateOutputs() {
        model.outputs.forEach(this::generateOutput)
    }

    /**
     * Builds a data class for a response output with a member toApiOutput that returns an
     * APIGatewayProxyResponseEvent. The output's code is passed to ToFunctionGenerator.generate
     * along with the signature.
     */
    private fun generateOutput(outputModel: OutputModel) {
        val output = outputModel.shape
        val code = outputModel.code

        output.fields.forEach { generateShape(it.shape) }

        val (apigwPath, apigwType) = resource(
            "com",
            "amazonaws",
            "services",
            "lambda",
            "runtime",
            "events",
            "APIGatewayProxyResponseEvent"
        )

        val jsonPath = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "framework",
            "Json"
        ).first
        val (serializablePath, serializableType) = resource(
            "kotlinx",
            "serialization",
            "Serializable"
        )

        // The signature takes no arguments, because the function converts the data class's own
        // fields.
        val toFunctionPrelude = Function(
            receiver = null,
            name = "toApiOutput",
            argument = Arguments(emptyList()),
            type = apigwType,
            emptyList()
        )

        val toFunction = ToFunctionGenerator(
            fields = output.fields,
            apigwRespType = apigwType
        ).generate(toFunctionPrelude, code)

        // The output uses the same path and name scheme as inputs, so an output and an input
        // sharing both would target the same file.
        val pointer = FileGenerator(baseDirectory).forPath(output.path, output.name)

        pointer.pkg(pkg(*output.path.toTypedArray()))
            .import_(apigwPath)
            .import_(jsonPath)
            .import_(serializablePath)
            .nl()
            .clss(
                DataClass(output.name)
                    .argGen(output.fields) { field ->
                        BlockArgument(field.name, asType(field.shape, field.required))
                    }
                    .withFunction(toFunction)
                    .withInternalClass(
                        JsonBodyGenerator(output.fields).generateClass().withAnnotation(Anntn(serializableType))
                    )
            )
            .write()
    }

    /**
     * Generates one error class per entry of model.errors.
     */
    fun generateErrors() {
        model.errors.forEach(this::generateError)
    }

    private fun generateError(error: Shape.Error) {
        error.fields.forEach { generateShape(it.shape) }

        val (errorPath, errorType) = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "errors",
            "ServiceError"
        )

        val (apigwPath, apigwType) = resource(
            "com",
            "amazonaws",
            "services",
            "lambda",
            "runtime",
            "events",
            "APIGatewayProxyResponseEvent"
        )

        val jsonPath = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "framework",
            "Json"
        ).first
        val (serializablePath, serializableType) = resource(
            "kotlinx",
            "serialization",
            "Serializable"
        )

        // The receiver slot carries the override modifier so both functions override ServiceError
        // members. The header function returns Map with two String generics.
        val outputHeadersPrelude = Function(
            receiver = "override",
            name = "outputHeaders",
            argument = Arguments(emptyList()),
            type = Type.Custom("Map", true)
                .withGeneric(Type.str())
                .withGeneric(Type.str()),
            emptyList()
        )

        val outputBodyPrelude = Function(
            receiver = "override",
            name = "outputBody",
            argument = Arguments(emptyList()),
            type = Type.Custom("String", true),
            emptyList()
        )

        // One generator serves both functions because both are derived from the same error fields.
        val toFunctionGenerator = ToFunctionGenerator(
            fields = error.fields,
            apigwRespType = apigwType
        )

        val outputHeadersFunction = toFunctionGenerator.headerGenerate(outputHeadersPrelude)
        val outputBodyFunction = toFunctionGenerator.bodyGenerate(outputBodyPrelude)

        val pointer = FileGenerator(baseDirectory).forPath(error.path, error.name)

        pointer.pkg(pkg(*error.path.toTypedArray()))
            .import_(errorPath)
            .import_(apigwPath)
            .import_(jsonPath)
            .import_(serializablePath)
            .nl()
            .clss(
                Class(error.name)
                    .argGen(error.fields) {
                        // Constructor parameters follow the error's fields in order, each typed
                        // with its own required flag.
                        BlockArgument(it.name, asType(it.shape, it.required))
                    }
                    .extends_(
                        errorType
                            .new_(
                                Type.str().new_(error.name),
                                Type.int_().new_(error.code),
                                Type.bool().new_(error.retryable),
                            )
                    )
                    .withFunction(outputHeadersFunction)
                    .withFunction(outputBodyFunction)
                    .withInternalClass(
                        JsonBodyGenerator(error.fields).generateClass().withAnnotation(Anntn(serializableType))
                    )
            )
            .write()
    }

    /**
     * Generates one descriptor object per entry of model.operations. The field shapes of
     * operations are not generated here.
     */
    fun generateOperations() {
        model.operations.forEach(this::generateOperation)
    }

    /**
     * Emits a Kotlin object whose annotations describe the operation's HTTP binding, identity,
     * input, output and errors. Each related class is referenced by dotted package string and name
     * rather than by class literal.
     */
    private fun generateOperation(operation: Operation) {
        val (operationHttpPath, operationHttpType) = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "framework",
            "OperationHttpMetadata"
        )

        val (operationIdentifierPath, operationIdentifierType) = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "framework",
            "OperationIdentifier"
        )

        val (operationInputPath, operationInputType) = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "framework",
            "OperationInput"
        )

        val (operationOutputPath, operationOutputType) = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "framework",
            "OperationOutput"
        )

        val (operationErrorPath, operationErrorType) = resource(
            "com",
            "github",
            "syvoro",
            "backendframework",
            "servicelibrary",
            "framework",
            "OperationError"
        )

        val pointer = FileGenerator(baseDirectory).forPath(operation.path, operation.name)

        pointer.pkg(pkg(*operation.path.toTypedArray()))
            .import_(operationHttpPath)
            .import_(operationIdentifierPath)
            .import_(operationInputPath)
            .import_(operationOutputPath)
            .import_(operationErrorPath)
            .nl()
            .clss(
                Object(operation.name)
                    .withAnnotation(
                        Anntn(
                            operationHttpType,
                            Type.int_().new_(operation.http.code),
                            Type.str().new_(operation.http.method.toString()),
                            Type.str().new_(operation.http.uri.joinToString(separator = "/", prefix = "/")),
                        )
                    )
                    .withAnnotation(
                        Anntn(
                            operationIdentifierType,
                            Type.str().new_(operation.path.joinToString(".")),
                            Type.str().new_(operation.name)
                        )
                    )
                    .withAnnotation(
                        Anntn(
                            operationInputType,
                            Type.str().new_(operation.input.path.joinToString(".")),
                            Type.str().new_(operation.input.name)
                        )
                    )
                    .withAnnotation(
                        Anntn(
                            operationOutputType,
                            Type.str().new_(operation.output.path.joinToString(".")),
                            Type.str().new_(operation.output.name)
                        )
                    )
                    .annotationGen(operation.errors) {
                        // annotationGen maps each entry of operation.errors to a repeated
                        // OperationError annotation, using the same package and name form as the
                        // input and output annotations.
                        Anntn(
                            operationErrorType,
                            Type.str().new_(it.path.joinToString(".")),
                            Type.str().new_(it.name)
                        )
                    }
            )
            .write()
    }
}
