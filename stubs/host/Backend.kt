// Stand-in for the app's back end, which can't be had here: a MockWebServer serving the five event
// endpoints from events.json beside this file, keeping the followed set per M_token and printing
// each request with its headers.
package host

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class Backend : Dispatcher() {

    val server = MockWebServer()
    val followed = mutableMapOf<String, MutableSet<String>>()
    private val events = JsonParser.parseString(File("stubs/host/events.json").readText()).asJsonArray.map { it.asJsonObject }

    init {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.dispatcher = this
        server.start()
    }

    val url: String get() = server.url("/api/").toString()

    override fun dispatch(request: RecordedRequest): MockResponse {
        println("back end: ${request.method} ${request.path}" +
            listOf("M_token", "M_language", "M_whitelabel", "M_version").joinToString("") { " $it=${request.getHeader(it)}" })
        val mine = synchronized(followed) { followed.getOrPut(request.getHeader("M_token") ?: "") { mutableSetOf() } }
        val path = request.path!!.removePrefix("/api/").split("/")
        fun id(item: JsonObject) = item["id"].asString
        return when {
            request.method == "GET" && path == listOf("events", "byWhiteLabel") -> answer(events, mine)
            request.method == "GET" && path.size == 3 && path[0] == "institutions" && path[2] == "events" ->
                answer(events.filter { it["institutionId"].asString == path[1] }, mine)
            request.method == "GET" && path == listOf("events", "followed") -> answer(events.filter { id(it) in mine }, mine)
            path.size != 3 || path[0] != "events" || events.none { id(it) == path[2] } -> MockResponse().setResponseCode(404)
            request.method == "POST" && path[1] == "follow" -> answer(mine.add(path[2]))
            request.method == "DELETE" && path[1] == "unfollow" -> answer(mine.remove(path[2]))
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun answer(list: List<JsonObject>, mine: Set<String>) = answer(JsonArray().apply {
        list.forEach { add(it.deepCopy().apply { addProperty("followed", it["id"].asString in mine) }) }
    })

    private fun answer(response: Any) = MockResponse().setHeader("Content-Type", "application/json")
        .setBody(JsonObject().apply { add("response", Gson().toJsonTree(response)) }.toString())
}
