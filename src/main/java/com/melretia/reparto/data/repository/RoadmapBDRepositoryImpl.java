/*
 * Inserts roadmaps into the local database through the inherited ORMLite DAO.
 */
package com.melretia.reparto.data.repository;

import android.content.Context;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.repository.RoadmapBDRepository;

import java.sql.SQLException;

public class RoadmapBDRepositoryImpl extends BaseBDRep<Roadmap> implements RoadmapBDRepository {

    @Inject
    public RoadmapBDRepositoryImpl(Context context) {
        super(context);
    }

    @Override
    public Roadmap addRoadmap(Roadmap roadmap) throws SQLException {
        // Inserts unconditionally and returns the same instance it was given.
        dao.create(roadmap);
        return roadmap;
    }
}
