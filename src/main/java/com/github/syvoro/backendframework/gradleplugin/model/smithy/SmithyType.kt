package com.github.syvoro.backendframework.gradleplugin.model.smithy

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A shape of the model's shapes map, chosen by its "type" key. The subclasses keep that key as
 * their type, which kotlinx.serialization refuses for a class discriminator.
 */
@Serializable(with = SmithyTypeSerializer::class)
sealed class SmithyType {
    abstract val type: String
}

object SmithyTypeSerializer : JsonContentPolymorphicSerializer<SmithyType>(SmithyType::class) {
    override fun selectDeserializer(element: JsonElement) =
        when (val type = element.jsonObject["type"]?.jsonPrimitive?.content) {
            "list" -> SmithyList.serializer()
            "operation" -> SmithyOperation.serializer()
            "resource" -> SmithyResource.serializer()
            "service" -> SmithyService.serializer()
            "string" -> SmithyString.serializer()
            "structure" -> SmithyStructure.serializer()
            else -> throw SerializationException("Unsupported shape type $type")
        }
}
