/*
 * Tests the generated Moshi adapter for TorvavikResponse, created once with String and List<Int>
 * as its two type arguments. The tests check decoding, encoding with and without serializeNulls,
 * and the errors the adapter raises.
 */
package org.torvavik

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TorvavikResponseJsonAdapterTest {
    private val moshi = Moshi.Builder().build()

    /**
     * Integer::class.java gives Moshi the boxed element type, and the adapter receives String and
     * List<Integer> for D1 and D2.
     */
    private val adapter: JsonAdapter<TorvavikResponse<String, List<Int>>> = moshi.adapter(
        Types.newParameterizedType(
            TorvavikResponse::class.java,
            String::class.java,
            Types.newParameterizedType(List::class.java, Integer::class.java),
        )
    )

    @Test
    fun decodesKeysInAnyOrderSkippingUnknownOnes() {
        // "code" is not a field, so its nested value is skipped whole; "msg" is absent and decodes
        // as null.
        val json = """{"data2":[1,2],"code":{"a":[1,{"b":2}]},"status":"ok","data":"x"}"""
        assertEquals(TorvavikResponse("ok", null, "x", listOf(1, 2)), adapter.fromJson(json))
    }

    @Test
    fun encodesAllFourKeysInOrder() {
        val response = TorvavikResponse<String, List<Int>>("ok", null, "x", listOf(3))
        // Moshi omits null values by default, so msg is left out; serializeNulls writes it in
        // declaration order.
        assertEquals("""{"status":"ok","data":"x","data2":[3]}""", adapter.toJson(response))
        assertEquals(
            """{"status":"ok","msg":null,"data":"x","data2":[3]}""",
            adapter.serializeNulls().toJson(response),
        )
    }

    @Test
    fun refusesWrongTypeCountNullResponseAndNonObjectInput() {
        val wrongCount = assertThrows(IllegalArgumentException::class.java) {
            // Passing one type instead of two fails when the adapter is built, before any JSON is
            // read.
            TorvavikResponseJsonAdapter<String, String>(moshi, arrayOf(String::class.java))
        }
        assertEquals(
            "TypeVariable mismatch: Expecting 2 types for generic type variables [D1, D2], but received 1",
            wrongCount.message,
        )
        val direct = TorvavikResponseJsonAdapter<String, String>(
            moshi, arrayOf(String::class.java, String::class.java)
        )
        // An adapter built directly rejects a null response, and an array where an object is
        // expected fails to decode.
        assertThrows(NullPointerException::class.java) { direct.toJson(null) }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("[1]") }
    }
}
