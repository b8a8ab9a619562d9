/*
 * Detail screen for one delivery, taken from the "delivery" Serializable extra. onCreate wires the
 * result, delay, unassign and note buttons to DeliveryPresenter, then hands it the delivery. The
 * presenter answers through the setters and show/hide methods here, filling the texts and choosing
 * which buttons are visible or enabled. Screens opened through showActivityForResult that return
 * RESULT_OK make this screen also finish with RESULT_OK, passing success back to whoever opened
 * it.
 */
package com.melretia.reparto.app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.presenter.DeliveryPresenter;
import com.melretia.reparto.app.presenter.view.DeliveryView;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.service.UserService;

import java.util.Calendar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_delivery)
public class DeliveryActivity extends BaseActivity implements View.OnClickListener, DeliveryView {

    @InjectView(R.id.delivery_details_codpedcli)
    private TextView tvCodPedCli;

    @InjectView(R.id.delivery_details_customer)
    private TextView tvCustomer;

    @InjectView(R.id.delivery_details_address)
    private TextView tvAddress;

    @InjectView(R.id.delivery_details_locality)
    private TextView tvLocality;

    @InjectView(R.id.delivery_details_province)
    private TextView tvProvince;

    @InjectView(R.id.delivery_details_bill_ok)
    private Button btnBillOk;

    @InjectView(R.id.delivery_details_bill_ok_with_no_documents)
    private Button btnBillOkWithNoDocuments;

    @InjectView(R.id.delivery_details_bill_ko)
    private Button btnBillKo;

    @InjectView(R.id.delivery_details_bill_incidence)
    private Button btnBillIncidence;

    @InjectView(R.id.delivery_details_btn_delay)
    private ImageButton ibDelay;

    @InjectView(R.id.delivery_details_btn_unAssign)
    private ImageButton ibUnAssign;

    @InjectView(R.id.deliveryShowNote)
    private ImageButton deliveryShowNote;

    @Inject
    private UserService userService;

    @Inject
    private DeliveryPresenter deliveryPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry a "delivery" extra. getExtras() returns null when no
        // extras were set, so a launch without one fails here.
        Delivery delivery = (Delivery) getIntent().getExtras().getSerializable("delivery");

        btnBillOk.setOnClickListener(this);
        btnBillOkWithNoDocuments.setOnClickListener(this);
        btnBillKo.setOnClickListener(this);
        btnBillIncidence.setOnClickListener(this);
        ibDelay.setOnClickListener(this);
        ibUnAssign.setOnClickListener(this);
        deliveryShowNote.setOnClickListener(this);

        // setView must come before checkDelivery, because checkDelivery reports back through the
        // view callbacks on this activity.
        deliveryPresenter.setView(this);
        deliveryPresenter.checkDelivery(delivery);
    }

    @Override
    public void onClick(View v) {

        // The four result buttons only record an action in the presenter. Delay opens a date
        // picker here first. Unassign and note go straight to the presenter. Unknown ids are
        // ignored.
        switch (v.getId()) {
            case R.id.delivery_details_bill_ok:
                deliveryPresenter.setAcceptAction();
                break;

            case R.id.delivery_details_bill_ok_with_no_documents:
                deliveryPresenter.setAcceptWithNoDocumentsAction();
                break;

            case R.id.delivery_details_bill_ko:
                deliveryPresenter.setAnnulAction();
                break;

            case R.id.delivery_details_bill_incidence:
                deliveryPresenter.setPartialAction();
                break;

            case R.id.delivery_details_btn_delay:
                showDelayDialog();
                break;

            case R.id.delivery_details_btn_unAssign:
                deliveryPresenter.unAssign();
                break;

            case R.id.deliveryShowNote:
                deliveryPresenter.showPlatformNote();
                break;

            default:
                break;
        }

    }

    @Override
    public void setDeliveryCode(String deliveryCode) {
        tvCodPedCli.setText(deliveryCode);
    }

    @Override
    public void setCustomer(String customer) {
        tvCustomer.setText(customer);
    }

    @Override
    public void setAddress(String address) {
        tvAddress.setText(address);
    }

    /**
     * Opens a date picker preset to today. Calendar and DatePicker both count months from 0, so
     * values pass through unchanged: picking 5 March gives monthOfYear 2 and c.set(year, 2, 5).
     * Only year, month and day are replaced, so c keeps the current time of day.
     */
    private void showDelayDialog() {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Reuses the same Calendar instance that seeded the picker, so the presenter
                // receives the chosen date with today's time of day.
                c.set(year, monthOfYear, dayOfMonth);
                deliveryPresenter.delayDelivery(c);
            }
        }, year, month, day);

        // Not cancelable, so the back key and outside touches do not close the picker without an
        // explicit choice.
        datePickerDialog.setCancelable(false);
        datePickerDialog.setTitle(R.string.delay_tittle);
        datePickerDialog.show();
    }

    /**
     * Only the four result buttons are affected; delay, unassign and the note icon stay usable.
     */
    @Override
    public void disableButtons() {
        btnBillOk.setEnabled(false);
        btnBillOkWithNoDocuments.setEnabled(false);
        btnBillKo.setEnabled(false);
        btnBillIncidence.setEnabled(false);
    }

    @Override
    public void enableButtons() {
        btnBillOk.setEnabled(true);
        btnBillOkWithNoDocuments.setEnabled(true);
        btnBillKo.setEnabled(true);
        btnBillIncidence.setEnabled(true);
    }

    /**
     * Writes only the locality text; the province text is filled through setProvince.
     */
    @Override
    public void setLocality(String locality, String province) {
        tvLocality.setText(locality);
    }

    @Override
    public void setProvince(String province) {
        tvProvince.setText(province);
    }

    /**
     * Request code 1 is used here, but onActivityResult checks only resultCode, so any child that
     * returns OK finishes this screen.
     */
    @Override
    public void showActivityForResult(Intent intent) {
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that reports success makes this screen finish with RESULT_OK as well, so
        // the chain closes back to the list.
        if (resultCode == RESULT_OK) {
            finishOkResult();
        }
    }

    @Override
    public void hideUnAssign() {
        ibUnAssign.setVisibility(View.GONE);
    }

    @Override
    public void showUnAssign() {
        ibUnAssign.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both header actions together, for example when the delivery should not be rescheduled
     * or released.
     */
    @Override
    public void hideDelayAndUnAssign() {
        ibDelay.setVisibility(View.GONE);
        ibUnAssign.setVisibility(View.GONE);
    }

    @Override
    public void showPlatformNote(String platformNote) {
        // Plain info dialog; its accept button dismisses it explicitly.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Comentario plataforma");
        dialog.setMessage(platformNote);
        dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden buttons' space, so the remaining buttons do not
     * shift position.
     */
    @Override
    public void hideButtonsWithIsReturnDeliveryType() {
        btnBillOkWithNoDocuments.setVisibility(View.INVISIBLE);
        btnBillIncidence.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideIconPlatformMessage() {
        deliveryShowNote.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves accept as the only result button. It is set VISIBLE explicitly in case an earlier
     * call had hidden it.
     */
    @Override
    public void hideButtonsForDeliveryAcceptWithNoDocuments() {
        btnBillOk.setVisibility(View.VISIBLE);
        btnBillOkWithNoDocuments.setVisibility(View.INVISIBLE);
        btnBillKo.setVisibility(View.INVISIBLE);
        btnBillIncidence.setVisibility(View.INVISIBLE);
    }


}
