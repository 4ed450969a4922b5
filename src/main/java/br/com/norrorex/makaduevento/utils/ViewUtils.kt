/*
 * Extension helpers that screens and adapters use to build and style views. They cover inflating
 * rows without attaching them, adding RecyclerView dividers, loading images with Picasso, hiding
 * views, tinting the like icon and writing the short "time ago" label for posts.
 */
package br.com.norrorex.makaduevento.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import br.com.norrorex.makaduevento.R
import com.squareup.picasso.Picasso
import org.joda.time.DateTime
import org.joda.time.Period

/**
 * attachToRoot is false because the RecyclerView attaches rows itself, while the parent still
 * supplies layout params.
 */
fun ViewGroup.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

fun RecyclerView.setDecorator(context: Context, drawable: Int, orientation: Int) {
    val decoration = DividerItemDecoration(context, orientation)
    // If the drawable cannot be found, the divider keeps its default drawable.
    ContextCompat.getDrawable(context, drawable)?.let { decoration.setDrawable(it) }
    addItemDecoration(decoration)
}

fun loadImage(url: String?, imageView: ImageView, context: Context) {
    // A null or empty url leaves the ImageView unchanged, including any image it already shows.
    if (url.hasValue()) Picasso.with(context).load(url).into(imageView)
}

fun View.hide() {
    // GONE also frees the space the view took in its layout.
    visibility = View.GONE
}

fun hideViews(views: Array<View>) = views.forEach { it.hide() }

fun ImageView.handleLike(liked: Boolean, context: Context) {
    setImageResource(R.drawable.ic_like_24dp)
    // The icon is the same either way; only the tint changes with liked.
    setColorFilter(ContextCompat.getColor(context, if (liked) R.color.colorLiked else R.color.colorNotLiked))
}

/**
 * How long ago this date was, in its largest whole unit, e.g. "3h ago".
 */
fun DateTime.toPostView(agoText: String): String {
    // Period splits the gap into years, months, weeks and smaller fields. For 3 hours 20 minutes,
    // hours is 3 and all larger fields are 0.
    val period = Period(this, DateTime.now())
    val units = listOf(period.years to "y", period.months to "mo", period.weeks to "w",
        period.days to "d", period.hours to "h", period.minutes to "min")
    // The first non-zero unit from years down wins, so 3 hours 20 minutes gives "3h". Under a
    // minute falls back to seconds, which can be 0. A future date leaves no positive field, so it
    // gives a negative seconds value.
    val (value, unit) = units.firstOrNull { it.first > 0 } ?: (period.seconds to "s")
    return "$value$unit $agoText"
}
