package com.fensaro.ctfclient.tools.devices;

import java.util.EventListener;

/** 
 * Interface de ouvinte de eventos disparados por um Periferico de 
 * Entrada de Dados.
 */

public interface PerifericoEntradaDadosListener extends EventListener {

  /**
   * Chamado para notificar o ouvinte de ocorrencia de um evento
   *
   * @param evento O evento ocorrido
   */

  void eventoOcorrido(EventoDispositivoEntrada evento);

}
