/*
 * Robolectric tests of the followed-events screen: each seeds the store, the selected event and
 * the back end's followed set through TestBase helpers, launches the activity, then checks the
 * views, the store, the recorded requests and the started intents. Stored followed events show at
 * once. A refresh then replaces them with the back end's followed list, while a failed refresh
 * keeps them and shows the default error.
 */
package br.com.norrorex.makaduevento.ui.screen.eventFollowed

import android.os.Looper
import android.view.View
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.TestBase
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.services.providers.updateSelectedEvent
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class EventFollowedActivityTest : TestBase() {

    /**
     * The checks right after launch expect the refresh to have finished by the time setupActivity
     * returns.
     */
    private fun launch() = Robolectric.setupActivity(EventFollowedActivity::class.java)

    private fun list(activity: EventFollowedActivity) = activity.findViewById<RecyclerView>(R.id.rv_list_event_followed)

    @Test
    fun refreshRewritesTheStoreWithTheBackendsFollowedEvents() {
        store(event("1", "Tech Week", followed = true), event("2", "Winter Concert"))
        updateSelectedEvent(context, "1")
        // Locally event 1 is followed and event 2 is not, while the back end follows only event 3
        // for this token.
        backend.followed[TOKEN] = mutableSetOf("3")

        val activity = launch()

        // The title is the selected event's, and it stays even though the refresh deletes event 1
        // from the store.
        assertEquals("Tech Week", activity.findViewById<CollapsingToolbarLayout>(R.id.ctl_followed_events).title)
        assertEquals(listOf("Science Fair"), titles(list(activity)))
        assertTrue(stored("3")!!.followed)
        // A stored event that the back end no longer follows is removed, but an unfollowed one is
        // left as it was.
        assertNull(stored("1"))
        assertEquals("Winter Concert", stored("2")!!.title)
        // There is exactly one request, because the screen asks only for followed events and not
        // for the whole list.
        assertEquals(listOf("GET /api/events/followed"), requests())
    }

    @Test
    fun storedFollowedEventsShowAtOnceAndAFailedRefreshShowsAMessage() {
        store(event("1", "Tech Week", followed = true), event("2", "Winter Concert"))
        backend.server.shutdown()

        val activity = launch()

        // No event is selected in this test, so the title is empty.
        assertEquals("", activity.findViewById<CollapsingToolbarLayout>(R.id.ctl_followed_events).title)
        assertEquals(listOf("Tech Week"), titles(list(activity)))
        assertTrue(shows(activity, context.getString(R.string.str_message_error_default)))
    }

    @Test
    fun selectingARowSwitchesTopicAndOpensTheEvent() {
        store(event("1", "Tech Week", followed = true), event("2", "Winter Concert", followed = true, day = 2))
        backend.followed[TOKEN] = mutableSetOf("1", "2")
        updateSelectedEvent(context, "1")
        val activity = launch()
        // Clears the logs from launch so that only the click's topic changes are compared.
        ShadowLog.clear()

        list(activity).getChildAt(1).performClick()

        assertEquals("2", getSelectedEventId(context))
        // The old event's topic is left before the new one is joined.
        assertEquals(listOf("unsubscribe 1", "subscribe 2"), ShadowLog.getLogsForTag("FirebaseMessaging").map { it.msg })
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("2", intent.getStringExtra("eventId"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals("Winter Concert", main.findViewById<TextView>(R.id.tv_main_event_title).text.toString())
    }

    @Test
    fun removeIconUnfollowsAndRemovesTheRow() {
        store(event("1", "Tech Week", followed = true))
        backend.followed[TOKEN] = mutableSetOf("1")
        val activity = launch()

        list(activity).getChildAt(0).findViewById<View>(R.id.iv_remove_event).performClick()
        // Runs pending main-looper tasks so that the unfollow's outcome is applied before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        // The event stays stored and is only marked unfollowed.
        assertFalse(stored("1")!!.followed)
        assertEquals(listOf("GET /api/events/followed", "DELETE /api/events/unfollow/1"), requests())
        assertEquals(0, list(activity).adapter!!.itemCount)
    }

    @Test
    fun addButtonOpensTheEventList() {
        val activity = launch()

        activity.findViewById<View>(R.id.cwb_add_event).performClick()

        assertEquals(EventListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
