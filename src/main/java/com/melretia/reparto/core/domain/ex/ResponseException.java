package com.melretia.reparto.core.domain.ex;

import com.google.gson.annotations.SerializedName;

/**
 * A failed request: the HTTP status code (0 when the server did not answer) and the message of
 * the server's JSON error body.
 */
public class ResponseException extends Exception {

  @SerializedName("code")
  private int code;

  @SerializedName("message")
  private String message;

  public ResponseException() {
  }

  public ResponseException(String message) {
    super(message);
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  @Override
  public String getMessage() {
    return message;
  }
}
