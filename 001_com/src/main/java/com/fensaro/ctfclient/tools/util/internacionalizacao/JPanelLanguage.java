/*
 * Fills the message table inherited from Language with Portuguese display texts, one put per
 * MessageEnum key, all in upper case without accents. The constructor is the only code. It fetches
 * the map through getMessages and writes straight into it, so these texts reach the base class
 * only through that map object. Many keys share the same wording, such as the several
 * financing-type prompts and the OPERACAO NAO PERMITIDA refusals. Each key still gets its own
 * entry, so one screen's text can change without touching the others.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

import java.util.Map;

public class JPanelLanguage
extends Language{
  
	/**
	 * Java runs the Language constructor before this body, so any value that constructor stored
	 * under one of these keys is replaced, because Map.put overwrites the previous value for a
	 * key.
	 */
	public JPanelLanguage( ) {
	  
		// Nothing is handed back to the base class after the puts below. They take effect only
		// because they change this map object in place.
		Map<MessageEnum, String> map = super.getMessages( );
		
    // The value ends with a space after BLOCO; keep that space if other text is appended to this
    // value.
    map.put( MessageEnum.CAPCODBAR_TITLE                                , "CODIGO DE BARRAS - BLOCO " );
    map.put( MessageEnum.CAPDATVEN_INVALID_CONFIRMATION                 , "DATA DE VENCIMENTO INVALIDA" );
    map.put( MessageEnum.CAPENDEST_TITLE                                , "ENDERECO DO ESTABELECIMENTO?" );
    map.put( MessageEnum.CAPIDETEC_TITLE                                , "IDENTIFICACAO DO TECNICO?" );
    map.put( MessageEnum.CAPINFADI_INVALID_DATA                         , "OS DADOS DIGITADOS NAO CONFEREM" );
    map.put( MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA                    , "VALOR MINIMO DA PARCELA INVALIDO" );
    map.put( MessageEnum.CAPTELEST_TITLE                                , "TEL. DO ESTABELECIMENTO?" );
    map.put( MessageEnum.CAPTIPFINDEB_TITLE                             , "INFORME O TIPO DE FINANCIAMENTO" );
    map.put( MessageEnum.CAPTIPGAR_TITLE                                , "INFORME O TIPO DE GARANTIA" );
    map.put( MessageEnum.CAPVAL1PAR_VALOR_INVALIDO                      , "VALOR DA PARCELA INVALIDO" );
    map.put( MessageEnum.CAPVALDOC_INVALID_CONFIRMATION                 , "VALOR DO DOCUMENTO INVALIDO" );
    // The invalid down-payment message is split over two keys. The second key is stored with empty
    // text rather than left out, so a lookup of it still finds an entry.
    map.put( MessageEnum.CAPVALENT_VALOR_INVALIDO1                      , "VL ENTRADA MAIOR IGUAL VL VENDA" );
    map.put( MessageEnum.CAPVALENT_VALOR_INVALIDO2                      , "" );
    map.put( MessageEnum.CAPVALPAR_VALOR_INVALIDO                       , "VALOR DA PARCELA INVALIDO" );
    map.put( MessageEnum.ENV2M_ATUALIZANDO                              , "ATUALIZANDO TABELAS" );
    // The SOLICITACAO1, 2 and 3 keys of each group read as one message in that order
    // ("requesting", "authorization,", "please wait..."). The same three-part pattern repeats for
    // the ENVTRABAITEC, ENVTRAECO, SOLCREDIG, SOLCORBAN and plain SOLICITACAO_CONSULTA groups
    // below.
    map.put( MessageEnum.ENVTRA_SOLICITACAO1                            , "SOLICITANDO" );
    map.put( MessageEnum.ENVTRA_SOLICITACAO2                            , "AUTORIZACAO," );
    map.put( MessageEnum.ENVTRA_SOLICITACAO3                            , "AGUARDE..." );
    map.put( MessageEnum.ENVTRABAITEC_SOLICITACAO1                      , "ENVIANDO" );
    map.put( MessageEnum.ENVTRABAITEC_SOLICITACAO2                      , "BAIXA DE OS," );
    map.put( MessageEnum.ENVTRABAITEC_SOLICITACAO3                      , "AGUARDE..." );
    map.put( MessageEnum.ENVTRAECO_SOLICITACAO1                         , "ENVIANDO" );
    map.put( MessageEnum.ENVTRAECO_SOLICITACAO2                         , "COMUNICACAO," );
    map.put( MessageEnum.ENVTRAECO_SOLICITACAO3                         , "AGUARDE..." );
    map.put( MessageEnum.EXEINIDIA_INICIO_DIA                           , "REALIZANDO INICIALIZACAO, AGUARDE" );
    map.put( MessageEnum.EXIDADCAN_DADOS_OPERACAO                       , "DADOS DA OPERACAO A SER CANCELADA" );
    map.put( MessageEnum.EXIINFSAL_DISPLAY                              , "SOLICITE VERIFICACAO DO SALDO" );
    map.put( MessageEnum.EXIMENDIN_TITLE                                , "SELECIONE O PRODUTO DESEJADO" );
    map.put( MessageEnum.EXIMENDIN_INVALID_PRODUCT                      , "OPERACAO NAO PERMITIDA" );
    // These are the card-entry prompt variants. TITLE1 embeds runs of spaces inside its text.
    // CONTACTLESS3 is a shortened form of CONTACTLESS1 and CONTACTLESS2 joined together. The
    // spaces are part of the stored value, so trimming or reflowing them changes what is shown.
    map.put( MessageEnum.LEICAR_TITLE                                   , "INSIRA OU PASSE O CARTAO" );
    map.put( MessageEnum.LEICAR_TITLE1                                  , "   INSIRA OU     PASSE O CARTAO" );
    map.put( MessageEnum.LEICAR_TITLE2                                  , "INSIRA O CARTAO" );
    map.put( MessageEnum.LEICAR_TITLE_TYPED                             , "DIGITE O CARTAO" );
    map.put( MessageEnum.LEICAR_TITLE_CONTACTLESS1                      , "APROXIME, INSIRA" );
    map.put( MessageEnum.LEICAR_TITLE_CONTACTLESS2                      , "OU PASSE O CARTAO" );
    map.put( MessageEnum.LEICAR_TITLE_CONTACTLESS3                      , "APROX, INSIRA OU PASSE O CARTAO" );
    map.put( MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP1                  , "APROXIME O CARTAO" );
    // The middle contactless top entry is stored as empty text, between two identical APROXIME O
    // CARTAO entries.
    map.put( MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2                  , "" );
    map.put( MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP3                  , "APROXIME O CARTAO" );
    map.put( MessageEnum.LEITIPCON_TITLE                                , "INFORME O TIPO DE CONTA" );
    map.put( MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED             , "OPERACAO NAO PERMITIDA" );
    map.put( MessageEnum.LEITIPFINCRE_TITLE                             , "INFORME O TIPO DE FINANCIAMENTO" );
    map.put( MessageEnum.LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED       , "OPERACAO NAO PERMITIDA" );
    map.put( MessageEnum.LEITIPFINCREPRILAB_TITLE                       , "INFORME O TIPO DE FINANCIAMENTO" );
    map.put( MessageEnum.LEITIPFINIAT_OPERATION_NOT_ALLOWED             , "OPERACAO NAO PERMITIDA" );
    map.put( MessageEnum.LEITIPFINIAT_TITLE                             , "INFORME O TIPO DE FINANCIAMENTO" );
    map.put( MessageEnum.LEITIPFINPREAUT_TITLE                          , "INFORME O TIPO DE FINANCIAMENTO" );
    map.put( MessageEnum.VALCODBAR_OPERACAO_NAO_PERMITIDA               , "OPERACAO NAO PERMITIDA" );
    // VENCAR_NOT_VALID repeats the due-date message of CAPDATVEN_INVALID_CONFIRMATION word for
    // word, under a separate key.
    map.put( MessageEnum.VENCAR_NOT_VALID                               , "DATA DE VENCIMENTO INVALIDA" );
    // These REMCAR texts are card-removal outcomes. Several carry long runs of embedded or
    // trailing spaces between phrases, and those spaces belong to the value just as the words do.
    map.put( MessageEnum.REMCAR_TRANS_NAO_APROV                         , " TRANSACAO NAO       ACEITA     " );
    map.put( MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO                    , "TRANS. NAO AUT.   PELO CARTAO" );
    map.put( MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR      , "TRANSACAO NEGADA LIGUE EMISSOR  " );
    map.put( MessageEnum.REMCAR_OPER_DATAERR                            , "ERRO DE LEITURA,                   TENTE NOVAMENTE" );
    map.put( MessageEnum.REMCAR_OPER_PINPAD_BUSY                        , "PINPAD OCUPADO,                    TENTE NOVAMENTE" );
    map.put( MessageEnum.REMCAR_OPER_SAM_ERROR                          , "PROBL.MOD.SAM - LIGUE HELP DESK" );
    map.put( MessageEnum.REMCAR_OPER_CARD_ERROR                         , "CARTAO COM ERRO                    OU MAL INSERIDO,                   RETIRE E PASSE O CARTAO" );
    map.put( MessageEnum.REMCAR_OPER_INVALID_MODE                       , "MODO INVALIDO, PASSE O CARTAO" );
    map.put( MessageEnum.REMCAR_OPER_NO_BALANCE                         , "SALDO INSUFICIENTE NO MOEDEIRO" );
    map.put( MessageEnum.REMCAR_OPER_LIM_EXCEEDED                       , "EXCEDE LIMITE POR TRANSACAO" );
    map.put( MessageEnum.CAPOPETELCREDIG_TITLE                          , "OPERADORA DE CREDITO DIGITAL" );
    map.put( MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1                , "SOLICITANDO" );
    map.put( MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2                , "CONSULTA" );
    map.put( MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3                , "AGUARDE..." );
    map.put( MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1                , "SOLICITANDO" );
    map.put( MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2                , "CONSULTA" );
    map.put( MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3                , "AGUARDE..." );
    map.put( MessageEnum.EXECONOPE_TITLE                                , "CONSULTANDO OPERADORAS, AGUARDE" );
    map.put( MessageEnum.CAPTIPFINDRO_TITLE                             , "INFORME O TIPO DE FINANCIAMENTO" );
    map.put( MessageEnum.EXIDADATIVCARPRE                               , "DADOS DO CARTAO PRE-PAGO" );
    map.put( MessageEnum.EXIDADORECCARTAO                               , "DADOS DE RECARGA DO CARTAO" );
    map.put( MessageEnum.EXICARCHIP_ERROR                               , "UTILIZAR CARTAO COM CHIP" );
    // This entry repeats the text of REMCAR_OPER_INVALID_MODE exactly, so a change to one does not
    // reach the other.
    map.put( MessageEnum.EXICARCHIP_MODO_INVALIDO_ERROR                 , "MODO INVALIDO, PASSE O CARTAO" );
    map.put( MessageEnum.CAPNUMPARPLAPAG_TITLE                          , "NUMERO PARCELAS/PLANO PGTO" );
    map.put( MessageEnum.SOLICITACAO_CONSULTA1                          , "SOLICITANDO" );
    map.put( MessageEnum.SOLICITACAO_CONSULTA2                          , "CONSULTA" );
    map.put( MessageEnum.SOLICITACAO_CONSULTA3                          , "AGUARDE..." );
    // This has the same words as REMCAR_OPER_DATAERR, but with a single space where that entry has
    // a long run of spaces, so the two strings are not equal.
    map.put( MessageEnum.ERROR_MCDATA                                   , "ERRO DE LEITURA TENTE NOVAMENTE" );
    
	}
}
