package com.melretia.reparto.core.domain.repository;

import com.melretia.reparto.core.domain.Delivery;

import java.sql.SQLException;
import java.util.List;

/**
 * Every method declares SQLException, so callers must handle storage failures.
 */
public interface DeliveryDBRepository {

    void add(Delivery delivery) throws SQLException;

    void remove(Delivery delivery) throws SQLException;

    List<Delivery> getLocalPendingDeliveries() throws SQLException;

    void databaseTesting(Delivery delivery) throws SQLException;

    /**
     * Looks up by id, the same int the image and multipart calls take.
     */
    Delivery findById(int id) throws SQLException;
}
