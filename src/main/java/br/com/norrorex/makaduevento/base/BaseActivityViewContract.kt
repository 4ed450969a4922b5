/*
 * Lets a presenter reach its view's Context and lets the view receive its presenter.
 */
package br.com.norrorex.makaduevento.base

import android.content.Context

interface BaseActivityViewContract<P> {

    fun returnContext(): Context

    fun setPresenter(presenter: P)
}
