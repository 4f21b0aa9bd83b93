/*
 * Abstract card-reader peripheral whose subclasses switch individual tracks and the reader on.
 * Read results and errors become EventoLeitorCartao events passed to eventoOcorrido, but only
 * while the reader is enabled. It also stores a payment mode for callers.
 */
package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;

public abstract class LeitorCartao extends PerifericoEntradaDados
{

   /**
    * Tracks start enabled; subclasses maintain these flags through habilitaTrilha and
    * desabilitaTrilha.
    */
   protected boolean trilha1Habilitada = true;
   protected boolean trilha2Habilitada = true;
   protected boolean trilha3Habilitada = true;
   protected String trilha1 = "";
   protected String trilha2 = "";
   protected String trilha3 = "";
   private int modalidadePagamento;
   
   /**
    * Values meant for modalidadePagamento; the setter does not check them.
    */
   public static final int PAYMODE_ANY = 0;
   public static final int PAYMODE_CREDIT = 1;
   public static final int PAYMODE_DEBIT = 2;
   public static final int PAYMODE_VISACASH = 3;
   
   public abstract void desabilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido,
                                                               ExcecaoPerifericos;
   public synchronized void erroOcorrido(int erro)
   {
      // A disabled reader drops errors silently instead of raising events.
      if (!this.getHabilitado())
         return;

      // Sends the stored track fields, empty strings unless a subclass assigned them.
      EventoLeitorCartao evt = new EventoLeitorCartao(this, trilha1, trilha2, trilha3,
         true, erro);
      this.eventoOcorrido(evt);
   }

   public abstract void habilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido,
                                                            ExcecaoPerifericos;
   public long getTipoPeriferico()
   {
      return 8L;
   }

   public synchronized void cartaoLido(String trilha1, String trilha2, String trilha3, 
		   String dadosEspTr1,String flags,int identProdCred,String nomePortCart,String numExtCart,
		   int pix,int tipoCartao)
   {
	   
      if (!this.getHabilitado())
         return;
      
      // The parameters shadow the track fields, which are left unchanged, so a later erroOcorrido
      // still reports the old field values.
      EventoLeitorCartao evt = 
       		new EventoLeitorCartao(this, false, dadosEspTr1, 0, flags,
 					identProdCred, nomePortCart, numExtCart, 
 					pix, tipoCartao, trilha1, trilha2, trilha3);
      
      
      this.eventoOcorrido(evt);
   }

   /**
    * Messages are ignored.
    */
   public synchronized void mensagemLida(String mensagem)
   {
   }
   
   public int getModalidadePagamento(){
   	return this.modalidadePagamento;
   }
   
   public abstract void habilita() throws ExcecaoPerifericos;
   
   public synchronized void setModalidadePagamento(int newModalidadePagamento){
   	this.modalidadePagamento = newModalidadePagamento;
   }
}
