/*
 * Routes every delivery, incidence and roadmap request to the matching HTTP repository. Results
 * come back through the caller's callback, never as a return value. Several methods treat an id of
 * 0 as a marker and pick a different endpoint for it. For deliveryManId, 0 selects the anonymous
 * variant. For roadmapId or id, 0 selects the all-deliveries variant. The local
 * DeliveryDBRepository is injected, but no method here uses it.
 */
package com.melretia.reparto.core.service.impl;

import com.google.inject.Inject;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.Incidence;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.CallbackObject;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.httpRepository.DeliveryHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.DeliveryListHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.IncidenceHttpRepository;
import com.melretia.reparto.core.domain.httpRepository.RoadmapListHttpRepository;
import com.melretia.reparto.core.domain.repository.DeliveryDBRepository;
import com.melretia.reparto.core.service.DeliveryService;

public class DeliveryServiceImpl implements DeliveryService {

    @Inject
    private DeliveryDBRepository deliveryDBRepository;

    @Inject
    private DeliveryHttpRepository deliveryHttpRepository;

    @Inject
    private DeliveryListHttpRepository deliveryListHttpRepository;

    @Inject
    private IncidenceHttpRepository incidenceHttpRepository;

    @Inject
    private RoadmapListHttpRepository roadmapListHttpRepository;



    public DeliveryServiceImpl() {}

    @Override
    public void getDeliveryByCode(int deliveryManId, String deliveryCode, Callback<Delivery> callback) {

        // A deliveryManId of 0 routes to the anonymous lookup. Any other value, negatives
        // included, goes to the per-driver call.
        if(deliveryManId==0){
            deliveryHttpRepository.getDeliveryByCodeAnonymous(deliveryCode, callback);
        }else{
            deliveryHttpRepository.getDeliveryByCode(deliveryManId, deliveryCode, callback);
        }
    }

    @Override
    public void setBillOk(int deliveryManId,Delivery delivery, int nGreenPallets, final Callback<Delivery> callback){


        if(deliveryManId==0){
            // Only the delivery's id, identicket and driver note are sent, together with the
            // pallet count. Any other state held on the Delivery does not reach the server.
            deliveryHttpRepository.setBillOkAnonymous(delivery.getId() ,nGreenPallets , delivery.getIdenticket(),delivery.getDeliveryManNote(), callback);
        }else{
            deliveryHttpRepository.setBillOk(deliveryManId, delivery.getId(), nGreenPallets, delivery.getIdenticket(), delivery.getDeliveryManNote(), callback);
        }
    }

    @Override
    public void setBillOkWithNoDocuments(int deliveryManId,Delivery delivery, int nGreenPallets,Callback<Delivery> callback){


        if(deliveryManId==0){
            // Same split as setBillOk: 0 means anonymous, otherwise the driver id is sent along
            // with the same four delivery fields.
            deliveryHttpRepository.setBillOkWithNoDocumentsAnonymous(delivery.getId() ,nGreenPallets , delivery.getIdenticket(),delivery.getDeliveryManNote(), callback);
        }else{
            deliveryHttpRepository.setBillOkWithNoDocuments(deliveryManId, delivery.getId(), nGreenPallets, delivery.getIdenticket(), delivery.getDeliveryManNote(), callback);
        }
    }

    @Override
    public void downloadIncidences(final CallbackList<Incidence> callback) {

        incidenceHttpRepository.getIncidences(callback);
    }

    @Override
    public void setBillKo(int deliveryManId, Delivery delivery, String codMotive,Callback<Delivery> callback) {

        if(deliveryManId==0){
            // The cancellation sends the motive code in place of a pallet count. The identicket is
            // not sent on either branch.
            deliveryHttpRepository.setBillKoAnonymous(delivery.getId(), codMotive, delivery.getDeliveryManNote(), callback);
        }else{
            deliveryHttpRepository.setBillKo(deliveryManId, delivery.getId(), codMotive, delivery.getDeliveryManNote(), callback);
        }

    }

    @Override
    public void getMyDeliveriesPag(int deliveryManId,int roadmapId, int skipSize, int pageSize, final CallbackList<Delivery> callback) {
        // A roadmapId of 0 asks for the driver's deliveries across every roadmap. Otherwise the
        // list is limited to that roadmap. skipSize and pageSize are passed through unchanged. For
        // example, skip 20 and page 10 would request the third page of ten.
        if(roadmapId==0){
            deliveryListHttpRepository.getAllMyDeliveriesPag(deliveryManId, callback, skipSize, pageSize);
        }else{
            deliveryListHttpRepository.getMyDeliveriesPag(deliveryManId, roadmapId, callback, skipSize, pageSize);
        }


    }

    @Override
    public void countMyDeliveries(int sessionUserId,int id, CallbackObject callbackObject) {
        // Mirrors getMyDeliveriesPag. An id of 0 counts deliveries across all roadmaps, and any
        // other id counts one roadmap.
        if(id==0){
            deliveryListHttpRepository.getCountAllDeliveries(sessionUserId,callbackObject);
        }else{
            deliveryListHttpRepository.getCountDeliveries(sessionUserId, id, callbackObject);
        }


    }

    @Override
    public void getMyRoadmaps(int deliveryManId, final CallbackList<Roadmap> callback){
        roadmapListHttpRepository.getMyRoadmaps(deliveryManId,callback );
    }

    @Override
    public void delayDelivery(int deliveryManId,Delivery delivery, Callback<Delivery> callback){
        // Unlike the bill methods, this has no anonymous branch, and the whole Delivery object is
        // passed to the repository.
        deliveryHttpRepository.setDelayDelivery(deliveryManId,delivery,callback);
    }

    @Override
    public void setBillPartial(int deliveryManId,Delivery delivery, int greenPallets, Callback<Delivery> callback) {

        if(deliveryManId==0){
            // Partial delivery follows the same anonymous split and fields as setBillOk.
            deliveryHttpRepository.setBillPartialAnonymous(delivery.getId(), greenPallets,  delivery.getIdenticket(), delivery.getDeliveryManNote(), callback);
        }else{
            deliveryHttpRepository.setBillPartial(deliveryManId, delivery.getId(), greenPallets,  delivery.getIdenticket(), delivery.getDeliveryManNote(), callback);
        }

    }

    @Override
    public void unAssignDelivery(int deliveryManId, int deliveryId, CallbackString callback) {
        deliveryHttpRepository.unAssign(deliveryManId, deliveryId, callback);
    }

}
