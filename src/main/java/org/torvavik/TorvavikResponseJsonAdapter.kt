/*
 * Converts TorvavikResponse values to and from JSON objects with the keys status, msg, data and
 * data2, using Moshi. The constructor takes the concrete types for D1 and D2 and builds one
 * delegate adapter per field. fromJson reads the keys in any order and leaves absent ones null,
 * while toJson always writes all four keys.
 */
package org.torvavik

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class TorvavikResponseJsonAdapter<D1, D2>(
    moshi: Moshi,
    types: Array<out Type>,
) : JsonAdapter<TorvavikResponse<D1, D2>>() {
    init {
        // Exactly two types are needed: index 0 is used for data and index 1 for data2.
        require(types.size == 2) {
            "TypeVariable mismatch: Expecting 2 types for generic type variables [D1, D2], but received ${types.size}"
        }
    }

    /**
     * The option indexes 0 to 3 match the branches in fromJson, so reordering the keys means
     * updating that when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "msg", "data", "data2")

    /**
     * Both status and msg are read and written through this one adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    private val data1Adapter: JsonAdapter<D1?> = moshi.adapter(types[0], emptySet(), "data")

    private val data2Adapter: JsonAdapter<D2?> = moshi.adapter(types[1], emptySet(), "data2")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TorvavikResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TorvavikResponse<D1, D2> {
        var status: String? = null
        var msg: String? = null
        var data: D1? = null
        var data2: D2? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options. For example, an extra "code" key
            // is skipped along with its value, which keeps the reader aligned.
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader)
                1 -> msg = stringAdapter.fromJson(reader)
                2 -> data = data1Adapter.fromJson(reader)
                3 -> data2 = data2Adapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TorvavikResponse(
            status = status,
            msg = msg,
            data = data,
            data2 = data2
        )
    }

    override fun toJson(writer: JsonWriter, value_: TorvavikResponse<D1, D2>?) {
        // A null response is refused here, but null fields inside a response are passed on to the
        // delegate adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("msg")
        stringAdapter.toJson(writer, value_.msg)
        writer.name("data")
        data1Adapter.toJson(writer, value_.data)
        writer.name("data2")
        data2Adapter.toJson(writer, value_.data2)
        writer.endObject()
    }
}
