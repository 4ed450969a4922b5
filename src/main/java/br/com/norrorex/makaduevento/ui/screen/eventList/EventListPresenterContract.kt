/*
 * Event list presenter contract: the lifecycle hooks, a replaceable view, and following an event
 * by id.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import br.com.norrorex.makaduevento.base.BasePresenterContract

interface EventListPresenterContract : BasePresenterContract {
    var view: EventListActivityViewContract
    fun follow(eventId: String)
}
