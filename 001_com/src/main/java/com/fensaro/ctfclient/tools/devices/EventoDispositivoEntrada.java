package com.fensaro.ctfclient.tools.devices;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.EventObject;

/**
 * Superclasse comum a todos os eventos de dados em provenientes de dispositivos de entrada de dados
 * fisicos, como leitor de cartoes, pinbox e scanner.
 */
public abstract class EventoDispositivoEntrada extends EventObject
   implements Serializable, Comparable<EventoDispositivoEntrada> {
   private static final long serialVersionUID = 1L;

   /**
    * Creation time in epoch milliseconds, set on construction. modificaInstanteCriacao can
    * override it, which changes the sort order.
    */
   private long instanteCriacao;

   /**
    * @param  source  Objecto que descreve o evento.
    */
   public EventoDispositivoEntrada(Object source) {
      // source must not be null, because EventObject rejects null with IllegalArgumentException.
      super(source);
      instanteCriacao = System.currentTimeMillis();
   }

   /**
    * Devolve uma representacao textual do conteudo do evento.
    * 
    * @return Representacao textual do conteudo do evento. na implementacao desta operacao, deve ter
    *         os dados opcionalmente mascarados, de forma a que esta operacao possa ser invocada
    *         para registros de auditagem sem que os mesmos se tornem inseguros.
    */
   public abstract String getRepresentacaoString();

   /**
    * Compara dois objectos deste tipo, de forma a poderem ser ordenados. A ordenacao e por ordem
    * crescente de instante de criacao. Assim, se <code>obj</code> for mais antigo que <i>this</i>,
    * tera um valor inferior.
    * 
    */
   @Override
   public int compareTo(EventoDispositivoEntrada evt) throws ClassCastException {
      // Older events sort first. An event created at 1000 compared with one at 1500 gives a negative value.
      return Long.compare(getInstanteCriacao(), evt.getInstanteCriacao());
   }

   /**
    * Devolve o instante de criacao do evento.
    * 
    * @return O instante de criacao do evento, expresso em milissegundos passados desde a epoca.
    */
   public long getInstanteCriacao() {
      return instanteCriacao;
   }

   /**
    * permite modificar o instante de criacao do evento. Esta operacao pode ser necessaria em
    * eventos padrao que vao ser reaproveitados.
    * 
    * @param instanteCriacao
    *           O novo instante de criacao.
    */
   public void modificaInstanteCriacao(long instanteCriacao) {
      this.instanteCriacao = instanteCriacao;
   }

   @Override
   public String toString() {
      // Prints the class and time, never the event data. MessageFormat groups the digits, so the
      // time appears as e.g. "1,700,000,000,000" in an English locale.
      return MessageFormat.format("{0}, timestamp={1}", getClass(), instanteCriacao);
   }
}
