/*
 * Uploads one image file for a delivery as a multipart request and reports the outcome to a
 * CallbackMultipart. On any failure, including an exception while building or queueing the
 * request, the file is recorded in the image database against the delivery unless already there,
 * and then fail is called.
 */
package com.melretia.reparto.data.httpRepository;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.melretia.reparto.core.domain.httpRepository.CallbackMultipart;
import com.melretia.reparto.core.domain.httpRepository.MultipartBaseHttpRepository;
import com.melretia.reparto.core.domain.repository.ImageDBRepository;
import com.melretia.reparto.core.service.UrlService;
import com.melretia.reparto.data.httpRepository.request.MultipartRequest;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Clase base para hacer las peticiones de imagenes del telefono al servidor
 */
public class MultipartBaseHttpRepositoryImpl implements MultipartBaseHttpRepository,
        MultipartRequest.Callback<String> {

    private static final String TAG = "MultipartBaseHttpRep";

    /**
     * Set by each postMultipart call and read by the class-level onErrorResponse and onResponse;
     * null until the first upload.
     */
    private CallbackMultipart callback;

    @Inject
    private UrlService urlService;
    @Inject
    private ImageDBRepository imageDBRepository;

    private VolleyHttpClient httpClient;

    @Inject
    public MultipartBaseHttpRepositoryImpl(VolleyHttpClient httpClient) {this.httpClient = httpClient;}

    @Override
    public void postMultipart(final int deliveryId, final CallbackMultipart callback, final File image) {
        this.callback = callback;
        final String fullUrl = urlService.getUrlUploadImage(deliveryId);

        MultipartRequest.Callback<String> mCallback = new MultipartRequest.Callback<String>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Checking existence first keeps repeated failures for the same file from adding
                // duplicate rows; a SQLException here is only logged and fail is still called.
                try {
                    //Si no se encuentra en bd la inserta
                    if(!imageDBRepository.imageExist(image.getAbsoluteFile())) {
                        imageDBRepository.add(deliveryId,image.getAbsoluteFile());
                    }
                } catch (SQLException e) {
                    Log.e(TAG, "Fallo al guardar la imagen en bd: " + image.getName());
                }

                callback.fail(error);
            }

            @Override
            public void onResponse(String data) {
                callback.success(data);
            }
        };

        try {
            Log.d(TAG, "Ruta imagen: " + image.getPath());
            MultipartRequest imageUpload = new MultipartRequest(fullUrl, mCallback, image, new HashMap<String, String>());
            imageUpload.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            // executeRequest then clears Volley's cache, replaces the retry policy with a
            // 30-second timeout and no retries, disables caching and queues the request.
            httpClient.executeRequest(imageUpload);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // Routes a setup error through the same path as a network error, synchronously,
            // wrapped as a ParseError.
            mCallback.onErrorResponse(new ParseError(e));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.fail(error);
    }

    @Override
    public void onResponse(String data) {
        callback.success(data);
    }
}
