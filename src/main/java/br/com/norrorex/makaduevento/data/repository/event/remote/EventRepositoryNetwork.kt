/*
 * Sends event requests through a Retrofit service and passes each response to a success consumer
 * and an error consumer. Every method gets an Observable from api, runs the request on the RxJava
 * IO scheduler and delivers the result on the Android main thread. The success consumers get the
 * view contract, and the error consumers get viewGroup. Both share this instance's single
 * progressDialog. Calls return at once, and all handling happens later inside the consumers.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote

import android.app.ProgressDialog
import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.buildRetrofitServiceInstance
import br.com.norrorex.makaduevento.data.repository.event.remote.followEvent.FollowEventConsumer
import br.com.norrorex.makaduevento.data.repository.event.remote.followEvent.FollowEventConsumerOnError
import br.com.norrorex.makaduevento.data.repository.event.remote.loadFollowed.EventLoadFollowedConsumer
import br.com.norrorex.makaduevento.data.repository.event.remote.loadFromNetwork.EventLoadConsumer
import br.com.norrorex.makaduevento.data.repository.event.remote.loadFromNetwork.EventLoadConsumerOnError
import br.com.norrorex.makaduevento.data.repository.event.remote.loadFromNetwork.EventLoadFollowedConsumerOnError
import br.com.norrorex.makaduevento.data.repository.event.remote.unFollowEvent.UnFollowEventConsumer
import br.com.norrorex.makaduevento.data.repository.event.remote.unFollowEvent.UnFollowEventConsumerOnError
import br.com.norrorex.makaduevento.ui.screen.eventFollowed.EventFollowedActivityViewContract
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract

import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io

import java.util.ArrayList

/**
 * viewGroup is used only by the error consumers. context is used to build both the Retrofit
 * service and the progress dialog.
 */
class EventRepositoryNetwork(val viewGroup: ViewGroup, val context: Context) {

    /**
     * The service is built once per repository and reused by every request method below.
     */
    val api = buildRetrofitServiceInstance(context, EventRetrofitInterface::class.java)
    /**
     * This one dialog is handed to every consumer this repository creates, so concurrent requests
     * all use the same dialog object.
     */
    val progressDialog = ProgressDialog(context)

    /**
     * Loads events from the white-label endpoint. lockScreen goes to both consumers, and the
     * loaded list reaches viewContract through EventLoadConsumer.
     */
    fun loadFromNetwork(lockScreen: Boolean, viewContract: EventListActivityViewContract) {
        val result = api.loadEventsByWhiteLabel()

        // subscribeOn(io()) keeps the network call off the main thread. observeOn(mainThread())
        // runs both consumers on the main thread, which Android requires before they touch the
        // dialog or the view contract.
        result
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(
                        EventLoadConsumer<DefaultWrapperGET<ArrayList<EventDTOLocal>>>(viewContract,
                                progressDialog,
                                lockScreen),
                        EventLoadConsumerOnError(viewGroup, progressDialog, lockScreen))
    }

    /**
     * Same flow as the overload above, but the request goes to the institution path built from
     * institutionId.
     */
    fun loadFromNetwork(
            lockScreen: Boolean,
            viewContract: EventListActivityViewContract,
            institutionId: String
    ) {
        val result = api.loadEventsByInstitutions(institutionId)

        result
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(
                        EventLoadConsumer<DefaultWrapperGET<ArrayList<EventDTOLocal>>>(viewContract,
                                progressDialog,
                                lockScreen),
                        EventLoadConsumerOnError(viewGroup, progressDialog, lockScreen))
    }

    /**
     * No lockScreen is passed here, so EventLoadFollowedConsumer falls back to its default of
     * false and its default loading message.
     */
    fun loadFollowedEvents(
            viewContract: EventFollowedActivityViewContract
    ) {
        val result = api.loadFollowedEvents()

        result
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(
                        EventLoadFollowedConsumer<DefaultWrapperGET<ArrayList<EventDTOLocal>>>(
                                progressDialog,
                                viewContract),
                        EventLoadFollowedConsumerOnError(viewGroup, progressDialog))


    }

    /**
     * Posts a follow request for id. Neither consumer gets a view contract, so this method does
     * not pass the result to any screen.
     */
    fun followEvent(id: String) {
        val result = api.followEvent(id)

        result
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(
                        FollowEventConsumer<DefaultWrapperPOST<Boolean>>(progressDialog),
                        FollowEventConsumerOnError(viewGroup, progressDialog))
    }

    /**
     * Mirrors followEvent but calls the unfollow endpoint with its own consumer pair.
     */
    fun unFollowEvent(id: String) {
        val result = api.unFollowEvent(id)

        result
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(
                        UnFollowEventConsumer<DefaultWrapperPOST<Boolean>>(progressDialog),
                        UnFollowEventConsumerOnError(viewGroup, progressDialog))
    }

}
