/*
 * Fetches the incidence list remotely and delivers it through a list callback.
 */
package com.melretia.reparto.core.domain.httpRepository;

import com.melretia.reparto.core.domain.Incidence;

public interface IncidenceHttpRepository {

    void getIncidences(CallbackList<Incidence> callback);

}
