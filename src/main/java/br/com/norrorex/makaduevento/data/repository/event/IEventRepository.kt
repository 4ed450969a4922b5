/*
 * Contract for a repository that loads followed events for a followed-events screen's view
 * contract.
 */
package br.com.norrorex.makaduevento.data.repository.event

import br.com.norrorex.makaduevento.ui.screen.eventFollowed.EventFollowedActivityViewContract

interface IEventRepository {
	fun loadFollowedEvents(viewContract: EventFollowedActivityViewContract)

}
