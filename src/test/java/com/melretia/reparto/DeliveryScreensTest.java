/*
 * Robolectric tests that drive the delivery screens against the test server held in server. Each
 * test logs in or scans, opens a delivery, and walks the chain from DeliveryActivity through
 * DeliveryDataActivity to DeliveryPhotoActivity. Robolectric records started activities instead of
 * launching them, so the helpers take each recorded intent, build the next screen by hand and
 * later feed results back with returnOk. Assertions then read what the server stored for the
 * delivery, the uploaded files and the rows still queued in the local database.
 */
package com.melretia.reparto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melretia.reparto.app.DeliveryActivity;
import com.melretia.reparto.app.DeliveryDataActivity;
import com.melretia.reparto.app.DeliveryListActivity;
import com.melretia.reparto.app.DeliveryPhotoActivity;
import com.melretia.reparto.app.LoginActivity;
import com.melretia.reparto.app.SearchSearchDeliveryActivity;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.service.DeliveryDBService;
import com.melretia.reparto.core.service.ImageDBService;
import com.melretia.reparto.data.repository.IncidenceDBRepositoryImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import roboguice.RoboGuice;

/**
 * The app, server and the logIn, click, type, scan and wait helpers used below are inherited from
 * ScreenTestBase.
 */
public class DeliveryScreensTest extends ScreenTestBase {

    /**
     * Stand-in for the device's media provider, which Android asks to scan the file:// target of
     * a camera intent before handing it on; it answers with the file's own Uri.
     */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; it keeps no state to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // This and the remaining provider methods return null or 0; only call gives an answer.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installMediaScan() {
        // Runs before each test, so every test method starts with a provider registered under the
        // media store authority.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    /** Logs in and taps the delivery in the list of all the user's deliveries. */
    private DeliveryActivity openFromList(String user, String password, String code) {
        logIn(user, password);
        DeliveryListActivity screen = Robolectric.buildActivity(DeliveryListActivity.class,
                DeliveryListActivity.getLaunchIntent(app)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.delivery_list_lvDelivery);
        // Rows arrive asynchronously, so the loop only runs once the adapter exists and holds at
        // least one delivery.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row whose code matches is clicked; performItemClick with a null view is enough
            // to reach the list's item listener.
            if (((Delivery) list.getAdapter().getItem(i)).getCode().equals(code)) {
                list.performItemClick(null, i, 0);
            }
        }
        // The tap only records a start intent, so the delivery screen is built from that intent
        // here.
        return Robolectric.buildActivity(DeliveryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The last start of this screen for a result, or null; the other starts are dropped. */
    private static Intent startedForResult(Activity any, Class<?> screen) {
        Intent found = null;
        // Drains the whole queue of for-result starts: a later match replaces an earlier one, and
        // intents without a component, such as the camera's implicit intent, are skipped. A second
        // call on the same screen therefore finds nothing.
        for (ShadowActivity.IntentForResult next = shadowOf(any).getNextStartedActivityForResult(); next != null;
             next = shadowOf(any).getNextStartedActivityForResult()) {
            if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                found = next.intent;
            }
        }
        return found;
    }

    /** Taps the button and opens the screen that it started for a result. */
    private static <T extends Activity> T next(Activity from, int button, Class<T> screen) {
        click(from, button);
        Intent intent = startedForResult(from, screen);
        // Fails the test when the tap did not start the expected screen for a result.
        assertNotNull(intent);
        // setup runs create, start and resume, so the new screen is ready for clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The camera app: writes a small JPEG where it was told and answers OK. */
    private static void takePhoto(DeliveryPhotoActivity photo) throws Exception {
        click(photo, R.id.delivery_incidences_btn_add_photo);
        // The add-photo tap is expected to put the capture intent first in the queue, so it is
        // read directly instead of through startedForResult.
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT carries the file Uri the app chose; its path is where the photo has to
        // appear.
        File target = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent directory may not exist yet, and ImageIO.write cannot create the file without
        // it.
        target.getParentFile().mkdirs();
        // A 4 by 4 RGB image is enough: ImageAdapter decodes it with inSampleSize 4, which gives a
        // 1 by 1 thumbnail.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", target);
        // No data intent is passed because the photo is already in the file; the shadow matches
        // the camera intent to its request code.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Hands the OK result of each screen back to the one that opened it. */
    private static void returnOk(Activity child, Activity parent) {
        // Both checks must hold before the result is passed on: the child has called finish and
        // set RESULT_OK.
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        // The child's own launch intent is what the parent started for a result, so passing it
        // lets the shadow find the matching request code.
        shadowOf(parent).receiveResult(child.getIntent(), Activity.RESULT_OK, null);
    }

    private int uploadsOf(int deliveryId) {
        // Names start with the delivery id and an underscore, so 1001 matches 1001_a but not
        // 10010_a; listFiles gives null for a missing directory, which is counted as 0.
        File[] files = server.uploads().listFiles((dir, name) -> name.startsWith(deliveryId + "_"));
        return files == null ? 0 : files.length;
    }

    private int localResults() {
        // Counts the results still stored on the device; 0 means every queued result has been sent
        // and removed.
        return RoboGuice.getInjector(app).getInstance(DeliveryDBService.class).getAllCount();
    }

    @Test
    public void deliveryScreenShowsTheDeliveryAndItsNote() {
        DeliveryActivity screen = openFromList("ana", "ana1", "E1001");

        assertEquals("E1001", text(screen, R.id.delivery_details_codpedcli));
        assertEquals("Frutas Ruiz", text(screen, R.id.delivery_details_customer));
        assertEquals("Calle Mayor 1", text(screen, R.id.delivery_details_address));
        assertEquals("Alcalá", text(screen, R.id.delivery_details_locality));
        assertEquals("Madrid", text(screen, R.id.delivery_details_province));
        // This delivery has no unassign button, unlike E4002 in the unassign test.
        assertEquals(View.GONE, visibility(screen, R.id.delivery_details_btn_unAssign));
        // The note icon opens an alert whose message is the delivery's note.
        click(screen, R.id.deliveryShowNote);
        assertEquals("Entregar por el muelle 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void returnHidesButtonsAndNoteIconAndConfirmsAtOnce() {
        DeliveryActivity screen = openFromList("ana", "ana1", "E1002");
        // For this return delivery the no-documents, incidence and note controls are invisible but
        // keep their space.
        assertEquals(View.INVISIBLE, visibility(screen, R.id.delivery_details_bill_ok_with_no_documents));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.delivery_details_bill_incidence));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.deliveryShowNote));

        // Confirming a return starts no data screen: the activity sends the result and finishes at
        // once.
        click(screen, R.id.delivery_details_bill_ok);

        assertTrue(screen.isFinishing());
        waitForToast("Se ha confirmado la devolucion");
        assertEquals("ACCEPT", server.delivery("E1002").get("deliveryManStatus").getAsString());
        // The result is sent asynchronously, so the wait covers its removal from the local table.
        waitUntil(() -> localResults() == 0);
    }

    @Test
    public void delayPicksADateAndCloses() {
        DeliveryActivity screen = openFromList("luis", "luis1", "E2001");
        click(screen, R.id.delivery_details_btn_delay);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Three days after today, so the chosen date lies in the future.
        day.add(Calendar.DAY_OF_MONTH, 3);

        // Calendar months are zero-based and updateDate takes the same range, so the month passes
        // through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The toast shows the chosen date formatted as dd/MM/yyyy.
        waitForToast("Entrega aplazada al día :" + android.text.format.DateFormat.format("dd/MM/yyyy", day));
        assertTrue(screen.isFinishing());
        assertTrue(server.delivery("E2001").get("delayed").getAsBoolean());
    }

    @Test
    public void unassignReleasesTheDeliveryAndCloses() {
        DeliveryActivity screen = openFromList("ana", "ana1", "E4002");
        // This delivery shows the unassign button, which the first test saw hidden for another
        // delivery.
        assertEquals(View.VISIBLE, visibility(screen, R.id.delivery_details_btn_unAssign));

        click(screen, R.id.delivery_details_btn_unAssign);

        waitForToast("Se ha desasignado la entrega");
        assertTrue(screen.isFinishing());
        // A deliveryManId of 0 on the server means no delivery man holds the delivery any more.
        assertEquals(0, server.delivery("E4002").get("deliveryManId").getAsInt());
    }

    @Test
    public void confirmSendsPalletsNoteIdenticketAndPhotos() throws Exception {
        DeliveryActivity screen = openFromList("ana", "ana1", "E1001");
        DeliveryDataActivity data = next(screen, R.id.delivery_details_bill_ok, DeliveryDataActivity.class);
        // Pallets start at 3 for this delivery and its identicket block shows the stored value;
        // typing 2 below must replace the 3.
        assertEquals("3", text(data, R.id.palletsNumber));
        assertEquals(View.VISIBLE, visibility(data, R.id.deliveryDataBlockIdenticket));
        assertEquals("T1001", text(data, R.id.deliveryIdenticket));
        type(data, R.id.palletsNumber, "2");
        type(data, R.id.deliveryManNote, "Dejado en recepción");

        DeliveryPhotoActivity photo = next(data, R.id.buttonNext, DeliveryPhotoActivity.class);
        // The photo screen asks for an identicket photo as soon as it opens.
        assertEquals("Debe hacer una foto al identicket", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        takePhoto(photo);
        // Waits 1.1 s so that the two shots happen in different seconds; the list below must then
        // hold two entries.
        Thread.sleep(1100);
        takePhoto(photo);
        assertEquals(2, ((android.widget.Adapter) ((android.widget.AdapterView<?>) photo.findViewById(R.id.listImages)).getAdapter()).getCount());
        click(photo, R.id.delivery_incidences_btn_send);

        // Both the finish and the two uploads named after delivery 1001 must happen before the
        // server record is read.
        waitUntil(() -> photo.isFinishing() && uploadsOf(1001) == 2);
        JsonObject sent = server.delivery("E1001");
        assertEquals("ACCEPT", sent.get("deliveryManStatus").getAsString());
        assertEquals(2, sent.get("greenPallet").getAsInt());
        assertEquals("Dejado en recepción", sent.get("deliveryManNote").getAsString());
        assertEquals("T1001", sent.get("identicket").getAsString());
        // Nothing stays queued locally once the send succeeds.
        assertEquals(0, localResults());
        // Results are handed back in chain order, photo to data and then data to the delivery
        // screen, which then finishes too.
        returnOk(photo, data);
        returnOk(data, screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmWithoutPalletsIsStopped() {
        DeliveryActivity screen = openFromList("luis", "luis1", "E2001");
        DeliveryDataActivity data = next(screen, R.id.delivery_details_bill_ok, DeliveryDataActivity.class);
        // The delivery of this user starts with an empty pallets field.
        assertEquals("", text(data, R.id.palletsNumber));

        click(data, R.id.buttonNext);

        // Next is refused with a toast while the pallet count is empty.
        waitForToast("Falta informar el n\u00famero de palets");
        // No photo screen was started, so the chain stops at the data screen.
        assertEquals(null, startedForResult(data, DeliveryPhotoActivity.class));
    }

    @Test
    public void anonymousConfirmWithNoDocumentsSendsNoteAndIdenticketInTheirPlaces() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The scan result opens a delivery straight from the login screen, with no session.
        scan(login, Activity.RESULT_OK, "D-E4001");
        DeliveryActivity screen = Robolectric.buildActivity(DeliveryActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        // The delivery details arrive asynchronously, so the wait only ends once the code is
        // shown.
        waitUntil(() -> "E4001".equals(text(screen, R.id.delivery_details_codpedcli)));

        DeliveryDataActivity data = next(screen, R.id.delivery_details_bill_ok_with_no_documents, DeliveryDataActivity.class);
        type(data, R.id.palletsNumber, "1");
        type(data, R.id.deliveryIdenticket, "T4001");
        type(data, R.id.deliveryManNote, "Sin albarán");
        DeliveryPhotoActivity photo = next(data, R.id.buttonNext, DeliveryPhotoActivity.class);
        click(photo, R.id.delivery_incidences_btn_send);

        waitUntil(photo::isFinishing);
        JsonObject sent = server.delivery("E4001");
        // Only the status differs from a plain confirm; note, identicket and pallets are sent in
        // the same fields.
        assertEquals("ACCEPT_WITH_NO_DOCUMENTS", sent.get("deliveryManStatus").getAsString());
        assertEquals("Sin albarán", sent.get("deliveryManNote").getAsString());
        assertEquals("T4001", sent.get("identicket").getAsString());
        assertEquals(1, sent.get("greenPallet").getAsInt());
    }

    @Test
    public void annulSendsTheChosenReasonWithoutPallets() {
        DeliveryActivity screen = openFromList("ana", "ana1", "E1003");
        // Cancel reasons are downloaded at login and stored asynchronously, so the wait makes sure
        // the spinner can hold all three.
        waitUntil(() -> new IncidenceDBRepositoryImpl(app).getAll().size() == 3);
        DeliveryDataActivity data = next(screen, R.id.delivery_details_bill_ko, DeliveryDataActivity.class);
        // Annulling hides the pallet block, and greenPallet is sent as 0.
        assertEquals(View.GONE, visibility(data, R.id.deliveryDataBlockPallets));
        Spinner reasons = (Spinner) data.findViewById(R.id.cancellationReason);
        assertEquals(3, reasons.getAdapter().getCount());
        // Index 1 is the second stored reason; the server must receive its code as annulCode.
        reasons.setSelection(1);

        DeliveryPhotoActivity photo = next(data, R.id.buttonNext, DeliveryPhotoActivity.class);
        click(photo, R.id.delivery_incidences_btn_send);

        waitUntil(photo::isFinishing);
        JsonObject sent = server.delivery("E1003");
        assertEquals("CANCEL", sent.get("deliveryManStatus").getAsString());
        assertEquals("REC", sent.get("annulCode").getAsString());
        assertEquals(0, sent.get("greenPallet").getAsInt());
    }

    @Test
    public void partialNeedsAPhoto() throws Exception {
        DeliveryActivity screen = openFromList("ana", "ana1", "E1003");
        DeliveryDataActivity data = next(screen, R.id.delivery_details_bill_incidence, DeliveryDataActivity.class);
        DeliveryPhotoActivity photo = next(data, R.id.buttonNext, DeliveryPhotoActivity.class);

        // Sending a partial delivery with no photos shows an alert and keeps the screen open.
        click(photo, R.id.delivery_incidences_btn_send);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faltan imagenes de la incidencia", shadowOf(missing).getMessage().toString());
        assertEquals(false, photo.isFinishing());
        // The server still has the delivery as PENDING, so nothing was sent.
        assertEquals("PENDING", server.delivery("E1003").get("deliveryManStatus").getAsString());

        takePhoto(photo);
        click(photo, R.id.delivery_incidences_btn_send);
        waitUntil(photo::isFinishing);
        // With one photo taken, the same send goes through as PARTIAL.
        assertEquals("PARTIAL", server.delivery("E1003").get("deliveryManStatus").getAsString());
    }

    @Test
    public void resultAndPhotoSentWithoutNetworkAreSentWhenTheListLoads() throws Exception {
        DeliveryActivity screen = openFromList("ana", "ana1", "E1003");
        DeliveryDataActivity data = next(screen, R.id.delivery_details_bill_ok, DeliveryDataActivity.class);
        type(data, R.id.palletsNumber, "4");
        type(data, R.id.deliveryManNote, "sin muelle");
        DeliveryPhotoActivity photo = next(data, R.id.buttonNext, DeliveryPhotoActivity.class);
        takePhoto(photo);
        // Both the network check and the server address fail, so no request can succeed.
        disconnect();
        pointAtClosedPort();

        click(photo, R.id.delivery_incidences_btn_send);

        // The photo screen still finishes after the no-connection toast, and the result is kept
        // for later.
        waitForToast("No hay conexi\u00f3n");
        assertTrue(photo.isFinishing());
        // The log entry marks the end of the failed photo upload, so the counts read below are
        // settled.
        waitUntil(() -> !ShadowLog.getLogsForTag("CallbackMultipart FAIL").isEmpty());
        ImageDBService images = RoboGuice.getInjector(app).getInstance(ImageDBService.class);
        // One result row and one image row wait locally, and the server still shows PENDING.
        assertEquals(1, localResults());
        assertEquals(1, images.getAllCount());
        assertEquals("PENDING", server.delivery("E1003").get("deliveryManStatus").getAsString());

        reconnect();
        useLocalEnvironment();
        // Opening the list with the network and the server back sends the queued result and photo.
        Robolectric.buildActivity(DeliveryListActivity.class, DeliveryListActivity.getLaunchIntent(app)).setup();

        // The wait only ends when both local tables are empty and one upload of delivery 1003
        // exists.
        waitUntil(() -> localResults() == 0 && images.getAllCount() == 0 && uploadsOf(1003) == 1);
        JsonObject sent = server.delivery("E1003");
        assertEquals("ACCEPT", sent.get("deliveryManStatus").getAsString());
        assertEquals(4, sent.get("greenPallet").getAsInt());
        assertEquals("sin muelle", sent.get("deliveryManNote").getAsString());
    }

    @Test
    public void searchFindsDeliveriesByCode() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent searchEntry = null;
        // Searches the launcher entries of this package for the search screen, which must be
        // declared as an entry of its own.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(SearchSearchDeliveryActivity.class.getName())) {
                searchEntry = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            }
        }
        assertNotNull(searchEntry);
        SearchSearchDeliveryActivity search = Robolectric.buildActivity(SearchSearchDeliveryActivity.class, searchEntry).setup().get();
        EditText code = (EditText) search.findViewById(R.id.search_delivery_et_code);

        // A code this short is refused with the length error.
        type(search, R.id.search_delivery_et_code, "E12");
        click(search, R.id.search_delivery_btn_accept);
        assertEquals(app.getString(R.string.txt_error_more_length), code.getError().toString());

        type(search, R.id.search_delivery_et_code, "E1001");
        click(search, R.id.search_delivery_btn_accept);
        // A known code starts DeliveryActivity with the Delivery serialized in the delivery extra.
        Intent found = waitForStarted(search);
        assertEquals(DeliveryActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("Frutas Ruiz", ((Delivery) found.getSerializableExtra("delivery")).getCustomer());

        type(search, R.id.search_delivery_et_code, "E9999");
        click(search, R.id.search_delivery_btn_accept);
        // An unknown code gets an error that names it, set asynchronously, and the accept button
        // is enabled again.
        waitUntil(() -> code.getError() != null && code.getError().toString().equals("No existe la entrega E9999"));
        assertTrue(search.findViewById(R.id.search_delivery_btn_accept).isEnabled());
    }
}
