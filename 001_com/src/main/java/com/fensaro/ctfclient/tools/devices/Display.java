/*
 * Contract for a text display addressed by line and column, with queries for size and cursor
 * position, printing at the cursor or at a given position, clearing, PNG printing and resource
 * release. Most operations may throw ExcecaoPerifericos.
 */
package com.fensaro.ctfclient.tools.devices;

/**
 * <pre>
 *     Processo     : Interface padrao de um Display.
 *     Fonte        : Display.java
 * </pre>
 */

public interface Display {

   void desabilita() throws ExcecaoPerifericos;
   
   int getColunaAtual();
   int getLinhaAtual();
   int getNumColunas();
   int getNumLinhas();
   String getTexto() throws ExcecaoPerifericos;
   
   void habilita() throws ExcecaoPerifericos;
   void imprime(String texto) throws ExcecaoPerifericos;
   void printPNG(String fileName) throws ExcecaoPerifericos;
   void printPNG(String fileName, String lineFeed, String blankLine, String paperCut) throws ExcecaoPerifericos;
   void imprimeBackSpace() throws ExcecaoPerifericos;
   /**
    * DisplayFisico treats linha and coluna as zero-based indexes.
    */
   void imprimeEm(int linha, int coluna, String texto) throws ExcecaoPerifericos;
   void liberaRecursos() throws ExcecaoPerifericos;
   void limpa() throws ExcecaoPerifericos;
   void limpaEImprime(String texto) throws ExcecaoPerifericos;
   void limpaEImprimeEm(int linha, int coluna, String texto) throws ExcecaoPerifericos;
   void posicionaCursor(int linha, int coluna) throws ExcecaoPerifericos;
}
