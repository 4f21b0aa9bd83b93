package com.fensaro.ctfclient.tools.devices;

/**
 * Evento de dados para o leitor de Documento.
 */
public class EventoLeitorDocumento extends EventoDispositivoEntrada {
   private static final long serialVersionUID = 1L;
   private String codigo;

   private int tipoCodigo;

   /**
    * erro and timeout are independent flags, and nothing here stops both from being true.
    */
   private boolean erro;

   /**
    * The error code is text here, while EventoPin carries an int code.
    */
   private String erroCodigo;

   private boolean timeout;

   /**
    * Construtor do evento.
    * 
    * @param codigo
    *           codigo de barra lido
    * @param tipoCodigo
    *           tipo do codigo de barra lido
    * @param erro
    *           indica se houve erro durante a leitura
    * @param timeout
    *           indica se houve tempo do periferico esgotou
    * @param erroCod
    *           codigo de operacoes negadas
    */
   public EventoLeitorDocumento(String codigo, int tipoCodigo, boolean erro,
      boolean timeout, String erroCod) {
      // Passes the empty string as source because EventObject refuses null, so getSource() returns
      // "" and not a LeitorDocumento.
      super("");
      this.codigo = codigo;
      this.tipoCodigo = tipoCodigo;
      this.erro = erro;
      this.timeout = timeout;
      erroCodigo = erroCod;
   }

   public EventoLeitorDocumento(LeitorDocumento source, String codigo, int tipoCodigo,
      boolean erro, boolean timeout, String erroCod) {
      super(source);
      this.codigo = codigo;
      this.tipoCodigo = tipoCodigo;
      this.erro = erro;
      this.timeout = timeout;
      erroCodigo = erroCod;
   }

   /**
    * Devolve o codigo contida neste objecto.
    * 
    * @return Codigo de barra lido contido neste objecto.
    */
   public String getCodigo() {
      return codigo;
   }

   /**
    * Devolve a ocorrencia de erro durante a operacao neste objecto.
    * 
    * @return ocorrencia de erro contida neste objecto.
    */
   public boolean getErro() {
      return erro;
   }

   /**
    * Devolve o codigo de operacoes com erro neste objecto.
    * 
    * @return codigo de operacoes com erro contida neste objecto.
    */
   public String getErroCodigo() {
      return erroCodigo;
   }

   @Override
   public String getRepresentacaoString() {
      // Returns the code as read, with no masking.
      return codigo;
   }

   /**
    * Devolve a ocorrencia de timeout durante a operacao neste objecto.
    * 
    * @return Codigo de ocorrencia de timeout contida neste objecto.
    */
   public boolean getTimeout() {
      return timeout;
   }

   /**
    * Devolve o tipo do codigo de barra lido contida neste objecto.
    * 
    * @return tipo de codigo de barra lido contido neste objecto.
    */
   public int getTipoCodigo() {
      return tipoCodigo;
   }

}
