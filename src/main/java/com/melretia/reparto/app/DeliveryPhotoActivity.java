/*
 * Shows a delivery's code, customer and address, and lets the user take photos of it with the
 * camera app. Each button click and each camera result goes to an injected DeliveryPhotoPresenter,
 * which drives the screen back through the DeliveryPhotoView methods here. getMediaStorage creates
 * and records a file Uri, showCamera asks the camera to write to a Uri, and onActivityResult
 * reports the outcome through confirmImageUri. The last photo Uri and the launch extras are the
 * state shared across these calls, and both are saved and restored when the activity is recreated.
 */
package com.melretia.reparto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.adapter.ImageAdapter;
import com.melretia.reparto.app.presenter.DeliveryPhotoPresenter;
import com.melretia.reparto.app.presenter.view.DeliveryPhotoView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.DeliveryActionType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Serves as the listener for both buttons and as the view the presenter calls; the presenter
 * receives this instance in onCreate before loadData runs.
 */
@ContentView(R.layout.activity_delivery_incidences)
public class DeliveryPhotoActivity extends BaseActivity implements View.OnClickListener, DeliveryPhotoView {

    /**
     * Lets onActivityResult forward only the camera's result to the presenter.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final String TAG = "DeliveryActionsDetailsActivity";
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
     */
    public static final String CURRENT_URI_KEY = "currentUriKey";
    public static final String CURRENT_EXTRAS_KEY = "currentExtrasKey";

    /**
     * Null until getMediaStorage first runs; afterwards it holds the Uri of the most recent
     * capture target.
     */
    private Uri mCurrentPhotoPath;
    @InjectView(R.id.delivery_incidences_direction)
    private TextView tvAddress;
    @InjectView(R.id.delivery_incidences_delivery_code)
    private TextView tvDeliveryCode;
    @InjectView(R.id.delivery_incidences_customer)
    private TextView tvCustomer;
    @InjectView(R.id.delivery_incidences_btn_add_photo)
    private ImageButton addPhoto;
    @InjectView(R.id.listImages)
    private TwoWayView listImages;
    @InjectView(R.id.delivery_incidences_btn_send)
    private ImageButton sendInc;
    /**
     * Assigned in initializeImageList; updateImageList dereferences it, so that call must come
     * first.
     */
    private ImageAdapter imageAdapter;
    /**
     * Taken from the launching intent, then replaced by the saved copy on restore; getAnnulCode
     * reads from here.
     */
    private Bundle extras;

    @Inject
    private DeliveryPhotoPresenter deliveryPhotoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch intent with no extras makes getExtras return null, and the next line then
        // throws.
        extras = getIntent().getExtras();
        DeliveryActionType.find(extras.getInt("type"));

        addPhoto.setOnClickListener(this);
        sendInc.setOnClickListener(this);


        // The view is set before loadData so the presenter has a target for any callbacks it makes
        // while loading.
        deliveryPhotoPresenter.setView(this);
        deliveryPhotoPresenter.loadData();
    }

    @Override
    public Delivery getDelivery() {
        // Reads the launching intent on each call rather than the extras field that
        // onRestoreInstanceState replaces.
        return (Delivery) getIntent().getExtras().getSerializable("delivery");
    }

    @Override
    public void setDelivery(Delivery delivery) {
        tvDeliveryCode.setText(delivery.getCode());
        tvCustomer.setText(delivery.getCustomer());
        tvAddress.setText(delivery.getAddress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delivery_incidences_btn_send:
                deliveryPhotoPresenter.sendDelivery();
                break;
            case R.id.delivery_incidences_btn_add_photo:
                deliveryPhotoPresenter.takePhoto();
                break;
            default:
                break;
        }
    }

    @Override
    public void showCamera(Uri image) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full image to this Uri instead of returning
        // a thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image);
        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
        // 2097152 is 2 × 1024 × 1024 bytes.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 2097152);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Both outcomes are reported, as true for RESULT_OK and false otherwise. data is not
            // read because the image is written to the Uri given in showCamera.
            deliveryPhotoPresenter.confirmImageUri(resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    public Uri getMediaStorage() {

        // The name has one-second resolution, e.g. 14:05:09 gives JPEG_<yyyyMMdd>_140509.jpg, so
        // two calls within the same second produce the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        // Uses the shared public Pictures directory, which this method does not create.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName + ".jpg");
        // Recorded so getCurrentPhotoPath and onSaveInstanceState see the same Uri that is handed
        // out here.
        mCurrentPhotoPath = Uri.fromFile(image);

        Log.i(getClass().getSimpleName(), mCurrentPhotoPath.getPath());
        return mCurrentPhotoPath;
    }

    @Override
    public Uri getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    @Override
    public String getAnnulCode() {
        // Null when the extras hold no "incidence" string.
        return extras.getString("incidence");
    }

    @Override
    public void galleryAddPic(File mediaStorage) {
        // Asks the media scanner to index the file so gallery apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(mediaStorage);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);

    }

    @Override
    public void initializeImageList(List<File> images) {
        // Must run before updateImageList, which only notifies this adapter.
        imageAdapter = new ImageAdapter(this, images);
        listImages.setAdapter(imageAdapter);

    }

    @Override
    public void updateImageList() {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // no photo path exists until the first photo is requested
        if (mCurrentPhotoPath != null) {
            // Only the path string is stored, so onRestoreInstanceState rebuilds the Uri with
            // Uri.parse and the result carries no file scheme.
            outState.putCharSequence(CURRENT_URI_KEY, mCurrentPhotoPath.getPath());
        }
        // Saving the extras keeps getAnnulCode working after the activity is restored.
        outState.putBundle(CURRENT_EXTRAS_KEY, extras);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and replaces the extras that onCreate read from the intent.
        extras = savedInstanceState.getBundle(CURRENT_EXTRAS_KEY);
        String uriPath = savedInstanceState.getString(CURRENT_URI_KEY);
        if (uriPath != null) {
            mCurrentPhotoPath = Uri.parse(uriPath);
        }
    }

}
