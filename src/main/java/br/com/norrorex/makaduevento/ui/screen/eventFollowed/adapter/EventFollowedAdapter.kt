/*
 * RecyclerView adapter over a mutable list of locally stored events, creating one row_event_item
 * holder per row and passing it the two click callbacks and analytics. updateItems swaps the whole
 * contents in place, while removeAt drops a single row, and getItemAt lets position-based click
 * callbacks map a position back to its event.
 */
package br.com.norrorex.makaduevento.ui.screen.eventFollowed.adapter

import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseAdapter
import br.com.norrorex.makaduevento.base.BaseAdapterContract
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.inflate
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * eventList is changed in place by updateItems and removeAt, so whoever passed the list sees the
 * same edits.
 */
class EventFollowedAdapter(var eventList: MutableList<EventDTOLocal>,
                           val firebaseAnalytics: FirebaseAnalytics,
                           val onItemClicked: OnRowClick,
                           val onRemoveItemClicked: OnRowClick) : BaseAdapter<EventFollowedViewHolder>(),
                                                                          BaseAdapterContract<EventDTOLocal> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFollowedViewHolder {
        return EventFollowedViewHolder(parent.inflate(R.layout.row_event_item), onItemClicked, onRemoveItemClicked, firebaseAnalytics)
    }

    override fun getItemCount(): Int {
        return eventList.size
    }

    override fun onBindViewHolder(holder: EventFollowedViewHolder, position: Int) {
        val event = eventList[position]
        holder.bind(event)
    }

    override fun updateItems(items: List<EventDTOLocal>) {
        eventList.clear()
        eventList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * No bounds check: an out-of-range index, such as a position of -1, throws
     * IndexOutOfBoundsException.
     */
    fun getItemAt(index: Int) = eventList[index]

    fun removeAt(index: Int) {
        eventList.removeAt(index)
        notifyItemRemoved(index)
        // Rebinds the rows after the removed one; removing index 2 from five items moves the old
        // rows 3 and 4 to positions 2 and 3.
        notifyItemRangeChanged(index, eventList.size)
    }
}
