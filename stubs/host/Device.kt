// The device stand-in: Robolectric hosts the app as a phone would (see README's Start). It starts
// the back-end stand-in, launches the launcher activity, performs each tap of -Dtaps, follows started
// and finished activities, and after each step prints the screen and saves target/device-N.png.
package host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.design.widget.CollapsingToolbarLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Device {

    private val stack = ArrayDeque<ActivityController<out Activity>>()

    @Test
    fun run() {
        val backend = Backend()
        System.setProperty("makaduevento.baseUrl", backend.url)
        // Network calls answer before the next step, as a user waits for them.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show(0, "launch")
        System.getProperty("taps", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, tap ->
            if (stack.isEmpty()) return@forEachIndexed
            if (tap == "back") stack.last().get().onBackPressed() else click(tap)
            follow()
            show(i + 1, tap)
        }
        backend.server.shutdown()
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: android.content.Intent) {
        stack.addLast(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun follow() {
        while (stack.isNotEmpty()) {
            // The app's queued main-thread work runs only when the looper is idled here, whereas a
            // device's main looper runs it continuously.
            idle()
            val top = stack.last()
            val next = shadowOf(top.get()).nextStartedActivity
            val finished = top.get().isFinishing
            // On a device the system pauses, stops and destroys activities itself; here each
            // lifecycle step is driven by hand through the controller.
            if (finished) stack.removeLast().pause().stop().destroy() else if (next != null) top.pause().stop()
            when {
                next != null -> launch(next)
                finished && stack.isNotEmpty() -> stack.last().restart().resume()
                else -> return
            }
        }
    }

    private fun click(tap: String) {
        val activity = stack.last().get()
        val shown = views(activity.window.decorView).filter { it.isShown }
        var view = if (tap.startsWith("id:")) {
            val (_, name, n) = tap.split(":")
            shown.filter { it.id == activity.resources.getIdentifier(name, "id", activity.packageName) }[n.toInt()]
        } else shown.first { (it as? TextView)?.text?.toString() == tap }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    private fun show(step: Int, tap: String) {
        ShadowLog.getLogs().filter { it.tag.startsWith("Firebase") }.forEach { println("  ${it.tag}: ${it.msg}") }
        ShadowLog.clear()
        if (stack.isEmpty()) return println("== $step: $tap -> the app has closed")
        val activity = stack.last().get()
        val decor = activity.window.decorView
        println("== $step: $tap -> ${activity.javaClass.simpleName}")
        views(decor).filterIsInstance<CollapsingToolbarLayout>().forEach { println("  title: ${it.title}") }
        views(decor).filter { it.isShown && it is TextView && it.text.isNotEmpty() }.forEach { println("  ${(it as TextView).text}") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            views(dialog.window!!.decorView).filterIsInstance<TextView>().forEach { println("  dialog: ${it.text}") }
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        FileOutputStream("target/device-$step.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** A view and everything below it, in drawing order. */
fun views(v: View): List<View> =
    listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
