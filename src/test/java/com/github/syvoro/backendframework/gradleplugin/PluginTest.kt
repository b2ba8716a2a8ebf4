/*
 * Checks what applying the plugin to an in-process project sets up, and that generation fails when
 * there is no model.
 */
package com.github.syvoro.backendframework.gradleplugin

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.File

class PluginTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `apply adds the model configuration, framework-generate, the operation processor and the compile dependency`() {
        val project = consumerProject(dir)
        assertNotNull(project.configurations.findByName("model"))
        assertNotNull(project.tasks.findByName("framework-generate"))
        // The ksp configuration holds exactly one dependency, the operation processor, compared in
        // group:name:version form.
        assertEquals(
            listOf("com.github.syvoro.backend-framework:operation-processor:0.1.0"),
            project.configurations.getByName("ksp").dependencies.map { "${it.group}:${it.name}:${it.version}" },
        )
        // compileKotlin's dependency on framework-generate is checked only after the afterEvaluate
        // actions have run.
        afterEvaluate(project)
        assertTrue("framework-generate" in project.tasks.getByName("compileKotlin").dependsOn)
    }

    @Test
    fun `framework-generate fails when the model configuration holds nothing`() {
        // No model dependency is added and afterEvaluate is not run, so the task finds an empty
        // model configuration.
        val error = assertThrows<IllegalArgumentException> { runGenerate(consumerProject(dir)) }
        assertEquals("Unable to find smithy model in dependency graph", error.message)
    }
}
