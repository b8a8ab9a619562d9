/*
 * Loads the session user's roadmaps and keeps them in the roadmaps field. The list view shows
 * them, or an empty mode when there are none. A tap maps its position back to a roadmap and opens
 * the delivery list for it.
 */
package com.melretia.reparto.app.presenter.impl;

import android.content.Intent;

import com.google.inject.Inject;
import com.melretia.reparto.app.DeliveryListActivity;
import com.melretia.reparto.app.presenter.RoadmapListPresenter;
import com.melretia.reparto.app.presenter.view.RoadmapView;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.service.DeliveryService;
import com.melretia.reparto.core.service.UserService;

import java.util.List;

public class RoadmapListPresenterImpl extends BasePresenterImpl<RoadmapView> implements RoadmapListPresenter {

    private final static String TAG = "RoadmapListPresenterImpl";

    @Inject
    private DeliveryService deliveryService;

    @Inject
    private UserService userService;

    /**
     * Set only by a successful load; onClickRoadmap indexes it, so a tap must come after loading
     * and stay within its size.
     */
    private List<Roadmap> roadmaps;

    @Override
    public void onClickRoadmap(int position) {
        Intent intent = DeliveryListActivity.getLaunchIntent(view.getContext(),roadmaps.get(position));
        view.startActivityIntent(intent);
    }

    @Override
    public void loadRoadmapList() {
        view.showLoadingView();
        deliveryService.getMyRoadmaps(userService.getSessionUserId(), new CallbackList<Roadmap>() {
            @Override
            public void success(List<Roadmap> data) {
                roadmaps = data;
                view.hideLoadingView();
                // An empty list shows the empty mode without passing the list to the view.
                if (roadmaps.size() > 0){
                    view.loadRoadmapList(roadmaps);
                    view.hideEmptyMode();
                }
                else{
                    view.showEmptyMode();
                }
            }

            @Override
            public void fail(ResponseException error) {
                // The loading view is hidden on failure too, before globalFail reports the error.
                view.hideLoadingView();
                globalFail(error);
            }
        });
    }
}
