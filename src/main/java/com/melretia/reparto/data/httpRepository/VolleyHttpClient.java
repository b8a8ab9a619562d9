package com.melretia.reparto.data.httpRepository;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Cliente http en el que se trabaja con la libreria http de Volley
 * la cual se encarga principalmente de las conexiones con el servidor
 * Se encarga de crear los objetos clientes que hagan las peticiones http
 * si en un futuro se desea cambiar de cliente, solo hay que implementarlo
 * en esta clase
 */
@Singleton
public class VolleyHttpClient {

    /**
     * One queue for the whole app, since the class is a singleton.
     */
    private RequestQueue requestQueue;

    @Inject
    public VolleyHttpClient(Context context) {
        requestQueue = Volley.newRequestQueue(context, new HurlStack());
    }

    //Ejecuta la petición sin cache y sin reintentos
    public void executeRequest(Request request) {

        // Clears the whole shared cache on every call, even when the request is null.
        requestQueue.getCache().clear();
        if (request != null) {
            // Replaces any retry policy the caller set: 30 second timeout and no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            requestQueue.add(request);
        }
    }
}
