/*
 * Lifecycle hooks that a view calls on its presenter when it starts and finishes.
 */
package br.com.norrorex.makaduevento.base

interface BasePresenterContract {

    fun onStart()

    fun onFinish()
}
