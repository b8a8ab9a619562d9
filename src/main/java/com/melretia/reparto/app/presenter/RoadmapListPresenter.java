/*
 * Contract that RoadmapListActivity calls on each resume to load roadmaps and on each row click
 * with the clicked position.
 */
package com.melretia.reparto.app.presenter;

import com.melretia.reparto.app.presenter.view.RoadmapView;

public interface RoadmapListPresenter extends BasePresenter<RoadmapView>{

    public void setView(RoadmapView view);

    public void loadRoadmapList();

    public void onClickRoadmap(int position);

}
