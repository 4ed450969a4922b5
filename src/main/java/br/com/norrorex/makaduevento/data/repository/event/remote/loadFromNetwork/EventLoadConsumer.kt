/*
 * Success handler for the event list download. It saves the received events to Realm and then
 * hands the same list to the event list view.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote.loadFromNetwork

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract

import io.realm.Realm

import java.util.ArrayList

class EventLoadConsumer<T : DefaultWrapperGET<ArrayList<EventDTOLocal>>>(
        val viewContract: EventListActivityViewContract,
        progressDialog: ProgressDialog,
        lockScreen: Boolean = false,
        resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    /**
     * Runs after NorrorexConsumer.accept has dismissed the dialog, and requires a non-null
     * response body.
     */
    override fun onAccept(t: T) {
        val results = t.getResponse()!!
        val realm = Realm.getDefaultInstance()
        // The events are written in one transaction before the view sees them. The Realm instance
        // exists only for this write and is closed right after.
        realm.executeTransaction { it.insertOrUpdate(results) }
        realm.close()
        // The view gets the plain list that was received; insertOrUpdate does not turn it into
        // managed Realm objects.
        viewContract.setAdapterContent(results)
    }

}
