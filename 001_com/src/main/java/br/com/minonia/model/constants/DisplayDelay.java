/*
 * Holds three fixed delay lengths. Each value is 1000 times the seconds in its name, e.g.
 * DELAY_1_5_SECONDS holds 1500.
 */
package br.com.minonia.model.constants;

public enum DisplayDelay {

  DELAY_1_5_SECONDS(1_500L),
  DELAY_5_SECONDS(5_000L),
  DELAY_30_SECONDS(30_000L)
  ;

  private final long value;

  DisplayDelay(long valor) {
    this.value = valor;
  }

  public long getValue() {
    return value;
  }
}
