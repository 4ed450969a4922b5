/*
 * Lets a view or presenter push a new item list into an adapter.
 */
package br.com.norrorex.makaduevento.base

interface BaseAdapterContract<T> {

    fun updateItems(items: List<T>)
}
