package com.melretia.reparto.core.domain;

import java.io.Serializable;

public class ImageResponse implements Serializable {

  /**
   * Defaults to 0 when unset, so 0 cannot be told apart from a missing status.
   */
  private int statusResponse;

  /**
   * Constructor by default
   */
  public ImageResponse() {
  }

  /**
   * Get the status of the response
   *
   * @return the status of the response
   */
  public int getStatusResponse() {
    return statusResponse;
  }

  /**
   * Set the status of the response
   *
   * @param statusResponse the status of the response
   */
  public void setStatusResponse(int statusResponse) {
    this.statusResponse = statusResponse;
  }

}
