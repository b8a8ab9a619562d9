/*
 * Loads a roadmap's deliveries page by page for the list screen, gives each delivery a pending
 * state that takes locally stored unsynchronized deliveries into account, and shows DV and RP
 * totals. firstLoadList first asks the server for the counts and, whether that succeeds or fails,
 * then requests the first page. showMoreDeliveries appends later pages and uses the current list
 * size as the offset. The callbacks share the fields deliveries, hasAllDeliveries and
 * deliveryCountDto, so firstLoadList must run before showMoreDeliveries or clickDelivery.
 */
package com.melretia.reparto.app.presenter.impl;

import android.content.Intent;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.google.inject.Inject;
import com.melretia.reparto.app.DeliveryActivity;
import com.melretia.reparto.app.presenter.DeliveryListPresenter;
import com.melretia.reparto.app.presenter.view.DeliveryListView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.DeliveryStatus;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.CallbackObject;
import com.melretia.reparto.core.service.DeliveryDBService;
import com.melretia.reparto.core.service.DeliveryService;
import com.melretia.reparto.core.service.SyncService;
import com.melretia.reparto.core.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class DeliveryListPresenterImpl extends BasePresenterImpl<DeliveryListView> implements DeliveryListPresenter {

    public static final String TAG = "DeliveryListPresenter";

    @Inject
    private UserService userService;
    @Inject
    private DeliveryService deliveryService;
    @Inject
    private DeliveryDBService deliveryDBService;
    @Inject
    private SyncService syncService;

    /**
     * Public and mutable, so a change affects every later page request, the first page included.
     */
    public static int PAGE_SIZE = 5;
    private List<Delivery> deliveries;
    /**
     * Set to true once a later page comes back empty; only firstLoadList resets it.
     */
    private Boolean hasAllDeliveries;
    /**
     * Parsed JSON map from the count request, or null when that request failed; it decides whether
     * the totals come from the server or from the loaded list.
     */
    private LinkedTreeMap deliveryCountDto;

    @Override
    public void firstLoadList(final Roadmap roadmap) {
        view.showLoadingView();
        syncService.updateOfflineDeliveries();
        hasAllDeliveries = false;

        deliveryService.countMyDeliveries(userService.getSessionUserId(), roadmap.getId(), new CallbackObject() {

            @Override
            public void success(Object data) {
                deliveryCountDto = (LinkedTreeMap) data;
                // Both branches go on to the first page, so a failed count only changes how the
                // totals are computed.
                requestDeliveries(roadmap);
            }

            @Override
            public void fail(ResponseException error) {
                Log.e(TAG, "Error al obtener el numero de entregas");
                deliveryCountDto = null;
                requestDeliveries(roadmap);
            }
        });
    }

    private void requestDeliveries(Roadmap roadmap) {
        deliveryService.getMyDeliveriesPag(userService.getSessionUserId(), roadmap.getId(), 0, PAGE_SIZE, new CallbackList<Delivery>() {

            @Override
            public void success(List<Delivery> data) {
                // The first page replaces any earlier list, so a reload always starts again from
                // offset 0.
                deliveries = data;
                deliveries = addDeliveriesWithSyncError(deliveries);
                countDeliveryTypes(deliveries);
                view.hideLoadingView();
                view.loadList(deliveries);
            }

            @Override
            public void fail(ResponseException error) {
                globalFail(error);
                // The screen still leaves the loading state: the list held so far, or an empty
                // one, gets its states re-marked and its totals recomputed.
                loadDeliveriesWithSyncError();
            }
        });
    }

    private void loadDeliveriesWithSyncError() {
        if (deliveries == null) {
            deliveries = new ArrayList<>();
        }
        deliveries = addDeliveriesWithSyncError(deliveries);
        countDeliveryTypes(deliveries);
        view.hideLoadingView();
        view.showDeliveryList();
        view.loadList(deliveries);
    }

    /**
     * Without server counts, only loaded deliveries are counted. For example, a page of 5 with 3
     * return (DV) items shows DV 3 and RP 2.
     */
    private void countDeliveryTypes(List<Delivery> deliveries) {
        int totalDV = 0;
        int totalRP = 0;

        if (deliveryCountDto == null) {
            for (Delivery d : deliveries) {
                if (d.isReturnType()) {
                    totalDV++;
                } else {
                    totalRP++;
                }
            }
        } else {
            // Gson stores JSON numbers in a LinkedTreeMap as Double, which is why each value is
            // cast before intValue.
            totalDV = ((Double) deliveryCountDto.get("countDV")).intValue();
            totalRP = ((Double) deliveryCountDto.get("countRP")).intValue();
        }

        view.setTotalDV(String.valueOf(totalDV));
        view.setTotalRP(String.valueOf(totalRP));
    }


    /**
     * Sets each delivery's state from its own delay flag, then replaces it with the state of any
     * local pending delivery that has the same id, so unsynchronized actions stay visible. For
     * example, a delayed delivery with a local CANCEL record shows CANCEL. The list is changed in
     * place and returned. A failure while reading or marking is logged and can leave the list
     * unmarked or only partly marked.
     */
    private List<Delivery> addDeliveriesWithSyncError(List<Delivery> deliveries) {
        try {
            List<Delivery> pendingDeliveries = deliveryDBService.getLocalPendingDeliveries();
            for (Delivery delivery : deliveries) {
                if (delivery.isDelayed()) {
                    delivery.setPendingState(DeliveryStatus.DELAYED);
                } else {
                    delivery.setPendingState(DeliveryStatus.PENDING);
                }
                for (Delivery pendingDelivery : pendingDeliveries) {
                    if (delivery.getId() == pendingDelivery.getId()) {
                        delivery.setPendingState(pendingDelivery.getPendingState());
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "error marcando entregas no sincronizadas", e);
        }

        return deliveries;
    }

    @Override
    public void clickDelivery(int position) {
        // The position indexes the list last passed to loadList, which is this same list object.
        Delivery delivery = deliveries.get(position);
        // A delivery whose details can't be shown only gets a notice; any other delivery opens
        // DeliveryActivity with itself as the "delivery" extra.
        if (!delivery.canShowDetails()) {
            view.showDeliveryList();
            view.showDisabledDetails();
        } else {

            Intent intent = new Intent(view.getContext(), DeliveryActivity.class);
            intent.putExtra("delivery", delivery);

            view.startActivityIntent(intent);
        }
    }

    @Override
    public void showMoreDeliveries(final Roadmap roadmap) {
        // Nothing happens until a list exists, and no request is made after a page has come back
        // empty.
        if (deliveries != null) {
            // The current size serves as the server offset; for example, after two pages of 5 the
            // skip is 10.
            int skip = deliveries.size();
            if (!hasAllDeliveries) {
                view.showLoadingView();
                deliveryService.getMyDeliveriesPag(userService.getSessionUserId(), roadmap.getId(), skip, PAGE_SIZE, new CallbackList<Delivery>() {

                    @Override
                    public void success(List<Delivery> data) {
                        if (data.isEmpty()) {
                            hasAllDeliveries = true;
                        }
                        // The page is appended to the list the adapter shows, so the list is
                        // loaded again to show it.
                        deliveries.addAll(data);
                        // States are merged again over the whole list, so new items get a state
                        // and earlier items reflect the current local data.
                        addDeliveriesWithSyncError(deliveries);
                        countDeliveryTypes(deliveries);
                        view.hideLoadingView();
                        view.loadList(deliveries);
                    }

                    @Override
                    public void fail(ResponseException error) {
                        // On failure the list and hasAllDeliveries stay as they were, so the next
                        // call requests the same offset again.
                        view.hideLoadingView();
                    }
                });
            }

        }
    }

}
