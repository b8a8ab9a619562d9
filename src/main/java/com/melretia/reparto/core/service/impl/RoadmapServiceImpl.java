/*
 * Implements RoadmapService without any injected dependencies, fields or state.
 */
package com.melretia.reparto.core.service.impl;

import com.melretia.reparto.core.service.RoadmapService;

public class RoadmapServiceImpl implements RoadmapService {

    public RoadmapServiceImpl() {
    }

    @Override
    public void getMyRoadmaps() {


    }



}
