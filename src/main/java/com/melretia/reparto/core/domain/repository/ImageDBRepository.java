/*
 * Local store of images awaiting upload, keyed by delivery id and file; entries are added one file
 * at a time, looked up by path or pending state, and removed singly or as a list.
 */
package com.melretia.reparto.core.domain.repository;

import com.melretia.reparto.core.domain.Images;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public interface ImageDBRepository {

    void add(int deliveryId, File file) throws SQLException;

    void remove(Images images) throws SQLException;

    void removeList(List<Images> uploaded) throws SQLException;

    List<Images> getImageByImagePath(String imagePath) throws SQLException;

    List<Images> getLocalPendingImages() throws SQLException;

    /**
     * Declares no SQLException, unlike every other member here.
     */
    boolean imageExist(File file);

}
