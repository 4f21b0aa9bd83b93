/*
 * Defines a card-reading step that makes sure the pinpad tables are loaded, built as a chain of
 * micro-operation actions linked by named result forwards. The flow starts by validating the
 * pinpad tables and ends in success if the validation reports SUCCESS or UNNECESSARY. On ERROR it
 * sends a 2M request, falling back to a CTF communication check if that fails, and either
 * successful path leads to persisting the tables. The table contents are held in a map exposed
 * through the ICargaTabelasPinpad accessors.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCargaTabelaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio2M;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaTabelasPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

import java.util.List;
import java.util.Map;

/**
 * Inicializa a leitura do cartão fazendo por principio a PASSO - Carga de tabelas, chaves, aid e
 * lista de bins.
 */
public class ProcessCargaTabelaDebitMastercard extends com.fensaro.ctfclient.operacoes.Process
    implements ICargaTabelasPinpad {

  /**
   * Table contents keyed by name, each with a list of entries; this class only stores and returns
   * the map, and it stays null until the setter is called.
   */
  private Map<String, List<String>> tabelas;

  public ProcessCargaTabelaDebitMastercard(ProcessConstructorArguments processConArguments) {
    super(processConArguments);
  }

  /**
   * Registers the four actions and their forwards; each forward key must match the result string
   * its micro-operation reports, or that result has no route.
   */
  public void initialize() {

    Action validaTabelasPin;

    validaTabelasPin = new Action("micValidaTabelasPin", MicValidaTabelasPin.class);
    // A failed validation is the only route into the reload path; the other two outcomes skip
    // loading entirely.
    validaTabelasPin.addActionForward(new ActionForward("ERROR", "envio2M"));
    validaTabelasPin
        .addActionForward(new ActionForward("UNNECESSARY", STATE_SUCESS));
    validaTabelasPin.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
    this.addAction(validaTabelasPin);

    Action envio2M = new Action("envio2M", MicEnvio2M.class);
    envio2M.addActionForward(new ActionForward("SUCESS", "persisteTabelas"));
    envio2M.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
    this.addAction(envio2M);

    Action verificaComunicacaoCTF =
        new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
    // Reaching CTF after a failed 2M send still continues to persistence, so only a second failure
    // aborts the process.
    verificaComunicacaoCTF
        .addActionForward(new ActionForward("SUCESS", "persisteTabelas"));
    verificaComunicacaoCTF
        .addActionForward(new ActionForward("ERRO", STATE_ERROR));
    this.addAction(verificaComunicacaoCTF);

    // Persistence ends with 0 when it succeeds and with 1 when it fails.
    Action persisteTabelas = new Action("persisteTabelas", MicCargaTabelaPinpad.class);
    persisteTabelas.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
    persisteTabelas.addActionForward(new ActionForward("ERRO", STATE_ERROR));
    this.addAction(persisteTabelas);


    // Must name a key registered above, since execution begins with table validation.
    this.setStartKeyAction("micValidaTabelasPin");
  }

  public Map<String, List<String>> getConteudoTabelas() {
    return tabelas;
  }

  /**
   * Replaces the map reference held by this process.
   */
  public void setConteudoTabelas(Map<String, List<String>> tabelas) {
    this.tabelas = tabelas;
  }

}
