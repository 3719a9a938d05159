/*
 * A response with a status, a message and two data fields of any types. The JsonClass annotation
 * lets Moshi find TorvavikResponseJsonAdapter by its name and build it with D1 and D2.
 */
package org.torvavik

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TorvavikResponse<D1, D2>(
    val status: String?,
    val msg: String?,
    val data: D1?,
    val data2: D2?,
)
