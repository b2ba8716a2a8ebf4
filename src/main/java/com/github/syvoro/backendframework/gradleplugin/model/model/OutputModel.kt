/*
 * An operation's output structure with the HTTP status code taken from its binding.
 */
package com.github.syvoro.backendframework.gradleplugin.model.model

data class OutputModel(val shape: Shape.Structure, val code: Int)
