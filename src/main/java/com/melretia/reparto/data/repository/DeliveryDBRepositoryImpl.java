/*
 * Stores deliveries in the local database through the inherited ORMLite DAO, keyed by the "_id"
 * column. It inserts, deletes, lists every stored delivery and looks one up by id, passing SQL
 * failures on to the caller as SQLException.
 */
package com.melretia.reparto.data.repository;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.repository.DeliveryDBRepository;

import java.sql.SQLException;
import java.util.List;

public class DeliveryDBRepositoryImpl extends BaseBDRep<Delivery> implements DeliveryDBRepository {

    @Inject
    public DeliveryDBRepositoryImpl(Context context) {
        super(context);
    }

    @Override
    public void databaseTesting(final Delivery mdelivery) throws SQLException {
        // Inserts the delivery unconditionally, then logs every row at warning level, including
        // rows stored earlier.
        dao.create(mdelivery);
        List<Delivery> deliveryList = dao.queryForAll();
        for(Delivery i : deliveryList){
            Log.w("Retoma la bd", i.toString());
        }
    }

    @Override
    public void add(final Delivery mdelivery) throws SQLException {
        // Inserts only if no row with this delivery's id exists yet. Otherwise it leaves the
        // stored row untouched.
        dao.createIfNotExists(mdelivery);
    }

    @Override
    public void remove(final Delivery mdeliverybd) throws SQLException {
        dao.delete(mdeliverybd);
    }

    @Override
    public List<Delivery> getLocalPendingDeliveries() throws SQLException{
        // Returns every stored delivery, so all locally kept rows count as pending.
        return dao.queryForAll();
    }

    @Override
    public Delivery findById(final int id) throws SQLException{
        // Matches on the "_id" column and returns the first hit, or null when there is none.
        return single(dao.queryForEq("_id", id));
    }

}
