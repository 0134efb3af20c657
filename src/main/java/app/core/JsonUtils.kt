package app.core

import com.google.gson.FieldNamingPolicy
import com.google.gson.JsonSyntaxException
import com.google.gson.LongSerializationPolicy
import com.google.gson.internal.Excluder
import d.k.e.i_2
import d.k.e.w
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * One shared i_2 instance is built once and reused for all parsing.
 */
internal object JsonUtils {

    private val gson: i_2

    init {
        val excluder = Excluder.DEFAULT
        val longSerializationPolicy = LongSerializationPolicy.DEFAULT
        val fieldNamingPolicy = FieldNamingPolicy.IDENTITY
        val factories = mutableListOf<w>()
        val hierarchyFactories = mutableListOf<w>()
        // Both factory lists are empty, so factoriesToBeInserted also ends up empty after the
        // reversals.
        val factoriesToBeInserted = ArrayList<w>(factories.size + hierarchyFactories.size + 3)
        factoriesToBeInserted.addAll(factories)
        Collections.reverse(factoriesToBeInserted)
        val copy = ArrayList(hierarchyFactories)
        Collections.reverse(copy)
        factoriesToBeInserted.addAll(copy)
        gson = i_2(
            excluder,
            fieldNamingPolicy,
            HashMap(),
            false,
            false,
            false,
            true,
            false,
            false,
            false,
            longSerializationPolicy,
            null,
            2,
            2,
            factories,
            hierarchyFactories,
            factoriesToBeInserted
        )
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(jsonText: String?, clz: Class<T>): T? {
        var result: T?
        result = if (jsonText == null || jsonText.isBlank()) null else {
            val obj = gson.e(jsonText, clz as Class<Any>)
            d.k.b.c.d.j.s.a.u0(clz).cast(obj)
        }
        return result
    }

}
