/*
 * Presenter contract adding the Realm, view and unfollow to BasePresenterContract, which supplies
 * onStart and onFinish.
 */
package br.com.norrorex.makaduevento.ui.screen.eventFollowed

import br.com.norrorex.makaduevento.base.BasePresenterContract
import io.realm.Realm

interface EventFollowedPresenterContract : BasePresenterContract {
    var realm: Realm
    var view: EventFollowedActivityViewContract
    fun unfollow(eventId: String)
}
