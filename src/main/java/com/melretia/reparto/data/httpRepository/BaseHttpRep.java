package com.melretia.reparto.data.httpRepository;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.inject.Inject;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.Callback;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.domain.httpRepository.CallbackObject;
import com.melretia.reparto.core.domain.httpRepository.CallbackString;
import com.melretia.reparto.core.domain.repository.PreferenceRepository;
import com.melretia.reparto.core.service.ConnectionService;
import com.melretia.reparto.data.httpRepository.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Clase base para hacer las peticiones al servidor
 * @param <T> tipo de los datos enviados y recibidos
 */
public class BaseHttpRep<T> implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = "BaseHttpRep";
    private VolleyHttpClient httpClient;
    private Class<T> clazz;
    private Gson gson;
    /**
     * Created lazily and never cleared, so entries persist across calls on the same instance; a
     * repeated key overwrites its value. Only the token and deliveryManId entries are removed when
     * the session no longer has them.
     */
    private Map<String,String> headers;
    /**
     * One instance keeps the callback, class and headers of its latest call, so a second call
     * before the first reply arrives replaces the callback both replies are sent to.
     */
    private Callback<T> callback;
    @Inject
    private ConnectionService connectionService;
    private PreferenceRepository preferenceRepository;

    public BaseHttpRep(VolleyHttpClient httpClient, PreferenceRepository preferenceRepository) {
        this.httpClient = httpClient;
        this.preferenceRepository = preferenceRepository;
    }

    /**
     * Establece los datos necesarios para hacer cualquier tipo de petición.
     * Ejemplos: url, parametros, callback, ...
     *
     * @param method tipo de petición (GET,POST,...)
     * @param url direccion hacia donde se envian los datos
     * @param param objeto con los datos que se enviaran al servidor
     * @param callback interfaz con las llamadas de las respuestas del servidor
     * @param clazz clase en la que se guardara la respuesta
     */
    public void sent(int method, String url, T param, Callback<T> callback, Class<T> clazz) {
        this.callback = callback;
        this.clazz = clazz;
        // Reused by onResponse and deserializeList for this request's reply.
        this.gson = new Gson();

        addHeader("Content-Type", "application/json");

        // All headers must be in the map before the BaseRequest below is built with it.
        setSecurityToken();

        Log.d(TAG,"Headers: "+headers.keySet());

        //si es GET
        if (method == Request.Method.GET) {
            if (param != null) {
                try {
                    String paramString = gson.toJson(param);

                    //añade el json en la url
                    url += "?data=" + URLEncoder.encode(paramString, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    Log.w(TAG, "Error al añadir parametro get", e);
                }
            }
        }
        BaseRequest req = new BaseRequest(method, url, this, this, headers);

        // Only POST sends a body; other methods send no body and GET sends param in the URL
        // instead.
        if (Request.Method.POST == method) {
            //si es POST añade el json al body
            if (param != null) {
                String body = gson.toJson(param);
                req.setBody(body);
            }
        }

        httpClient.executeRequest(req);
        Log.d(TAG, "Peticion enviada");
    }

    /**
     * Hace una petición de tipo GET
     *
     * @param url direccion hacia donde se envian los datos
     * @param callback interfaz con las llamadas de las respuestas del servidor
     * @param clazz clase en la que se guardara la respuesta
     */
    public void get(String url, Callback callback, Class<T> clazz) {
        //añade un numero aleatorio para que la petición no se pueda cachear
        String urlRnd = addRandomParam(url);
        Log.i(TAG,"GET:"+urlRnd);

        sent(Request.Method.GET, urlRnd, null, callback, clazz);
    }

    //añade un parametro random a una url
    private String addRandomParam(String url){
        // Example: "/x?id=1" becomes "/x?id=1&rnd=-42"; nextInt may be negative.
        if (url.contains("?")) {
            url += "&rnd="+new Random().nextInt();
        }
        else {
            url += "?rnd="+new Random().nextInt();
        }
        return url;
    }

    /**
     * Hace una petición de tipo GET
     *
     * @param url direccion hacia donde se envian los datos
     * @param param objeto con los datos que se enviaran al servidor
     * @param callback interfaz con las llamadas de las respuestas del servidor
     * @param clazz clase en la que se guardara la respuesta
     */
    public void get(String url, T param, Callback callback, Class<T> clazz) {
        // This overload adds no rnd parameter.
        Log.i(TAG,"GET:"+url);
        sent(Request.Method.GET, url, param, callback,clazz);
    }

    /**
     * Hace una petición de tipo POST
     *
     * @param url direccion hacia donde se envian los datos
     * @param param objeto con los datos que se enviaran al servidor
     * @param callback interfaz con las llamadas de las respuestas del servidor
     * @param clazz clase en la que se guardara la respuesta
     */
    public void post(String url, T param, Callback<T> callback, Class<T> clazz) {
        Log.i(TAG,"POST:"+url);
        sent(Request.Method.POST,url, param,callback,clazz);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        ResponseException re;

        try {
            // With no HTTP reply, such as a timeout, response is null; the exception is caught
            // below and the code becomes 0.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A body that is not the expected JSON, including an empty one, ends in the catch,
            // which uses the error message instead.
            re = new Gson().fromJson(parsed, ResponseException.class);
            re.setCode(response.statusCode);

            Log.d(TAG,"Respuesta con error: "+parsed);
        } catch (Exception e) {
            re = new ResponseException(e.getMessage());
            re.setCode(response != null ? response.statusCode : 0);
        }

        // Every error reaches fail exactly once, never success.
        callback.fail(re);
    }

    @Override
    public void onResponse(String parsed) {
        try {
            Log.d(TAG,"Respuesta correcta: "+parsed);

            // The callback type chooses the parsing, checked in this order: object, list, raw
            // string, then clazz.
            if(callback instanceof CallbackObject) {
                // Gson parses into generic types, so a body of 5 arrives as the Double 5.0 and
                // objects as maps.
                Object data = gson.fromJson(parsed,Object.class);
                ((CallbackObject) callback).success(data);
            }
            else if(callback instanceof CallbackList) {
                List<T> data = deserializeList(parsed);
                ((CallbackList) callback).success(data);
            }
            else if(callback instanceof CallbackString){
                ((CallbackString) callback).success(parsed);
            }
            else {
                T data = gson.fromJson(parsed, clazz);
                callback.success(data);
            }
        } catch (Exception e) {
            // Parse failures reach fail, with code 0.
            Log.e(TAG,"Error onResponse "+e.getMessage(),e);
            callback.fail(new ResponseException(e.getMessage()));
        }
    }

    /**
     * Función para deserializar una lista de objetos
     *
     * @param parsed lista de objetos serializada en formato json
     * @return devuelve una lista de objetos T
     */
    private List<T> deserializeList(String parsed) {
        JsonElement json = new JsonParser().parse(parsed);
        // Throws when the body is not a JSON array; onResponse catches it.
        JsonArray jsonArray = json.getAsJsonArray();

        Iterator<JsonElement> it = jsonArray.iterator();
        List<T> data = new ArrayList<>();

        while(it.hasNext()) {
            JsonElement aux = it.next();
            T t = gson.fromJson(aux,clazz);
            data.add(t);
        }
        return data;
    }

    //añade una cabecera a la petición
    protected void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key,value);
    }

    public void setHeaders(Map<String,String> headers) {
        // Merges into the existing headers instead of replacing them.
        if(this.headers == null) {
            this.headers = new HashMap<>();
        }
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    //añade los headers relacionados con el token de seguridad
    private void setSecurityToken() {
        String token = preferenceRepository.getSecurityToken();
        int deliveryManId = preferenceRepository.getSessionId();

        // The token must not be null; an empty token sends no header.
        if (!token.isEmpty()) {
            addHeader("token",token);
        } else {
            headers.remove("token");
        }

        // Ids of zero or less send no deliveryManId header.
        if(deliveryManId > 0) {
            addHeader("deliveryManId",String.valueOf(deliveryManId));
        } else {
            headers.remove("deliveryManId");
        }

        // connectionService is set only by field injection, not by the constructor.
        addHeader("appVersion", connectionService.getAppVersion());
    }
}
