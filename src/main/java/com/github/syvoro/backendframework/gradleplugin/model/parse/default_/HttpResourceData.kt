/*
 * A URI prefix plus an optional method and code that operation uses as HTTP defaults.
 */
package com.github.syvoro.backendframework.gradleplugin.model.parse.default_

import com.github.syvoro.backendframework.gradleplugin.model.model.HttpMethod

data class HttpResourceData(val method: HttpMethod? = null, val uri: List<String>, val code: Int? = null)
