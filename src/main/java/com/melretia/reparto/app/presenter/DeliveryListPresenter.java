/*
 * Contract for a presenter bound to a DeliveryListView that loads deliveries for a Roadmap and
 * handles list clicks by row position.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.DeliveryListView;
import com.melretia.reparto.core.domain.Roadmap;

public interface DeliveryListPresenter extends BasePresenter<DeliveryListView>{

    /**
     * Restates BasePresenter's setView with the concrete view type and adds no new requirement.
     */
    public void setView(DeliveryListView view);

    public void clickDelivery(int position);

    public void firstLoadList(Roadmap roadmap);

    public void showMoreDeliveries(Roadmap roadmap);
}
