/*
 * Local image bookkeeping: adds a batch of files for one delivery id, removes by image path, lists
 * pending images and counts them.
 */
package com.melretia.reparto.core.service;

import com.melretia.reparto.core.domain.Images;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public interface ImageDBService {

    void addList(int deliveryId, List<File> listImages) throws SQLException;

    void remove(String imagePath) throws SQLException;

    List<Images> getLocalPendingImages() throws SQLException;

    int getAllCount();
}
