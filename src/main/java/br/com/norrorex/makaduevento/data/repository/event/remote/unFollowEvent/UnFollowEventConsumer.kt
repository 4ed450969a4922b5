/*
 * Success handler for an unfollow request. NorrorexConsumer.accept closes the progress dialog, and
 * onAccept then ignores the Boolean answer.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote.unFollowEvent

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer

/**
 * With the default lockScreen of false no dialog opens, so accept dismisses a dialog that was
 * never shown.
 */
class UnFollowEventConsumer<T : DefaultWrapperPOST<Boolean>>(
        progressDialog: ProgressDialog,
        lockScreen: Boolean = false,
        resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {}

}
