package com.github.syvoro.backendframework.gradleplugin

import org.gradle.api.Project
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.system.exitProcess

/**
 * Gradle's part, done in-process: a consumer project that applies Kotlin JVM, KSP, then this plugin.
 */
fun consumerProject(projectDir: File): Project {
    val project = ProjectBuilder.builder().withProjectDir(projectDir)
        .withGradleUserHomeDir(createTempDirectory("gradle-user-home").toFile()).build()
    project.pluginManager.apply("org.jetbrains.kotlin.jvm")
    project.pluginManager.apply("com.google.devtools.ksp")
    project.pluginManager.apply("com.github.syvoro.backend-framework")
    return project
}

/**
 * Runs the project's afterEvaluate actions as Gradle would.
 */
fun afterEvaluate(project: Project) {
    (project as ProjectInternal).projectEvaluationBroadcaster.afterEvaluate(project, project.state)
}

fun runGenerate(project: Project) {
    val task = project.tasks.getByName("framework-generate")
    task.actions.forEach { it.execute(task) }
}

/**
 * Generates the consumer project's sources from its model/ build and gives the files written.
 */
fun generate(projectDir: File): List<File> {
    val project = consumerProject(projectDir)
    project.dependencies.add("model", project.files("model/libs/model.jar"))
    afterEvaluate(project)
    runGenerate(project)
    return project.layout.buildDirectory.dir("generated/sources/kotlin").get().asFile
        .walk().filter { it.isFile }.sorted().toList()
}

fun main(args: Array<String>) {
    generate(File(args[0]).absoluteFile).forEach(::println)
    // Gradle leaves threads behind.
    exitProcess(0)
}
