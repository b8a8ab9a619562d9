/*
 * Looks up the delivery whose code is typed in the view and opens DeliveryActivity for it. The
 * presenter is its own callback. The search button is disabled during the lookup, and success and
 * fail both re-enable it.
 */
package com.melretia.reparto.app.presenter.impl;

import android.content.Intent;

import com.google.inject.Inject;
import com.melretia.reparto.app.DeliveryActivity;
import com.melretia.reparto.app.presenter.SearchDeliveryPresenter;
import com.melretia.reparto.app.presenter.view.SearchDeliveryView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.service.DeliveryService;
import com.melretia.reparto.core.service.UserService;

public class SearchDeliveryPresenterImpl extends BasePresenterImpl<SearchDeliveryView> implements SearchDeliveryPresenter, Callback<Delivery> {

    private static final String TAG = "SearchDeliveryPresenImp";
    /**
     * Assigned by setView and used by every method in this class.
     */
    private SearchDeliveryView view;
    private Delivery delivery;

    @Inject
    private DeliveryService deliveryService;

    @Inject
    private UserService userService;

    @Override
    public void success(Delivery delivery) {
        Intent intent = new Intent(view.getContext(), DeliveryActivity.class);
        // The found delivery is passed under the "delivery" key, with its id already set.
        intent.putExtra("delivery", delivery);
        view.startActivityIntent(intent);
        view.enableButton();
    }

    @Override
    public void fail(ResponseException error) {
        // A failed lookup shows the error's message on the search field and opens nothing.
        view.setSearchError(error.getMessage());
        view.enableButton();
    }

    @Override
    public void setView(SearchDeliveryView mView) {
        view = mView;
    }

    @Override
    public void getDeliveryByCode() {
        view.disableButton();
        // The button is disabled while the lookup runs, and success or fail re-enables it.
        deliveryService.getDeliveryByCode(userService.getSessionUserId(),view.getCode(),this);
    }


    @Override
    public void getIncidences(String genTabCod) {
    }
}
