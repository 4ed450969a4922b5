package br.com.norrorex.makaduevento.data.remote.consumer

/**
 * The back end's answer to a GET: the payload sits under "response".
 */
open class DefaultWrapperGET<T>(private val response: T?) {
    fun getResponse() = response
}

/**
 * The back end's answer to a POST or DELETE.
 */
open class DefaultWrapperPOST<T>(private val response: T?) {
    fun getResponse() = response
}
