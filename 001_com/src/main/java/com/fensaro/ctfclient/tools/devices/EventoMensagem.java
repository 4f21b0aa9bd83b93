package com.fensaro.ctfclient.tools.devices;

/**
 * Implementação usada quando da alteração de mensagem dos periféricos durante a coleta.
 */
public class EventoMensagem extends EventoDispositivoEntrada {
   private static final long serialVersionUID = 1L;

   /**
    * The constructor always overwrites this default, even with null.
    */
   private String mensagem = "";

   /**
    * Construtor do evento.
    * 
    * @param source
    *           Objeto que originou esta mensagem.
    * @param mensagem
    *           A mensagem do periferico.
    */
   public EventoMensagem(Periferico source, String mensagem) {
      super(source);
      this.mensagem = mensagem;
   }

   @Override
   public String getRepresentacaoString() {
      // Always empty, so the message only reaches callers through getMensagem.
      return "";
   }

   /**
    * Devolve a mensagem contida neste objecto.
    * 
    * @return Mensagem contida neste objecto.
    */
   public String getMensagem() {
      return mensagem;
   }
}
