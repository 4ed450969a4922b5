/*
 * A shared RxJava error handler for network calls. It closes the progress dialog that a
 * NorrorexConsumer may have opened and shows the default error text in a long snackbar.
 */
package br.com.norrorex.makaduevento.data.remote.consumer

import android.app.ProgressDialog
import android.support.design.widget.Snackbar
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import io.reactivex.functions.Consumer

open class NorrorexConsumerOnError(
        val viewGroup: ViewGroup,
        val progressDialog: ProgressDialog
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        progressDialog.dismiss()
        // The throwable's own message is never shown, whatever the error.
        Snackbar.make(viewGroup, R.string.str_message_error_default, Snackbar.LENGTH_LONG).show()
    }
}
