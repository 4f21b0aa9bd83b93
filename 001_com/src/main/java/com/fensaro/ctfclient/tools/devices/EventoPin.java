package com.fensaro.ctfclient.tools.devices;

/**
 * Evento de dados para o leitor de PIN.
 */
public class EventoPin extends EventoDispositivoEntrada {
   private static final long serialVersionUID = 1L;

   /**
    * Holds the PIN as given. getRepresentacaoString returns it unchanged.
    */
   private String codigo;

   /**
    * Stored as passed in, not computed from codigo.length().
    */
   private int tamCodigo;

   private boolean digitacaoCancelada;

   private boolean erro;

   private int erroCodigo;

   /**
    * Stored as passed in. This class gives the value no meaning.
    */
   private int tipoCriptografia;

   /**
    * Construtor do evento.
    * 
    * @param source
    *           Objecto que originou esta mensagem.
    * @param codigo
    *           Senha fornecida para o PIN
    * @param digitacaoCancelada
    *           check se a digitacao foi cancelada
    * @param erro
    *           flag para ocorrencia de erro
    * @param erroCod
    *           Codigo do erro, captado do exception
    */
   public EventoPin(Periferico source, String codigo, int tamCodigo, boolean digitacaoCancelada,
      boolean erro, int erroCod, int tipoCriptografia) {
      // In the constructor, tamCodigo comes before the flags and erroCod is an int. Swapping the
      // int arguments still compiles, so argument order matters.
      super(source);
      this.codigo = codigo;
      this.digitacaoCancelada = digitacaoCancelada;
      this.erro = erro;
      erroCodigo = erroCod;
      this.tipoCriptografia = tipoCriptografia;
      this.tamCodigo = tamCodigo;
   }

   /**
    * Devolve o codigo contida neste objecto.
    * 
    * @return Senha contida neste objecto.
    */
   public String getCodigo() {
      return codigo;
   }

   /**
    * Devolve o check que informa se a digitacao foi cancelada neste objecto.
    * 
    * @return indicacao de digitacao cancelada contida neste objecto.
    */
   public boolean getDigitacaoCancelada() {
      return digitacaoCancelada;
   }

   /**
    * Devolve um boolean indicando se houve erro durante a digitacao.
    * 
    * @return ocorrencia de erro contida neste objecto.
    */
   public boolean getErro() {
      return erro;
   }

   /**
    * Devolve o int do codigo do erro contido neste objecto.
    * 
    * @return codigo de operacoes com erro contida neste objecto.
    */
   public int getErroCodigo() {
      return erroCodigo;
   }

   @Override
   public String getRepresentacaoString() {
      return codigo;
   }

   /**
    * Devolve o tamanho do codigo contido neste objecto.
    * 
    * @return tamanho do codigo contido neste objecto.
    */
   public int getTamCodigo() {
      return tamCodigo;
   }

   /**
    * Devolve o tipo criptografia o pin contido neste objecto.
    * 
    * @return tipo criptografia do pin.
    */
   public int getTipoCriptografia() {
      return tipoCriptografia;
   }

}
