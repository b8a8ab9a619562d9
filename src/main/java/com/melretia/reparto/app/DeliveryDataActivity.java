/*
 * Form step that collects pallet count, identicket, cancellation reason and the delivery man's
 * note for one delivery. On each resume the presenter's checkDelivery decides which blocks are
 * shown and pre-fills values through the setters. The next button calls validatedFields, which
 * reads the inputs back through the getters and, when it accepts them, calls goToDeliveryPhoto.
 * When the photo step returns RESULT_OK, this screen finishes with RESULT_OK too.
 */
package com.melretia.reparto.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.adapter.IncidenceAdapter;
import com.melretia.reparto.app.presenter.DeliveryDataPresenter;
import com.melretia.reparto.app.presenter.view.DeliveryDataView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.Incidence;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_delivery_data)
public class DeliveryDataActivity extends BaseActivity implements DeliveryDataView, View.OnClickListener {

    /**
     * Hides BaseActivity's constant of the same name and value; it is used here as the request
     * code for the photo step.
     */
    public static final int REQUEST_CODE = 99;

    @InjectView(R.id.buttonNext)
    private ImageButton buttonNext;

    @InjectView(R.id.palletsNumber)
    private EditText palletsNumber;

    @InjectView(R.id.deliveryIdenticket)
    private EditText deliveryIdenticket;

    @InjectView(R.id.deliveryDataBlockPallets)
    private LinearLayout deliveryDataBlockPallets;

    @InjectView(R.id.deliveryDataBlockIdenticket)
    private LinearLayout deliveryDataBlockIdenticket;

    @InjectView(R.id.deliveryCode)
    private TextView deliveryCode;

    @InjectView(R.id.deliveryManNote)
    private EditText deliveryManNote;

    @InjectView(R.id.deliveryDataBlockCancelReason)
    private LinearLayout deliveryDataBlockCancelReason;

    @InjectView(R.id.cancellationReason)
    private Spinner cancellationReason;

    @Inject
    private DeliveryDataPresenter presenter;

    /**
     * Assigned on every onResume and passed to validatedFields when next is pressed.
     */
    private Delivery delivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter.setView(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requires a "delivery" extra. Reading it on resume rather than in onCreate makes
        // checkDelivery run again with the intent's delivery each time the screen returns to the
        // foreground.
        delivery = (Delivery) getIntent().getExtras().getSerializable("delivery");
        presenter.checkDelivery(delivery);
        // The click listener is registered only after checkDelivery, so next cannot fire before
        // the delivery is set. Registering it on each resume replaces the same listener.
        buttonNext.setOnClickListener(this);
    }

    @Override
    public void showPallets() {
        deliveryDataBlockPallets.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePallets() {
        deliveryDataBlockPallets.setVisibility(View.GONE);
    }

    @Override
    public void showIdenticket() {
        deliveryDataBlockIdenticket.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIdenticket() {
        deliveryDataBlockIdenticket.setVisibility(View.GONE);
    }

    /**
     * Turns the count into text for the field; for example, 3 becomes "3".
     */
    @Override
    public void setPalletsNumber(int i) {
        palletsNumber.setText(String.valueOf(i));
    }

    @Override
    public void loadIncidences(List<Incidence> incidences) {
        IncidenceAdapter incidenceAdapter = new IncidenceAdapter(this, incidences);
        cancellationReason.setAdapter(incidenceAdapter);
    }

    /**
     * Returns the raw text, which may be empty or non-numeric; checking it is left to the
     * presenter.
     */
    @Override
    public String getPalletsNumber() {
        return palletsNumber.getText().toString();
    }

    @Override
    public String getIdenticket() {
        return deliveryIdenticket.getText().toString();
    }

    @Override
    public void goToDeliveryPhoto(Delivery delivery) {
        // Forwards the delivery under the same "delivery" key this screen reads, and waits for a
        // result so onActivityResult can pass success up.
        Intent intent = new Intent(this, DeliveryPhotoActivity.class);
        intent.putExtra("delivery", delivery);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void showCancelledReason() {
        deliveryDataBlockCancelReason.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCancelledReason() {
        deliveryDataBlockCancelReason.setVisibility(View.GONE);
    }

    @Override
    public void setDeliveryCode(String code) {
        deliveryCode.setText(code);
    }

    /**
     * Spinner.getSelectedItem returns null when nothing is selected, for example before
     * loadIncidences or with an empty list. The cast assumes the adapter holds Incidence items.
     */
    @Override
    public Incidence getCancelledReason() {
        return (Incidence) cancellationReason.getSelectedItem();
    }

    @Override
    public String getDeliveryManNote() {
        return deliveryManNote.getText().toString();
    }

    @Override
    public void setIdenticket(String identicket) {
        deliveryIdenticket.setText(identicket);
    }

    /**
     * Only buttonNext is registered with this listener, so the view id is not checked.
     */
    @Override
    public void onClick(View v) {
        presenter.validatedFields(delivery);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever the request code, finishes this screen with OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finishOkResult();
        }
    }

}
