package br.com.minonia.model.constants;

/**
 * Resultado da consulta DCC (conversao de moeda) informado ao CTF na transacao.
 */
public enum StatusConsultaDCC {

    ERRO_COMUNICACAO,
    RETORNOU_NAO_ELEGIVEL,
    RETORNOU_E_CLIENTE_ACEITOU,
    RETORNOU_E_CLIENTE_NAO_ACEITOU
}
