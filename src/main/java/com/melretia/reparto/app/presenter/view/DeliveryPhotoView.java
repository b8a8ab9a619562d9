/*
 * View contract for attaching photos to a delivery. The view holds the Delivery and photo
 * locations as Uris, opens the camera for a given Uri and keeps the image file list.
 */
package com.melretia.reparto.app.presenter.view;

import android.net.Uri;

import com.melretia.reparto.core.domain.Delivery;

import java.io.File;
import java.util.List;

public interface DeliveryPhotoView extends BaseView {

  Delivery getDelivery();

  void setDelivery(Delivery delivery);

  String getAnnulCode();

  Uri getCurrentPhotoPath();

  Uri getMediaStorage();

  void initializeImageList(List<File> imagePath);

  void updateImageList();

  void showCamera(Uri photoUri);

  void galleryAddPic(File file);
}
