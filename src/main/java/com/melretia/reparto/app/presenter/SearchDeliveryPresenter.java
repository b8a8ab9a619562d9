/*
 * SearchSearchDeliveryActivity calls getDeliveryByCode only once the typed code has four or more
 * characters.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.SearchDeliveryView;

public interface SearchDeliveryPresenter extends BasePresenter<SearchDeliveryView> {

    void getDeliveryByCode();

    void getIncidences(final String code);

}
