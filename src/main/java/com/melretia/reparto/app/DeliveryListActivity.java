/*
 * Lists the deliveries of one roadmap, passed as a Serializable extra built by getLaunchIntent.
 * onCreate stores the roadmap and wires the tap, scroll and swipe listeners. onResume and
 * swipe-to-refresh both request the first page, and scrolling to the last row asks the presenter
 * for more. The isLoadding flag, switched by the loading-view overrides, stops scrolling from
 * requesting another page while one is loading. A tapped row hides the list and passes its
 * position to the presenter.
 */
package com.melretia.reparto.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.reparto.R;
import com.melretia.reparto.app.adapter.DeliveryListAdapter;
import com.melretia.reparto.app.presenter.DeliveryListPresenter;
import com.melretia.reparto.app.presenter.view.DeliveryListView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.Roadmap;

import java.util.List;

import javax.inject.Inject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_delivery_list)
public class DeliveryListActivity extends BaseActivity implements DeliveryListView, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Extra key shared by both launch-intent builders and by onCreate.
     */
    public static final String ROADMAP_ARGUMENT = "roadmap";
    @InjectView(R.id.delivery_list_lvDelivery)
    private ListView deliveryListView;


    @InjectView(R.id.delivery_swipe_layout)
    private SwipeRefreshLayout swipeLayout;

    @InjectView(R.id.total_dv)
    private TextView totalDV;

    @InjectView(R.id.total_rp)
    private TextView totalRP;

    @InjectView(R.id.roadmap_list_loading_dialog)
    private LinearLayout loadingLayout;

    @Inject
    private DeliveryListPresenter deliveryListPresenter;

    private Roadmap roadmap;

    /**
     * Changed only by the loading-view overrides, so the paging guard in onScroll works only if
     * the presenter calls showLoadingView and hideLoadingView around each load.
     */
    private boolean isLoadding;




    public static Intent getLaunchIntent(Context context, Roadmap roadmap){
        Intent intent = new Intent(context, DeliveryListActivity.class);
        intent.putExtra(ROADMAP_ARGUMENT, roadmap);
        return intent;
    }

    /**
     * Supplies an empty Roadmap, so onCreate always finds the extra it casts.
     */
    public static Intent getLaunchIntent(Context context){
        Intent intent = new Intent(context, DeliveryListActivity.class);
        intent.putExtra(ROADMAP_ARGUMENT, new Roadmap());
        return intent;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, for example after returning from a delivery
        // screen, and shows the list again because onItemClick hid it.
        deliveryListPresenter.firstLoadList(roadmap);
        deliveryListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The roadmap is read once here and reused by every later load and refresh.
        roadmap = (Roadmap) getIntent().getExtras().getSerializable(ROADMAP_ARGUMENT);

        deliveryListPresenter.setView(this);

        deliveryListView.setOnItemClickListener(this);
        deliveryListView.setOnScrollListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void setTotalDV(String totalDV) {
        this.totalDV.setText(totalDV);
    }

    @Override
    public void setTotalRP(String totalRP) {
        this.totalRP.setText(totalRP);
    }

    /**
     * Replaces the adapter each time, so the list shows exactly the deliveries passed in. The
     * swipe spinner is stopped here, which ends a refresh started by onRefresh.
     */
    @Override
    public void loadList(List<Delivery> deliveries) {
        deliveryListView.setAdapter(new DeliveryListAdapter(this, deliveries));
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is hidden before the presenter acts on the tapped position, so it cannot be
        // tapped again meanwhile; onResume or showDeliveryList makes it visible again.
        hideDeliveryList();
        deliveryListPresenter.clickDelivery(position);
    }

    @Override
    public void showDeliveryList() {
        deliveryListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeliveryList() {
        deliveryListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDisabledDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("La entrega no esta pendiente!")
                .setPositiveButton("Aceptar", null);
        builder.create().show();
    }


    @Override
    public void showLoadingView(){
        // Calls super so the shared progress bar also shows, then raises the flag that pauses
        // paging.
        super.showLoadingView();
        isLoadding = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView(){
        super.hideLoadingView();
        isLoadding = false;
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        deliveryListPresenter.firstLoadList(roadmap);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // True when the last row is on screen: first 5 plus 10 visible equals a total of 15. An
        // empty list also matches, since 0 + 0 == 0.
        boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;

        // onScroll fires repeatedly while the list rests at the bottom. Only the loading flag
        // keeps this from requesting the next page more than once per load.
        if(loadMore && !isLoadding){
            deliveryListPresenter.showMoreDeliveries(roadmap);
        }

    }


}
