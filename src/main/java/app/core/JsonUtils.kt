package app.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.Primitives
import java.lang.reflect.Type

/**
 * One shared Gson instance is built once and reused for all parsing.
 */
internal object JsonUtils {

    val gson: Gson

    init {
        // GsonBuilder defaults: no extra type adapters, nulls left out, HTML characters escaped.
        gson = GsonBuilder().create()
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(jsonText: String?, clz: Class<T>): T? {
        var result: T?
        result = if (jsonText == null || jsonText.isBlank()) null else {
            val obj = gson.fromJson<Any>(jsonText, clz as Type)
            Primitives.wrap(clz).cast(obj)
        }
        return result
    }

}
