/*
 * Error handler for a follow request. It keeps NorrorexConsumerOnError's behaviour: dismiss the
 * dialog and show the default error snackbar.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote.followEvent

import android.app.ProgressDialog
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumerOnError

class FollowEventConsumerOnError(
        viewGroup: ViewGroup,
        progressDialog: ProgressDialog
) : NorrorexConsumerOnError(viewGroup, progressDialog)
