// Stand-in for the framework's service library, which is not served: the annotations that the
// generated operation objects carry, for the framework's operation-processor to read.
package com.github.syvoro.backendframework.servicelibrary.framework

annotation class OperationHttpMetadata(val code: Int, val method: String, val uri: String)

annotation class OperationIdentifier(val namespace: String, val name: String)

annotation class OperationInput(val namespace: String, val name: String)

annotation class OperationOutput(val namespace: String, val name: String)

@Repeatable
annotation class OperationError(val namespace: String, val name: String)
