package com.melretia.reparto.core.domain;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Warehouse of a roadmap.
 */
@DatabaseTable(tableName = "warehouses")
public class Warehouse extends BaseTable {
}
