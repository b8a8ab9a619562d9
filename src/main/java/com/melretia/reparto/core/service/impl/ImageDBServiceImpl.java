/*
 * Reads and maintains the local table of images still waiting to be uploaded. Rows are keyed in
 * practice by their file path, not by a row id. Listing drops back-to-back duplicates of a path,
 * while removal deletes every row with that path. So one upload clears all copies.
 */
package com.melretia.reparto.core.service.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Images;
import com.melretia.reparto.core.domain.repository.ImageDBRepository;
import com.melretia.reparto.core.service.ImageDBService;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ImageDBServiceImpl implements ImageDBService {

    public static final String TAG = "ImageDBServiceImpl";

    @Inject
    private ImageDBRepository imageDBRepository;

    public ImageDBServiceImpl() {
    }

    @Override
    public List<Images> getLocalPendingImages() throws SQLException {
        List<Images> allImages = imageDBRepository.getLocalPendingImages();
        List<Images> images = new ArrayList<>();
        // The empty starting value compares unequal to any real path, so the first image is always
        // kept.
        String lastImagePath = "";
        // Skip consecutive entries that point to the same image path
        for(Images image : allImages){
            // Only adjacent duplicates are dropped. For the paths a, a, b, a the result is a, b,
            // a, so the list order from the repository matters.
            if(!lastImagePath.equals(image.getImagePath())){
                images.add(image);
            }
            lastImagePath = image.getImagePath();
        }

        return images;
    }

    @Override
    public void remove(String imagePath) throws SQLException {
        // Every row sharing this path is deleted in one call, including duplicates that the
        // listing had hidden.
        List<Images> images = imageDBRepository.getImageByImagePath(imagePath);
        Log.d(TAG, "Se borraran " + images.size() + " imagenes");
        imageDBRepository.removeList(images);
    }

    @Override
    public int getAllCount() {

        int size;
        try{
            // The raw rows are counted without the duplicate filtering, so this may exceed the
            // size of getLocalPendingImages.
            size = imageDBRepository.getLocalPendingImages().size();
        }
        catch (SQLException e){
            Log.e(TAG, e.getMessage(), e);
            size = 0;
        }
        return size;
    }

    @Override
    public void addList(int deliveryId, List<File> imagesList) throws SQLException {
        // Each file becomes its own row under the same delivery id. Adding the same file twice
        // stores it twice.
        for (File image : imagesList) {
            imageDBRepository.add(deliveryId, image);
        }
    }

}
