package com.fensaro.ctfclient.tools.devices;

/**
 * Evento generico de dados. Permite encapsular qualquer informacao baseada em um identificador de
 * tipo e a propria informacao.
 */
public class EventoGenericoEntradaDados extends EventoDispositivoEntrada {
   private static final long serialVersionUID = 1L;

   /**
    * id tells the consumer which type to cast info to. Neither value is checked, so either may be
    * null.
    */
   private String id;

   private Object info;

   /**
    * Construtor do evento.
    * 
    * @param source
    *           Objecto que originou esta mensagem.
    * @param id
    *           O identificador do tipo de informacao contida neste objecto.
    * @param info
    *           O objecto que contem a informacao.
    */
   public EventoGenericoEntradaDados(Object source, String id, Object info) {
      super(source);
      this.id = id;
      this.info = info;
   }

   @Override
   public String getRepresentacaoString() {
      // Only the id appears in the text representation, never the content of info.
      return getId();
   }

   /**
    * Devolve o identificador da informacao contida neste objecto.
    * 
    * @return Identificador da informacao contida neste objecto.
    */
   public String getId() {
      return id;
   }

   /**
    * Devolve a informacao proprisamente dita. Para obter os dados, o cliente que obter esta
    * informacao devera fazer casting para o tipo apropriado (definido na implementacao do
    * dispositivo de entrada de dados).
    * 
    * @return Informacao contida neste objecto.
    */
   public Object getInfo() {
      return info;
   }
}
