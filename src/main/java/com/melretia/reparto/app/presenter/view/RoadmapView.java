/*
 * View for a roadmap list plus an empty mode shown or hidden separately.
 */
package com.melretia.reparto.app.presenter.view;

import com.melretia.reparto.core.domain.Roadmap;

import java.util.List;

public interface RoadmapView extends BaseView {

  void loadRoadmapList(List<Roadmap> result);

  void showEmptyMode();

  void hideEmptyMode();
}
