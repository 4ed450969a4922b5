/*
 * Adapter for the event list screen. It reuses the followed-events row holder and layout and sends
 * row clicks to one handler. getItemAt lets the activity map a clicked position back to its event.
 * updateItems replaces the list in place.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList.adapter

import android.view.View
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseAdapter
import br.com.norrorex.makaduevento.base.BaseAdapterContract
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.eventFollowed.adapter.EventFollowedViewHolder
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.inflate
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * updateItems clears and refills eventList, so a list passed in here changes along with it.
 */
class EventListAdapter(var eventList: MutableList<EventDTOLocal>,
                       val firebaseAnalytics: FirebaseAnalytics,
                       val onItemClicked: OnRowClick) : BaseAdapter<EventFollowedViewHolder>(),
                                                        BaseAdapterContract<EventDTOLocal> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFollowedViewHolder {
        // The remove icon is hidden, so its handler is never reached.
        return EventFollowedViewHolder(parent.inflate(R.layout.row_event_item), onItemClicked, onItemClicked, firebaseAnalytics)
    }

    override fun getItemCount(): Int {
        return eventList.size
    }

    override fun onBindViewHolder(holder: EventFollowedViewHolder, position: Int) {
        holder.bind(eventList[position])
        // Runs after bind, so the icon stays hidden whatever bind did to it.
        holder.itemView.findViewById<View>(R.id.iv_remove_event).hide()
    }

    /**
     * The list is cleared first, so passing eventList itself leaves it empty. notifyDataSetChanged
     * then redraws every row.
     */
    override fun updateItems(items: List<EventDTOLocal>) {
        eventList.clear()
        eventList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * A position outside the current list throws IndexOutOfBoundsException.
     */
    fun getItemAt(index: Int) = eventList[index]
}
