/*
 * Hub screen offering a QR scan, manual entry of a delivery code, and a button that opens either
 * the roadmap list or the delivery list. Scan results and typed codes go to an injected
 * QRManagerPresenter. Both the list the browse button opens and the label shown with it depend on
 * one boolean extra. getLaunchIntent sets that extra, and isAllowShowRoadmaps reads it with a
 * default of true.
 */
package com.melretia.reparto.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.presenter.QRManagerPresenter;
import com.melretia.reparto.app.presenter.view.QrManagerView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_qr_manager)
public class QRManagerActivity extends BaseActivity implements View.OnClickListener, QrManagerView{

    @InjectView(R.id.qr_manager_btn_go_rm_list)
    private FrameLayout goRoadMap;
    @InjectView(R.id.qr_manager_btn_go_dibi)
    private FrameLayout goBidi;
    @InjectView(R.id.qr_manager_btn_add_delivery)
    private ImageButton btnAddDelivery;
    @InjectView(R.id.qr_manager_et_delivery_code)
    private EditText deliveryCode;
    @InjectView(R.id.qr_manager_text_rrhh)
    private TextView hhrrText;

    @Inject
    private QRManagerPresenter qrManagerPresenter;

    /**
     * Building the intent here keeps the extra key consistent; passing false switches both the
     * label and the browse button to deliveries.
     */
    public static Intent getLaunchIntent(Context context, boolean showRoadmaps) {
        Intent intent = new Intent(context, QRManagerActivity.class);
        intent.putExtra(SHOW_ROAD_MAPS, showRoadmaps);
        return intent;
    }

    private static final String SHOW_ROAD_MAPS = "showRoadMaps";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter gets its view before any listener is attached.
        qrManagerPresenter.setView(this);
        goRoadMap.setOnClickListener(this);
        goBidi.setOnClickListener(this);
        btnAddDelivery.setOnClickListener(this);

        // The label follows the same flag as onClickRoadmapButton, so the text and the destination
        // always agree.
        if (isAllowShowRoadmaps()) {
            hhrrText.setText("hojas de ruta");
        }else {
            hhrrText.setText("entregas");
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, and a click from any other view does nothing.
        if (v.getId() == goBidi.getId()) {
            try {
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                // Request code 0 is matched in onActivityResult; if no scanner app is installed,
                // the call throws and the catch opens the market listing instead.
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }
        } else if (v.getId() == goRoadMap.getId()) {
            onClickRoadmapButton();
        } else if (v.getId() == btnAddDelivery.getId()) {
            // The text is passed exactly as typed, including an empty string; this screen does no
            // validation.
            qrManagerPresenter.addDelivery(deliveryCode.getText().toString());
        }
    }

    private void onClickRoadmapButton() {
        if (isAllowShowRoadmaps()) {
            // Roadmaps open through the inherited class-based helper, while the delivery list is
            // opened with the intent built by its own getLaunchIntent.
            startActivity(RoadmapListActivity.class);
        }else {
            Intent launchIntent = DeliveryListActivity.getLaunchIntent(this);
            startActivityIntent(launchIntent);
        }
    }

    private boolean isAllowShowRoadmaps() {
        // Defaults to true, so an intent built without getLaunchIntent shows roadmaps.
        return getIntent().getBooleanExtra(SHOW_ROAD_MAPS, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // data is read only on RESULT_OK, because a cancelled scan may return null data.
                qrManagerPresenter.readedQR(data.getStringExtra("SCAN_RESULT"));
            }
            if (resultCode == RESULT_CANCELED) {
                showMessage("Ha sido cancelado");
            }
        }
    }

}
