package com.dalteza.fusionapplication.data.policy

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Builds a Policy from a JSON object whose keys differ from the property names: "mandatory",
 * "enforce" and "status" map to isMandatory, isEnforced and userStatus. A Policy is written under
 * the same keys, so one saved with the building data reads back.
 */
internal class PolicyDeserializer : JsonDeserializer<Policy>, JsonSerializer<Policy> {

    override fun serialize(src: Policy, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
            JsonObject().apply {
                addProperty("id", src.id)
                addProperty("url", src.url)
                addProperty("mandatory", src.isMandatory)
                addProperty("enforce", src.isEnforced)
                addProperty("status", src.userStatus)
                addProperty("title", src.title)
            }

    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): Policy? {
        val jsonObject: JsonObject? = json?.asJsonObject

        // A null element gives a null Policy. A non-object element has already thrown in
        // asJsonObject.
        jsonObject ?: return null

        // All six keys must be present with primitive values, or the accessor throws.
        return Policy(
                id = jsonObject["id"].asString,
                url = jsonObject["url"].asString,
                isMandatory = jsonObject["mandatory"].asBoolean,
                isEnforced = jsonObject["enforce"].asBoolean,
                userStatus = jsonObject["status"].asString,
                title = jsonObject["title"].asString
        )
    }
}
