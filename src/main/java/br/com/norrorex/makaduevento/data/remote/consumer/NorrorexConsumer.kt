package br.com.norrorex.makaduevento.data.remote.consumer

import android.app.ProgressDialog
import io.reactivex.functions.Consumer

/**
 * Locks the screen with the progress dialog while lockScreen is set, until the answer arrives.
 */
abstract class NorrorexConsumer<T>(
        val progressDialog: ProgressDialog,
        lockScreen: Boolean,
        resMessage: Int
) : Consumer<T> {

    init {
        if (lockScreen) {
            progressDialog.setMessage(progressDialog.context.getString(resMessage))
            progressDialog.setCancelable(false)
            progressDialog.show()
        }
    }

    override fun accept(t: T) {
        progressDialog.dismiss()
        onAccept(t)
    }

    abstract fun onAccept(t: T)
}
