/*
 * Single entry point for updating offline deliveries; it takes and returns nothing.
 */
package com.melretia.reparto.core.service;

public interface SyncService {

    void updateOfflineDeliveries();

}
