/*
 * Robolectric tests of the event list screen. The screen loads events from the endpoint chosen by
 * the stored white label and stores them. It shows stored events in start-date order before any
 * answer arrives, and a tapped row sends a follow request and closes the screen.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import android.app.ProgressDialog
import android.support.v7.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.TestBase
import br.com.norrorex.makaduevento.utils.SP_WHITE_LABEL
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class EventListActivityTest : TestBase() {

    private fun launch() = Robolectric.setupActivity(EventListActivity::class.java)

    private fun list(activity: EventListActivity) = activity.findViewById<RecyclerView>(R.id.rv_list_event)

    @Test
    fun loadsTheWhiteLabelsEventsFromItsEndpointAndStoresThem() {
        assertEquals(listOf("Tech Week", "Winter Concert", "Science Fair", "Alumni Meeting"), titles(list(launch())))
        assertEquals("Winter Concert", stored("2")!!.title)

        // A white label with typeId 2 switches loading to its institution's events endpoint.
        preferences.edit().putString(SP_WHITE_LABEL, """{"typeId": 2, "institution": {"id": "inst-2"}}""").commit()
        assertEquals(listOf("Science Fair", "Alumni Meeting"), titles(list(launch())))

        // There is one request per launch, so each launch loads its list once.
        assertEquals(listOf("GET /api/events/byWhiteLabel", "GET /api/institutions/inst-2/events"), requests())
    }

    @Test
    fun storedEventsShowAtOnceInStartDateOrder() {
        // The events are stored in the reverse of their start-date order, so only the sort can put
        // Winter Concert first.
        store(event("1", "Tech Week", day = 9), event("2", "Winter Concert", day = 3))
        backend.server.shutdown()

        val activity = launch()

        assertEquals(listOf("Winter Concert", "Tech Week"), titles(list(activity)))
        assertTrue(shows(activity, activity.getString(R.string.str_message_error_default)))
    }

    @Test
    fun anEmptyStoreLocksTheScreenUntilTheFailureIsShown() {
        backend.server.shutdown()

        val activity = launch()

        // With nothing stored, the screen shows a progress dialog while loading, and the failure
        // must dismiss it.
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertFalse(dialog.isShowing)
        assertTrue(shows(activity, activity.getString(R.string.str_message_error_default)))
    }

    @Test
    fun tappingARowFollowsTheEventAndGoesBack() {
        val activity = launch()

        list(activity).getChildAt(1).performClick()

        // The stored copy is marked followed, as well as the back end being told.
        assertTrue(stored("2")!!.followed)
        assertEquals(listOf("GET /api/events/byWhiteLabel", "POST /api/events/follow/2"), requests())
        assertTrue(activity.isFinishing)
    }
}
