/*
 * Joins the local Realm store and the network repository for event lists and followed events.
 * Cached lists are returned at once, and a network load is started for the same view contract.
 * Each network call builds a new EventRepositoryNetwork from the held view group and context.
 */
package br.com.norrorex.makaduevento.data.repository.event

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.repository.event.local.EventRepositoryLocal
import br.com.norrorex.makaduevento.data.repository.event.remote.EventRepositoryNetwork
import br.com.norrorex.makaduevento.ui.screen.eventFollowed.EventFollowedActivityViewContract
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract
import br.com.norrorex.makaduevento.utils.getCacheWhiteLabel

class EventRepository(
	val viewGroup: ViewGroup,
	val context: Context
) : IEventRepository {

	fun loadAndUpdateCache(viewContract: EventListActivityViewContract) : List<EventDTOLocal> {
		val listData = loadFromCache()
		// lockScreen is true only when the cache is empty. For example, an empty cache gives
		// lockScreen true, and five cached events give false.
		loadFromNetwork(listData.isEmpty(), viewContract)
		return listData

	}

	/**
	 * The network load is started before the cache is read, and the list returned comes from the
	 * cache.
	 */
	fun loadAndUpdateFollowedEventsCache(viewContract: EventFollowedActivityViewContract): List<EventDTOLocal> {
		loadFollowedEvents(viewContract)
		return loadFollowedEventsFromCache()
	}

	private fun loadFollowedEventsFromCache(): List<EventDTOLocal> {
		return EventRepositoryLocal().loadFollowedEvents()
	}

	override fun loadFollowedEvents(viewContract: EventFollowedActivityViewContract) {
		EventRepositoryNetwork(viewGroup, context)
			.loadFollowedEvents(viewContract)
	}
	fun followEvent(eventId: String){
		EventRepositoryNetwork(viewGroup, context)
			.followEvent(eventId)
	}

	fun unFollowEvent(eventId: String){
		EventRepositoryNetwork(viewGroup, context)
			.unFollowEvent(eventId)
	}

	fun loadFromNetwork(
		lockScreen: Boolean,
		viewContract: EventListActivityViewContract
	) {
		val whiteLabel = getCacheWhiteLabel(context)

		// Nothing is loaded without a cached white label. A type-2 label with no institution, or
		// any type id other than 1 or 2, also loads nothing.
		if (whiteLabel != null) {
			// Type 1 loads all events, type 2 only those of the white label's institution
			when (whiteLabel.typeId) {
				1 -> EventRepositoryNetwork(viewGroup, context)
					.loadFromNetwork(lockScreen, viewContract)
				2 -> whiteLabel.institution?.let { institution ->
					EventRepositoryNetwork(viewGroup, context)
						.loadFromNetwork(lockScreen, viewContract, institution.id)
				}
			}
		}

	}
	fun loadFromCache(): List<EventDTOLocal>{
		return EventRepositoryLocal().loadFromCache()
	}
}
