/*
 * Before each test, starts the BackendStub on port 8085 once per JVM, resets it to its seed data
 * and selects the environment at index 1. After each test, cancels Volley requests, closes and
 * drops the ORMLite helper, and stops any extra HTTP server. Subclasses drive screens with type,
 * click, scan and logIn. They then wait through waitUntil, which idles the main looper so queued
 * answers reach the screens. disconnect and reconnect change what ConnectivityManager reports.
 * pointAtClosedPort and answerWith move the environment elsewhere for failure and header tests.
 */
package com.melretia.reparto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.melretia.reparto.app.LoginActivity;
import com.melretia.reparto.data.Helper.DBHelper;
import com.melretia.reparto.data.httpRepository.VolleyHttpClient;
import com.melretia.reparto.data.repository.PreferenceRepositoryImpl;
import com.melretia.reparto.stubs.BackendStub;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the screens against the backend stand-in on this machine (the "Local" environment), with a
 * fresh copy of its seed data and a fresh local database for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * Static so one server serves every test in the JVM; a second start on 8085 would fail to bind
     * the port.
     */
    private static BackendStub backend;

    /**
     * The same object as backend, exposed so subclasses can read the stub's stored deliveries and
     * roadmaps.
     */
    protected BackendStub server;
    protected Context app;
    /**
     * Set by disconnect so reconnect can restore it. Called without an earlier disconnect,
     * reconnect sets no active network.
     */
    private NetworkInfo network;
    /**
     * Set by answerWith and stopped after the test; null when a test never called it.
     */
    private HttpServer otherServer;

    @Before
    public void pointAtBackend() throws Exception {
        if (backend == null) {
            backend = new BackendStub(new File("stubs/backend.json"), new File("target/stub-uploads"));
            backend.start(8085);
        }
        // Reset on every test, so assignments and other changes from one test never reach the
        // next.
        backend.reset();
        server = backend;
        app = RuntimeEnvironment.getApplication();
        // Runs after app is set, because the preference write needs the application context.
        useLocalEnvironment();
    }

    protected void useLocalEnvironment() {
        new PreferenceRepositoryImpl(app).setEnvironmentSelected(
                app.getResources().getStringArray(R.array.environments_values)[1], 1);
    }

    /** Drops the requests still in flight, so that no answer reaches a later test's screens. */
    @After
    public void stopRequestsAndForgetDatabase() throws Exception {
        // requestQueue is private, so it is read by reflection from the VolleyHttpClient the
        // injector holds. Renaming that field breaks every test's teardown.
        Field field = VolleyHttpClient.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(RoboGuice.getInjector(app).getInstance(VolleyHttpClient.class));
        // The filter accepts every request, so everything queued or in flight is cancelled before
        // the queue stops.
        queue.cancelAll(request -> true);
        queue.stop();
        // The helper is closed and OpenHelperManager's stored helper cleared, so the next test
        // opens its own.
        OpenHelperManager.getHelper(app, DBHelper.class).close();
        OpenHelperManager.setHelper(null);
        if (otherServer != null) {
            otherServer.stop(0);
        }
    }

    /** Lets the main looper run Volley's answers until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Polls for at most 15 seconds, sleeping 20 ms between checks. A condition that already
        // holds returns at once, without idling the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling the main looper runs what was posted to it, such as Volley's delivered
            // answers, so the screens react before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Intent waitForStarted(Activity activity) {
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it,
        // so a later call sees the following one.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String waitForToast(String text) {
        // Compares only the latest toast. An earlier toast with the same text satisfies it at
        // once, which is why callers reset ShadowToast before acting.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Presses the login's scan button and hands the scanner app's result back. */
    protected static Intent scan(LoginActivity login, int resultCode, String result) {
        ShadowToast.reset();
        click(login, R.id.login_btn_go_dibi);
        Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
        // The started intent must carry the zxing scan action before a result is handed back.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // A null result sends back no data intent at all.
        shadowOf(login).receiveResult(scan, resultCode, result == null ? null : new Intent().putExtra("SCAN_RESULT", result));
        return scan;
    }

    protected void disconnect() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network before clearing it, so reconnect can put the same one back.
        network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected void reconnect() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** Points the selected environment at a port where nothing listens. */
    protected void pointAtClosedPort() throws Exception {
        int closedPort;
        // Port 0 lets the OS pick a free port. The socket closes when the try ends, leaving that
        // port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointAtPort(closedPort);
    }

    private void pointAtPort(int port) {
        // The path /deliveryNotes/api matches the base path the stub prints in its main method.
        new PreferenceRepositoryImpl(app).setEnvironmentSelected("http://localhost:" + port + "/deliveryNotes/api", 1);
    }

    /**
     * Points the selected environment at a server on this machine that answers every request with
     * the given body. Returns the headers of the requests it gets.
     */
    protected List<Headers> answerWith(String body) throws Exception {
        // Synchronized because the server's own thread adds headers while the test thread reads
        // the size in waitUntil.
        List<Headers> requests = Collections.synchronizedList(new ArrayList<>());
        otherServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        otherServer.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders());
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Always status 200 with the exact byte length, so every path gets the same body
            // whatever it asks.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        otherServer.start();
        // getAddress gives the port the OS chose for port 0.
        pointAtPort(otherServer.getAddress().getPort());
        return requests;
    }

    /** Logs in through the login screen and returns the intent of the screen it opened. */
    protected Intent logIn(String user, String password) {
        // Builds a new login screen on each call and fills its fields and accept button as a user
        // would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_etUsername, user);
        type(login, R.id.login_etPassword, password);
        click(login, R.id.login_btn_accept);
        // Waits up to 15 seconds for login to start its next screen, and times out if none is
        // started.
        return waitForStarted(login);
    }
}
