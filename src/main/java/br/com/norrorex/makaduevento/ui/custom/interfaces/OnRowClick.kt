/*
 * Callback that reports the adapter position a row click came from.
 */
package br.com.norrorex.makaduevento.ui.custom.interfaces

interface OnRowClick {

    fun onPositionClicked(position: Int)
}
