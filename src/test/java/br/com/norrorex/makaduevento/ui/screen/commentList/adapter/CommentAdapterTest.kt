/*
 * Robolectric tests for comment rows. They check what a row shows, which menu items the reader
 * gets and which handler each click reaches. Rows live in a plain Activity holding a RecyclerView
 * with a CommentAdapter, whose three handlers record "name position" strings into clicks. The
 * reader is the user with id TOKEN; the tests vary the comment's author and the stored
 * UserDTOLocal for that id.
 */
package br.com.norrorex.makaduevento.ui.screen.commentList.adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.TestBase
import br.com.norrorex.makaduevento.data.model.backendDTO.response.comment.CommentDTOLocal
import br.com.norrorex.makaduevento.data.model.localStorage.UserDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import com.google.firebase.analytics.FirebaseAnalytics
import host.views
import org.joda.time.DateTime
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CommentAdapterTest : TestBase() {

    /**
     * Starts empty in every test, since JUnit creates a new instance for each test method.
     */
    private val clicks = mutableListOf<String>()

    private fun handler(name: String) = object : OnRowClick {
        override fun onPositionClicked(position: Int) { clicks += "$name $position" }
    }

    /**
     * Every comment is by Ana, liked, with 7 likes, posted three hours ago; only the author id
     * varies.
     */
    private fun comment(userId: String) =
        CommentDTOLocal(true, null, "Ana", DateTime.now().minusHours(3).toDate(), 7, "See https://example.org", userId)

    /**
     * Sets up a fresh activity on each call and idles the main looper, so the RecyclerView has
     * laid out its rows before they are read.
     */
    private fun rows(vararg comments: CommentDTOLocal): RecyclerView {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = CommentAdapter(comments.toMutableList(), FirebaseAnalytics.getInstance(activity),
            handler("like"), handler("profile"), handler("delete"))
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    /**
     * A child index equals the adapter position only while every row fits on screen without
     * scrolling.
     */
    private fun RecyclerView.row(position: Int) = getChildAt(position)

    /** The items of the open popup menu, after a tap on the row's menu icon. */
    private fun openMenu(row: View): AbsListView {
        row.findViewById<View>(R.id.iv_post_menu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup opens in its own window, so the search covers every root view and takes the
        // last list view found.
        return WindowManagerGlobal.getInstance().viewRootNames
            .flatMap { views(WindowManagerGlobal.getInstance().getRootView(it)) }.filterIsInstance<AbsListView>().last()
    }

    /**
     * Empty text views are skipped, so only item titles remain.
     */
    private fun AbsListView.titles() = views(this).filter { it is TextView && it.text.isNotEmpty() }.map { (it as TextView).text.toString() }

    @Test
    fun rowShowsTheComment() {
        val row = rows(comment("someone")).row(0)

        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals("Ana", text(R.id.tv_user_name_post))
        // Posted three hours before now, so hours is the largest non-zero unit and the label reads
        // "3h ago".
        assertEquals("3h ago", text(R.id.tv_user_post_date))
        assertEquals("7", text(R.id.tv_cip_like_count))
        assertEquals("See https://example.org", text(R.id.tv_comment_body))
        // handleLike tints a liked comment's icon with colorLiked, which setColorFilter applies in
        // SRC_ATOP mode.
        val liked = PorterDuffColorFilter(context.getColor(R.color.colorLiked), PorterDuff.Mode.SRC_ATOP)
        assertEquals(liked, row.findViewById<ImageView>(R.id.iv_cip_like_post).colorFilter)
    }

    @Test
    fun menuFollowsTheReadersRights() {
        // Row 1 is by the reader, so both Edit and Delete appear.
        val authorMenu = openMenu(rows(comment("someone"), comment(TOKEN)).row(1))
        assertEquals(listOf("Edit", "Delete"), authorMenu.titles())
        // Tapping Delete calls the delete handler with that row's position, 1.
        authorMenu.performItemClick(authorMenu.getChildAt(1), 1, authorMenu.getItemIdAtPosition(1))
        assertEquals(listOf("delete 1"), clicks)

        // A verified reader sees only Delete on someone else's comment.
        store(UserDTOLocal(TOKEN, true))
        assertEquals(listOf("Delete"), openMenu(rows(comment("someone")).row(0)).titles())

        // An unverified reader gets no menu icon on others' comments.
        store(UserDTOLocal(TOKEN, false))
        val list = rows(comment("someone"))
        val row = list.row(0)
        assertEquals(View.GONE, row.findViewById<View>(R.id.iv_post_menu).visibility)
        (list.getChildViewHolder(row) as CommentViewHolder).bind(comment(TOKEN))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_post_menu).visibility)
    }

    @Test
    fun clicksReachTheirHandlersWithTheRowsPosition() {
        val list = rows(comment("someone"), comment(TOKEN))

        // Clicks row 1's like hit box and picture, then row 0's name.
        list.row(1).findViewById<View>(R.id.ll_like_hitbox).performClick()
        list.row(1).findViewById<View>(R.id.civ_user_picture).performClick()
        list.row(0).findViewById<View>(R.id.tv_user_name_post).performClick()

        // Both the picture and the name lead to the profile handler, each with its own row's
        // position.
        assertEquals(listOf("like 1", "profile 1", "profile 0"), clicks)
    }
}
