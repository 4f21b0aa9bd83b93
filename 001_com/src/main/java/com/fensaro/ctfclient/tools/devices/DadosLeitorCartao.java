package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.model.constants.LeituraCartaoEnum;

import java.util.Date;

/**
 * Representa os dados do leitor de cartoes necessario para efetuar uma leitura de cartao.
 */
public interface DadosLeitorCartao {
   /**
    * @param dataTransacao
    *           the dataTransacao to set
    */
   void setDataTransacao(Date dataTransacao);

   /**
    * @param valorInicialTransacao
    *           the valorInicialTransacao to set
    */
   void setValorInicialTransacao(long valorInicialTransacao);

   /**
    * The timestamp is passed as text, unlike dataTransacao, and this interface sets no format for
    * it.
    */
   void setTimeStamp(String timeStamp);

   /**
    * @param tipoAplicacao
    *           the tipoAplicacao to set
    */
   void setTipoAplicacao(int tipoAplicacao);

   /**
    * @param action
    */
   void setActionLeituraCartao(LeituraCartaoEnum action);

   /**
    * @param activeContactless
    */
   void setActiveContactless(boolean activeContactless);
}
