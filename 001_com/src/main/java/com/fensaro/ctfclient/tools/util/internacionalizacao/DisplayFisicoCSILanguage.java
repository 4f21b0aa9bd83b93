/*
 * Supplies texts for a physical display by writing entries, keyed by MessageEnum, into the message
 * map obtained from the Language it extends, once the superclass constructor has run. Map.put
 * replaces any value already held under the same key. Most texts fit in 20 characters, the column
 * width used by Formatter.formatMsgDisplayFisico, and longer sentences are abbreviated or split
 * across keys.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

import java.util.Map;

public class DisplayFisicoCSILanguage extends Language {

	public DisplayFisicoCSILanguage() {
		super();
		Map<MessageEnum, String> messages = super.getMessages();

		messages.put(MessageEnum.CAPCODBAR_TITLE, "COD BARRAS - BLOCO ");
		messages.put(MessageEnum.CAPDATVEN_INVALID_CONFIRMATION, "DATA VENCIMENTO INV");
		messages.put(MessageEnum.CAPENDEST_TITLE, "END ESTABELECIMENTO?");
		messages.put(MessageEnum.CAPIDETEC_TITLE, "IDENT DO TECNICO?");
		messages.put(MessageEnum.CAPINFADI_INVALID_DATA, "DADOS DIG NAO CONF");
		messages.put(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA, "VALOR MIN PARC INV");
		messages.put(MessageEnum.CAPTELEST_TITLE, "TEL ESTABELECIMENTO?");
		messages.put(MessageEnum.CAPTIPFINDEB_TITLE, "TIPO FINANCIAMENTO");
		messages.put(MessageEnum.CAPTIPGAR_TITLE, "TIPO GARANTIA");
		messages.put(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO, "VALOR PARC INVALIDO");
		messages.put(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION, "VALOR DOCUMENTO INV");
		// One sentence split across two keys so that each half stays within 20 characters (19 and
		// 14).
		messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO1, "VL ENTRADA MAIOR OU");
		messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO2, "IGUAL VL VENDA");
		messages.put(MessageEnum.CAPVALPAR_VALOR_INVALIDO, "VALOR PARCELA INV");
		messages.put(MessageEnum.ENV2M_ATUALIZANDO, "ATUALIZANDO TABELAS");
		// Send messages come in groups of three keys; here the third is empty, so only two lines
		// carry text, and the first, at 24 characters, exceeds 20.
		messages.put(MessageEnum.ENVTRA_SOLICITACAO1, "SOLICITANDO AUTORIZACAO,");
		messages.put(MessageEnum.ENVTRA_SOLICITACAO2, "AGUARDE...");
		messages.put(MessageEnum.ENVTRA_SOLICITACAO3, "");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO1, "ENVIANDO BAIXA OS,");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO2, "AGUARDE...");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO3, "");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO1, "ENVIANDO COMUNICACAO");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO2, "AGUARDE...");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO3, "");
		messages.put(MessageEnum.EXEINIDIA_INICIO_DIA, "INICIALIZANDO...");
		messages.put(MessageEnum.EXIDADCAN_DADOS_OPERACAO, "DADOS OPERACAO CANC"); 
		messages.put(MessageEnum.EXIINFSAL_DISPLAY, "SOLICITE VERIF SALDO");
		messages.put(MessageEnum.EXIMENDIN_TITLE, "SELECIONE O PRODUTO");
		messages.put(MessageEnum.EXIMENDIN_INVALID_PRODUCT, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.LEICAR_TITLE, "INSIRA OU PASSE CARTAO");
		// The embedded newline splits this text into two lines; the first part is padded with
		// spaces to 16 characters.
		messages.put(MessageEnum.LEICAR_TITLE1, "   INSIRA OU    \n PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE2, "INSIRA O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_TYPED, "DIGITE O CARTAO");
		// CONTACTLESS1 and CONTACTLESS3 hold the same words, the first as one 31-character line
		// and the third broken by a newline; CONTACTLESS2 and TOP2 are empty.
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS1, "APROX, INSIRA OU PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS2, "");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS3, "APROX, INSIRA OU\n PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP1, "APROXIME O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2, "");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP3, "APROXIME O CARTAO");
		messages.put(MessageEnum.LEITIPCON_TITLE, "INFORME TIPO CONTA");
		messages.put(MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.LEITIPFINCRE_TITLE, "INFORME TIPO FINANC");
		messages.put(MessageEnum.LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.LEITIPFINCREPRILAB_TITLE, "INFORME TIPO FINANC");
		messages.put(MessageEnum.LEITIPFINPREAUT_TITLE, "INFORME TIPO FINANC");
		messages.put(MessageEnum.VALCODBAR_OPERACAO_NAO_PERMITIDA, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.VENCAR_NOT_VALID, "DATA VENC INVALIDA");
		// Rejection and error texts are cut with dots and slashes to stay within 20 characters;
		// EXCE.LIMITE P/ TRANS is exactly 20, while the LIGUE_EMISSOR text runs to 30.
		messages.put(MessageEnum.REMCAR_TRANS_NAO_APROV, "TRANSACAO NAO ACEITA");
		messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO, "TRANS NAO AUT CARTAO");
		messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR, "TRANSACAO NEGADA LIGUE EMISSOR");
		messages.put(MessageEnum.REMCAR_OPER_DATAERR, "ERRO LEIT, TENTE NOV");
		messages.put(MessageEnum.REMCAR_OPER_PINPAD_BUSY, "PIN.OCUP.TENTE NOV");
		messages.put(MessageEnum.REMCAR_OPER_SAM_ERROR, "PROB.M.SAM.HELP DESK");
		messages.put(MessageEnum.REMCAR_OPER_CARD_ERROR, "CART.C/ERRO/MAL INSE");
		messages.put(MessageEnum.REMCAR_OPER_INVALID_MODE, "MODO INV.PAS.CARTAO");
		messages.put(MessageEnum.REMCAR_OPER_NO_BALANCE, "SALDO INSUF.MOEDEIRO");
		messages.put(MessageEnum.REMCAR_OPER_LIM_EXCEEDED, "EXCE.LIMITE P/ TRANS");
		messages.put(MessageEnum.CAPOPETELCREDIG_TITLE, "OPERADORA CREDITO D.");
		// Consultation messages fill all three keys of each group, with one or two words per line.
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3, "AGUARDE...");
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3, "AGUARDE...");
		messages.put(MessageEnum.EXECONOPE_TITLE, "CONS. OPERADORADORAS");
		messages.put(MessageEnum.CAPTIPFINDRO_TITLE, "TIPO FINANCIAMENTO");
		messages.put(MessageEnum.EXICARCHIP_ERROR, "UTILIZAR CARTAO CHIP");
		messages.put(MessageEnum.EXICARCHIP_MODO_INVALIDO_ERROR, "MODO INV.PAS.CARTAO");
		messages.put(MessageEnum.CAPNUMPARPLAPAG_TITLE, "NUM PARC/PLANO PGTO");
		messages.put(MessageEnum.SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLICITACAO_CONSULTA3, "AGUARDE...");
		// The next five texts are full sentences of 22 to 31 characters, unlike the abbreviated
		// forms above; compare OPERACAO NAO PERMITIDA with OPERACAO NAO PERMIT.
		messages.put(MessageEnum.ERROR_MCDATA, "ERRO DE LEITURA TENTE NOVAMENTE");
		messages.put(MessageEnum.LEITIPFINIAT_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.LEITIPFINIAT_TITLE, "INFORME O TIPO DE FINANCIAMENTO");
		messages.put(MessageEnum.EXIDADATIVCARPRE, "DADOS DO CARTAO PRE-PAGO");
		messages.put(MessageEnum.EXIDADORECCARTAO, "DADOS DE RECARGA DO CARTAO");
		messages.put(MessageEnum.DISQRCOD_PIX_APROXIMADO, "PIX APROXIMADO");

	}

}
