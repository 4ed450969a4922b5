/*
 * Binds one comment into a reused list row and turns taps on the row into position callbacks. The
 * holder keeps weak references to three OnRowClick callbacks. The like area, the author's picture
 * and the author's name all use the holder as their click listener, and callOnclick maps the
 * tapped view id to the like or profile callback with the holder's current adapterPosition. bind
 * fills the row each time it is reused and uses the signed-in user to decide whether to offer a
 * popup menu; that menu's delete item reaches the third callback.
 */
package br.com.norrorex.makaduevento.ui.screen.commentList.adapter

import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.comment.CommentDTOLocal
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.getUser
import br.com.norrorex.makaduevento.utils.handleLike
import br.com.norrorex.makaduevento.utils.hasValue
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.hideViews
import br.com.norrorex.makaduevento.utils.loadImage
import br.com.norrorex.makaduevento.utils.toPostView
import com.google.firebase.analytics.FirebaseAnalytics
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.joda.time.DateTime

class CommentViewHolder(itemView: View, onLikeClicked: OnRowClick, onProfileClicked: OnRowClick, onMenuDeleteClicked: OnRowClick, override val firebaseAnalytics: FirebaseAnalytics) : RecyclerView.ViewHolder(itemView), ClickTracked {

    /**
     * Held weakly so the row does not keep the callback owner alive; once that owner is collected,
     * get() returns null and the click is silently ignored.
     */
    val onLikeClickWeakReference: WeakReference<OnRowClick> = WeakReference(onLikeClicked)
    val onProfileClickWeakReference: WeakReference<OnRowClick> = WeakReference(onProfileClicked)
    val onMenuDeleteClickWeakReference: WeakReference<OnRowClick> = WeakReference(onMenuDeleteClicked)

    init {
        itemView.findViewById<LinearLayout>(R.id.ll_like_hitbox).setOnClickListener(this)
        itemView.findViewById<CircleImageView>(R.id.civ_user_picture).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.tv_user_name_post).setOnClickListener(this)
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.ll_like_hitbox -> {
                // The position is read when the tap happens, not at bind time, so it follows later
                // inserts and removals in the adapter.
                onLikeClickWeakReference.get()?.onPositionClicked(adapterPosition)
            }
            R.id.civ_user_picture -> {
                onProfileClickWeakReference.get()?.onPositionClicked(adapterPosition)
            }
            // Picture and name both lead to the same profile callback.
            R.id.tv_user_name_post -> {
                onProfileClickWeakReference.get()?.onPositionClicked(adapterPosition)
            }
        }
    }

    fun bind(item: CommentDTOLocal) {
        val commentPicView: ImageView = itemView.findViewById(R.id.iv_cip_comment)
        val separatorView: View = itemView.findViewById(R.id.v_separator)
        val countCommentView: TextView = itemView.findViewById(R.id.tv_cip_comment_count)
        val commentLabelView: TextView = itemView.findViewById(R.id.tv_cip_comment)
        val verifiedUserIcon: ImageView = itemView.findViewById(R.id.iv_verified_user)
        val pinnedIcon: ImageView = itemView.findViewById(R.id.iv_pinned_icon_post)

        // Hidden on every bind, so a reused holder never shows them left over from earlier
        // content.
        hideViews(arrayOf(commentPicView, separatorView, countCommentView, commentLabelView, verifiedUserIcon, pinnedIcon))
        val likePostIcon: ImageView = itemView.findViewById(R.id.iv_cip_like_post)
        likePostIcon.handleLike(item.liked, itemView.context)
        val userDataIncludeView: View = itemView.findViewById(R.id.inc_user_data_comment)
        val userPictureView: CircleImageView = userDataIncludeView.findViewById(R.id.civ_user_picture)
        loadImage(item.userPicture, userPictureView, itemView.context)
        val userNamePostedTextView: TextView = userDataIncludeView.findViewById(R.id.tv_user_name_post)
        userNamePostedTextView.text = item.userNamePosted
        val agoText = itemView.context.getString(R.string.str_ago)
        val datePostTextView: TextView = userDataIncludeView.findViewById(R.id.tv_user_post_date)
        // A Joda DateTime is built from item.dateCreated and formatted by toPostView with the
        // localized ago word.
        val postDate = DateTime(item.dateCreated)
        datePostTextView.text = postDate.toPostView(agoText)
        val includeInteractionCommentView: View = itemView.findViewById(R.id.inc_interaction_comment)
        val likeCountTextView: TextView = includeInteractionCommentView.findViewById(R.id.tv_cip_like_count)
        likeCountTextView.text = item.likeCount.toString()
        val commentTextView: TextView = itemView.findViewById(R.id.tv_comment_body)
        commentTextView.text = item.text
        // Turns web addresses, email addresses and phone numbers in the text into tappable links.
        Linkify.addLinks(commentTextView, Linkify.ALL)
        // The stored token is compared directly with the comment's userId and is also used to look
        // up the current user's verified flag.
        val userId = getUserToken(itemView.context)
        // Authors may edit and delete their comments, verified users may only delete them
        val menuId: Int = when {
            userId == item.userId -> {
                R.menu.comment_actions_edit_delete
            }
            getUser(userId)?.verified == true -> {
                R.menu.comment_actions_delete
            }
            else -> 0
        }
        // The menu resource chosen here is captured by the click listener, so it reflects the
        // comment and user as of this bind.
        if (menuId.hasValue()) {
            val postMenuIconView: ImageView = itemView.findViewById(R.id.iv_post_menu)
            postMenuIconView.visibility = View.VISIBLE
            postMenuIconView.setOnClickListener { view ->
                val popupMenu = PopupMenu(itemView.context, view)
                popupMenu.menuInflater.inflate(menuId, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(actionsCommentMenu())
                popupMenu.show()
            }
        } else {
            // The icon must be hidden on this path because a reused holder may still show it from
            // a comment that had a menu.
            val postMenuIconView: ImageView = itemView.findViewById(R.id.iv_post_menu)
            postMenuIconView.hide()
        }
    }

    /**
     * Only the delete item is forwarded, with the position at the moment of the tap; every item
     * returns true, so the click counts as handled.
     */
    private fun actionsCommentMenu(): PopupMenu.OnMenuItemClickListener {
        return PopupMenu.OnMenuItemClickListener {
            when (it?.itemId) {
                R.id.menu_delete_comment -> onMenuDeleteClickWeakReference.get()?.onPositionClicked(adapterPosition)
            }
            true
        }
    }

}
