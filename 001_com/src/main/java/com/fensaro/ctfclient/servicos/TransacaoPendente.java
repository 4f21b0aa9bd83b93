/*
 * Holds the int nsuCTF of one pending transaction. The constructor assigns it through the setter,
 * so both paths store the value the same way.
 */
package com.fensaro.ctfclient.servicos;

public class TransacaoPendente {
   private int nsuCTF;

   public TransacaoPendente(int nsuCTF) {
      this.setNsuCTF(nsuCTF);
   }

   public int getNsuCTF() {
      return nsuCTF;
   }

   public void setNsuCTF(int nsuCTF) {
      this.nsuCTF = nsuCTF;
   }
}
