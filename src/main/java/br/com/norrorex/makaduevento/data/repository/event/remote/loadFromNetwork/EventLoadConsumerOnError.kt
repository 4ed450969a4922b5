/*
 * Error handler for the event list download. It behaves like NorrorexConsumerOnError and also
 * keeps the lockScreen flag it was given.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote.loadFromNetwork

import android.app.ProgressDialog
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumerOnError

class EventLoadConsumerOnError(
        viewGroup: ViewGroup,
        progressDialog: ProgressDialog,
        val lockScreen: Boolean
) : NorrorexConsumerOnError(viewGroup, progressDialog)
