/*
 * Declares the event endpoints as Retrofit calls that return RxJava Observables. The three GET
 * calls wrap an event list in DefaultWrapperGET, while follow and unfollow wrap a Boolean in
 * DefaultWrapperPOST. Every method sends the M_version header with value 1.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface EventRetrofitInterface {

    @GET("events/byWhiteLabel")
    @Headers("M_version: 1")
    fun loadEventsByWhiteLabel(): Observable<DefaultWrapperGET<ArrayList<EventDTOLocal>>>

    /**
     * Retrofit substitutes institutionId into the path segment, so a value of 42 requests
     * institutions/42/events.
     */
    @GET("institutions/{institutionId}/events")
    @Headers("M_version: 1")
    fun loadEventsByInstitutions(
            @Path("institutionId") institutionId: String
    ): Observable<DefaultWrapperGET<ArrayList<EventDTOLocal>>>

    @GET("events/followed")
    @Headers("M_version: 1")
    fun loadFollowedEvents(): Observable<DefaultWrapperGET<ArrayList<EventDTOLocal>>>

    @POST("events/follow/{id}")
    @Headers("M_version: 1")
    fun followEvent(
            @Path("id") id: String
    ): Observable<DefaultWrapperPOST<Boolean>>

    /**
     * Unfollow uses the DELETE method on its own path rather than a POST to the follow path.
     */
    @DELETE("events/unfollow/{id}")
    @Headers("M_version: 1")
    fun unFollowEvent(
            @Path("id") id: String
    ): Observable<DefaultWrapperPOST<Boolean>>

}
