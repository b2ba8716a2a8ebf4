/*
 * Tests the generated sources end to end. The example model is generated once for the whole class
 * into a temporary project, compiled in-process and loaded through a class loader. Each test then
 * reaches the generated classes by reflection, covering request parsing through the companion
 * from(), responses through toApiOutput(), error classes, and operation annotations.
 */
package com.github.syvoro.backendframework.gradleplugin

import com.amazonaws.services.lambda.runtime.events.APIGatewayProxyRequestEvent
import com.amazonaws.services.lambda.runtime.events.APIGatewayProxyResponseEvent
import com.github.syvoro.backendframework.servicelibrary.errors.ServiceError
import com.github.syvoro.backendframework.servicelibrary.errors.ValidationError
import com.github.syvoro.backendframework.servicelibrary.framework.OperationError
import com.github.syvoro.backendframework.servicelibrary.framework.OperationHttpMetadata
import com.github.syvoro.backendframework.servicelibrary.framework.OperationIdentifier
import com.github.syvoro.backendframework.servicelibrary.framework.OperationInput
import com.github.syvoro.backendframework.servicelibrary.framework.OperationOutput
import org.jetbrains.kotlin.cli.common.ExitCode
import org.jetbrains.kotlin.cli.jvm.K2JVMCompiler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.net.URLClassLoader

/**
 * Generates from example/'s model as the example's start does, compiles what is written against
 * the test classpath (stubs/ included), and runs it.
 */
class GeneratedSourcesTest {
    companion object {
        /**
         * Set once by generateAndCompile before any test runs; every helper below loads classes
         * through it.
         */
        private lateinit var loader: ClassLoader

        @JvmStatic
        @BeforeAll
        fun generateAndCompile(@TempDir dir: File) {
            File("example/model").copyRecursively(dir.resolve("model"))
            val sources = generate(dir).map { it.path }
            val classes = dir.resolve("classes")
            val classpath = System.getProperty("java.class.path")
            // The serialization compiler plugin is taken from the test's own classpath; first
            // throws if no entry names it, which fails the setup.
            val serialization = classpath.split(File.pathSeparator).first { "kotlin-serialization-compiler-plugin" in it }
            // -no-stdlib and -no-reflect keep the compiler from adding its own standard library,
            // so the standard library is taken from the classpath passed; compiler messages go to
            // System.err.
            val exitCode = K2JVMCompiler().exec(
                System.err,
                *sources.toTypedArray(), "-d", classes.path, "-classpath", classpath, "-no-stdlib", "-no-reflect",
                "-jvm-target", "17", "-Xplugin=$serialization",
            )
            assertEquals(ExitCode.OK, exitCode)
            // The test's own loader is the parent, so the generated classes share ServiceError,
            // the annotations and the AWS event types with the test code; casts such as "as
            // ServiceError" depend on that.
            loader = URLClassLoader(arrayOf(classes.toURI().toURL()), GeneratedSourcesTest::class.java.classLoader)
        }
    }

    private fun clss(name: String) = loader.loadClass("com.example.items.$name")

    /**
     * Picks a constructor by parameter count alone, so arguments must follow declaration order and
     * match the parameter types.
     */
    private fun new(name: String, vararg arguments: Any?) = clss(name).constructors.first { it.parameterCount == arguments.size }.newInstance(*arguments)

    /**
     * Rethrows the cause of InvocationTargetException, so assertThrows sees the ValidationError
     * itself and not the reflection wrapper.
     */
    private fun from(input: String, event: APIGatewayProxyRequestEvent): Any {
        val companion = clss(input).getField("Companion").get(null)
        return try {
            companion.javaClass.getMethod("from", APIGatewayProxyRequestEvent::class.java).invoke(companion, event)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }

    @Test
    fun `from fills each field from its path parameter, query parameter, header or JSON body`() {
        val event = APIGatewayProxyRequestEvent()
            .withPathParameters(mapOf("itemId" to "i1", "reviewId" to "r1"))
            .withQueryStringParameters(mapOf("fields" to "all"))
            .withHeaders(mapOf("X-Request-Id" to "q1"))
            .withBody("""{"name": "Lamp", "tags": [{"key": "colour", "value": "red"}]}""")
        // One event serves all three inputs, and each result shows only its own members.
        assertEquals("GetItemInput(itemId=i1, requestId=q1, fields=all)", from("GetItemInput", event).toString())
        assertEquals(
            "CreateItemInput(name=Lamp, description=null, tags=[Tag(key=colour, value=red)])",
            from("CreateItemInput", event).toString(),
        )
        // Identifiers without httpLabel come from the path too.
        assertEquals("GetReviewInput(itemId=i1, reviewId=r1)", from("GetReviewInput", event).toString())
    }

    @Test
    fun `from refuses a missing required header and a body that does not match`() {
        val noHeader = APIGatewayProxyRequestEvent().withPathParameters(mapOf("itemId" to "i1"))
        // The event carries no headers, so the required requestId header is the field reported
        // missing.
        val missing = assertThrows<ValidationError> { from("GetItemInput", noHeader) }
        assertEquals("Missing required field: requestId", missing.message)
        assertThrows<ValidationError> {
            // The body lacks the required name, so reading it gives a ValidationError.
            from("CreateItemInput", APIGatewayProxyRequestEvent().withBody("""{"description": "no name"}"""))
        }
    }

    @Test
    fun `toApiOutput gives the status code, header members as headers and body members as JSON`() {
        // Arguments follow the constructor order: the ETag header value, then name and tags. The
        // Tag's null value is written to JSON as null, not dropped.
        val output = new("GetItemOutput", "e1", "Lamp", listOf(new("Tag", "colour", null)))
        val response = output.javaClass.getMethod("toApiOutput").invoke(output) as APIGatewayProxyResponseEvent
        assertEquals(200, response.statusCode)
        assertEquals(mapOf("ETag" to "e1"), response.headers)
        assertEquals("""{"name":"Lamp","tags":[{"key":"colour","value":null}]}""", response.body)
    }

    @Test
    fun `an error carries its name, code and retryable and gives its headers and body`() {
        // Only the Retry-After value and the reason member are passed; the name, 503 and retryable
        // come from the generated class itself.
        val error = new("ItemUnavailable", "30", "busy") as ServiceError
        assertEquals(listOf("ItemUnavailable", 503, true), listOf(error.name, error.code, error.retryable))
        assertEquals(mapOf("Retry-After" to "30"), error.outputHeaders())
        assertEquals("""{"reason":"busy"}""", error.outputBody())
    }

    @Test
    fun `an operation object carries its method, URI, status, input, output and errors`() {
        val operation = clss("GetItem")
        val http = operation.getAnnotation(OperationHttpMetadata::class.java)
        assertEquals(listOf(200, "GET", "/Item/{itemId}"), listOf(http.code, http.method, http.uri))
        assertEquals(
            listOf("GetItem", "GetItemInput", "GetItemOutput", "ItemUnavailable"),
            listOf(
                operation.getAnnotation(OperationIdentifier::class.java).name,
                operation.getAnnotation(OperationInput::class.java).name,
                operation.getAnnotation(OperationOutput::class.java).name,
            ) + operation.getAnnotationsByType(OperationError::class.java).map { it.name },
        )
        assertEquals("com.example.items", operation.getAnnotation(OperationInput::class.java).namespace)
    }
}
