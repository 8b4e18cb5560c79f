/*
 * Declares the Retrofit endpoint that fetches ride history as a list of events.
 */
package com.ps.inloco.apiClient;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface MyJsonService {

    @GET("/RideHistory")
    void listEvents(Callback<List<Event>> response);

}
