/*
 * Builds the endpoint URL strings the app calls, each starting from the environment base URL read
 * from PreferenceRepository. Nearly every builder goes through initUrlBuilder, which adds the
 * /mobile prefix and clears the query flag. It then appends path segments and, through
 * appendParameter, URL-encoded query parameters, and most builders log the result at debug level.
 * The builder and the hasParams flag are instance fields shared by every method, so one build must
 * finish before another starts on the same instance. A delivery man id of 0 or below becomes the
 * path segment anonymous, which is how every Anonymous variant works.
 */
package com.melretia.reparto.core.service.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.UrlService;

import java.net.URLEncoder;

public class UrlServiceImpl implements UrlService {

    private static final String TAG = "UrlService";
    /**
     * Working buffer, replaced at the start of each public builder; the private helpers append to
     * whatever it currently holds.
     */
    private StringBuilder url;
    /**
     * True once a query parameter has been written, so the next one is joined with & instead of ?;
     * only initUrlBuilder sets it back to false.
     */
    private boolean hasParams;

    @Inject
    private PreferenceRepository preferenceRepository;

    @Override
    public String getUrlDeliveryByCode(int deliveryManId, String deliveryCode) {
        // Example: base B, id 7, code X1 gives B/mobile/deliveryMan/delivery/7/X1, and id 0 gives
        // B/mobile/deliveryMan/delivery/anonymous/X1. The code goes in as given, without URL
        // encoding.
        url = initUrlBuilder();
        url.append("/deliveryMan/delivery/");
        appendAnonymousOrDeliveryManId(deliveryManId);
        url.append("/").append(deliveryCode);
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlDeliveryByCodeAnonymous(String deliveryCode) {
        return getUrlDeliveryByCode(0, deliveryCode);
    }

    @Override
    public String getUrlBillOk(int deliveryManId, int deliveryId, int greenPallets, String identicket, String note) {
        return getOkUrl("ok", deliveryManId, deliveryId, greenPallets, identicket, note);
    }

    @Override
    public String getUrlBillOkAnonymous(int deliveryId, int greenPallets, String note, String identicket) {
        return getOkUrl("ok", 0, deliveryId, greenPallets, identicket, note);
    }

    @Override
    public String getUrlBillOkWithNoDocuments(int deliveryManId, int deliveryId, int greenPallets, String identicket, String note) {
        return getOkUrl("okWithNoDocuments", deliveryManId, deliveryId, greenPallets, identicket, note);
    }

    @Override
    public String getUrlBillOkWithNoDocumentsAnonymous(int deliveryId, int greenPallets, String identicket, String note) {
        return getOkUrl("okWithNoDocuments", 0, deliveryId, greenPallets, identicket, note);
    }

    @Override
    public String getUrlBillKo(int deliveryManId, int deliveryId, String annulCode, String note) {
        url = initUrlBuilder();
        url.append("/deliveryMan/annul/");
        appendAnonymousOrDeliveryManId(deliveryManId);
        url.append("/").append(deliveryId);
        url.append("/").append(annulCode);
        // Note is the only query parameter here; the annul code is a raw path segment.
        appendParameter("note", note);
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlBillKoAnonymous(int deliveryId, String annulCode, String note) {
        return getUrlBillKo(0, deliveryId, annulCode, note);
    }

    @Override
    public String getUrlIncidenceList() {
        url = initUrlBuilder();
        url.append("/deliveryMan/incidentList");
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlGetUser(int id) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(id);
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlLogin() {
        url = initUrlBuilder();
        url.append("/deliveryMan/login");
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlUploadImage(int deliveryId) {
        // Skips initUrlBuilder, so there is no /mobile prefix and hasParams is not reset; that
        // only works because nothing appends a parameter here.
        url = new StringBuilder(preferenceRepository.getEnvironmentUrl());
        url.append("/delivery/images/upload/").append(deliveryId);
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlMyDeliveriesPag(int deliveryManId, int roadmapId, int skip, int pageSize) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId);
        url.append("/").append(roadmapId);
        url.append("/assignedDeliveries");
        // Paging goes in the query: skip 20 and pageSize 10 give
        // .../assignedDeliveries?skip=20&pageSize=10.
        appendParameter("skip", String.valueOf(skip));
        appendParameter("pageSize", String.valueOf(pageSize));
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlAllMyDeliveriesPag(int deliveryManId, int skip, int pageSize) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId);
        // The literal all takes the place of the roadmap id in the path.
        url.append("/all");
        url.append("/assignedDeliveries");
        appendParameter("skip", String.valueOf(skip));
        appendParameter("pageSize", String.valueOf(pageSize));
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlCountDeliveries(int deliveryManId, int roadmapId) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId);
        url.append("/").append(roadmapId);
        url.append("/countAssignedDeliveries");
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlCountAllDeliveries(int deliveryManId) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId);
        url.append("/all");
        url.append("/countAssignedDeliveries");
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlMyRoadmaps(int deliveryManId) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId).append("/roadmap");
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlDelayDelivery(int deliveryManId, int deliveryId, String date) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId).append("/").append(deliveryId);
        // The date is appended as given, so its text must already be valid inside a URL path.
        url.append("/delay/").append(date);
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlBillPartial(int deliveryManId, int deliveryId, int greenPallets, String identicket, String note) {
        url = initUrlBuilder();
        url.append("/deliveryMan/partial/");
        appendAnonymousOrDeliveryManId(deliveryManId);
        url.append("/").append(deliveryId);
        // Same pallet handling as getOkUrl, but here identicket comes before note in the query.
        appendGreenPallets(greenPallets);
        appendParameter("identicket", identicket);
        appendParameter("note", note);
        Log.d(TAG, url.toString());
        return url.toString();
    }

    @Override
    public String getUrlBillPartialAnonymous(int deliveryId, int greenPallets, String identicket, String note) {
        return getUrlBillPartial(0, deliveryId, greenPallets, identicket, note);
    }

    @Override
    public String getUrlVerifyLastDayDeliveries(int userId) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(userId).append("/pendingRoadmps");
        return url.toString();
    }

    @Override
    public String getUrlRejectLastDeliveries(int userId) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(userId).append("/rejectLastDeliveries");
        return url.toString();
    }

    @Override
    public String getUrlAddRoadMap(int deliveryManId, String roadMapCode) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId).append("/addRoadMap/").append(roadMapCode);
        return url.toString();
    }

    @Override
    public String getUrlAddDelivery(int deliveryManId, String deliveryCode) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId).append("/addDelivery/").append(deliveryCode);
        return url.toString();
    }

    @Override
    public String getUrlUnAssignDeliveryMan(int deliveryManId, int deliveryId) {
        url = initUrlBuilder();
        url.append("/deliveryMan/").append(deliveryManId).append("/unAssignDelivery/").append(deliveryId);
        return url.toString();
    }

    /**
     * Every /mobile URL starts here; resetting hasParams is what makes the first parameter of a
     * new URL begin with ?.
     */
    private StringBuilder initUrlBuilder() {
        hasParams = false;
        StringBuilder builder = new StringBuilder(preferenceRepository.getEnvironmentUrl());
        builder.append("/mobile");
        return builder;
    }

    private void appendAnonymousOrDeliveryManId(int deliveryManId) {
        // Zero and negative ids both map to anonymous.
        if (deliveryManId > 0)
            url.append(deliveryManId);
        else
            url.append("anonymous");
    }

    /**
     * Serves both the ok and okWithNoDocuments endpoints, which differ only in path. Example: path
     * ok, id 5, delivery 12, pallets 3, note x, identicket A B gives
     * B/mobile/deliveryMan/ok/5/12/3?note=x&identicket=A+B, since URLEncoder turns a space into +.
     */
    private String getOkUrl(String path, int deliveryManId, int deliveryId, int greenPallets, String identicket, String note) {
        url = initUrlBuilder();
        url.append("/deliveryMan/" + path + "/");
        appendAnonymousOrDeliveryManId(deliveryManId);
        url.append("/").append(deliveryId);
        appendGreenPallets(greenPallets);
        appendParameter("note", note);
        appendParameter("identicket", identicket);
        Log.d(TAG, url.toString());
        return url.toString();
    }

    private void appendParameter(String key, String value) {
        try {
            // Encoding runs before any separator is written, so if it throws, for example on a
            // null value, the error is logged, nothing is appended and hasParams keeps its value.
            String valueEncode = URLEncoder.encode(value, "utf-8");
            if (hasParams) {
                url.append("&");
            } else {
                url.append("?");
                hasParams = true;
            }
            url.append(key).append("=").append(valueEncode);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void appendGreenPallets(int greenPallets) {
        // A negative count leaves out the pallet segment, so -1 gives .../ok/anonymous/12 followed
        // directly by the query; 0 is still written.
        if (greenPallets >= 0) {
            url.append("/").append(greenPallets);
        }
    }

}
