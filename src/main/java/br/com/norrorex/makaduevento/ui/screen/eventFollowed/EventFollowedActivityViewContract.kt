/*
 * View side of the followed-events screen: the presenter reaches the screen's root view, sends it
 * the events to show, and gets the two row callbacks for selecting and removing an event.
 */
package br.com.norrorex.makaduevento.ui.screen.eventFollowed

import android.view.ViewGroup
import br.com.norrorex.makaduevento.base.BaseActivityViewContract
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

interface EventFollowedActivityViewContract :  BaseActivityViewContract<EventFollowedPresenterContract> {

    val rootView: ViewGroup

    fun setAdapterContent(events: MutableList<EventDTOLocal>)

    fun removeEventHandler(): OnRowClick

    fun selectEventHandler(): OnRowClick

}
