/*
 * Caches incidences in the local database, keyed in practice by their code. addOrUpdate looks up
 * an existing row by code and reuses its primary key, so saving the same code twice updates one
 * row instead of adding a second. Read methods catch SQL failures and log them, returning null or
 * an empty list, so callers see no exception.
 */
package com.melretia.reparto.data.repository;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.domain.repository.IncidenceDBRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IncidenceDBRepositoryImpl extends BaseBDRep<Incidence> implements IncidenceDBRepository {

    public static final String TAG = "IncidenceDBRepository";

    @Inject
    public IncidenceDBRepositoryImpl(Context context) {
        super(context);
    }

    @Override
    public void addOrUpdate(Incidence incidence) {
        // For example, if a stored row has code "A" with pkId 5, a new incidence with code "A"
        // takes pkId 5 and createOrUpdate rewrites that row.
        Incidence dbIncidence = findByCode(incidence.getCode());
        if (dbIncidence != null) {
            incidence.setPkId(dbIncidence.getPkId());
        }
        try {
            dao.createOrUpdate(incidence);
        } catch (SQLException exception) {
            Log.e(TAG, "error al actualizar un incidence", exception);
        }
    }

    @Override
    public Incidence findByCode(final String code) {

        Incidence incidence;
        try {
            // Returns null both when no row has the code and when the query fails.
            incidence = single(dao.queryForEq("code", code));
        } catch (SQLException exception) {
            Log.e(TAG, "error al obtener in incidence con id: " + code, exception);
            incidence = null;
        }

        return incidence;
    }

    @Override
    public List<Incidence> getAll() {

        List<Incidence> list;
        try {
            list = dao.queryForAll();
        } catch (SQLException exception) {
            Log.e(TAG, "error al obtener lista de incidence: ", exception);
            // An empty list stands in for a failed query, so the result is never null.
            list = new ArrayList<>(0);
        }

        return list;
    }
}
