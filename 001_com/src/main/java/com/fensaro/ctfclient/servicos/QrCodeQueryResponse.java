/*
 * Holds the file path of a QR code image returned by a query.
 */
package com.fensaro.ctfclient.servicos;

public class QrCodeQueryResponse {
  private String qrCodeImagePath;

  public String getQrCodeImagePath() {
    return qrCodeImagePath;
  }

  public void setQrCodeImagePath(String qrCodeImagePath) {
    this.qrCodeImagePath = qrCodeImagePath;
  }
}
