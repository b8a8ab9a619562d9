/*
 * Stores deliveries in the local database with a pending status that says how each one was closed.
 * It also removes them, lists the pending ones and counts them. Each add method first stamps the
 * status on the given Delivery and then hands that object to DeliveryDBRepository, so the stored
 * row carries the status.
 */
package com.melretia.reparto.core.service.impl;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.DeliveryStatus;
import com.melretia.reparto.core.domain.repository.DeliveryDBRepository;
import com.melretia.reparto.core.service.DeliveryDBService;

import java.sql.SQLException;
import java.util.List;

public class DeliveryDBServiceImpl implements DeliveryDBService {

    @Inject
    private DeliveryDBRepository deliveryDBRepository;

    public DeliveryDBServiceImpl() {}

    @Override
    public void addDeliveryOk(Delivery delivery) throws SQLException {
        // The status must be set before add, because the repository stores the object as it is at
        // that moment.
        delivery.setPendingState(DeliveryStatus.ACCEPT);
        deliveryDBRepository.add(delivery);
    }

    @Override
    public void addDeliveryOkWithNoDocuments(Delivery delivery) throws SQLException {
        delivery.setPendingState(DeliveryStatus.ACCEPT_WITH_NO_DOCUMENTS);
        deliveryDBRepository.add(delivery);
    }

    @Override
    public void addDeliveryPartial(Delivery delivery) throws SQLException {
        delivery.setPendingState(DeliveryStatus.PARTIAL);
        deliveryDBRepository.add(delivery);
    }


    @Override
    public void remove(Delivery delivery) throws SQLException {
        // The row is looked up again by id, so the caller's instance only needs a matching id to
        // remove the stored row.
        Delivery deliveryFound = deliveryDBRepository.findById(delivery.getId());
        deliveryDBRepository.remove(deliveryFound);
    }


    @Override
    public void addDeliveryCancel(Delivery delivery) throws SQLException {
        delivery.setPendingState(DeliveryStatus.CANCEL);
        deliveryDBRepository.add(delivery);
    }

    @Override
    public List<Delivery> getLocalPendingDeliveries() throws SQLException {
        return deliveryDBRepository.getLocalPendingDeliveries();
    }

    /**
     * Counts pending deliveries by loading the whole pending list and taking its size.
     */
    @Override
    public int getAllCount() {
        int size;
        try{
            size = deliveryDBRepository.getLocalPendingDeliveries().size();
        }
        catch (SQLException e){
            e.printStackTrace();
            // A database failure is reported as zero, the same value as an empty table, after the
            // stack trace is printed.
            size = 0;
        }
        return size;
    }
}
