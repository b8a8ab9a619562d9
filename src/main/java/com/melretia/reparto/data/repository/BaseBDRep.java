/*
 * Shared base for the ORMLite-backed repositories. A subclass fixes the entity type T, and the
 * constructor reads that type by reflection to obtain a DAO with integer ids from the app's
 * database helper. Subclasses query through the protected dao, and single turns a result list into
 * one row or null.
 */
package com.melretia.reparto.data.repository;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.BaseTable;
import com.melretia.reparto.data.Helper.DBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;

public class BaseBDRep<T extends BaseTable> {

    public static final String TAG = "BaseBDRep";

    @Inject
    public BaseBDRep(Context context) {

        // get the class of the generic
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        clazz = (Class<T>) type.getActualTypeArguments()[0];

        DBHelper dbHelper = OpenHelperManager.getHelper(context, DBHelper.class);
        try {
            // If fetching the DAO throws, the error is only logged and dao stays null for this
            // instance.
            dao = dbHelper.getDao(clazz);
            // With the object cache off, each query builds fresh entity objects instead of
            // returning shared instances.
            dao.setObjectCache(false);
        } catch (SQLException e) {
            Log.e(TAG, "constructor", e);
        }
    }

    protected Dao<T, Integer> dao;
    protected Class<T> clazz;


    protected T single(List<T> list) {
        // Gives the first row, or null for a null or empty list. Extra matches are ignored.
        return list == null || list.isEmpty() ? null : list.get(0);
    }


}
