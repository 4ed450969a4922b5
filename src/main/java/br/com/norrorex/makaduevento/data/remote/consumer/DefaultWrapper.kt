/*
 * Holders for the possibly null response body of GET and POST calls.
 */
package br.com.norrorex.makaduevento.data.remote.consumer

open class DefaultWrapperGET<T>(private val response: T?) {
    fun getResponse() = response
}

open class DefaultWrapperPOST<T>(private val response: T?) {
    fun getResponse() = response
}
