/*
 * Adapts an item-based content-type function so it takes a list index.
 */
package com.example.onehealth.blood

internal class ItemContentTypeAdapter(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
