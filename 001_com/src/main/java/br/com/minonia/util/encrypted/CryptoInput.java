/*
 * Immutable holder of the card PAN and the track 1 and track 2 data that an Encrypter receives for
 * encryption.
 */
package br.com.minonia.util.encrypted;

import java.util.Objects;

public class CryptoInput {

  protected final String  cardPan;
  private final String  track1Data;
  private final String  track2Data;
    
  public CryptoInput(String cardPan, String track1Data, String track2Data) {
    this.cardPan = cardPan;
    this.track1Data = track1Data;
    this.track2Data = track2Data;
  }

  public String getCardPan() {
    return cardPan;
  }

  public String getTrack1Data() {
    return track1Data;
  }

  public String getTrack2Data() {
    return track2Data;
  }
  
  /**
   * Equality and hash cover all three fields and allow nulls. Because the check uses instanceof, a
   * subclass instance compares equal to a base instance with the same values.
   */
  @Override
  public int hashCode() {
    return Objects.hash(cardPan, track1Data, track2Data);
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof CryptoInput))
      return false;

    CryptoInput other = (CryptoInput) obj;
    return Objects.equals(cardPan, other.cardPan) && Objects.equals(track1Data, other.track1Data)
        && Objects.equals(track2Data, other.track2Data);
  }  
}
