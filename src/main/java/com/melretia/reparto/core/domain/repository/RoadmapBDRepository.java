/*
 * Persists a roadmap locally, returns a Roadmap, and may throw SQLException.
 */
package com.melretia.reparto.core.domain.repository;

import com.melretia.reparto.core.domain.Roadmap;

import java.sql.SQLException;

public interface RoadmapBDRepository {


    Roadmap addRoadmap(Roadmap roadmap) throws SQLException;

}
