/*
 * Checks the Smithy JSON parser against small hand-written models. It covers HTTP bindings derived
 * from resource lifecycles and explicit traits, error metadata read from traits, and the refusal
 * of unsupported versions. The helpers build the JSON text, so each test lists only the shapes it
 * needs.
 */
package com.github.syvoro.backendframework.gradleplugin.model

import com.github.syvoro.backendframework.gradleplugin.model.parse.parse
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ParseTest {
    /**
     * The traits text is placed inside the operation object as it stands, so callers start it with
     * a comma; every operation targets ns#Empty for both input and output.
     */
    private fun operation(name: String, traits: String = "") =
        """"ns#$name": {"type": "operation", "input": {"target": "ns#Empty"}, "output": {"target": "ns#Empty"}$traits}"""

    /**
     * Always includes ns#Empty, which operation() targets, followed by the given shapes joined
     * with commas.
     */
    private fun model(vararg shapes: String) =
        """{"smithy": "2.0", "shapes": {"ns#Empty": {"type": "structure", "members": {}}, ${shapes.joinToString()}}}"""

    @Test
    fun `operations take method, URI and status from their lifecycle, their parents and their http trait`() {
        val text = model(
            """"ns#Service": {"type": "service", "version": "1", "resources": [{"target": "ns#Order"}]}""",
            """"ns#Order": {"type": "resource", "identifiers": {"orderId": {"target": "smithy.api#String"}},
                "read": {"target": "ns#Read"}, "put": {"target": "ns#Put"}, "create": {"target": "ns#Create"},
                "update": {"target": "ns#Update"}, "delete": {"target": "ns#Delete"}, "list": {"target": "ns#List"},
                "operations": [{"target": "ns#Cancel"}], "resources": [{"target": "ns#Line"}]}""",
            """"ns#Line": {"type": "resource", "read": {"target": "ns#ReadLine"},
                "identifiers": {"orderId": {"target": "smithy.api#String"}, "lineId": {"target": "smithy.api#String"}}}""",
            operation("Read"), operation("Put"), operation("Create"), operation("Update"), operation("Delete"),
            operation("List"), operation("ReadLine"),
            operation("Cancel", """, "traits": {"smithy.api#http": {"method": "POST", "uri": "/cancel/", "code": 202}}"""),
        )
        // Rejoining the parsed URI segments with slashes shows how the parser split them: Cancel's
        // trait URI /cancel/ comes back as the single segment cancel, placed after the Order
        // prefix.
        val http = parse(text).operations.associate {
            it.name to "${it.http.method} /${it.http.uri.joinToString("/")} ${it.http.code}"
        }
        // Lifecycle operations get a fixed method and status: create is POST 201, delete is DELETE
        // 204 and update is PATCH. list drops the identifier segment, and the nested Line resource
        // puts its parent's path first.
        assertEquals(
            mapOf(
                "Read" to "GET /Order/{orderId} 200",
                "Put" to "PUT /Order/{orderId} 200",
                "Create" to "POST /Order/{orderId} 201",
                "Update" to "PATCH /Order/{orderId} 200",
                "Delete" to "DELETE /Order/{orderId} 204",
                "List" to "GET /Order 200",
                "ReadLine" to "GET /Order/{orderId}/Line/{lineId} 200",
                "Cancel" to "POST /Order/{orderId}/cancel 202",
            ),
            http,
        )
    }

    @Test
    fun `errors take their code, client or server type and retryable from their traits`() {
        val text = model(
            """"ns#Service": {"type": "service", "version": "1", "operations": [{"target": "ns#Ping"}]}""",
            operation(
                "Ping",
                """, "errors": [{"target": "ns#Busy"}, {"target": "ns#Bad"}, {"target": "ns#Broken"}],
                "traits": {"smithy.api#http": {"method": "GET", "uri": "/ping", "code": 200}}""",
            ),
            """"ns#Busy": {"type": "structure", "members": {},
                "traits": {"smithy.api#error": "server", "smithy.api#httpError": 503, "smithy.api#retryable": {}}}""",
            """"ns#Bad": {"type": "structure", "members": {}}""",
            """"ns#Broken": {"type": "structure", "members": {}, "traits": {"smithy.api#httpError": 500}}""",
        )
        // Errors come back in the operation's order. Bad has no traits and comes out 400 CLIENT,
        // and Broken carries only httpError 500 yet comes out SERVER.
        assertEquals(
            listOf("Busy 503 SERVER true", "Bad 400 CLIENT false", "Broken 500 SERVER false"),
            parse(text).errors.map { "${it.name} ${it.code} ${it.error} ${it.retryable}" },
        )
    }

    @Test
    fun `a Smithy version other than 2_0 is refused`() {
        // Only "2.0" is accepted, and the message quotes the version found.
        val error = assertThrows<IllegalArgumentException> { parse("""{"smithy": "1.0", "shapes": {}}""") }
        assertEquals("Smithy version 1.0 is not supported", error.message)
    }
}
