package com.fensaro.ctfclient.tools.util.internacionalizacao;

/**
 * Contem a chave do Banco de Recursos
 *
 */
public interface IMessages {

	// Mensagens do CVV
	String CVV_CODIGO_SEGURANCA = "CODIGO_SEGURANCA";// Codigo de seguranca
	/**
	 * Interface fields are implicitly public, static and final, and these strings are compile-time
	 * constants, so Java copies their values into every class that reads them. Recompile all
	 * callers after changing a value, or they keep the old key. The bundle is searched by the
	 * string, not by the constant's name. A constant can be renamed freely, but a new string needs
	 * a matching entry in each locale's bundle. The CVV keys carry no CVV_ prefix, so their bundle
	 * entries are "TITLE_MOTIVO", "CODIGO_SEGURANCA" and so on.
	 */
	String CVV_TITLE_MOTIVO = "TITLE_MOTIVO";// Informe o motivo
	String CVV_ITEM_MOTIVO1 = "ITEM_MOTIVO1";
	String CVV_ITEM_MOTIVO2 = "ITEM_MOTIVO2";
	/**
	 * The key is the bare "INVALID_LENGTH", with no screen prefix. A constant elsewhere with the
	 * same string would show this same text.
	 */
	String CVV_INVALID_LENGTH = "INVALID_LENGTH";// Tamanho invalido
	// (Fim Mensagens do CVV)

	// Mensagem de ENVIO
	String ENVIO1F_TITLE = "ENVIO1F_TITLE"; // Aguardando instrucoes do servidor
	String ENVIO1G_TITLE = "ENVIO1G_TITLE";// Aguarde
	/**
	 * The key is "ENVIO_TITLE", not the constant's name, so the bundle entry is listed under
	 * ENVIO_TITLE.
	 */
	String PROCESS_PINPAD_TITLE = "ENVIO_TITLE";
	// FIM

	// Mensagem do Last4PAN
	String CAP4ULTDIG_TITLE1 = "CAP4ULTDIG_TITLE1"; // Informar os
	// 4 ultimos digitos
	String CAP4ULTDIG_TITLE2 = "CAP4ULTDIG_TITLE2"; // do cartao
	String CAP4ULTDIG_ERRO_NOT_VALID = "CAP4ULTDIG_ERRO_NOT_VALID";// Tamanho
	// incorreto
	// FIM

	// Mensagens do CAPAUTCAN
	String CAPAUTCAN_TITLE = "CAPAUTCAN_TITLE"; // Codigo de autorizacao
	// (cancelamento)
	// FIM

	// Mensagens Preencha
	String CAPBAI_TITLE = "CAPBAI_TITLE"; // Preencher o bairro
	String CAPBLO_TITLE = "CAPBLO_TITLE";// Se houver um bloco ou complemento
	// dgt.
	String CAPCEP_TITLE = "CAPCEP_TITLE"; // Digitar o CEP
	String CAPCEP_ERROR = "CAPCEP_ERROR";// CEP invalido
	String CAPCODAUT_TITLE = "CAPCODAUT_TITLE"; // Codigo de autorizacao
	String CAPCODAUT_ERROR = "CAPCODAUT_ERROR"; // Codigo de autorizacao
	// invalido
	String CAPCODPREAUT_TITLE = "CAPCODPREAUT_TITLE"; // Codigo de pre-
	// autorizacao
	String CAPCODPREAUT_ERROR = "CAPCODPREAUT_ERROR";// Codigo de pre-
	String CAPCODBAR_TITLE = "CAPCODBAR_TITLE";// Leia o codigo de barra
	String CAPCODBAR_TITLEALT = "CAPCODBAR_TITLEALT";// Digite o codigo de barra
	String CAPCODCAR_TITLE = "CAPCODCAR_TITLE";// Codigo da carteira
	String CAPCODOCO_TITLE = "CAPCODOCO_TITLE";// Codigo ocorrencia
	String CAPCOM_TITLE = "CAPCOM_TITLE";// Preencha complemento
	String CAPCOMSAQ_TITLE = "CAPCOMSAQ_TITLE";
	String CAPCPF_TITLE = "CAPCPF_TITLE";// CPF
	String CAPCPF_INVALID_CPF = "CAPCPF_INVALID_CPF";// CPF invalido
	String CAPCUPTRA_ERROR = "CAPCUPTRA_ERROR";// Cupom transacao
	// invalido
	String CAPDAT1PAR_TITLE = "CAPDAT1PAR_TITLE";// Data de vencimento da
	// 1a. parcela
	String CAPDAT1PAR_INVALID_DATE = "CAPDAT1PAR_INVALID_DATE";
	String CAPDAT1PAR_EXCEDE_PRAZO = "CAPDAT1PAR_EXCEDE_PRAZO";
	String CAPDATAGE_TITLE = "CAPDATAGE_TITLE"; // Data do agendamento
	String CAPDATAGE_TITLE_CANCEL = "CAPDATAGE_TITLE_CANCEL";
	String CAPDATAGE_INVALID_DATE = "CAPDATAGE_INVALID_DATE";
	String CAPDATAGE_EXCEDE_PRAZO = "CAPDATAGE_EXCEDE_PRAZO";
	String CAPDATHORBAITEC_TITLE = "CAPDATHORBAITEC_TITLE";// Data e Hora
	// Baitec
	String CAPDATHORBAITEC_ERROR = "CAPDATHORBAITEC_ERROR";
	String CAPDATREIMP_TITLE = "CAPDATREIMP_TITLE"; // Data transacao
	// (reimpressao)
	String CAPDATREIMP_ERROR = "CAPDATREIMP_ERROR";// Data invalida
	String CAPDATTRA_TITLE = "CAPDATTRA_TITLE"; // Data transacao
	// (cancelamento)
	String CAPDATTRA_ERROR = "CAPDATTRA_ERROR";// Data invalida
	String CAPDATVEN_TITLE = "CAPDATVEN_TITLE";// Data de vencimento
	String CAPDATVEN_ERROR = "CAPDATVEN_ERROR";// Data de vencimento invalida
	String CAPDATVEN_INVALID_CONFIRMATION = "CAPDATVEN_INVALID_CONFIRMATION";// Data
	// de
	// vencimento
	// Invalida
	// Confirmacao
	String CAPEND_TITLE = "CAPEND_TITLE";// Digitar o endereco
	String CAPENDEST_TITLE = "CAPENDEST_TITLE";// Digitar o endereco
	String CAPEPSCRE_TITLE = "CAPEPSCRE_TITLE";// EPS Credencia
	// FIM
	String CAPIDETEC_TITLE = "CAPIDETEC_TITLE"; // ID Cliente
	String CAPINFADI_INVALID_SIZE = "CAPINFADI_INVALID_SIZE";// Tamanho
	// informacao
	// incorreto
	String CAPINFADI_INVALID_DATA = "CAPINFADI_INVALID_DATA";// Valor informado
	// invalido
	String CAPINFADI_INVALID_TELEPHONE = "CAPINFADI_INVALID_TELEPHONE";// Valor
	// telefone
	// invalido
	String CAPINFADI_INVALID_DATE = "CAPINFADI_INVALID_DATE";
	String CAPINFADI_INVALID_CPF = "CAPINFADI_INVALID_CPF";
	String CAPNOMEST_TITLE = "CAPNOMEST_TITLE";// Digitar o nome da rua
	// FIM
	String CAPNSUTRA_TITLE = "CAPNSUTRA_TITLE"; // NSU original
	String CAPNSUTRA_INVALID_NSU = "CAPNSUTRA_INVALID_NSU";// NSU original
	// invalido
	String CAPNSUTRA_INVALID_LENGTH = "CAPNSUTRA_INVALID_LENGTH";// Tamanho
	// incorreto
	// FIM
	String CAPNUM_TITLE = "CAPNUM_TITLE";// se for um numero escreva
	String CAPNUMCIC_TITLE = "CAPNUMCIC_TITLE";// Numero da conta de ciclo
	String CAPNUMITE_TITLE = "CAPNUMITE_TITLE";// Numero do item
	String CAPNUMPAR_TITLE = "CAPNUMPAR_TITLE"; // Obtencao do numero de
	// parcelas
	String CAPNUMPAR_NR_PARC_INVALIDO = "CAPNUMPAR_NR_PARC_INVALIDO";// Obtencao
	// do
	// numero
	// de
	// parcelas
	String CAPNUMPAR_EXCEDE_PARCELA = "CAPNUMPAR_EXCEDE_PARCELA";
	String CAPNUMPAR_VALOR_MIN_PARCELA = "CAPNUMPAR_VALOR_MIN_PARCELA";
	String CAPNUMPLA_TITLE = "CAPNUMPLA_TITLE";// Numero placa
	String CAPOPEABA_TITLE = "CAPOPEABA_TITLE"; // Selecione Operacao
	String CAPTELEST_TITLE = "CAPTELEST_TITLE";// Digite o telefone
	// fixo/movel
	String CAPTIPFINDEB_TITLE = "CAPTIPFINDEB_TITLE";// Tipo de finan.-debito
	String CAPTIPGAR_TITLE = "CAPTIPGAR_TITLE";// Tipo de garantia
	String CAPTIPGAR_INVALID_TRANSACTION = "CAPTIPGAR_INVALID_TRANSACTION";// Tipo
	// de
	// garantia
	String CAPTIPGAR_VENDA_GARANTIDA = "CAPTIPGAR_VENDA_GARANTIDA";
	String CAPVAL1PAR_1PARCELA = "CAPVAL1PAR_ 1PARCELA";// Digitar o valor da
	// 1 parcela em Reais
	// (R$)ES
	String CAPVAL1PAR_VALOR = "CAPVAL1PAR_VALOR";// Digitar o valor da 1
	// parcela em Reais (R$)
	// (para confirma aperte
	// ENTER)
	String CAPVAL1PAR_VALOR_INVALIDO = "CAPVAL1PAR_VALOR_INVALIDO";// Digitar o
	// valor da 1
	// parcela em
	// Reais (R$)
	// (valor
	// invalido)
	String CAPTIPIMP_TITLE = "CAPTIPIMP_TITLE";// Obtencao do tipo de
	// impressao
	String CAPTIPIMP_OUTRO_COMPROVANTE = "CAPTIPIMP_OUTRO_COMPROVANTE";
	String CAPTIPIMP_ULTIMO_COMPROVANTE = "CAPTIPIMP_ULTIMO_COMPROVANTE";
	String CAPTIPPAG_TITLE = "CAPTIPPAG_TITLE";// Tipo de pagamento
	String CAPTIPPAG_PAGAMENTO_DINHEIRO = "CAPTIPPAG_PAGAMENTO_DINHEIRO"; // Forma
	// de
	// pagamento:
	// Dinheiro
	String CAPTIPPAG_PAGAMENTO_DEBITO = "CAPTIPPAG_PAGAMENTO_DEBITO"; // Forma
	// de
	// pagamento:
	// Debito
	String CAPTIPPAGDIN_TITLE = "CAPTIPPAGDIN_TITLE";// Tipo de pagamento
	String CAPTIPPAGDIN_PAGAMENTO_DINHEIRO = "CAPTIPPAGDIN_PAGAMENTO_DINHEIRO"; // Forma
	// de
	// pagamento:
	// Dinheiro
	String CAPTIPPAGDIN_PAGAMENTO_CHEQUE = "CAPTIPPAGDIN_PAGAMENTO_CHEQUE"; // Forma
	// de
	// pagamento:
	// Cheque
	String CAPTIPPAGDIN_PAGAMENTO_CHEQUE_BANCO = "CAPTIPPAGDIN_PAGAMENTO_CHEQUE_BANCO"; // Forma
	// de
	// pagamento:
	// Cheque
	// banco
	String CAPTIPPAGDIN_PAGAMENTO_DEBITO = "CAPTIPPAGDIN_PAGAMENTO_DEBITO"; // Forma
	// de
	// pagamento:
	// Debito
	String CAPTIPPAGDIN_PAGAMENTO_CREDITO = "CAPTIPPAGDIN_PAGAMENTO_CREDITO"; // Forma
	// de
	// pagamento:
	// Credito
	String CAPTIPPAGDIN_PAGAMENTO_CARTAO_PROPRIO = "CAPTIPPAGDIN_PAGAMENTO_CARTAO_PROPRIO"; // Forma
	// de
	// pagamento:
	// Cartao
	// proprio
	String CAPVALACR_TITLE = "CAPVALACR_TITLE"; // Digite o valor dos
	// acrescimos
	String CAPVALACR_MULTA = "CAPVALACR_MULTA";// Valor da multa
	String CAPVALACR_JUROS = "CAPVALACR_JUROS";// Valor dos juros por dia
	String CAPVALCAN_TITLE = "CAPVALCAN_TITLE";
	String CAPVALDES_TITLE = "CAPVALDES_TITLE"; // Digite o valor dos
	// descontos
	String CAPVALDOC_TITLE = "CAPVALDOC_TITLE";// Digitar o valor do documento
	String CAPVALDOC_DOC_VALUE = "CAPVALDOC_DOC_VALUE";// Digitar o valor do
	// documento em Reais (R$)
	String CAPVALDOC_INVALID_CONFIRMATION = "CAPVALDOC_INVALID_CONFIRMATION";// Valor
	// do
	// documento
	// Invalido
	// Confirmacao
	String CAPVALDOC_VALOR_NAO_INFORMADO = "CAPVALDOC_VALOR_NAO_INFORMADO";

	String CAPVALENT_ENTRADA = "CAPVALENT_ENTRADA";// Valor da entrada
	String CAPVALENT_VALOR = "CAPVALENT_VALOR";// Digitar o valor da entrada em
	String CAPVALENT_VALOR_INVALIDO1 = "CAPVALENT_VALOR_INVALIDO1";// Valor da
	// entrada
	// deve ser
	// ZERO
	String CAPVALENT_VALOR_INVALIDO2 = "CAPVALENT_VALOR_INVALIDO2";

	String CAPVALPAR_VALOR_ENTRADA = "CAPVALPAR_VALOR_ENTRADA";
	String CAPVALPAR_VALOR_INVALIDO = "CAPVALPAR_VALOR_INVALIDO";

	// FIM

	// Mensagens de Envio
	String ENV1FREI_REQUEST = "ENV1FREI_REQUEST"; // Aguarde envie o pedido
	String ENV2M_ATUALIZANDO = "ENV2M_ATUALIZANDO"; // Mensagem de Log
	/**
	 * Per their comments, ENVTRA_SOLICITACAO1 to 3 are the three lines of one waiting message:
	 * "Aguarde enviando", "solicitacao", "ao servidor". Each line is its own bundle entry, so a
	 * translation has to keep the text split across all three keys.
	 */
	String ENVTRA_SOLICITACAO1 = "ENVTRA_SOLICITACAO1"; // Aguarde enviando
	String ENVTRA_SOLICITACAO2 = "ENVTRA_SOLICITACAO2"; // solicitacao
	String ENVTRA_SOLICITACAO3 = "ENVTRA_SOLICITACAO3"; // ao servidor
	String ENVTRABAITEC_SOLICITACAO1 = "ENVTRABAITEC_SOLICITACAO1";
	String ENVTRABAITEC_SOLICITACAO2 = "ENVTRABAITEC_SOLICITACAO2";
	String ENVTRABAITEC_SOLICITACAO3 = "ENVTRABAITEC_SOLICITACAO3";
	String ENVTRAECO_SOLICITACAO1 = "ENVTRAECO_SOLICITACAO1";
	String ENVTRAECO_SOLICITACAO2 = "ENVTRAECO_SOLICITACAO2";
	String ENVTRAECO_SOLICITACAO3 = "ENVTRAECO_SOLICITACAO3";
	// FIM

	// Mensagens de Executa
	String EXEFLUCANGEN_ERROR = "EXEFLUCANGEN_ERROR";// Erro cancelamento
	String EXEINIDIA_INICIO_DIA = "EXEINIDIA_INICIO_DIA";// Dia ja iniciado
	String EXEPROTRAGEN_FLUXO_NOT_FOUND = "EXEPROTRAGEN_FLUXO_NOT_FOUND";// Erro
	// configuracao

	// FIM

	// Mensagem de Exibe
	String EXIDADCAN_OPERACAO_CANCELADA = "EXIDADCAN_OPERACAO_CANCELADA";// Operacao
	String EXIDADCAN_DADOS_OPERACAO = "EXIDADCAN_DADOS_OPERACAO";
	String EXIINFSAL_DISPLAY = "EXIINFSAL_DISPLAY"; // Saldo disponivel
	// parcelado
	String EXIMENDIN_TITLE = "EXIMENDIN_TITLE"; // Insira o dinheiro
	// (finalizar tecle ENTER)
	String EXIMENDIN_INVALID_PRODUCT = "EXIMENDIN_INVALID_PRODUCT";// Produto
	// invalido
	// FIM

	// Mensagens Habilitada
	String HABGOONCHI_TITLE = "HAVGOONCHI_TITLE";// LOJA HABILITADA.
	// FIM

	// Mensagens para imprimir
	String IMPCOM_PRINTING = "IMPCOM_PRINTING"; // Imprimindo
	// FIM

	// Mensagens para Informar
	String LEICAR_TITLE = "LEICAR_TITLE"; // Insira o cartao
	/**
	 * The two contactless keys hold the halves of one prompt, "Aproxime o cartao e" and "aguarde",
	 * so they are translated as a pair.
	 */
	String LEICAR_TITLE_CONTACTLESS1 = "LEICAR_TITLE_CONTACTLESS1"; // Aproxime o cartao e
	String LEICAR_TITLE_CONTACTLESS2 = "LEICAR_TITLE_CONTACTLESS2"; // aguarde
	String LEICAR_CARTAO_INVALIDO = "LEICAR_CARTAO_INVALIDO";// Tarja incorreta
	String LEICAR_TITLE_TYPED = "LEICAR_TITLE_TYPED";// Digite o PAN
	String LEIPIN_TITLE = "LEIPIN_TITLE"; // Digite a senha
	String LEIPIN_ERRO = "LEIPIN_ERRO";// Qt. senha
	/**
	 * The constant says LEISEN, but the key is "LEIPIN_SENHA" and shares the LEIPIN_ prefix of the
	 * two keys above.
	 */
	String LEISEN_SENHA = "LEIPIN_SENHA";// Digite a senha
	String LEITAXEMB_TAXA_EMBARQUE = "TAXA DE EMBARQUE?";// Taxa de embarque?
	String LEITAXEMB_TAXA_EMBARQUE_VALOR = "LEITAXEMB_TAXA_EMBARQUE_VALOR";// Informar
	// o
	// valor
	String LEITAXEMB_TAXA_EXCEDIDA = "LEITAXEMB_TAXA_EXCEDIDA";
	String LEITAXSER_TAXA_SERVICO = "LEITAXSER_TAXA_SERVICO";// Taxa de
	// servico?
	String LEITAXSER_TAXA_SERVICO_VALOR = "LEITAXSER_TAXA_SERVICO_VALOR";// Informar
	// o
	// valor
	String LEITAXSER_EXCEDE_TAXA1 = "LEITAXSER_EXCEDE_TAXA1";// O valor da
	// taxa de
	// servico
	String LEITAXSER_EXCEDE_TAXA_SERVICO = "LEITAXSER_EXCEDE_TAXA_SERVICO";// excede
	// o
	// valor
	// da
	// taxa
	// de
	// servico
	// FIM
	String LEITAXSER_EXCEDE_TAXA2 = "LEITAXSER_EXCEDE_TAXA2";// valor compra

	// Telas de tipo de convenio
	String LEITIPCON_MENU_TITULO = "LEITIPCON_MENU_TITULO";
	String LEITIPCON_MENU_CONVENIO = "LEITIPCON_MENU_CONVENIO";
	String LEITIPCON_TITLE = "LEITIPCON_TITLE";

	// LEITIPFIN - CREDITO
	String LEITIPFINCRE_OPERATION_NOT_ALLOWED = "LEITIPFIN_OPERATION_NOT_ALLOWED"; // Operacao
	// nao
	// permitida
	String LEITIPFINCRE_MENU_AVISTA = "LEITIPFIN_MENU_AVISTA";// A vista
	/**
	 * The constants in this credit-financing group are named LEITIPFINCRE_, but this key and the
	 * two around it use the shorter "LEITIPFIN_" prefix. Look them up in the bundle under
	 * LEITIPFIN_.
	 */
	String LEITIPFINCRE_MENU_ADMINISTRADORA = "LEITIPFIN_MENU_ADMINISTRADORA";// Parcelado
	String LEITIPFINCRE_MENU_FINANCIADO_LOJISTA = "LEITIPFIN_MENU_FINANCIADO_LOJISTA";// Financiado
	// Parcelado
	String LEITIPFINCRE_MENU_PARCELADO = "LEITIPFINCRE_MENU_PARCELADO";
	/**
	 * This key and the one above keep the full LEITIPFINCRE_ prefix in their strings, unlike the
	 * other entries of this menu.
	 */
	String LEITIPFINCRE_MENU_CREDIARIO = "LEITIPFINCRE_MENU_CREDIARIO";

	/**
	 * The key is "LEITIPFIN_TITLE", without the CRE that the constant name carries.
	 */
	String LEITIPFINCRE_TITLE = "LEITIPFIN_TITLE";// Tipo de financiamento

	// LEITIPFINPREAUT - PRE-AUTORIZACAO
	String LEITIPFINPREAUT_MENU_AVISTA = "LEITIPFINPREAUT_MENU_AVISTA";// A vista
	String LEITIPFINPREAUT_MENU_ADMINISTRADORA = "LEITIPFINPREAUT_MENU_ADMINISTRADORA";// A
	// prazo
	// -Administradora
	String LEITIPFINPREAUT_MENU_APRAZO = "LEITIPFINPREAUT_MENU_APRAZO";// A
	// prazo
	String LEITIPFINPREAUT_MENU_LOJISTA = "LEITIPFINPREAUT_MENU_LOJISTA";// A
	// prazo
	// -Lojista
	String LEITIPFINPREAUT_TITLE = "LEITIPFINPREAUT_TITLE";// Tipo de
	// financiamento

	// LEITIPFINCREPRILAB
	String LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED = "LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED"; // Operacao
	// nao
	// permitida
	String LEITIPFINCREPRILAB_MENU_AVISTA = "LEITIPFINCREPRILAB_MENU_AVISTA";// A
	// vista
	String LEITIPFINCREPRILAB_MENU_ADMINISTRADORA = "LEITIPFINCREPRILAB_MENU_ADMINISTRADORA";// A
	// prazo
	// -Administradora

	String LEITIPFINCREPRILAB_TITLE = "LEITIPFINCREPRILAB_TITLE";// Tipo de
	// financiamento

	// LEITIPFINIAT
	String LEITIPFINIAT_OPERATION_NOT_ALLOWED = "LEITIPFINIAT_OPERATION_NOT_ALLOWED";
	String LEITIPFINIAT_MENU_AVISTA = "LEITIPFINIAT_MENU_AVISTA";
	String LEITIPFINIAT_MENU_ADMINISTRADORA = "LEITIPFINIAT_MENU_ADMINISTRADORA";
	String LEITIPFINIAT_MENU_FINANCIADO_LOJISTA = "LEITIPFINIAT_MENU_FINANCIADO_LOJISTA";
	String LEITIPFINIAT_MENU_CREDIARIO = "LEITIPFINIAT_MENU_CREDIARIO";
	String LEITIPFINIAT_TITLE = "LEITIPFINIAT_TITLE";

	// Telas de Valor
	String LEIVAL_TITLE = "LEIVAL_TITLE"; // Digite valor em Reais (R$)
	String LEIVALACR_TITLE = "LEIVALACR_TITLE"; // Digite o valor dos
	// acrescimos
	String LEIVALDES_TITLE = "LEIVALDES_TITLE"; // Digite o valor dos
	// descontos

	// FIM

	String MENTRAGEN_OPCAO_CREDITO_GENERICO = "MENTRAGEN_OPCAO_CREDITO_GENERICO";
	String MENTRAGEN_OPCAO_DEBITO_GENERICO = "MENTRAGEN_OPCAO_DEBITO_GENERICO";
	String MENTRAGEN_OPCAO_OUTRAS_TRANSACOES = "MENTRAGEN_OPCAO_OUTRAS_TRANSACOES";

	// Mensagens de "Solicite"
	// Preencha
	String SOLCONAVS_SOLICITACAO1 = "SOLCONAVS_SOLICITACAO1";// Consultando
	/**
	 * SOLCONAVS_SOLICITACAO1 and 2 are one message split over two lines, "Consultando" and "AVS".
	 */
	String SOLCONAVS_SOLICITACAO2 = "SOLCONAVS_SOLICITACAO2";// AVS
	String SOLCONCDC_SOLICITACAO = "SOLCONCDC_SOLICITACAO";// Consultando CDC
	// FIM CDC
	String SOLREI_REQUEST = "SOLREI_REQUEST"; // Aguarde solicite novamente
	// FIM
	// Mensagens do VALCODBAR
	String VALCODBAR_ERRO_COD_INVALIDO = "VALCODBAR_ERRO_COD_INVALIDO";// Codigo
	// Invalido
	String VALCODBAR_ERRO_DOC_JA_LIDO = "VALCODBAR_ERRO_DOC_JA_LIDO";// Documento
	// lido
	// previamente
	String VALCODBAR_OPERACAO_NAO_PERMITIDA = "VALCODBAR_OPERACAO_NAO_PERMITIDA";// Operacao
	// nao
	// permitida
	// FIM
	String VALVALCAN_INVALID_VALUE = "VALVALCAN_INVALID_VALUE";// "Valor invalido",
	String VENCAR_TITLE = "VENCAR_TITLE";// Data de vencimento - 1.Sim 2.Nao
	String VENCAR_NOT_VALID = "VENCAR_NOT_VALID";// Dado incorreto!
	String VENCAR_NOT_VALID_DATE = "VENCAR_NOT_VALID_DATE";// Data invalida
	String VENCAR_CARTAO_VENCIDO = "VENCAR_CARTAO_VENCIDO"; // Cartao vencido!
	String EMISSAOCAR_TITLE = "EMISSAOCAR_TITLE";

	// Mensagens de remocao de cartao
	String REMCAR_TRANS_APROVADA = "REMCAR_TRANS_APROVADA";// TRANSACAO APROVADA
	String REMCAR_TRANS_NAO_APROV = "REMCAR_TRANS_NAO_APROV";// TRANSACAO NAO
																// APROVADA
	String REMCAR_TRANS_NAO_AUT_CARTAO = "REMCAR_TRANS_NAO_AUT_CARTAO";// TRANSACAO
																		// NAO
																		// AUTORIZADA
																		// - TENTE
																		// NOVAMENTE
	String REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR = "REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR";
	String REMCAR_OPER_CONECT_PINPAD_ERROR = "REMCAR_OPER_CONECT_PINPAD_ERROR";// Erro
																				// de
																				// conexao
																				// com
																				// PINPAD
	String REMCAR_OPER_PINPAD_ERROR = "REMCAR_OPER_PINPAD_ERROR";// Erro
																	// PINPAD
	String REMCAR_OPER_DATAERR = "REMCAR_OPER_DATAERR";// Erro dados
	String REMCAR_OPER_CARD_REMOVED = "REMCAR_OPER_CARD_REMOVED";// Cartao
																	// removido
	String REMCAR_OPER_PINPAD_BUSY = "REMCAR_OPER_PINPAD_BUSY";// PINPAD
																// ocupado
	String REMCAR_OPER_SAM_ERROR = "REMCAR_OPER_SAM_ERROR";// Erro acesso SAM
	String REMCAR_OPER_CARD_ERROR = "REMCAR_OPER_CARD_ERROR";// Cartao
																// invalido -
																// tente
																// novamente
	String REMCAR_OPER_INVALID_CARD = "REMCAR_OPER_INVALID_CARD";// Tipo de
																// cartao
																// incorreto
																// para essa
																// operacao
	String REMCAR_OPER_CARD_BLOCKED = "REMCAR_OPER_CARD_BLOCKED";// CARTAO
																	// BLOQUEADO
	String REMCAR_OPER_CARD_EXPIRED = "REMCAR_OPER_CARD_EXPIRED";// CARTAO
																	// EXPIRADO
	String REMCAR_OPER_INVALIDATED_CARD = "REMCAR_OPER_INVALIDATED_CARD";// CARTAO
																			// CANCELADO
	String REMCAR_OPER_INVALID_MODE = "REMCAR_OPER_INVALID_MODE";// Desativo.
																	// Entre
																	// novamente
																	// no menu
																	// da
																	// bandeira
																	// de
																	// seu
																	// cartao.
	String REMCAR_OPER_NAUT_CARD = "REMCAR_OPER_NAUT_CARD";// CARTAO NAO
															// AUTORIZADO_
	String REMCAR_OPER_NO_BALANCE = "REMCAR_OPER_NO_BALANCE";// CARTAO SEM
																// SALDO_
	String REMCAR_OPER_LIM_EXCEEDED = "REMCAR_OPER_LIM_EXCEEDED";// LIMITE DO
																	// CARTAO
																	// EXCEDIDO_
	String REMCAR_OPER_FALLBACK = "REMCAR_OPER_FALLBACK";

	/*BEGIN: TELDIG - Troco Digital*/
	String CAPDDD_TITLE = "CAPDDD_TITLE";
	String CAPOPETELCREDIG_TITLE = "CAPOPETELCREDIG_TITLE";
	String CAPTELPIN_TITLE = "CAPTELPIN_TITLE";
	String CAPTELPIN_CONFIRMACAO_INVALIDA = "CAPTELPIN_CONFIRMACAO_INVALIDA";
	String CAPTELPIN_TELEFONE_INVALIDO = "CAPTELPIN_TELEFONE_INVALIDO";
	String SOLCREDIG_SOLICITACAO_CONSULTA1 = "SOLCREDIG_SOLICITACAO_CONSULTA1";
	String SOLCREDIG_SOLICITACAO_CONSULTA2 = "SOLCREDIG_SOLICITACAO_CONSULTA2";
	String SOLCREDIG_SOLICITACAO_CONSULTA3 = "SOLCREDIG_SOLICITACAO_CONSULTA3";
	String EXICONTEL_MSG_CONFIRMACAO = "EXICONTEL_MSG_CONFIRMACAO";
	String CAPVALCREDIG_OPERADORA = "CAPVALCREDIG_OPERADORA";
	String CAPVALCREDIG_VALORES = "CAPVALCREDIG_VALORES";
	String CAPVALCREDIG_VALORES_VARIAVEIS = "CAPVALCREDIG_VALORES_VARIAVEIS";
	String CAPVALCREDIG_VALOR = "CAPVALCREDIG_VALOR";
	String CAPVALCREDIG_BONUS = "CAPVALCREDIG_BONUS";
	String CAPVALCREDIG_ATE = "CAPVALCREDIG_ATE";
	String CAPVALCREDIG_VALOR_COMPRA = "CAPVALCREDIG_VALOR_COMPRA";
	/*END: TELDIG*/
	
	/*BEGIN: RECURRENCE*/
	String SOLCORBAN_SOLICITACAO_CONSULTA1 = "SOLCORBAN_SOLICITACAO_CONSULTA1";
	String SOLCORBAN_SOLICITACAO_CONSULTA2 = "SOLCORBAN_SOLICITACAO_CONSULTA2";
	String SOLCORBAN_SOLICITACAO_CONSULTA3 = "SOLCORBAN_SOLICITACAO_CONSULTA3";
	/*END: RECURRENCE*/
	
	/*BEGIN: LEICMC7 resumido*/
	String CAPCMC7_TITLE	= "CAPCMC7_TITLE";
	/*END: LEICMC7 resumido*/
	
	/*BEGIN: DETOPE*/
	String EXIDADCORBAN_TITLE = "EXIDADCORBAN_TITLE";
	String EXIDADCORBAN_CONFIRMAR_TITLE = "EXIDADCORBAN_CONFIRMAR_TITLE";
	
	String CAPDATCHE_TITLE = "CAPDATCHE_TITLE";
	String CAPDATCHE_ERROR = "CAPDATCHE_ERROR";
	String CAPBAN_TITLE = "CAPBAN_TITLE";
	String CAPAGE_TITLE = "CAPAGE_TITLE";
	String CAPCONCOR_TITLE = "CAPCONCOR_TITLE";
	String CAPNUMCHE_TITLE = "CAPNUMCHE_TITLE";
	String CAPPRA_TITLE = "CAPPRA_TITLE";
	String CAPTIPDOC_TITLE = "CAPTIPDOC_TITLE";
	/**
	 * This key is also read through CAPTIPIDE4ALL_CPF, which holds the same string. Editing this
	 * bundle entry changes the text of both menus.
	 */
	String CAPTIPDOC_CPF = "CAPTIPDOC_CPF";
	String CAPTIPDOC_CNPJ = "CAPTIPDOC_CNPJ";
	String CAPCNP_TITLE = "CAPCNP_TITLE";
	String CAPCNP_INVALID_CNPJ = "CAPCNP_INVALID_CNPJ";
	String CAPTEL_TITLE = "CAPTEL_TITLE";
	String CAPDATABECON_TITLE = "CAPDATABECON_TITLE";
	String CAPDATABECON_INVALID_DATE = "CAPDATABECON_INVALID_DATE";
	/*END: DETOPE*/
	
	// NUMOS
		String CAPNUMOS_TITLE = "CAPNUMOS_TITLE";// Titulo NUMOS
		
	// IMEI-S	
		String CAPOPEVALGAS_TITLE = "CAPOPEVALGAS_TITLE"; // Vale Gás, Outros Serviços
		String CAPPROVALGAS_TITLE = "CAPPROVALGAS_TITLE"; // Vale Produto, Vale Gás
		
		String  EXECONOPE_TITLE = "EXECONOPE_TITLE";	// A Operadora não respondeu, Tente novamente.
		String  CAPOPETEL_TITLE = "CAPOPETEL_TITLE";	// Celular Operadora
		
		String  CAPTIPINFPORTEL_TITLE = "CAPTIPINFPORTEL_TITLE";    // Informar CPF
		String  CAPTIPINFPORTEL_TELEFONE = "CAPTIPINFPORTEL_TELEFONE";
		String  CAPTIPINFPORTEL_CPF = "CAPTIPINFPORTEL_CPF";
		
		
	// Matricula
		String CAPMATSUP_TITLE = "CAPMATSUP_TITLE"; // Matrícula Supervisor
		/**
		 * The key is "CAPMATOPER_TITLE", which differs from the constant's name.
		 */
		String CAPTURA_MATRICULA_OPERADOR_TITLE = "CAPMATOPER_TITLE";
		
	// Pagar 1a parcela
		String CAPPRA1APAR_TITLE = "CAPPRA1APAR_TITLE"; // Pagar 1a parcela
		
		
		String QUEVOUSALPAR_TITLE = "QUEVOUSALPAR_TITLE"; // deseja usar lançamento parcelado??
		String QUEVOUSALPAR_PERMITE= "QUEVOUSALPAR_PERMITE"; // sim
		String QUEVOUSALPAR_NEGA= "QUEVOUSALPAR_NEGA"; // não
		String COMPRASAQUE_TITLE = "COMPRASAQUE_TITLE"; // deseja usar compra e saque??
		String COMPRASAQUE_PERMITE= "COMPRASAQUE_PERMITE"; // sim
		String COMPRASAQUE_NEGA= "COMPRASAQUE_NEGA"; // não

		String EXIVALRESMON_VALOR_ORIGINAL= "EXIVALRESMON_VALOR_ORIGINAL"; 
		String EXIVALRESMON_VALOR_COM_DESCONTO= "EXIVALRESMON_VALOR_COM_DESCONTO"; 
		
		
	// REGISTRO NACIONAL DE TRÂNSITO.
		String CAPREN_TITLE	= "CAPREN_TITLE";
		
		
	//POSTICKET
		String CAPPOS_TITLE		  						= "CAPPOS_TITLE";  
		String CAPPOS_CORREIO	  						= "CAPPOS_CORREIO";  
		String CAPPOS_DETRAN	  						= "CAPPOS_DETRAN"; 
		// Tipos de taxa DETRAN
		String CAPTIPTAXDET_TITLE            =  "CAPTIPTAXDET_TITLE";
	    String CAPTIPTAXDET_TAXA_CARRO_ZERO_KM			= "CAPTIPTAXDET_TAXA_CARRO_ZERO_KM";
	    String CAPTIPTAXDET_TAXA_EMISSAO_CNH			= "CAPTIPTAXDET_TAXA_EMISSAO_CNH";
	    String CAPTIPTAXDET_TAXA_RENOVACAO_CNH			= "CAPTIPTAXDET_TAXA_RENOVACAO_CNH";
	    String CAPTIPTAXDET_TAXA_SEGUNDA_VIA_CNH		= "CAPTIPTAXDET_TAXA_SEGUNDA_VIA_CNH";
	    String CAPTIPTAXDET_TAXA_EXAME_MEDICO			= "CAPTIPTAXDET_TAXA_EXAME_MEDICO";
	    String CAPTIPTAXDET_TAXA_EXAME_PRATICO			= "CAPTIPTAXDET_TAXA_EXAME_PRATICO";
	    String CAPTIPTAXDET_TAXA_EXAME_APTIDAO			= "CAPTIPTAXDET_TAXA_EXAME_APTIDAO";
	    String CAPTIPTAXDET_TAXA_EXAME_PSICOLOGICO		= "CAPTIPTAXDET_TAXA_EXAME_PSICOLOGICO";
	    String CAPTIPTAXDET_EMISSAO_HABILITACAO			= "CAPTIPTAXDET_EMISSAO_HABILITACAO";
	    
	    // FUEL CONTROL
	    String CAPSERVICO_FUEL_CONTROL_TITLE = "CAPSERVICO_FUEL_CONTROL_TITLE";
	    /**
	     * The key has an underscore after CAP that the constant name lacks:
	     * "CAP_CODIGO_SERVICO_FUEL_CONTROL".
	     */
	    String CAPCODIGO_SERVICO_FUEL_CONTROL = "CAP_CODIGO_SERVICO_FUEL_CONTROL";
		// VOU
	    String CAPVOU_TITLE = "CAPVOU_TITLE";
		String EXIDIAATRCON_TITLE1 = "EXIDIAATRCON_TITLE1"; // Dia do atraso,
		String EXIDIAATRCON_TITLE2 = "EXIDIAATRCON_TITLE2";
		String CAPVALMUL_TITLE = "CAPVALMUL_TITLE";	// Digite o valor da multa:
		String CAPVALMORDIA_TITLE = "CAPVALMORDIA_TITLE";	// Digite o valor juros por dia:
		String CAPTAC_TITLE = "CAPTAC_TITLE";	// Digite o valor da tarifa cobranca:
		String CAPTAXJUROS_TITLE = "CAPTAXJUROS_TITLE";					
		String CAPRG_TITLE = "CAPRG_TITLE";	// RG	
		String CAPTELFIX_TITLE = "CAPTELFIX_TITLE";	// Telefone Fixo?		
		String CAPTELMOV_TITLE = "CAPTELMOV_TITLE";	// Telefone Movel?		
		
	    // FIM VOU
	 // PED - Projeto Pedágios
		String CAPPED_TITLE = "CAPPED_TITLE";	// Digite o valor
		
		
		//Início DUK
		String INJCHADUK_TITLE = "INJCHADUK_TITLE";
		String EXIMENINJDUK_TITLE1 = "EXIMENINJDUK_TITLE1";
		String EXIMENINJDUK_TITLE2 = "EXIMENINJDUK_TITLE2";
		String LEIINJCHADUK_ERRO_INJECAO = "LEIINJCHADUK_ERRO_INJECAO";
		// Fim DUK
		
		
		String CAPQUI_TITLE = "CAPQUI_TITLE";
		String CAPTIPFINDRO_TITLE = "CAPTIPFINDRO_TITLE";// Tipo de financiamento
		String CAPIDEPAG_TITLE = "CAPIDEPAG_TITLE";// Identificador de Pagamento
		String CAPIDEPAG_CARTAO = "CAPIDEPAG_CARTAO";// Código Cartão
		String CAPIDEPAG_CODIGO_BARRAS = "CAPIDEPAG_CODIGO_BARRAS";// Código Barras
		
		
		// Início Preemio Já Ganhou ---------------------------------------------------------
		// As telas desse módulo possuem o nome iniciado com os caracteres 'CAPNUMPRE' que indicam a palavra 'CAPTURA NUMERO PREMIO'
		String CAPLITABA_TITLE                                    = "CAPLITABA_TITLE"; 
		
		String CAPNUMPRE_QUANTIDADE                               = "CAPNUMPRE_QUANTIDADE";
		String CAPNUMPRE_RESGATAR                                 = "CAPNUMPRE_RESGATAR";
		
		String CAPNUMPRE_VALOR_ZERO1                              = "CAPNUMPRE_VALOR_ZERO1";
		String CAPNUMPRE_VALOR_ZERO2                              = "CAPNUMPRE_VALOR_ZERO2";
		
		String CAPNUMPRE_VALOR_EXCEDE1                            = "CAPNUMPRE_VALOR_EXCEDE1"; 
		String CAPNUMPRE_VALOR_EXCEDE2                            = "CAPNUMPRE_VALOR_EXCEDE2"; 
		String CAPNUMPRE_VALOR_EXCEDE3                            = "CAPNUMPRE_VALOR_EXCEDE3"; 
		String CAPNUMPRE_VALOR_EXCEDE4                            = "CAPNUMPRE_VALOR_EXCEDE4";  
		
		String EXIMENRESPRE_NAO_HA_PREMIACAO_1                    = "EXIMENRESPRE_NAO_HA_PREMIACAO_1";
		String EXIMENRESPRE_NAO_HA_PREMIACAO_2                    = "EXIMENRESPRE_NAO_HA_PREMIACAO_2";
		String EXIMENRESPRE_NAO_HA_PREMIACAO_3                    = "EXIMENRESPRE_NAO_HA_PREMIACAO_3";
		String EXIMENRESPRE_RESGATE_NAO_EFETUADO                  = "EXIMENRESPRE_RESGATE_NAO_EFETUADO";
		
		String CONRESPRE_TITLE_TELA                               = "CONRESPRE_TITLE_TELA"; // Consulta Numero premio	
		// Fim Preemio Já Ganhou ---------------------------------------------------------
		
		// Inicio CAR
		String EMICAR_NOT_VALID_DATE = "EMICAR_NOT_VALID_DATE"; // Data invalida
		// Fim CAR
		
		String CAPUSUPDV_TITLE  = "CAPUSUPDV_TITLE";
		// Dados do cliente
		String CAPNOMCLI_TITLE         = "CAPNOMCLI_TITLE";
		String CAPCODCLI_TITLE         = "CAPCODCLI_TITLE";
		
		String CAPTIPCONSPC_TITLE = "CAPTIPCONSPC_TITLE";
		String CAPTIPCONSPC_CONSULTA_AUTOMATICA = "CAPTIPCONSPC_CONSULTA_AUTOMATICA";
		String CAPTIPCONSPC_CONSULTA_MANDATORIA = "CAPTIPCONSPC_CONSULTA_MANDATORIA";
		
		String CAPDATNASCLI_TITLE = "CAPDATNASCLI_TITLE";
		String CAPDATNASCLI_ERROR = "CAPDATNASCLI_ERROR";
		
		String CAPBENEFICIARIO_DOMESTICA_TITLE                  = "CAPBENEFICIARIO_DOMESTICA_TITLE";
		String CAPBENEFICIARIO_DOMESTICA_INVALID                = "CAPBENEFICIARIO_DOMESTICA_INVALID";
		String CAPDEPOSITANTE_TRANSFERENCIA_DOMESTICA_TITLE     = "CAPDEPOSITANTE_TRANSFERENCIA_DOMESTICA_TITLE";

		String CAPCODIGO_PIN_TITLE 								= "CAPCODIGO_PIN_TITLE";

		
		// Cartao Pre-pago - Inicio
		String CAPCODBARCATPRE_TITLE    				= "CAPCODBARCATPRE_TITLE";// Leitura código de barras
		String CAPCARTPRE_TITLE          				= "CAPCARTPRE_TITLE";// Seleção de Carteira Pré-pago
		String CAPCODBARCATPRE_ERRO_DIGITACAO_NAO_PERMITIDA    	= "CAPCODBARCATPRE_ERRO_DIGITACAO_NAO_PERMITIDA";// Código de barras não permite digitação
		String CAPCODBARCATPRE_ERRO_TARJA    			= "CAPCODBARCATPRE_ERRO_TARJA";// Erro de tarja
		String CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO    	= "CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO";// Tamanho mínimo inválido
		String EXIDADATIVCARPRE							= "EXIDADATIVCARPRE";// Exibição dos dados da Ativação de Cartão Pré-pago
		String EXICARCHIP_ERROR    						= "EXICARCHIP_ERROR";
		String EXICARCHIP_MODO_INVALIDO_ERROR    		= "EXICARCHIP_MODO_INVALIDO_ERROR";
		String CAPMUDSEN_NOVA_SENHA                     = "CAPMUDSEN_NOVA_SENHA";
		String CAPMUDSEN_CONFIRMA_NOVA_SENHA            = "CAPMUDSEN_CONFIRMA_NOVA_SENHA";
		String VERCHAPIN_TITLE							= "VERCHAPIN_TITLE";
		// Cartao Pre-pago - Fim

		// Repasse Abastecimento
		String CAPOPEABA_PRE_VALIDACAO            		= "CAPOPEABA_PRE_VALIDACAO";
		//CAPOPEABA_CONFIRMACAO_ABASTECIMENTO- 
		String CAPOPEABA_PAGAMENTO              		= "CAPOPEABA_CONFIRMACAO_ABASTECIMENTO";

		// Substituição da Bomba
		String CAPBOMCOM_TITLE                          = "CAPBOMCOM_TITLE";

		// Conciliação de Combustível
		String CAPPROCONCOM_TITLE                       = "CAPPROCONCOM_TITLE";
		String CAPPROCONCOM_ERRO_PRODUTO                = "CAPPROCONCOM_ERRO_PRODUTO";

		// Informação de Abastecimento
		String RECINFABA_ERROR_DEFAULT 					= "RECINFABA_ERROR_DEFAULT";
		String RECINFABA_ERROR_AUTORIZADO    			= "RECINFABA_ERROR_AUTORIZADO";
		String RECINFABA_ERROR_ABASTECENDO 				= "RECINFABA_ERROR_ABASTECENDO";
		String RECINFABA_ERROR_BLOQUEADO 				= "RECINFABA_ERROR_BLOQUEADO";
		/**
		 * This key and the next are two separate bundle entries for one error, numbered 1 and 2 in
		 * display order.
		 */
		String RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO1 = "RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO1";
		String RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO2 = "RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO2";
		String RECINFABA_ERROR_PRE_VALIDACAO_SELECIONADO_AUTORIZACAO = "RECINFABA_ERROR_PRE_VALIDACAO_SELECIONADO_AUTORIZACAO";
		/**
		 * The FUSION_OFFLINE error is likewise split into two numbered entries, and both must
		 * exist in the bundle.
		 */
		String RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE1 = "RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE1";
		String RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE2 = "RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE2";

		// Conciliação de Combustível
		String QUEREECONCOM_TITLE            			= "QUEREECONCOM_TITLE";
		String QUEREECONCOM_SIM            				= "QUEREECONCOM_SIM";
		String QUEREECONCOM_NAO            				= "QUEREECONCOM_NAO";

		// Desfazer Abastecimento Autorizado
		String DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_TITLE = "DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_TITLE";
		String DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_SIM = "DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_SIM";
		String DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_NAO = "DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_NAO";

		// Reciclador
		String SOLDESPREVAL_SOLICITACAO1 						= "SOLDESPREVAL_SOLICITACAO1";
		String SOLDESPREVAL_SOLICITACAO2 						= "SOLDESPREVAL_SOLICITACAO2";
		String SOLDESPREVAL_SOLICITACAO3	 					= "SOLDESPREVAL_SOLICITACAO3";
		
		/*BEGIN: Identificacao do cliente*/
		String CAPTIPIDEDOT_TITLE = "CAPTIPIDECLI_TITLE";
		/**
		 * The customer-identification keys use the CAPTIPIDECLI_ prefix, although the constants
		 * say CAPTIPIDEDOT. The bundle must list CAPTIPIDECLI_TITLE, CAPTIPIDECLI_CPF and
		 * CAPTIPIDECLI_CARTAO_DOTZ.
		 */
		String CAPTIPIDEDOT_CPF = "CAPTIPIDECLI_CPF";
		String CAPTIPIDEDOT_CARTAO_DOTZ = "CAPTIPIDECLI_CARTAO_DOTZ";
		String CAPCODPRO_TITLE = "CAPCODPRO_TITLE";
		String CAPQUAITE_TITLE = "CAPQUAITE_TITLE";
		/**
		 * The key is "CAP_QUAAUT_TITLE", with an underscore after CAP that the constant name does
		 * not have.
		 */
		String CAPQUAAUT_TITLE = "CAP_QUAAUT_TITLE";
		String CAP_QTD_PROD_FROTA_TITLE = "CAP_QTD_PROD_FROTA_TITLE";
		String CAP_VALOR_UNIT_PROD_FROTA_TITLE = "CAP_VALOR_UNIT_PROD_FROTA_TITLE";
		/*END: Identificacao do cliente*/
		
		String LEICONDADEMV_TITLE = "LEICONDADEMV_TITLE";
		
		/*BEGIN: CTLSAUTENTICADOR*/
		String CAPAUTENTICADOR_TITLE = "CAPAUTENTICADOR_TITLE";
		String CAPAUTENTICADOR_LOGIN = "CAPAUTENTICADOR_LOGIN";
		String CAPAUTENTICADOR_PASSWORD = "CAPAUTENTICADOR_PASSWORD";
		String CAPAUTENTICADOR_CNPJ = "CAPAUTENTICADOR_CNPJ";
		String CAPAUTENTICADOR_ATIVACAO_MULTIEC = "CAPAUTENTICADOR_ATIVACAO_MULTIEC";
		String CAPAUTENTICADOR_LOJA = "CAPAUTENTICADOR_LOJA";
        /*END: CTLSAUTENTICADOR*/

		/*BEGIN: POSTES*/
		String CAPPOSTES_TITLE = "CAPPOSTES_TITLE";
		String CAPPOSTES_LOCAL = "CAPPOSTES_LOCAL";
		String CAPPOSTES_REMOTO = "CAPPOSTES_REMOTO";
		/*END: POSTES*/
		
		String CAPNUMPARPLAPAG_TITLE = "CAPNUMPARPLAPAG_TITLE";

		String CAPMATASS_TITLE = "CAPMATASS_TITLE"; // Matrícula do Atendente
		String CAPNUMTERORI_TITLE  = "CAPNUMTERORI_TITLE";// Armazenar numero EC original
		/**
		 * Per their comments, SOLICITACAO_CONSULTA1 to 3 are the three lines of one waiting
		 * screen: "Consultando", "Débito em Conta?" and "Aguarde".
		 */
		String SOLICITACAO_CONSULTA1 = "SOLICITACAO_CONSULTA1"; // Consultando
		String SOLICITACAO_CONSULTA2 = "SOLICITACAO_CONSULTA2"; // Débito em Conta?
		String SOLICITACAO_CONSULTA3 = "SOLICITACAO_CONSULTA3"; // Aguarde

		String CAPINSFIN_TITLE = "CAPINSFIN_TITLE";	// Parcelas
		
		// Beneficiario / Pagador
		String CAPBENNOMFAN_TITLE = "CAPBENNOMFAN_TITLE"; 	// Nome Fantasia que será 
															// carregado no QR Code: 
		String CAPBENRAZSOC_TITLE = "CAPBENRAZSOC_TITLE"; 	// Razão social do Beneficiário: 
		
		String CAPABSCPFCNP_INVALID_CPF		= "CAPABSCPFCNP_INVALID_CPF"; 
		String CAPABSCPFCNP_INVALID_CNPJ		= "CAPABSCPFCNP_INVALID_CNPJ"; 

		
		String CAPBENCPFCNP_TITLE = "CAPBENCPFCNP_TITLE"; 	// CPF/CNPJ do Beneficiário: 
		String CAPSACCPFCNP_TITLE = "CAPSACCPFCNP_TITLE"; 	// CPF/CNPJ do Sacado: 
		String CAPPAGCPFCNP_TITLE = "CAPPAGCPFCNP_TITLE"; 	// CPF/CNPJ do Pagador: 
		String CAPSACRAZSOC_TITLE = "CAPSACRAZSOC_TITLE"; 	// Razão Social Sacado: 
		String CAPPAGRAZSOC_TITLE = "CAPPAGRAZSOC_TITLE"; // Razão Social Pagador: 
		String CAPVALPAG_TITLE = "CAPVALPAG_TITLE"; 		// Valor Total do Pagamento: 
		
		String EXIDADCONCORBAN_TITLE = "EXIDADCONCORBAN_TITLE";
		
		String CAPTIPIDE4ALL_TITLE = "CAPTIPIDE4ALL_TITLE";
		/**
		 * The CAPTIPIDE4ALL constants borrow the CAPTIPDOC_ prefix for their keys.
		 * "CAPTIPDOC_TELEFONE" is not used by any other constant here.
		 */
		String CAPTIPIDE4ALL_TELEFONE = "CAPTIPDOC_TELEFONE";
		/**
		 * This is the same key as CAPTIPDOC_CPF, so both menus show one text, and a translation
		 * cannot give them different wording.
		 */
		String CAPTIPIDE4ALL_CPF = "CAPTIPDOC_CPF";
		
		String CAPCODDES_TITLE = "CAPCODDES_TITLE";
		String CAPOPEPREDIG_TITLE = "CAPOPEPREDIG_TITLE";
		String CAPCARPREDIG_TITLE = "CAPCARPREDIG_TITLE";
		// Simulacao de crediario
		String SIMULACAO_CREDIARIO_PERGUNTA_IMPRIMIR = "SIMULACAO_CREDIARIO_PERGUNTA_IMPRIMIR"; // Imprimir?
		String SIMULACAO_CREDIARIO_PERGUNTA_CONTRATAR = "SIMULACAO_CREDIARIO_PERGUNTA_CONTRATAR"; // Contratar?
		String SIMULACAO_CREDIARIO_PERGUNTA_NOVA_SIMULACAO = "SIMULACAO_CREDIARIO_PERGUNTA_NOVA_SIMULACAO"; // Nova Simulacao?
		
		//PERGUNTA
		String PERGUNTA_OPERACAO_CANCELADA = "PERGUNTA_OPERACAO_CANCELADA"; // Operação Cancelada?

		// SPLITPAY
		String SPLIT_PGTO_VALRO_PRODUTOS_MAIOR_VALOR_TRANSACAO = "SPLIT_PGTO_VALRO_PRODUTOS_MAIOR_VALOR_TRANSACAO"; // A soma dos produtos é maior que o valor da transação.
		String SPLIT_PGTO_EMPTY_PRODUTOS = "SPLIT_PGTO_EMPTY_PRODUTOS"; 	// A carteira Split Pagamento não possui cadastro de produtos.
}
