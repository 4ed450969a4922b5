/*
 * Presenter for the followed-events screen that opens the default Realm when built, fills the
 * view's adapter on start with the list from the repository's loadAndUpdateFollowedEventsCache,
 * and on unfollow flips the stored event's flag before calling the repository; onFinish closes
 * that Realm, so later calls fail.
 */
package br.com.norrorex.makaduevento.ui.screen.eventFollowed

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.repository.event.EventRepository
import io.realm.Realm

class EventFollowedPresenter(override var view: EventFollowedActivityViewContract) : EventFollowedPresenterContract {

    override var realm = Realm.getDefaultInstance()

    override fun unfollow(eventId: String) {
        val local = realm.where(EventDTOLocal::class.java)
                .equalTo("id", eventId)
                .findFirst()
        // The double-bang throws NullPointerException when no EventDTOLocal with this id is
        // stored, before the repository call runs.
        realm.executeTransaction { local!!.followed = false }
        EventRepository(view.rootView, view.returnContext()).unFollowEvent(eventId)
    }

    override fun onStart() {
        loadFollowedEvents()
    }

    override fun onFinish() {
        realm.removeAllChangeListeners()
        realm.close()
    }

    private fun loadFollowedEvents() {
        view.setAdapterContent(EventRepository(view.rootView, view.returnContext()).loadAndUpdateFollowedEventsCache(view).toMutableList())
    }

}
