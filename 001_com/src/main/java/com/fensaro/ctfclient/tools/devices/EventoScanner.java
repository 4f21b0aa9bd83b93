package com.fensaro.ctfclient.tools.devices;

/**
 * Evento de dados para o scanner de codigo de barra.
 */
public class EventoScanner extends EventoDispositivoEntrada {
   private static final long serialVersionUID = 1L;

   private String codigo;

   /**
    * Construtor do evento.
    * 
    * @param source
    *           Objecto que originou esta mensagem.
    * @param codigo
    *           codigo de barro lido
    */
   public EventoScanner(Scanner source, String codigo) {
      // source must be a non-null Scanner, because EventObject rejects null.
      super(source);
      this.codigo = codigo;
   }

   /**
    * Devolve o codigo contida neste objecto.
    * 
    * @return Codigo de barra lido contida neste objecto.
    */
   public String getCodigo() {
      return codigo;
   }

   @Override
   public String getRepresentacaoString() {
      // Returns the raw barcode, the same value as getCodigo.
      return getCodigo();
   }
}
