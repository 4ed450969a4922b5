/*
 * What the event list presenter needs from its screen: a root view group and a way to show a list
 * of events, plus the context and presenter hooks from the base contract.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import android.view.ViewGroup
import br.com.norrorex.makaduevento.base.BaseActivityViewContract
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal

interface EventListActivityViewContract : BaseActivityViewContract<EventListPresenterContract> {

    val rootView: ViewGroup

    fun setAdapterContent(events: MutableList<EventDTOLocal>)

}
