/*
 * Declares a roadmap load that takes no arguments and returns nothing.
 */
package com.melretia.reparto.core.service;

public interface RoadmapService {

    void getMyRoadmaps();

}
