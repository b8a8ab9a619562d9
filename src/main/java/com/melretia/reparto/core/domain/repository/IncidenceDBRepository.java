/*
 * Local incidence store offering insert-or-update, lookup by code and a full listing, with no
 * checked SQL exceptions.
 */
package com.melretia.reparto.core.domain.repository;

import com.melretia.reparto.core.domain.Incidence;

import java.util.List;

public interface IncidenceDBRepository {

    void addOrUpdate(Incidence incidence);

    Incidence findByCode(String code);

    List<Incidence> getAll();
}
