package com.melretia.reparto.core.domain;

/**
 * Status for a delivery.
 *
 */
public enum DeliveryStatus {
    /**
     * Compared and stored by name(). Renaming a constant breaks persisted rows and string matches.
     */
    ACCEPT, ACCEPT_WITH_NO_DOCUMENTS, PARTIAL, CANCEL, DELAYED, PENDING

}
