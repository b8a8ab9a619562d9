/*
 * Drives the delivery detail screen. checkDelivery either takes a delivery that is already loaded
 * (non-zero id) or fetches it by code, with this presenter as the callback, and setDelivery then
 * fills the view and hides buttons by status and type. The accept, partial and annul actions
 * record a pending state on the shared delivery field and open the data or photo screen for a
 * result. Non-DELIVERY types are instead saved locally and, when online, confirmed on the server.
 * Every action reads the delivery field, so checkDelivery or success must have set it first.
 */
package com.melretia.reparto.app.presenter.impl;

import android.content.Intent;
import android.util.Log;

import com.google.inject.Inject;
import com.melretia.reparto.app.DeliveryDataActivity;
import com.melretia.reparto.app.DeliveryPhotoActivity;
import com.melretia.reparto.app.LoginActivity;
import com.melretia.reparto.app.presenter.DeliveryPresenter;
import com.melretia.reparto.app.presenter.view.DeliveryView;
import com.melretia.reparto.app.utils.DateFormatter;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.DeliveryStatus;
import com.melretia.reparto.core.domain.DeliveryType;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.repository.IncidenceDBRepository;
import com.melretia.reparto.core.service.ConnectionService;
import com.melretia.reparto.core.service.DeliveryDBService;
import com.melretia.reparto.core.service.DeliveryService;
import com.melretia.reparto.core.service.UserService;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DeliveryPresenterImpl extends BasePresenterImpl<DeliveryView>
		implements DeliveryPresenter, Callback<Delivery> {

	private static final String TAG = "DeliveryPresenter";
	/**
	 * Assigned only through setDelivery and null until then; all action methods dereference it.
	 */
	private Delivery delivery;

	@Inject
	private DeliveryService deliveryService;

	@Inject
	private UserService userService;

	@Inject
	private ConnectionService connectionService;

	@Inject
	private IncidenceDBRepository incidenceDBRepository;

	@Inject
	private DeliveryDBService deliveryDBService;

	@Override
	public void success(Delivery delivery) {
		this.setDelivery(delivery);
		view.hideDelayAndUnAssign();
		view.enableButtons();
	}

	@Override
	public void fail(ResponseException error) {
		// A 409 code makes the view demand an update and keeps the screen open; any other error
		// goes through globalFail and closes the screen with an OK result.
		if (error.getCode() == 409){
			view.needUpdate();
		}
		else{
			globalFail(error);
			view.finishOkResult();
		}
	}


	@Override
	public void setView(DeliveryView mView) {
		view = mView;
	}

	@Override
	public void setAcceptAction() {
		// For DELIVERY types, a delivery man status of PENDING opens the data screen and any other
		// status opens the photo screen; other types are confirmed directly through
		// sendOKDeliveryDV.
		if(DeliveryType.DELIVERY.codeIsEquals(delivery.getType())){
			delivery.setPendingState(DeliveryStatus.ACCEPT);
			if(delivery.getDeliveryManStatus().equals(DeliveryStatus.PENDING.name())){
				goToNextView(delivery);
			}
			else{
				goToDeliveryPhoto(delivery);
			}
		}
		else
			sendOKDeliveryDV();
	}

	@Override
	public void setAcceptWithNoDocumentsAction() {
		// Non-DELIVERY types do nothing here.
		if (DeliveryType.DELIVERY.codeIsEquals(delivery.getType())) {
			delivery.setPendingState(DeliveryStatus.ACCEPT_WITH_NO_DOCUMENTS);
			goToNextView(delivery);
		}
	}

	@Override
	public void checkDelivery(Delivery delivery) {
		// An id of 0 marks a delivery built only from a code, as LoginPresenterImpl.readedQR
		// creates, so it must be fetched; any other id means the object is already complete.
		if (delivery.getId() != 0){
			this.setDelivery(delivery);
			// The unassign option is hidden when the delivery center allows assignment and shown
			// when it does not.
			if (delivery.getRoadmap().getDeliveryCenter().isAllowAssignment()){
				view.hideUnAssign();
			}
			else{
				view.showUnAssign();
			}

		}
		else
			deliveryService.getDeliveryByCode(userService.getSessionUserId(), delivery.getCode(),this);
	}

	@Override
	public void setPartialAction() {
		delivery.setPendingState(DeliveryStatus.PARTIAL);
		goToNextView(delivery);
	}

	@Override
	public void setAnnulAction() {
		delivery.setPendingState(DeliveryStatus.CANCEL);
		goToNextView(delivery);
	}

	@Override
	public void delayDelivery(Calendar newCalendar) {
		// The new date is sent as a hyphen-separated four-digit year, month and day, but the
		// reply's date is parsed as milliseconds with Long.parseLong, so a non-numeric reply would
		// throw NumberFormatException.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		delivery.setDeliveryDate(df.format(newCalendar.getTime()));
		deliveryService.delayDelivery(userService.getSessionUserId(), delivery, new Callback<Delivery>() {
			@Override
			public void success(Delivery data) {
				// Only a non-null reply with a positive id shows the message and closes the
				// screen; otherwise the screen stays open and nothing is shown.
				if (data != null && data.getId() > 0){
					view.showMessage("Entrega aplazada al día :"+ DateFormatter.formatDateInMillis(Long.parseLong(data.getDeliveryDate())));
					view.finishOkResult();
				}
			}

			@Override
			public void fail(ResponseException error) {
				if (error.getCode() == 409){
					view.needUpdate();
				}
				else{
					globalFail(error);
				}
			}
		});
	}

	@Override
	public void unAssign() {
		deliveryService.unAssignDelivery(userService.getSessionUserId(), delivery.getId(), new CallbackString() {
			@Override
			public void success(String data) {
				// The message appears only when the reply is exactly "true", but the screen closes
				// after any successful reply.
				if (data.equals("true")){
					view.showMessage("Se ha desasignado la entrega");
				}
				view.finishOkResult();
			}

			@Override
			public void fail(ResponseException error) {
				globalFail(error);
			}
		});
	}

	@Override
	public void showPlatformNote() {
		// A null note is passed through unchanged; setDelivery already hides the icon for a null
		// or empty note.
		view.showPlatformNote(this.delivery.getPlatformNote());
	}

	private void goToNextView(Delivery d) {
		// The delivery travels under the "delivery" key, and showActivityForResult returns the
		// data screen's result to this view.
		Intent intent = new Intent(view.getContext(), DeliveryDataActivity.class);
		intent.putExtra("delivery", d);
		view.showActivityForResult(intent);
	}

	public void goToDeliveryPhoto(Delivery delivery) {
		Intent intent = new Intent(view.getContext(), DeliveryPhotoActivity.class);
		intent.putExtra("delivery", delivery);
		view.showActivityForResult(intent);
	}

	/**
	 * A pending state of ACCEPT, CANCEL or PARTIAL sets the DELIVERY_NOT_PENDDING result and asks
	 * the view to finish, but the fields below are still filled.
	 */
	private void setDelivery(Delivery mDelivery){
		delivery = mDelivery;
		//Entrega completada
		if (showDetailsNotAllowed()){
			Log.d(TAG, "Delviery is not pending, invoking finish");
			view.setCodeResults(LoginActivity.DELIVERY_NOT_PENDDING);
			view.finishOkResult();
		}
		Log.d(TAG, "deliveryManStatus: " + mDelivery.getDeliveryManStatus());

		// The enum name is compared first, so a null delivery man status just skips the block.
		if (DeliveryStatus.ACCEPT_WITH_NO_DOCUMENTS.name().equals(mDelivery.getDeliveryManStatus())){
			Log.d(TAG, "Hiding buttons for accept with no documents");
			view.hideDelayAndUnAssign();
			view.hideButtonsForDeliveryAcceptWithNoDocuments();
		}

		if (DeliveryType.RETURN.codeIsEquals(delivery.getType()))
			view.hideButtonsWithIsReturnDeliveryType();

		if ((delivery.getPlatformNote() == null ) || delivery.getPlatformNote().isEmpty())
			view.hideIconPlatformMessage();

		view.setAddress(delivery.getAddress());
		view.setCustomer(delivery.getCustomer());
		view.setDeliveryCode(delivery.getCode());
		// The province goes to setLocality together with the locality and is also set on its own.
		view.setLocality(delivery.getLocality(), delivery.getProvince());
		view.setProvince(delivery.getProvince());
	}

	private boolean showDetailsNotAllowed(){
		// True only for the three pending states that setAcceptAction, setPartialAction and
		// setAnnulAction assign.
		return (DeliveryStatus.ACCEPT.equals(delivery.getPendingState())
				|| DeliveryStatus.CANCEL.equals(delivery.getPendingState())
				|| DeliveryStatus.PARTIAL.equals(delivery.getPendingState()));
	}

	private void sendOKDeliveryDV(){
		view.showLoadingView();
		try {
			// The local save comes first. If it throws SQLException, nothing is sent, the loading
			// view is hidden and an error is shown.
			deliveryDBService.addDeliveryOk(delivery);
			if (connectionService.isInternetAvailable()){
				// Asynchronous. On success the local record is removed. Offline, or on failure,
				// the record stays stored locally.
				deliveryService.setBillOk(userService.getSessionUserId(), delivery, 0, new Callback<Delivery>() {
					@Override
					public void success(Delivery data) {
						view.showMessage("Se ha confirmado la devolucion");
						try {
							deliveryDBService.remove(data);
						} catch (SQLException e){
							Log.e("Error sql","SQL ERROR: "+e.getMessage());
						}
						view.hideLoadingView();
					}

					@Override
					public void fail(ResponseException error) {
						globalFail(error);
					}
				});
			}
			else{
				view.showMessage("No hay conexión");
			}
			// Runs as soon as the request is started, before any reply, so the screen closes while
			// the callback is still pending.
			view.finishOkResult();
		} catch (SQLException e){
			Log.e("Error sql","SQL ERROR: "+e.getMessage());
			view.hideLoadingView();
			view.showMessage("Error al confirmar");
		}
	}
}
