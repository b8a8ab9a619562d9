/*
 * Keeps a local table of image records, each linking a delivery id to a file path. Records are
 * added, listed, looked up by path and deleted through the inherited DAO. imageExist wraps the
 * path lookup as a yes-or-no check.
 */
package com.melretia.reparto.data.repository;

import android.content.Context;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Images;
import com.melretia.reparto.core.domain.repository.ImageDBRepository;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class ImageDBRepositoryImpl extends BaseBDRep<Images> implements ImageDBRepository {
    @Inject
    public ImageDBRepositoryImpl(Context context) {
        super(context);
    }

    @Override
    public void add(final int mdelivery, final File imagePath) throws SQLException {
        // Only the delivery id and the path string are set here, and insertion is skipped when a
        // row with the same id already exists.
        Images i = new Images();
        i.setDelivery(mdelivery);
        i.setImagePath(imagePath.getPath());
        dao.createIfNotExists(i);
    }

    @Override
    public List<Images> getLocalPendingImages() throws SQLException {
        // Returns every stored image record, so all local rows count as pending.
        return dao.queryForAll();
    }

    @Override
    public void remove(final Images mImage) throws SQLException {
        dao.delete(mImage);
    }

    @Override
    public List<Images> getImageByImagePath(String imagePath) throws SQLException {
        // Matches the stored path exactly. A different spelling of the same file, such as relative
        // against absolute, will not match.
        return dao.queryForEq("image_path", imagePath);
    }

    @Override
    public boolean imageExist(File image){
        boolean exist = false;
        try {
            List<Images> imagesList = getImageByImagePath(image.getPath());
            if(!imagesList.isEmpty()){
                exist = true;
            }
        } catch (SQLException e) {
        }
        return exist;
    }

    @Override
    public void removeList(final List<Images> image) throws SQLException {
        // Deletes all given records in one DAO call.
        dao.delete(image);
    }
}
