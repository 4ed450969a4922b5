/*
 * RecyclerView adapter for comment rows. It owns a mutable list that updateItems replaces in
 * place. It creates each CommentViewHolder from row_comment_item with the like, profile and delete
 * handlers and the analytics instance, and leaves all binding and click wiring to the holder.
 */
package br.com.norrorex.makaduevento.ui.screen.commentList.adapter

import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseAdapter
import br.com.norrorex.makaduevento.base.BaseAdapterContract
import br.com.norrorex.makaduevento.data.model.backendDTO.response.comment.CommentDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.inflate
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * updateItems clears and refills commentList, so a list passed in here changes along with it.
 */
class CommentAdapter(var commentList: MutableList<CommentDTOLocal>,
                     val firebaseAnalytics: FirebaseAnalytics,
                     val onLikeClicked: OnRowClick,
                     val onProfileClicked: OnRowClick,
                     val onMenuDeleteClicked: OnRowClick) : BaseAdapter<CommentViewHolder>(),
                                                             BaseAdapterContract<CommentDTOLocal> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        return CommentViewHolder(parent.inflate(R.layout.row_comment_item), onLikeClicked, onProfileClicked, onMenuDeleteClicked, firebaseAnalytics)
    }

    override fun getItemCount(): Int {
        return commentList.size
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // Position indexes commentList directly, so the list and the notified item count must stay
        // in step.
        holder.bind(commentList[position])
    }

    /**
     * The list is cleared before the new items are added, so passing commentList itself leaves the
     * adapter empty.
     */
    override fun updateItems(items: List<CommentDTOLocal>) {
        commentList.clear()
        commentList.addAll(items)
        // Redraws every row, with no per-item animations.
        notifyDataSetChanged()
    }
}
