/*
 * Robolectric tests of the login screen against the test server. Each one types credentials or
 * scans a code, then checks the next screen started, the session saved by
 * PreferenceRepositoryImpl, the incidences stored locally, and the toasts or dialogs shown.
 * Requests finish asynchronously, so the assertions go through the wait helpers. The network,
 * environment and server answers are changed before the screen is built.
 */
package com.melretia.reparto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.melretia.reparto.app.DeliveryActivity;
import com.melretia.reparto.app.DeliveryListActivity;
import com.melretia.reparto.app.LoginActivity;
import com.melretia.reparto.app.QRManagerActivity;
import com.melretia.reparto.app.RoadmapListActivity;
import com.melretia.reparto.data.repository.IncidenceDBRepositoryImpl;
import com.melretia.reparto.data.repository.PreferenceRepositoryImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;


public class LoginScreenTest extends ScreenTestBase {

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Each call builds a new login screen, so a test can submit several times and check each
     * screen on its own.
     */
    private LoginActivity submit(String user, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.login_etUsername, user);
        type(login, R.id.login_etPassword, password);
        click(login, R.id.login_btn_accept);
        return login;
    }

    @Test
    public void loginSavesSessionStoresIncidencesAndOpensRoadmaps() {
        Intent next = logIn("ana", "ana1");

        assertEquals(RoadmapListActivity.class.getName(), next.getComponent().getClassName());
        PreferenceRepositoryImpl preferences = new PreferenceRepositoryImpl(app);
        // The session keeps user id 1, the name and a non-empty token; this user also has pallets
        // by default.
        assertEquals(1, preferences.getSessionId());
        assertEquals("ana", preferences.getSessionName());
        assertFalse(preferences.getSecurityToken().isEmpty());
        assertTrue(preferences.getIsPalletDefault());
        // The three cancel reasons are stored asynchronously, so they are waited for before one is
        // looked up by code.
        waitUntil(() -> new IncidenceDBRepositoryImpl(app).getAll().size() == 3);
        assertEquals("Cliente ausente", new IncidenceDBRepositoryImpl(app).findByCode("AUS").getDescription());
    }

    @Test
    public void nextScreenFollowsTheUserFlags() {
        // The user's flags pick the next screen: one user gets the full delivery list, another the
        // QR screen with showRoadMaps false.
        Intent allDeliveries = logIn("luis", "luis1");
        assertEquals(DeliveryListActivity.class.getName(), allDeliveries.getComponent().getClassName());

        Intent qr = logIn("pedro", "pedro1");
        assertEquals(QRManagerActivity.class.getName(), qr.getComponent().getClassName());
        assertFalse(qr.getBooleanExtra("showRoadMaps", true));
    }

    @Test
    public void loginChecksFieldsAndNetworkBeforeSending() {
        // An empty user name or password sets an error on its field before anything is sent.
        LoginActivity noUser = submit("", "x");
        assertNotNull(((EditText) noUser.findViewById(R.id.login_etUsername)).getError());

        LoginActivity noPassword = submit("ana", "");
        assertNotNull(((EditText) noPassword.findViewById(R.id.login_etPassword)).getError());

        // With no network the login is stopped with a toast and no screen is started.
        disconnect();
        LoginActivity offline = submit("ana", "ana1");
        assertEquals("No hay conexión a internet", waitForToast("No hay conexión a internet"));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordExpiresAccessAndReturnsToLogin() {
        LoginActivity login = submit("ana", "nope");

        // A rejected password is reported as expired access: the login screen is started again and
        // the session id is 0.
        waitForToast("Acceso expirado, vuelva a acceder a la aplicaci\u00f3n");
        assertEquals(LoginActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals(0, new PreferenceRepositoryImpl(app).getSessionId());
    }

    @Test
    public void previousDaysDeliveriesAreReleasedOnYes() {
        LoginActivity login = submit("marta", "marta1");
        // This user has deliveries from previous days, which the login reports in a dialog once
        // the reply arrives.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Entregas pendientes!", shadowOf(dialog).getTitle().toString());

        // Yes releases them: the QR screen opens with showRoadMaps true and the server's
        // deliveryManId for E3001 becomes 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent qr = waitForStarted(login);
        assertEquals(QRManagerActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.getBooleanExtra("showRoadMaps", false));
        waitForToast("Se han desasignado las entregas");
        assertEquals(0, server.delivery("E3001").get("deliveryManId").getAsInt());
    }

    @Test
    public void previousDaysDeliveriesAreKeptOnNo() {
        LoginActivity login = submit("marta", "marta1");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // No keeps them assigned, so deliveryManId stays 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(QRManagerActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals(3, server.delivery("E3001").get("deliveryManId").getAsInt());
    }

    @Test
    public void longPressOnLogoChoosesTheEnvironment() {
        String[] urls = app.getResources().getStringArray(R.array.environments_values);
        PreferenceRepositoryImpl preferences = new PreferenceRepositoryImpl(app);
        // Index 0 is stored first so that choosing item 1 below is a real change.
        preferences.setEnvironmentSelected(urls[0], 0);
        LoginActivity login = openLogin();

        login.findViewById(R.id.global_image_logo).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The long press lists one item per label in environments_labels.
        assertEquals(app.getResources().getStringArray(R.array.environments_labels).length, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(1);

        // Choosing item 1 stores both the index and the matching URL from environments_values.
        assertEquals(1, preferences.getEnvironmentSelected());
        assertEquals(urls[1], preferences.getEnvironmentUrl());
        type(login, R.id.login_etUsername, "luis");
        type(login, R.id.login_etPassword, "luis1");
        click(login, R.id.login_btn_accept);
        assertEquals(DeliveryListActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void scannedDeliveryOpensItWithoutUser() {
        LoginActivity login = openLogin();
        scan(login, Activity.RESULT_OK, "D-E4001");

        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(DeliveryActivity.class.getName(), open.getComponent().getClassName());
        // A scan saves no session, so the session id stays 0.
        assertEquals(0, new PreferenceRepositoryImpl(app).getSessionId());
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, open).setup().get();
        // The details load asynchronously; the customer text showing up is the sign they arrived.
        waitUntil(() -> "Ferretería Olmo".equals(((TextView) delivery.findViewById(R.id.delivery_details_customer)).getText().toString()));
        assertEquals("E4001", ((TextView) delivery.findViewById(R.id.delivery_details_codpedcli)).getText().toString());
    }

    @Test
    public void scanOfOtherCodesOrCancelIsReported() {
        LoginActivity login = openLogin();
        // Codes not in the recognized form, such as X-1-2 or plain text, give the same toast.
        scan(login, Activity.RESULT_OK, "X-1-2");
        assertEquals("Código QR no reconocido", waitForToast("Código QR no reconocido"));

        scan(login, Activity.RESULT_OK, "nonsense");
        assertEquals("Código QR no reconocido", waitForToast("Código QR no reconocido"));

        // A cancelled scan has a toast of its own and starts nothing.
        scan(login, Activity.RESULT_CANCELED, null);
        assertEquals("Ha sido cancelado", waitForToast("Ha sido cancelado"));
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void withoutScannerAppItsStorePageOpens() {
        Uri store = Uri.parse("market://details?id=com.google.zxing.client.android");
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), storeApp);
        // Only the store intent resolves, and with checkActivities on, starting an intent that no
        // activity handles fails, so the button has to open the store page.
        shadowOf((android.app.Application) app).checkActivities(true);
        LoginActivity login = openLogin();

        click(login, R.id.login_btn_go_dibi);

        assertEquals(store, shadowOf(login).getNextStartedActivity().getData());
    }

    @Test
    public void oldAppVersionAsksForUpdate() {
        // The server asks for version 2 or above, which the test expects the installed versionCode
        // to fall below.
        server.setMinAppVersion(2);
        submit("ana", "ana1");

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Se necesita actualizar!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void noReplyFromServerIsReported() throws Exception {
        // A closed port means the server gives no answer at all.
        pointAtClosedPort();

        submit("ana", "ana1");

        assertEquals("No hay respuesta del servidor!!", waitForToast("No hay respuesta del servidor!!"));
    }

    @Test
    public void replyThatIsNotJsonIsReported() throws Exception {
        // An HTML body that can't be parsed as JSON is reported the same way as no answer.
        answerWith("<html>Portal</html>");

        submit("ana", "ana1");

        assertEquals("No hay respuesta del servidor!!", waitForToast("No hay respuesta del servidor!!"));
    }
}
