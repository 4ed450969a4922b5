/*
 * Presenter for the event list. It holds one Realm instance from construction until onFinish. It
 * marks events as followed in Realm and sends load and follow requests through a new
 * EventRepository each time.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.repository.event.EventRepository
import io.realm.Realm

class EventListPresenter(override var view: EventListActivityViewContract) : EventListPresenterContract {

    /**
     * Opened on the thread that builds the presenter and used by follow; onFinish closes it.
     */
    val realm = Realm.getDefaultInstance()

    /**
     * The local copy is flagged followed at once, so the followed list shows it before the
     * back end answers.
     */
    override fun follow(eventId: String) {
        val local = realm.where(EventDTOLocal::class.java)
                .equalTo("id", eventId)
                .findFirst()
        // The event must already be stored; the flag is written before the network call starts.
        realm.executeTransaction { local!!.followed = true }
        EventRepository(view.rootView, view.returnContext()).followEvent(eventId)
    }

    override fun onStart() {
        // Shows whatever loadAndUpdateCache returns at once, as a mutable copy. The view is also
        // passed to the repository, so it can be updated again later.
        view.setAdapterContent(EventRepository(view.rootView, view.returnContext()).loadAndUpdateCache(view).toMutableList())
    }

    override fun onFinish() {
        realm.close()
    }

}
