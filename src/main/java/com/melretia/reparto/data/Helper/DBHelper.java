/*
 * Opens the local SQLite database through ORMLite and maps six domain classes to tables; onUpgrade
 * drops five of them and then runs onCreate, so a version change rebuilds those tables empty.
 */
package com.melretia.reparto.data.Helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.DeliveryCenter;
import com.melretia.reparto.core.domain.Images;
import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.Warehouse;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Crea y actualiza las tablas de sqlite
 */
public class DBHelper extends OrmLiteSqliteOpenHelper{

    private static final String DB_NAME = "delivery.db";
    /**
     * Raising this, say from 3 to 4, makes SQLiteOpenHelper call onUpgrade on the next open, which
     * deletes the rows of the dropped tables.
     */
    private static final int DB_VERSION = 3;

    public DBHelper(Context context) throws SQLException {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves existing tables as they are, which lets onUpgrade
            // reuse this method.
            TableUtils.createTableIfNotExists(connectionSource, Delivery.class);
            TableUtils.createTableIfNotExists(connectionSource,Roadmap.class);
            TableUtils.createTableIfNotExists(connectionSource,DeliveryCenter.class);
            TableUtils.createTableIfNotExists(connectionSource,Warehouse.class);
            TableUtils.createTableIfNotExists(connectionSource,Images.class);
            TableUtils.createTableIfNotExists(connectionSource,Incidence.class);
        }
        catch (SQLException e) {
            Log.e(DBHelper.class.getSimpleName(), "Fallo al crear las tablas");
            // A failure skips the remaining tables and aborts opening the database; the exception
            // carries no cause, so only the log line records the SQLException.
            throw new RuntimeException();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // The true flag tells ORMLite to ignore errors such as a missing table. Incidence is not
        // dropped, so its rows and old columns survive the upgrade.
        try {
            //borra las tablas
            TableUtils.dropTable(connectionSource, Delivery.class, true);
            TableUtils.dropTable(connectionSource, Roadmap.class, true);
            TableUtils.dropTable(connectionSource, DeliveryCenter.class, true);
            TableUtils.dropTable(connectionSource, Warehouse.class, true);
            TableUtils.dropTable(connectionSource, Images.class, true);
        }
        catch (SQLException e) {
            Log.e(DBHelper.class.getSimpleName(), "Fallo al recrear las tablas");
        }
        //vuelve a crearlas
        onCreate(database, connectionSource);
    }

    @Override
    public void close() {
        super.close();
    }
}
