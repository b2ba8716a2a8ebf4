/*
 * Registers a task that loads the model from the "model" configuration and writes Kotlin sources
 * for inputs, outputs, errors and operations under build/generated/sources/kotlin. It also adds a
 * KSP processor dependency and, once the project is evaluated, makes compileKotlin depend on that
 * task.
 */
package com.github.syvoro.backendframework.gradleplugin

import com.github.syvoro.backendframework.gradleplugin.generate.SmithyGenerator
import com.github.syvoro.backendframework.gradleplugin.model.ModelLoader
import org.gradle.api.Project

class Plugin : org.gradle.api.Plugin<Project> {
    override fun apply(project: Project) {
        val modelConfiguration = project.configurations.create("model")
        project.tasks.register("framework-generate") {
            doLast {
                // Loading happens inside doLast, so the model configuration is resolved only when
                // the task runs, not while the build is being configured.
                val model = ModelLoader(modelConfiguration).loadModel()
                val root = project.buildDir
                    .resolve("generated")
                    .resolve("sources")
                    .resolve("kotlin")
                    .resolve("com")
                    .resolve("github")
                    .resolve("syvoro")
                    .resolve("backendframework")
                val generator = SmithyGenerator(model = model, baseDirectory = root)
                generator.generateInputs()
                generator.generateOutputs()
                generator.generateErrors()
                generator.generateOperations()
            }
        }
        project.dependencies.add(
            "ksp",
            "com.github.syvoro.backend-framework:operation-processor:0.1.0",
        )
        // Generated sources must exist before Kotlin compilation starts
        project.afterEvaluate {
            // This runs after evaluation so that the Kotlin plugin has already registered
            // compileKotlin; if no such task exists, the !! throws.
            project.tasks.findByName("compileKotlin")!!.dependsOn("framework-generate")
        }
    }
}
