/*
 * Uploads one file tied to a delivery id and reports the result through CallbackMultipart.
 */
package com.melretia.reparto.core.domain.httpRepository;

import java.io.File;

public interface MultipartBaseHttpRepository {

    void postMultipart(int deliveryId, CallbackMultipart callback, File file);


}
