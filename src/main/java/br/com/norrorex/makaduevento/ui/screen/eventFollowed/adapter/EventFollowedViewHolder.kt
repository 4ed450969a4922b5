/*
 * Holder for one followed-event row that registers itself as the click listener of both the whole
 * row and its remove icon; callOnclick then routes each click by view id to the matching callback
 * with the holder's current adapter position. bind fills the title, shows the remove icon and
 * either loads the banner or clears it.
 */
package br.com.norrorex.makaduevento.ui.screen.eventFollowed.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.loadImage
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference

class EventFollowedViewHolder(itemView: View,
                              itemViewClick: OnRowClick,
                              removeItemClick: OnRowClick,
                              override val firebaseAnalytics: FirebaseAnalytics) : RecyclerView.ViewHolder(itemView),
                                                                                   ClickTracked {

    /**
     * Held weakly, so the holder does not keep the callbacks alive; once they are collected, get()
     * returns null and the click is silently dropped.
     */
    var itemViewClickReference = WeakReference(itemViewClick)
    var removeItemClickReference = WeakReference(removeItemClick)

    init {
        itemView.findViewById<ConstraintLayout>(R.id.cl_root_event_list_row).setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.iv_remove_event).setOnClickListener(this)
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed,
            // and that value is passed on unchanged.
            R.id.iv_remove_event -> removeItemClickReference.get()?.onPositionClicked(adapterPosition)
            R.id.cl_root_event_list_row -> itemViewClickReference.get()?.onPositionClicked(adapterPosition)
        }
    }

    fun bind(event: EventDTOLocal) {
        itemView.findViewById<TextView>(R.id.tv_event_title).text = event.title
        itemView.findViewById<ImageView>(R.id.iv_remove_event).visibility = View.VISIBLE
        // The else branch is needed because holders are recycled: without it, a row for an event
        // with an empty bannerUrl would keep the previous event's image.
        if (event.bannerUrl.isNotEmpty()) loadImage(
            event.bannerUrl,
            itemView.findViewById(R.id.iv_event_banner),
            itemView.context) else itemView.findViewById<ImageView>(R.id.iv_event_banner).setImageResource(R.color.transparent)
    }

}
