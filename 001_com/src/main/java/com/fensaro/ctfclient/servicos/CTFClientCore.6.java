package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.action.ProcessAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.action.ProcessAlteracaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessAtivacaoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoParticipante;
import com.fensaro.ctfclient.operacoes.action.ProcessAutenticacaoTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessAuto;
import com.fensaro.ctfclient.operacoes.action.ProcessAutorizacaoIATA;
import com.fensaro.ctfclient.operacoes.action.ProcessBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.action.ProcessBypass;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamento;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamentoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaDadosPinpad;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaTabelaForcadaTest;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepago;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPresente;
import com.fensaro.ctfclient.operacoes.action.ProcessCashPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessConfigurarTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoDesfazimentoNSUCTF;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacaoWEB;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreVenda;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAnaliticaSpc;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAnaliticaSpcWeb;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvs;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvsMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCPFPromocaoShell;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaContaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCreditoWeb;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaPendencia;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaSaldo;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaTelefoneCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.action.ProcessCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCartaoQualidade;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDebito4All;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigitalMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoIATA;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoConta;
import com.fensaro.ctfclient.operacoes.action.ProcessDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessDescontoProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimento;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimentoGeral;
import com.fensaro.ctfclient.operacoes.action.ProcessDotz;
import com.fensaro.ctfclient.operacoes.action.ProcessECO;
import com.fensaro.ctfclient.operacoes.action.ProcessEcommerceAutenticado;
import com.fensaro.ctfclient.operacoes.action.ProcessEmprestimo;
import com.fensaro.ctfclient.operacoes.action.ProcessEstatisticaManual;
import com.fensaro.ctfclient.operacoes.action.ProcessFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.action.ProcessFuelControl;
import com.fensaro.ctfclient.operacoes.action.ProcessGeracaoBeneficio;
import com.fensaro.ctfclient.operacoes.action.ProcessIdentificacaoAssociado;
import com.fensaro.ctfclient.operacoes.action.ProcessInicioDia;
import com.fensaro.ctfclient.operacoes.action.ProcessOperacoesDrogao;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoDinheiroBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessPixQuery;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacaoAdicional;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacaoWEB;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePagoPOSA;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateCartaoPrePagoPOSA;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFidelidade;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremiosShell;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPFuncoesADM;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPOperacoesCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPVendaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPVendaQrCode;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIpEnvioFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessTesteComunicacao;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesSAA;
import com.fensaro.ctfclient.operacoes.action.ProcessTrocaSenha;
import com.fensaro.ctfclient.operacoes.action.ProcessTroco;
import com.fensaro.ctfclient.operacoes.action.ProcessUltimoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessValeGas;
import com.fensaro.ctfclient.operacoes.action.ProcessVcMais;
import com.fensaro.ctfclient.operacoes.action.ProcessVoucher;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Maps an integration request to the process object that runs it. This mapping is done by
 * getProcess, using the shared configuration, logger factory and QR code generator.
 */
public class CTFClientCore {

	/**
	 * Static and shared by every instance. It is used only for the redirect log and the "not
	 * found" log in getProcess.
	 */
	private static MinoniaLogger logger;
	/**
	 * Starts null and is read only for OP_DESFAZIMENTO. It must be set before a single undo
	 * request reaches getProcess, or that case throws NullPointerException.
	 */
	private static ControladorConfCTFClient controladorConfCTFClient = null;
	private static MinoniaLoggerFactory minoniaLoggerFactory;
	/**
	 * Final per instance, and passed to every process through ProcessConstructorArguments.
	 */
	private final QrCodeGenerator qrCodeGenerator;


	/**
	 * Creates the process that handles the operation requested in the given input,
	 * or null when the operation has no process.
	 */
	private com.fensaro.ctfclient.operacoes.Process getProcess(EntradaCTFClientCtrl entradaIntegracao)  {
		// Besides building the process, some cases mutate entradaIntegracao or the shared
		// Contexto. Calling this twice for the same input is not guaranteed to see the same input
		// state.
		com.fensaro.ctfclient.operacoes.Process operacao = null;
		// Defaults to 1 and is overwritten only in the single undo case for TEF IP or TEF Disc.
		// All other cases read the transaction number directly from the input.
		int numeroTransacao = 1;

		// The key must map to a constant. A null result makes the switch throw
		// NullPointerException before the default branch is reached, so the "not found" log below
		// only covers constants with no case.
		OperationEnum operation = OperationEnum.getEnumByKey(entradaIntegracao.getOperacao());

		// The arguments capture the operation resolved from the original key before any case
		// rewrites the input. Later setOperacao calls (the cancellation cases) change what the
		// process reads from entradaIntegracao, but not the operation held here.
		ProcessConstructorArguments processConstructorArguments = new ProcessConstructorArguments(minoniaLoggerFactory, qrCodeGenerator, operation);
		switch (operation) {

			case OP_CRED_CARTAO_QUALIDADE:
				operacao = new ProcessCreditoCartaoQualidade(processConstructorArguments, entradaIntegracao);
				break;

			case OP_PIX_PAYMENT:
				operacao = new ProcessPixPayment(processConstructorArguments);
				break;

			case OP_PIX_QUERY:
				operacao = new ProcessPixQuery(processConstructorArguments);
				break;

			case OP_QR_CODE_GENERICO:
				operacao = new ProcessQrCodeGenerico(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONSULTA_CPF_PROMOCAO_SHELL:
				operacao = new ProcessConsultaCPFPromocaoShell(processConstructorArguments, entradaIntegracao);
				break;

			case OP_RESGATE_PREMIO_SHELL:
				operacao = new ProcessResgatePremiosShell(processConstructorArguments, entradaIntegracao);
				break;

			case OP_ATUALIZACAO_PARTICIPANTE:
				operacao = new ProcessAtualizacaoParticipante(processConstructorArguments, entradaIntegracao);
				break;

			case OP_GERACAO_BENEFICIO:
				operacao = new ProcessGeracaoBeneficio(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONFIRMACAO:
				operacao = new ProcessConfirmacao(processConstructorArguments, entradaIntegracao);
				break;

			case OP_DESFAZIMENTO:

				// Only the TEF IP and TEF Disc integrations keep the transaction number sent by
				// the caller. Every other integration has the input forced to 1, and the local
				// value also stays 1. Either way the process receives the same number the input
				// now holds.
				if(controladorConfCTFClient.getConfig().isIntegracaoTefIP()
						|| controladorConfCTFClient.getConfig().isIntegracaoTefDisc()){
					numeroTransacao = entradaIntegracao.getNumeroTransacao();
				}else{
					entradaIntegracao.setNumeroTransacao(1);
				}

				operacao = new ProcessDesfazimento(processConstructorArguments, entradaIntegracao, numeroTransacao);
				break;

			case OP_DESFAZIMENTO_TODAS_TRANS:
				// Undoing all transactions always runs as transaction 1. numeroTransacao is still
				// at its initial 1 here, so the input and the argument agree.
				entradaIntegracao.setNumeroTransacao(1);
				operacao = new ProcessDesfazimentoGeral(processConstructorArguments, entradaIntegracao, numeroTransacao);
								
				break;

			case OP_DEBITO:
			case OP_DEB_PRE_DATADO:
			case OP_DEB_PARCELADO_COM_PARC_AVISTA:
			case OP_DEB_PARCELADO_SEM_PARC_AVISTA:
			case OP_DEB_CDC_COM_PARC_AVISTA:
			case OP_DEB_CDC_SEM_PARC_AVISTA:
			case OP_DEB_CDC_GENERICO:
				// Issuer authentication takes precedence over the debit variant. Without it, all
				// seven debit operations share one generic process with the OP_DEBITO_GENERICO
				// description, so the variant is not passed as a description.
				if(entradaIntegracao.isAutenticacaoEmissor()) {
					operacao = new ProcessEcommerceAutenticado(processConstructorArguments, entradaIntegracao);
				} else {
					operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, OperationEnum.OP_DEBITO_GENERICO.getDescription());
				}
				break;
			
			case OP_DEBITO_GENERICO:
			case OP_OUTRAS_TRANSACOES:
				// This uses the value-and-coupon constructor instead of passing the whole input,
				// and always sends origin DEFAULT whatever the input holds.
				operacao = new ProcessTransacoesGenericas(
					processConstructorArguments,
					entradaIntegracao.getNumeroTransacao(), 
					entradaIntegracao.getValorTransacao(), 
					entradaIntegracao.getNumeroCupom(), 
					operation.getDescription(), 
					OrigemTransacaoEnum.DEFAULT);
				break;

			case OP_DEB_VOUCHER:
			case OP_CREDIARIO_DE_DEBITO:
			case OP_CREDIARIO_DE_CREDITO:
			case OP_SIMULACAO_CREDIARIO_DE_CREDITO:
			case OP_CREDITO:
			case OP_CRED_PARC_COM_JUROS:
			case OP_CRED_PARC_SEM_JUROS:
				
				// Unlike the debit and CDC groups, each of these operations is passed its own
				// description.
				operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, operation.getDescription());
				break;

			case OP_VOUCHER:
				operacao = new ProcessVoucher(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CONSULTA_CDC_GENERICO:
			case OP_CONSULTA_CDC_SEM_PARC_AVISTA:
			case OP_CONSULTA_CDC_COM_PARC_AVISTA:			
				// All three CDC queries are described as OP_CONSULTA_CDC_COM_PARC_AVISTA, so the
				// process cannot tell them apart by description.
				operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription());
				break;
			
			case OP_CRED_DIGITADO:
			case OP_CRED_DIGITADO_PARC_COM_JUROS:
			case OP_CRED_DIGITADO_PARC_SEM_JUROS:
				
				// Precedence is issuer authentication, then multi-terminal, then the generic
				// process. The three typed credit variants all end up described as
				// OP_CREDITO_GENERICO.
				if(entradaIntegracao.isAutenticacaoEmissor()) {
					operacao = new ProcessEcommerceAutenticado(processConstructorArguments, entradaIntegracao);
				} else {
					if(entradaIntegracao.isMultiTerminal()){
						operacao = new ProcessCreditoMultiTerminal(processConstructorArguments, entradaIntegracao);
					}else{
						operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, OperationEnum.OP_CREDITO_GENERICO.getDescription());
					}
				}
				
				break;
			
			case OP_CREDITO_GENERICO:
				// The value is copied into the context's API input before the process is built, so
				// the context and this request carry the same amount. Unlike the generic debit
				// case, the origin comes from the input rather than DEFAULT.
				Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
				operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getValorTransacao(), entradaIntegracao.getNumeroCupom(), operation.getDescription(), entradaIntegracao.getOrigemTransacao());
				break;
				
			case OP_CRED_PRIVATE_LABEL:
			case OP_CRED_PRIVATE_LABEL_DIGITADO:
			case OP_CONSULTA_PRIVATE_LABEL:
			case OP_CONSULTA_PRIVATE_LABEL_DIGITADO:
				operacao = new ProcessCreditoPrivateLabel(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC:
				// Both cash private label operations share one class and differ only in the third
				// argument; 2 is used for the query below.
				operacao = new ProcessCashPrivateLabel(processConstructorArguments, entradaIntegracao, 1);
				break;

			case OP_CONSULTA_CASH_PRIVATE_LABEL:
				operacao = new ProcessCashPrivateLabel(processConstructorArguments, entradaIntegracao, 2);
				break;

			case OP_CRED_IATA_GENERICO:
			case OP_CRED_IATA:
			case OP_CRED_IATA_COM_JUROS:
			case OP_CRED_IATA_SEM_JUROS:
			case OP_CRED_DIGITADO_IATA:
			case OP_CRED_DIGITADO_IATA_COM_JUROS:
			case OP_CRED_DIGITADO_IATA_SEM_JUROS:
				operacao = new ProcessCreditoIATA(processConstructorArguments, entradaIntegracao);
				break;

			case OP_AUT_IATA_GENERICO:
			case OP_AUT_IATA:
			case OP_AUT_IATA_DIGITADO:
			case OP_AUT_IATA_DIGITADO_SEM_JUROS:
			case OP_AUT_IATA_SEM_JUROS:
				operacao = new ProcessAutorizacaoIATA(processConstructorArguments, entradaIntegracao);
				break;
					
			case OP_CONFIRMACAO_PRE_AUT_GENERICO:
			case OP_CONFIRMACAO_PRE_AUT:
			case OP_CONFIRMACAO_PRE_AUT_COM_JUROS:
			case OP_CONFIRMACAO_PRE_AUT_SEM_JUROS:
			case OP_CONFIRMACAO_PRE_AUT_DIGITADO:
			case OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS:
			case OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS:
				if(entradaIntegracao.isMultiTerminal()){
					// Only a capture type of exactly 1 goes to the multi-terminal credit process.
					// Any other value, including 0, goes to the WEB pre-authorization
					// confirmation. Single-terminal requests ignore the capture type.
					if(entradaIntegracao.getTipoCapturaPreAutorizacao()==1){
						operacao = new ProcessCreditoMultiTerminal(processConstructorArguments, entradaIntegracao);
					} else {
						operacao = new ProcessConfirmacaoPreAutorizacaoWEB(processConstructorArguments, entradaIntegracao);
					}
				} else {
					operacao = new ProcessConfirmacaoPreAutorizacao(processConstructorArguments, entradaIntegracao);
				}
				break;

			case OP_CANCELAMENTO_CRED:
			case OP_CANCELAMENTO_DEB:
			case OP_CANCELAMENTO_GENERICO:
			case OP_CANCELAMENTO_PRE_AUT:
			case OP_CANCELAMENTO_DIGITADO:

				// Every cancellation variant except the typed one has the input's operation key
				// rewritten to the generic cancellation key. The process therefore sees a generic
				// cancellation even when pre-authorization or debit cancellation was requested.
				// The rewrite happens before both branches, so the multi-terminal process also
				// receives the rewritten key.
				if(operation == OperationEnum.OP_CANCELAMENTO_DIGITADO){
					entradaIntegracao.setOperacao(operation.getKey());
				}else {
					entradaIntegracao.setOperacao(OperationEnum.OP_CANCELAMENTO_GENERICO.getKey());
				}

				// The description follows a different exception than the key above.
				// Pre-authorization cancellation keeps its own description but not its own key.
				// Typed cancellation keeps its own key but gets the generic description. Only the
				// single-terminal process receives this description.
				String operationStr;
				if(operation==OperationEnum.OP_CANCELAMENTO_PRE_AUT){
					operationStr = operation.getDescription();
				}else{
					operationStr = OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription();
				}

				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessCancelamentoMultiTerminal(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessCancelamento(processConstructorArguments, entradaIntegracao, operationStr);
				}
				break;

			case OP_ESTORNO_PAG:
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessCancelamentoMultiTerminal(processConstructorArguments, entradaIntegracao);
				}else{
					// Payment reversal reaches the same cancellation processes but skips the key
					// rewrite and the description argument used for the cancellation group above.
					operacao = new ProcessCancelamento(processConstructorArguments, entradaIntegracao);
				}				
				break;

			case OP_CONSULTA_AVS:

				// The AVS query, pre-authorization, digital credit and SPC analytic query all pick
				// a separate class when the request is multi-terminal. Otherwise their arguments
				// stay the same.
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessConsultaAvsMultiTerminal(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessConsultaAvs(processConstructorArguments, entradaIntegracao);
				}

				break;

			case OP_REIMPRESSAO_OUTRO_COMPROVANTE:
				operacao = new ProcessReimpressaoComprovante(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONSULTA_FICHA_COMPENSACAO:
			case OP_CONSULTA_CONVENIO:
			case OP_PGTO_FICHA_COMPENSACAO:
			case OP_PGTO_CONVENIO:
			case OP_PGTO_CONVENIO_COM_CONSULTA:
			case OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA:
				operacao = new ProcessCorrespondenteBancario(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_CONSULTA_CHEQUE:
			case OP_GARANTIA_CHEQUE:
				operacao = new ProcessConsultaCheque(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operation.getDescription());
				break;

			case OP_PAGUE_CONTAS_CONCECIONARIA:
			case OP_PAGUE_CONTAS_FICHA_COMPENSACAO:
				// Both bill payment types share the process with the flag false. No case here
				// passes true.
				operacao = new ProcessPagamentoContas(processConstructorArguments, entradaIntegracao, false);
				break;

			case OP_CONSULTA_FATURA_CARTAO:
			case OP_CONSULTA_FATURA_CARTAO_DETALHADA:
			case OP_PAGAMENTO_FATURA_CARTAO:
				// All three card invoice operations pass null as the third argument and differ
				// only by description.
				operacao = new ProcessPagamentoFaturaCartao(processConstructorArguments, entradaIntegracao, null, operation.getDescription());
				break;

			case OP_PRE_AUT_CRED_GENERICO:
			case OP_PRE_AUT_CRED:
			case OP_PRE_AUT_CRED_DIGITADO:
				
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessPreAutorizacaoWEB(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessPreAutorizacao(processConstructorArguments, entradaIntegracao);
				}
				
				break;

			case OP_CARGA_TABELA:
				operacao = new ProcessCargaTabelaForcadaTest(processConstructorArguments);
				break;
				
			case OP_CONSULTA_VALORES_CREDITO_DIGITAL:
			case OP_COMPRA_CREDITO_DIGITAL:
				if(entradaIntegracao.isMultiTerminal()) {
					operacao = new ProcessCreditoDigitalMultiTerminal(processConstructorArguments, entradaIntegracao, operation.getDescription());
				}
				else {
					operacao = new ProcessCreditoDigital(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operation.getDescription());
				}
				break;
				
			case OP_INICIO_DIA: 
				operacao = new ProcessInicioDia(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONSULTA_CARTAO:
				operacao = new ProcessConsultaCartao(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;
				
			case OP_BYPASS:
			case OP_VENDA_PBM_GETNET_AVISTA:
			case OP_VENDA_PBM_GETNET_SEM_JUROS:
			case OP_VENDA_PBM_GETNET_COM_JUROS:
				operacao = new ProcessBypass(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_CREDITO_CELULAR_AVISTA:
			case OP_CREDITO_CELULAR_PARC_LOJISTA:
			case OP_CREDITO_CELULAR_PARC_ADMINISTRADORA:				
				operacao = new ProcessCreditoCelular(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_COMPRA_VALE_GAS:
				operacao = new ProcessValeGas(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom());
				break;
				
			case OP_TROCO_SURPRESA:
				operacao = new ProcessTroco(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom(), operation.getDescription());
				break;
				
			case OP_RESGATE_PREMIO:
				operacao = new ProcessResgatePremio(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_ESTATISTICA_MANUAL:
				operacao = new ProcessEstatisticaManual(processConstructorArguments, entradaIntegracao);
				break;

			case OP_BAIXA_TECNICA_MANUAL:
				operacao = new ProcessBaixaTecnicaManual(processConstructorArguments, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_CONSULTA_FINANCIAMENTO_CREDITO:
			case OP_CONSULTA_CREDITO_DIGITADO:			
				// Both keys are logged as redirected, including when the request already was
				// OP_CONSULTA_FINANCIAMENTO_CREDITO. Both go to the same pair of classes, chosen
				// by the multi-terminal flag.
				logger.info("transação " + operation.getKey().toString() + " redirecionada para " + OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO);
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessConsultaFinanciamentoCreditoWeb(processConstructorArguments, entradaIntegracao);
				}else{
					operacao = new ProcessConsultaFinanciamentoCredito(processConstructorArguments, entradaIntegracao);
				}
				
				break;

			case OP_SAQUE_CREDITO:
			case OP_SAQUE_DEBITO:
			case OP_SIMULACAO_SAQUE_CREDITO:
				operacao = new ProcessSaqueCartao(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_TEF_IP_MENU_ADM:
				operacao = new ProcessTefIPFuncoesADM(processConstructorArguments, entradaIntegracao);
				break;
				
			case OP_TEF_IP_VENDA_CARTAO:
				operacao = new ProcessTefIPVendaCartao(processConstructorArguments, entradaIntegracao);
				break;
				
			case OP_TEF_IP_CHEQUE:
				operacao = new ProcessTefIPOperacoesCheque(processConstructorArguments, entradaIntegracao);
				break;
				
			case OP_TEF_IP_ENVIO_FACIL:
				operacao = new ProcessTefIpEnvioFacil(processConstructorArguments, entradaIntegracao);
				break;

			case OP_TEF_IP_VENDA_QR_CODE:
				operacao = new ProcessTefIPVendaQrCode(processConstructorArguments, entradaIntegracao);
				break;

			case OP_FUEL_CONTROL:
			case OP_RESERVA_FUEL_CONTROL:
				// The context's operation type is set before construction, so it already holds
				// this description when the process is created. This also tells fuel control apart
				// from reservation, which share one class.
				Contexto.getContexto().setTipoOperacao(operation.getDescription());
				operacao = new ProcessFuelControl(processConstructorArguments, entradaIntegracao);
				break;

			case OP_REIMPRESSAO_ULTIMO_COMPROVANTE:
				operacao = new ProcessUltimoComprovante(processConstructorArguments);
				break;
				
			case OP_CONFIGURACAO_TERMINAL:
				operacao = new ProcessConfigurarTerminal(processConstructorArguments);
				break;
				
			case OP_CONSULTA_DROGAO_COM_CARTAO:
			case OP_CONSULTA_DROGAO_COM_CPF:
			case OP_PAGAMENTO_EMS_DROGAO:
				operacao = new ProcessOperacoesDrogao(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operation.getDescription());
				break;
				
			case OP_CONSULTA_SAQUE_DEBITO:
			case OP_CONSULTA_SAQUE_CREDITO:
				operacao = new ProcessConsultaSaldo(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_SAQUE_TRANSFERENCIA_CREDITO:
			case OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO:
				operacao = new ProcessSaqueTransferencia(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_RESGATE_FIDELIDADE:
				operacao = new ProcessResgateFidelidade(processConstructorArguments, entradaIntegracao);
				break;

			case OP_RECARGA_CARTAO_PREPAGO:
				operacao = new ProcessRecargaCartaoPrePago(processConstructorArguments, entradaIntegracao);
				break;
			case OP_RECARGA_CARTAO_PREPAGO_POSA:
				operacao = new ProcessRecargaCartaoPrePagoPOSA(processConstructorArguments, entradaIntegracao);
				break;
			case OP_RESGATE_CARTAO_PREPAGO_POSA:
				operacao = new ProcessResgateCartaoPrePagoPOSA(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CONSULTA_ANALITICA_SPC:
				if(entradaIntegracao.isMultiTerminal()){
					operacao = new ProcessConsultaAnaliticaSpcWeb(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom(), entradaIntegracao.getIdentTerminal());
				}else{
					operacao = new ProcessConsultaAnaliticaSpc(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom(), entradaIntegracao.getIdentTerminal());
				}

				break;

			case OP_INJECAO_MANUAL_CHAVE_DUKPT:
				// Manual DUKPT key injection ignores the input's transaction number and origin,
				// passing 0 and DEFAULT.
				operacao = new ProcessCriptografiaDUKPT(processConstructorArguments, operation.getDescription(), entradaIntegracao, 0, OrigemTransacaoEnum.DEFAULT);
				break;

			case OP_CONSULTA_CARTAO_PRESENTE:
			case OP_RECARGA_CARTAO_PRESENTE:
			case OP_ATIVACAO_CARTAO_PRESENTE:
				operacao = new ProcessCartaoPresente(processConstructorArguments, operation.getDescription(), entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom());
				break;

			case OP_DEPOSITO_COM_DOCUMENTO:
				operacao = new ProcessDepositoConta(processConstructorArguments, entradaIntegracao);
				break;

			case OP_DEPOSITO_COM_CARTAO:
				operacao = new ProcessDepositoCartao(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CARGA_PRODUTOS_PROMOCIONAIS:
				operacao = new ProcessCargaProdutosPromocionais(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom());
				break;
			case OP_DESCONTO_PRODUTOS_PROMOCIONAIS:
				operacao = new ProcessDescontoProdutosPromocionais(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), entradaIntegracao.getNumeroCupom(), entradaIntegracao.getIdentTerminal());
				break;
			case OP_CONSULTA_PENDENCIAS:
				operacao = new ProcessConsultaPendencia(processConstructorArguments, entradaIntegracao);
				break;
			case OP_TROCA_SENHA:
				operacao = new ProcessTrocaSenha(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_CONFIRMACAO_PRE_VENDA:
				operacao = new ProcessConfirmacaoPreVenda(processConstructorArguments, entradaIntegracao);
				break;

			case OP_CONFIRMACAO_NSU_CTF:
			case OP_DESFAZIMENTO_NSU_CTF:
				operacao = new ProcessConfirmacaoDesfazimentoNSUCTF(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), operation.getDescription());
				break;

			case OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO:
			case OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO:
				operacao = new ProcessConvenioCombustivel(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_CONSULTA_TELEFONE_CREDITO_DIGITAL:
				operacao = new ProcessConsultaTelefoneCreditoDigital(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CAPTURA_CREDITO:
				operacao = new ProcessCapturaCredito(processConstructorArguments, entradaIntegracao);
				break;
			case OP_DOTZ_ACUMULO:
			case OP_DOTZ_RESGATE:
			case OP_DOTZ_CONSULTA_SALDO:
			case OP_DOTZ_CONSULTA_EXTRATO:
				operacao = new ProcessDotz(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_IDENTIFICACAO_CARTAO_ASSOCIADO:
			case OP_IDENTIFICACAO_CARTAO_ASSOCIADO_DIGITADO:
				operacao = new ProcessIdentificacaoAssociado(processConstructorArguments);
				break;

			case OP_ATIVACAO_CARTAO_PREPAGO:
			case OP_PRE_AUTORIZACAO_CARTAO_PREPAGO:
			case OP_DESATIVACAO_CARTAO_PREPAGO:
			case OP_VENDA_FASTPIN:
			case OP_RETORNO_FASTPIN:
				// All five prepaid operations share one class with the flag false. Only activation
				// with pre-authorization, below, passes true.
				operacao = new ProcessCartaoPrepago(processConstructorArguments, false, entradaIntegracao);
				break;

			case OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO:
				operacao = new ProcessCartaoPrepago(processConstructorArguments, true, entradaIntegracao);
				break;

			case OP_ATUALIZACAO_CHIP:
				operacao = new ProcessAtualizacaoChip(processConstructorArguments);
				break;

			case OP_AUTO:
			case OP_AUTO_CONSULTA_SALDO:
				operacao = new ProcessAuto(processConstructorArguments, operation.getDescription());
				break;

			case OP_CAPTURA_DADO_PINPAD:
				operacao = new ProcessCapturaDadosPinpad(processConstructorArguments, entradaIntegracao);	
				break;
		
			case OP_EMISSAO_VALE_TROCA:
			case OP_RESGATE_VALE_TROCA:
			case OP_CONSULTA_REIMPRESSAO_VALE_TROCA:
			case OP_REIMPRESSAO_VALE_TROCA:
			case OP_CONSULTA_GARANTIA_ESTENDIDA:
			case OP_CONSULTA_GARANTIA_ROUBO_FURTO:
			case OP_PAGAMENTO_GARANTIA_EXTENDIDA:
			case OP_PAGAMENTO_GARANTIA_ROUBO_FURTO:
			case OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA:
			case OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA:
			case OP_CONSULTA_ASSOCIADO:
			case OP_COMPRA_ASSOCIADO:
			case OP_CARGA_HABILITACAO_CARTAO_PRESENTE:
			case OP_RESGATE_CARTAO_PRESENTE_SAA:
			case OP_CONSULTA_CARTAO_PRESENTE_SAA:
			case OP_CARGA_HABILITACAO_CUPONAGEM:
			case OP_CONSULTA_CUPONAGEM:
			case OP_RESGATE_CUPONAGEM:
				operacao = new ProcessTransacoesSAA(processConstructorArguments, operation.getDescription());
				break;

			case OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC:
				operacao = new ProcessConsultaEstabelecimentosMultiEC(processConstructorArguments, entradaIntegracao);	
				break;

			case OP_RESGATE_FACIL:
			case OP_RESGATE_FACIL_EXTRATO:
				// Same pattern as fuel control: the shared class gets the operation type only
				// through the context, since its constructor takes no description.
				Contexto.getContexto().setTipoOperacao(operation.getDescription());
				operacao = new ProcessResgateFacil(processConstructorArguments, entradaIntegracao.getNumeroTransacao());
				break;

			case OP_ECO:
				operacao = new ProcessECO(processConstructorArguments);
				break;

			case OP_ATIVACAO_SERVICO_SOLUCAO_CERTA:
				operacao = new ProcessAtivacaoSolucaoCerta(processConstructorArguments);
				break;

			case OP_CONSULTA_FIDELIDADE_MILHAS:
			case OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS:
				operacao = new ProcessFidelidadeMilhas(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;

			case OP_ALTERACAO_PRE_AUT:
				operacao = new ProcessAlteracaoPreAutorizacao(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CREDITO_4ALL:
			case OP_DEBITO_4ALL:				
				operacao = new ProcessCreditoDebito4All(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_DESBLOQUEIO_CARTAO:
				operacao = new ProcessDesbloqueioCartao(processConstructorArguments, entradaIntegracao);
				break;
			case OP_CONSULTA_CARTAO_PREPAGO_DIGITAL:
			case OP_CARTAO_PREPAGO_DIGITAL:
				operacao = new ProcessCartaoPrepagoDigital(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_CONSULTA_CONTA:
			case OP_CONSULTA_CONTA_CREDITO:
				operacao = new ProcessConsultaContaCartao(processConstructorArguments, entradaIntegracao);
				break;
			case OP_SIMULACAO_EMPRESTIMO:
			case OP_EMPRESTIMO:				
				operacao = new ProcessEmprestimo(processConstructorArguments, entradaIntegracao);
				break;
			case OP_PAGAMENTO_FATURA_CARTAO_CREDITO:
			case OP_PAGAMENTO_CONTA_BANCARIA:
			case OP_PAGAMENTO_CONTA_CONCESSIONARIA:
				operacao = new ProcessCredito(processConstructorArguments, entradaIntegracao, operation.getDescription());
				break;
			case OP_PAGAMENTO_VCMAIS:
				operacao = new ProcessVcMais(processConstructorArguments);
				break;
			case OP_ADESAO_SEGURO:
				operacao = new ProcessAdesaoSeguro(processConstructorArguments, entradaIntegracao);
				break;
			case OP_PRE_AUTORIZACAO_ADICIONAL:
				operacao = new ProcessPreAutorizacaoAdicional(processConstructorArguments, entradaIntegracao);
				break;
			case OP_TESTE_COMUNICACAO_5N:
				operacao = new ProcessTesteComunicacao(processConstructorArguments);
				break;
			case OP_RESGATE_BR_PREMMIA:
				operacao = new ProcessResgateBrPremmia(processConstructorArguments);
				break;
			case OP_PAGAMENTO_DINHEIRO_BR_PREMMIA:
				operacao = new ProcessPagamentoDinheiroBrPremmia(processConstructorArguments);
				break;
			
			case OP_AUTENTICACAO_TERMINAL:
				operacao = new ProcessAutenticacaoTerminal(processConstructorArguments);
				break;

			case OP_GENERICA:
				// The generic operation passes an empty description, unlike every other
				// ProcessTransacoesGenericas call, which names an operation.
				operacao = new ProcessTransacoesGenericas(processConstructorArguments, entradaIntegracao.getNumeroTransacao(), entradaIntegracao, "");
				break;


			// Any constant without a case is only logged, and null is returned. Callers must
			// handle a null process.
			default:
				logger.error(String.format("Processo %d não encontrado...", operation.getKey()));
				break;
		}
		return operacao;
	}

}
