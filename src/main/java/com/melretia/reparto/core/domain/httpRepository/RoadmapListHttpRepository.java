/*
 * Fetches a user's roadmaps remotely and returns them as a list through the callback.
 */
package com.melretia.reparto.core.domain.httpRepository;

import com.melretia.reparto.core.domain.Roadmap;

public interface RoadmapListHttpRepository {

    void getMyRoadmaps(int userId, CallbackList<Roadmap> callback);

}
