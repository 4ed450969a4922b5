/*
 * Handles a successful followed-events response. It marks every returned event as followed, shows
 * the list on the followed screen, and then makes Realm's stored followed events match the
 * response. It is the success consumer that EventRepositoryNetwork.loadFollowedEvents subscribes
 * with.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote.loadFollowed

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.eventFollowed.EventFollowedActivityViewContract

import io.realm.Realm

import java.util.ArrayList

class EventLoadFollowedConsumer<T : DefaultWrapperGET<ArrayList<EventDTOLocal>>>(
        progressDialog: ProgressDialog,
        val viewContract: EventFollowedActivityViewContract,
        lockScreen: Boolean = false,
        resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    /**
     * The Realm instance is closed in finally, so it is released even when getResponse() returns
     * null and the !! below throws.
     */
    override fun onAccept(t: T) {
        val realm = Realm.getDefaultInstance()

        try {
            val results = t.getResponse()!!
            // The flag is set before the adapter and the insert, so both see followed = true. For
            // example, if the response holds ids a and b and Realm stores followed a and c, then a
            // and b are upserted as followed and c is deleted.
            results.forEach { it.followed = true }

            viewContract.setAdapterContent(results)

            val followedIds = arrayListOf<String>()
            // Every stored followed event whose id is missing from this response is deleted.
            results.forEach { followedIds.add(it.id) }

            // Stored events that are no longer followed get removed
            val query = realm.where(EventDTOLocal::class.java).equalTo("followed", true).not().`in`("id", followedIds.toTypedArray())

            // The upsert and the delete run in one transaction, so Realm commits them together.
            realm.executeTransaction { transactionRealm ->
                transactionRealm.insertOrUpdate(results)
                query.findAll().deleteAllFromRealm()
            }
        } finally {
            realm.close()
        }
    }

}
