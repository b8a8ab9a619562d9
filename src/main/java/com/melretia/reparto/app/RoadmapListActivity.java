/*
 * Shows roadmaps in a ListView and acts as the RoadmapView of an injected RoadmapListPresenter.
 * onCreate registers the activity with the presenter and sets the row click listener. Each
 * onResume asks the presenter to load the list. The presenter then drives the screen back through
 * loadRoadmapList and the methods that show or hide the empty and loading panels.
 */
package com.melretia.reparto.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.adapter.RoadmapListAdapter;
import com.melretia.reparto.app.presenter.RoadmapListPresenter;
import com.melretia.reparto.app.presenter.view.RoadmapView;
import com.melretia.reparto.core.domain.Roadmap;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_roadmap_list)
public class RoadmapListActivity extends BaseActivity implements RoadmapView, AdapterView.OnItemClickListener {

    @InjectView(R.id.roadmap_list_lvRoadmap)
    private ListView roadmapListView;

    @InjectView(R.id.roadmap_list_loading_dialog)
    private LinearLayout loadingLayout;

    @InjectView(R.id.roadmap_list_empty_dialog)
    private LinearLayout emptyLayout;

    @Inject
    private RoadmapListPresenter roadmapListPresenter;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on every return to the foreground, so the list is
        // requested each time the screen becomes visible, not only once.
        roadmapListPresenter.loadRoadmapList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets its view here, before onResume calls loadRoadmapList, so any result
        // it reports back already has a view to reach.
        roadmapListPresenter.setView(this);
        roadmapListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // INVISIBLE keeps the empty panel's layout space, unlike the GONE used in hideEmptyMode.
        emptyLayout.setVisibility(View.INVISIBLE);
        roadmapListPresenter.onClickRoadmap(position);
    }

    @Override
    public void loadRoadmapList(List<Roadmap> roadmapList) {
        // Each load builds a new adapter that replaces the previous one; the existing adapter is
        // not updated in place.
        roadmapListView.setAdapter(new RoadmapListAdapter(roadmapList, this));
    }

    @Override
    public void showEmptyMode() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyMode() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        loadingLayout.setVisibility(View.GONE);
    }
}
