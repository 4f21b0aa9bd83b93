/*
 * Pairs a Terminal with a transaction count, and setters can replace either one at any time. The
 * no-argument constructor leaves the terminal null, and each constructor without a count leaves
 * the count at 0.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.integracao.Terminal;

public class TerminalTransacoes {
   private Terminal terminal;
   private int numeroTransacoes;

   public TerminalTransacoes() { }

   public TerminalTransacoes(Terminal terminal) {
      this.terminal = terminal;
   }

   /**
    * The count is stored as given, with no range check.
    */
   public TerminalTransacoes(Terminal terminal, final int numeroTransacoes) {
      this.terminal = terminal;
      this.numeroTransacoes = numeroTransacoes;
   }

   public Terminal getTerminal() {
      return terminal;
   }

   public void setTerminal(Terminal terminal) {
      this.terminal = terminal;
   }

   public int getNumeroTransacoes() {
      return numeroTransacoes;
   }

   public void setNumeroTransacoes(int numeroTransacoes) {
      this.numeroTransacoes = numeroTransacoes;
   }
}
