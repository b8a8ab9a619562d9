/*
 * Sends a Volley request whose body is a UTF-8 string, sent with a JSON content type and
 * caller-supplied headers, and hands the reply to a listener as plain text. The body starts empty
 * and is set through setBody. Volley then reads it with getBody, merges headers with getHeaders,
 * decodes the reply in parseNetworkResponse and passes the string to deliverResponse.
 */
package com.melretia.reparto.data.httpRepository.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class BaseRequest extends Request<String> {

	private static final String PROTOCOL_CHARSET = "utf-8";
	public static final String BODY_CONTENT_TYPE = "application/json";
	private final Map<String, String> headers;
	private Response.Listener<String> listener;
	private String body;

	public BaseRequest(int method, String url, Response.Listener<String> listener,
					   Response.ErrorListener errorListener,Map<String, String> headers) {

		super(method, url, errorListener);
		this.listener = listener;
		this.headers = headers;
		// Starts empty so that getBody sends zero bytes, rather than failing, when setBody is
		// never called.
		body = "";
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Stays null if UTF-8 encoding fails, so the request then carries no body.
		byte[] bytes = null;
		try {
			bytes = body.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Log.e("BaseRequest", "Fallo al codificar el body", e);
		}
		return bytes;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String getBodyContentType() {
		return BODY_CONTENT_TYPE;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		// Adds Volley's default headers to the map given to the constructor and returns that same
		// map, so the caller's map is changed on each call.
		headers.putAll(super.getHeaders());
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response res;
		try {
			// Decodes with the charset named in the response headers. Volley's parser falls back
			// to ISO-8859-1 when none is named.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			// The cache entry is derived from the response's caching headers, so Volley can reuse
			// the reply as those headers allow.
			res = Response.success(jsonString,
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			res = Response.error(new ParseError(e));

		} catch (JsonSyntaxException je) {
			res = Response.error(new ParseError(je));
		}

		return res;
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
