/*
 * Base screen for activities that implement BaseView, giving presenters one set of calls to show
 * toasts and dialogs, toggle a shared progress bar, start other screens, set results and finish.
 * Subclasses inherit the injected services and the global_loading progress bar, which is looked up
 * in the layout each subclass sets through @ContentView. Both update callbacks open a dialog that
 * can only end with the process exiting; its positive button first hands a download address to a
 * viewer activity. Session loss sends the user to the login screen.
 */
package com.melretia.reparto.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.inject.Inject;
import com.melretia.reparto.R;
import com.melretia.reparto.app.presenter.view.BaseView;
import com.melretia.reparto.core.service.ConnectionService;
import com.melretia.reparto.core.service.DeliveryDBService;
import com.melretia.reparto.core.service.ImageDBService;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class BaseActivity extends RoboActivity implements BaseView {

    /**
     * Request code used by startActivityIntentForResult, so a subclass's onActivityResult can
     * match replies to launches made through the view interface.
     */
    public static final int REQUEST_CODE = 99;

    @Inject
    private ConnectionService connectionService;

    @InjectView(R.id.global_loading)
    private ProgressBar globalLoading;

    @Inject
    private DeliveryDBService deliveryDBService;

    @Inject
    private ImageDBService imageDBService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The dialog is not cancelable, so the back key and outside touches cannot dismiss it. Each of
     * its two buttons ends in System.exit(0), so the app cannot continue past this dialog.
     */
    private void showUpdateDialog() {


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Se necesita actualizar!");
        builder.setCancelable(false);
        builder.setMessage("Es oblicatoria la actualización para funcionar")
                .setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        updateApp();
                        // The process ends right after the VIEW intent is dispatched, so the
                        // download carries on only in whichever app handled that intent.
                        System.exit(0);
                    }
                })
                .setNegativeButton("Ahora no", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.exit(0);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds an ACTION_VIEW intent for a fixed APK address and lets the system choose the handler,
     * usually a browser.
     */
    private void updateApp() {
        Uri uri = Uri.parse("https://203.0.113.1:7001/delivery/images/upload/Reparto.apk");
        Intent update = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(update);
    }

    @Override
    public void showMessage(String message) {
        // The one-argument form always shows the message.
        this.showMessage(message, true);
    }

    @Override
    public void showMessage(String message, boolean canShow) {
        // canShow lets a presenter suppress a toast by passing a flag instead of branching itself.
        if (canShow) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * RESULT_OK is set before finish() so the caller's onActivityResult sees success; the delivery
     * screens call this when a child returns OK, which passes success up the chain of screens.
     */
    @Override
    public void finishOkResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        this.startActivity(intent);
    }

    @Override
    public void startActivityIntent(Intent intent) {
        this.startActivity(intent);
    }

    @Override
    public void startActivityIntentForResult(Intent intent) {
        this.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void showLoadingView() {
        globalLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        globalLoading.setVisibility(View.GONE);
    }

    @Override
    public void setCodeResults(int codeResult) {
        setResult(codeResult);
    }

    /**
     * needUpdate and needUploadApp both lead to the same blocking update dialog.
     */
    @Override
    public void needUpdate() {
        showUpdateDialog();
    }

    @Override
    public void needUploadApp() {
        showUpdateDialog();
    }

    /**
     * CLEAR_TOP removes any activities above an existing LoginActivity in the task; this activity
     * does not finish itself here.
     */
    @Override
    public void sessionLost() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Non-cancelable message dialog with a single accept button. The button's listener is empty,
     * and AlertDialog dismisses itself on a button click, so pressing the button is the only way
     * out.
     */
    @Override
    public void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                })
                .setCancelable(false)
                .setTitle("Atención");

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
