/*
 * Stores deliveries locally with one add method per outcome: ok, ok without documents, cancel and
 * partial. It also removes entries and lists the pending ones; every member except getAllCount may
 * throw SQLException.
 */
package com.melretia.reparto.core.service;

import com.melretia.reparto.core.domain.Delivery;

import java.sql.SQLException;
import java.util.List;

public interface DeliveryDBService {

    void addDeliveryOk(Delivery delivery) throws SQLException;

    void addDeliveryOkWithNoDocuments(Delivery delivery) throws SQLException;

    void addDeliveryCancel(Delivery delivery) throws SQLException;

    void addDeliveryPartial(Delivery delivery) throws SQLException;

    void remove(Delivery delivery) throws SQLException;

    List<Delivery> getLocalPendingDeliveries() throws SQLException;

    /**
     * Declares no SQLException, unlike the other members.
     */
    int getAllCount();
}
