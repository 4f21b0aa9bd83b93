/*
 * Enumerates two kinds of amount: financial values and points.
 */
package br.com.minonia.model.constants;

public enum AmountType {

  FINANCIAL,
  POINTS
}
