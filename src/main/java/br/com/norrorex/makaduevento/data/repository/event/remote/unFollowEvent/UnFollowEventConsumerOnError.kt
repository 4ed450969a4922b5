/*
 * Error handler for an unfollow request. It adds nothing to NorrorexConsumerOnError's
 * dismiss-and-snackbar behaviour.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote.unFollowEvent

import android.app.ProgressDialog
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumerOnError

class UnFollowEventConsumerOnError(
        viewGroup: ViewGroup,
        progressDialog: ProgressDialog
) : NorrorexConsumerOnError(viewGroup, progressDialog)
