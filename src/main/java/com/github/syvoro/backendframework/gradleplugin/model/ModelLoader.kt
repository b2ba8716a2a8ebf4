/*
 * Reads the Smithy model JSON from the build output beside the first file a Gradle configuration
 * resolves, then parses it into a Model; loadModel depends on loadText.
 */
package com.github.syvoro.backendframework.gradleplugin.model

import com.github.syvoro.backendframework.gradleplugin.model.model.Model
import com.github.syvoro.backendframework.gradleplugin.model.parse.parse
import org.gradle.api.artifacts.Configuration

class ModelLoader(private val configuration: Configuration) {

    /**
     * Resolves the configuration on every call and takes only its first file, so the file order
     * decides which build output is read.
     */
    fun loadText(): String =
        try {
            // two directories up from the first resolved file lies the smithy projection output
            configuration
                .resolve()
                .toList()[0]
                .toPath()
                .parent
                .parent
                .resolve("smithyprojections")
                .resolve("model")
                .resolve("source")
                .resolve("model")
                .resolve("model.json")
                .toFile()
                .readText()
        } catch (e: Exception) {
            // Any failure, such as no resolved files or a missing or unreadable model.json, ends
            // up as this one exception.
            throw IllegalArgumentException("Unable to find smithy model in dependency graph")
        }

    fun loadModel(): Model = parse(loadText())

}
