/*
 * Adapts an item-based key function so it takes a list index.
 */
package com.example.onehealth.blood

internal class ItemKeyAdapter(
    private val itemKey: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = itemKey(items[index])
}
