/*
 * Drives the QR assignment screen, the roadmap list and the delivery list through Robolectric
 * against the seeded BackendStub. Each test first logs in through the real login screen, so the
 * screen under test gets the intent the login hands it. Helpers press the scan button and feed the
 * scanner result back, or wait on the main looper until a list adapter holds an exact row count,
 * because rows arrive from HTTP answers. Assertions read what the screen shows (labels, toasts,
 * row texts, mark colours) and the server state the screen changed, such as the deliveryManId the
 * stub stores for a delivery or roadmap.
 */
package com.melretia.reparto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.reparto.app.DeliveryActivity;
import com.melretia.reparto.app.DeliveryListActivity;
import com.melretia.reparto.app.QRManagerActivity;
import com.melretia.reparto.app.RoadmapListActivity;
import com.melretia.reparto.app.utils.DateFormatter;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.service.DeliveryDBService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import roboguice.RoboGuice;

public class QrAndListScreensTest extends ScreenTestBase {

    /**
     * Opens the QR screen with the intent the login screen started, so it carries whatever that
     * login put into it.
     */
    private QRManagerActivity openQr(String user, String password) {
        return Robolectric.buildActivity(QRManagerActivity.class, logIn(user, password)).setup().get();
    }

    /**
     * Toasts are reset first because waitForToast compares only the latest toast text. Without the
     * reset, a scan whose expected message was already shown would pass on the older toast. The
     * scan button must start an activity for result; otherwise getNextStartedActivityForResult
     * returns null and reading its intent throws.
     */
    private void scan(QRManagerActivity qr, String code) {
        ShadowToast.reset();
        click(qr, R.id.qr_manager_btn_go_dibi);
        Intent scan = shadowOf(qr).getNextStartedActivityForResult().intent;
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter is set and holds exactly count rows. A list that overshoots also
     * times out after waitUntil's 15 seconds.
     */
    private static ListView list(Activity activity, int id, int count) {
        ListView list = (ListView) activity.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void qrScreenAssignsScannedAndTypedCodes() {
        // The label reads 'entregas' here and 'hojas de ruta' in the next test. With 'entregas',
        // the same list button is expected to open the delivery list instead of the roadmap list.
        QRManagerActivity qr = openQr("pedro", "pedro1");
        assertEquals("entregas", text(qr.getWindow().getDecorView(), R.id.qr_manager_text_rrhh));

        // A 'D-' code is expected to assign a delivery. The stub sets E4001's deliveryManId to
        // pedro's user id, 4, because it was free or already his.
        scan(qr, "D-E4001");
        waitForToast("Entrega asignada");
        assertEquals(4, server.delivery("E4001").get("deliveryManId").getAsInt());

        // E4002 has another owner. The stub answers with this sentence as plain text, and the
        // screen is expected to show it as given.
        scan(qr, "D-E4002");
        waitForToast("La entrega E4002 ya está asignada a otro repartidor");

        // An 'R-' code assigns a roadmap. The stub also gives pedro every delivery of HR400 that
        // had no owner, but only the roadmap's owner is checked here.
        scan(qr, "R-HR400");
        waitForToast("Se ha asginado la hoja de ruta");
        assertEquals(4, server.roadmap("HR400").get("deliveryManId").getAsInt());

        // HR401 belongs to someone else, so the stub answers 200 with a roadmap whose id is 0
        // rather than an error status. The screen turns that into this toast.
        scan(qr, "R-HR401");
        waitForToast("No se ha podido asignar");

        // Reset by hand because typing a code does not go through scan(), which does the reset for
        // scanned codes.
        ShadowToast.reset();
        type(qr, R.id.qr_manager_et_delivery_code, "E1003");
        click(qr, R.id.qr_manager_btn_add_delivery);
        waitForToast("La entrega E1003 ya está asignada a otro repartidor");

        click(qr, R.id.qr_manager_btn_go_rm_list);
        assertEquals(DeliveryListActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrScreenListButtonOpensRoadmapsWhenShown() {
        // Built from getLaunchIntent with true and no login. No request is awaited, so only the
        // label and the list button's target are checked.
        QRManagerActivity qr = Robolectric.buildActivity(QRManagerActivity.class,
                QRManagerActivity.getLaunchIntent(app, true)).setup().get();
        assertEquals("hojas de ruta", text(qr.getWindow().getDecorView(), R.id.qr_manager_text_rrhh));

        click(qr, R.id.qr_manager_btn_go_rm_list);

        assertEquals(RoadmapListActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roadmapListShowsRoadmapsAndOpensTheirDeliveries() {
        // The list waits for two rows, the roadmaps the stub holds for ana. The stub returns
        // roadmaps sorted by code, so row 0 has the lowest code.
        RoadmapListActivity roadmaps = Robolectric.buildActivity(RoadmapListActivity.class, logIn("ana", "ana1")).setup().get();
        ListView list = list(roadmaps, R.id.roadmap_list_lvRoadmap, 2);

        // getView with a null convertView inflates a new row, so the texts come from a view built
        // for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("HR100", text(row, R.id.adapter_roadmap_code));
        // The stub dates each roadmap at local midnight, daysAgo days before today. Matching
        // today's formatted Calendar therefore holds only if HR100 has daysAgo 0 and the format
        // shows no time of day.
        assertEquals(DateFormatter.formatDateToString(Calendar.getInstance()), text(row, R.id.adapter_roadmap_date));
        assertEquals("CIA1", text(row, R.id.adapter_roadmap_company_code));
        assertEquals("CEN1", text(row, R.id.adapter_roadmap_delivery_center_code));

        // The click must start the delivery list with the tapped Roadmap as a serializable extra
        // under ROADMAP_ARGUMENT. That same intent then builds the next screen.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        Intent open = shadowOf(roadmaps).getNextStartedActivity();
        assertEquals(10, ((Roadmap) open.getSerializableExtra(DeliveryListActivity.ROADMAP_ARGUMENT)).getId());
        DeliveryListActivity deliveries = Robolectric.buildActivity(DeliveryListActivity.class, open).setup().get();
        // Three rows, each tied to roadmap 10, show that the list keeps only the deliveries of the
        // roadmap it was opened with.
        ListView deliveryList = list(deliveries, R.id.delivery_list_lvDelivery, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(10, ((Delivery) deliveryList.getAdapter().getItem(i)).getRoadmap().getId());
        }
    }

    @Test
    public void roadmapListWithoutRoadmapsShowsEmptyLayout() {
        // Only the login's side effects are kept. Its returned intent is dropped and the roadmap
        // list is built with no intent.
        logIn("pedro", "pedro1");
        RoadmapListActivity roadmaps = Robolectric.buildActivity(RoadmapListActivity.class).setup().get();

        View empty = roadmaps.findViewById(R.id.roadmap_list_empty_dialog);
        // Passes once the empty view turns VISIBLE within waitUntil's 15 seconds; nothing else is
        // asserted.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void roadmapListFailureIsReported() throws Exception {
        // The login must finish against the stub before the environment moves, or logIn itself
        // would time out waiting for a started screen.
        Intent open = logIn("ana", "ana1");
        // From here every request goes to a port with no listener, so the roadmap request fails to
        // connect.
        pointAtClosedPort();
        RoadmapListActivity roadmaps = Robolectric.buildActivity(RoadmapListActivity.class, open).setup().get();

        waitForToast("No hay respuesta del servidor!!");
        // After the failure the loading view must be gone, not left showing.
        assertEquals(View.GONE, roadmaps.findViewById(R.id.global_loading).getVisibility());
    }

    /**
     * Reads the colour of the row's mark view. It throws ClassCastException if that background is
     * not a plain ColorDrawable.
     */
    private int markColor(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((ColorDrawable) row.findViewById(R.id.mark).getBackground()).getColor();
    }

    @Test
    public void deliveryListShowsTotalsPagesAndMarks() {
        DeliveryListActivity screen = Robolectric.buildActivity(DeliveryListActivity.class, logIn("luis", "luis1")).setup().get();
        ListView list = list(screen, R.id.delivery_list_lvDelivery, 5);

        // Totals come from the stub's count call. It splits type DV from all other types over
        // every delivery of the user, not just the loaded page. 2 + 5 = 7, the row count after the
        // next page loads.
        assertEquals("2", ((TextView) screen.findViewById(R.id.total_dv)).getText().toString());
        assertEquals("5", ((TextView) screen.findViewById(R.id.total_rp)).getText().toString());
        // E2003 comes last, out of code order, although the stub sends pages in code order. It
        // carries the delayed mark at position 4, which matches DeliveryComparator's delayed-last
        // rule.
        String[] order = {"E2001", "E2002", "E2004", "E2005", "E2003"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((Delivery) list.getAdapter().getItem(i)).getCode());
        }
        assertEquals(app.getResources().getColor(R.color.withNoDocuments), markColor(list, 2));
        assertEquals(app.getResources().getColor(R.color.delayed), markColor(list, 4));

        // First visible 0, five visible and five in total puts the last row in view. That is
        // expected to load the next page and bring the list to seven rows.
        screen.onScroll(list, 0, 5, 5);
        list(screen, R.id.delivery_list_lvDelivery, 7);
        // E2006 at position 4 rather than 5 or 6 shows the new page is re-sorted with the loaded
        // rows, not just appended.
        assertEquals("E2006", ((Delivery) list.getAdapter().getItem(4)).getCode());

        // A refresh drops the extra page and goes back to five rows.
        screen.onRefresh();
        list(screen, R.id.delivery_list_lvDelivery, 5);
    }

    @Test
    public void tapOpensPendingDeliveriesOnly() throws Exception {
        Intent open = logIn("luis", "luis1");
        // Logs in first, then disconnects. disconnect only makes ConnectivityManager report no
        // active network; the stub keeps listening.
        disconnect();
        // A Delivery with only id and code set is stored for E2005 through addDeliveryOk. The list
        // is then expected to treat that row as no longer pending.
        Delivery sent = new Delivery();
        sent.setId(2005);
        sent.setCode("E2005");
        RoboGuice.getInjector(app).getInstance(DeliveryDBService.class).addDeliveryOk(sent);
        DeliveryListActivity screen = Robolectric.buildActivity(DeliveryListActivity.class, open).setup().get();
        ListView list = list(screen, R.id.delivery_list_lvDelivery, 5);

        // E2005 sits at position 3 in the order checked in the previous test, and its mark is
        // expected to be red.
        assertEquals(app.getResources().getColor(R.color.red), markColor(list, 3));
        // The click passes a null view and id 0, so the screen's handler can rely only on the
        // position. A row that is not pending raises an alert with this title instead of opening
        // the delivery.
        list.performItemClick(null, 3, 0);
        assertEquals("La entrega no esta pendiente!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A pending row opens DeliveryActivity with its Delivery under the 'delivery' extra.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeliveryActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("E2001", ((Delivery) detail.getSerializableExtra("delivery")).getCode());
    }
}
