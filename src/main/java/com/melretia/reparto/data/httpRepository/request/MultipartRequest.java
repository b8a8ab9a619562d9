/*
 * Uploads one file, plus text fields, as a multipart POST through Volley. The file part and the
 * initial fields are added to a shared MultipartEntityBuilder in the constructor, and
 * addStringBody can add more fields later. When Volley asks for the body, the builder is turned
 * into an entity and written out. The content type is read from that built entity, so getBody must
 * run before getBodyContentType. On success the listener receives the uploaded file's path, not
 * the server's reply. Errors reach the same callback, wrapped as a ParseError.
 */
package com.melretia.reparto.data.httpRepository.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.melretia.reparto.core.service.UrlService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

public class MultipartRequest extends Request<String> {

	public static final String TAG = "MultipartRequest";

	private static final String FILE_PART_NAME = "file";

	private final Map<String, String> mStringPart;
	private final File mFilePart;
	private Callback callback;

	/**
	 * Accumulates the file part and text fields until getBody builds them.
	 */
	MultipartEntityBuilder entity = MultipartEntityBuilder.create();
	/**
	 * Only set by getBody, which rebuilds it on each call. getBodyContentType reads the
	 * boundary-bearing content type from it.
	 */
	HttpEntity httpentity;

	@Inject
	UrlService urlService;

	public MultipartRequest(String url, Callback callback, File file, Map<String, String> stringPart) {
		// The callback doubles as Volley's error listener because Callback extends both listener
		// interfaces.
		super(Method.POST, url, callback);

		this.callback = callback;
		mFilePart = new File(file.getAbsolutePath());
		mStringPart = stringPart;
		// Browser-compatible mode writes part headers the way HTML form uploads do.
		entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// Later addStringBody calls add their field to the map and to the builder.
		buildMultipartEntity();

	}

	public void addStringBody(String param, String value) {
		mStringPart.put(param, value);
		entity.addTextBody(param, value);
	}

	private void buildMultipartEntity() {
		Log.d(TAG, mFilePart.getAbsolutePath());
		try {
			// If the file part cannot be created, the error is logged and the text fields below
			// are still added, so the upload proceeds without a file.
			entity.addPart(FILE_PART_NAME, new FileBody(mFilePart));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		for (Map.Entry<String, String> entry : mStringPart.entrySet()) {
			entity.addTextBody(entry.getKey(), entry.getValue());
		}

	}


	@Override
	public String getBodyContentType()
	{
		return httpentity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			httpentity = entity.build();
			httpentity.writeTo(bos);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			// Rethrown as AuthFailureError because that is the checked exception getBody may
			// throw, so Volley reports the failure through the error path.
			throw new AuthFailureError(e.getMessage(), e);
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// The server's reply is ignored. The success value is the uploaded file's path, paired
		// with this request's existing cache entry.
		return Response.success(mFilePart.getPath(), getCacheEntry());
	}

	@Override
	protected void deliverResponse(String response) {
		callback.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		Log.e(TAG, String.valueOf(error.getMessage()));
		// Every error is wrapped in a ParseError before it reaches the callback, so the original
		// error type is only available as its cause.
		callback.onErrorResponse(new ParseError(error));
	}


	public interface Callback<T> extends Response.Listener<T>, Response.ErrorListener {
	}
}
