package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.tiposgerais.CodigoFebraban;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.AbstractCodigoPagamento;
import com.fensaro.ctfclient.operacoes.model.CodigoBarrasConvenio;
import com.fensaro.ctfclient.operacoes.model.CodigoBarrasTitulo;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.CodigoPagamentoTitulo;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.LinhaDigitavelTitulo;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.codigobarras.CalculadorDigito;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * MIC de leitura de código de barras. Lê e valida código de barras.
 * 
 */
public class MicValidaCodigoBarras {
	
	/**
	 * These are the exits returned by execute, and the caller routes on these strings.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String BARCODE_BYPASS = "BARCODE_BYPASS";
	public static final String INVALID_CODE = "INVALID_CODE";
	public static final String DOCUMENT_ALREADY_READ = "DOCUMENT_ALREADY_READ";
	public static final String CONTINUE_READING = "CONTINUE_READING";
	public static final String ERROR_AC = "ERROR_AC";
	/**
	 * A document whose first three digits are 810 or more is a convenio. Lower values are a title.
	 */
	public static final int INICIO_PRIMEIROS_DIGITOS_DOC_CONVENIO = 810;
	
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Executa a Mic para ler e validar um código de barras.
	 * 
	 * @param dados dados do processo de controle
	 * @return saída a ser seguida
	 * @throws ExcecaoNaoLocal 
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// In a consultation subprocess nothing is read or validated. The entry is left untouched
		// and the caller gets UNECESSARY.
		if(Contexto.getContexto().isSubProcessConsulta()) {
			return UNECESSARY;
		}
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// This throws NullPointerException if there is no configuration controller instance.
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

		// Processamento
		String numeroDocumento, numeroDocumentoUltimoDigitado, numeroDocumentoComDigitos = null;
		
		//valida se os documentos (código de barras ou linha digitavel) não são vazios
		if(entradaApiTefC.getCodigoBarras() == null && entradaApiTefC.getLinhaDigitavel() == null){
			
			// Only the case where both are null is rejected. Empty strings pass this check.
			logger.error("Código para pagamento não informado!");
			throw new IllegalArgumentException("Código para pagamento não informado!");
		}
		
		//prepara o codigo de barras para validações, com ou sem barcode
		numeroDocumentoUltimoDigitado = (entradaApiTefC.getCodigoBarras() != null) ? entradaApiTefC.getCodigoBarras() : entradaApiTefC.getLinhaDigitavel();
		numeroDocumento = numeroDocumentoUltimoDigitado;
		logger.debug("numeroDocumentoUltimoDigitado: "+numeroDocumentoUltimoDigitado);
		
		//recebe o numero do bloco em captura
		int numeroBloco = Contexto.getContexto().getNumeroBloco();
		logger.debug("numeroBloco: "+numeroBloco);
		
		if(numeroBloco > 1){
			numeroDocumento = entradaApiTefC.getCodigoBarrasParcial() + numeroDocumentoUltimoDigitado;
			logger.debug("CodigoBarrasParcial + numeroDocumentoUltimoDigitado: "+numeroDocumento);
		}
		
		// The bypass applies only to a barcode (not a typed line) whose format has validation
		// disabled. Anything longer than 48 is rejected. Otherwise the barcode is padded to 48
		// with '0' and stored unvalidated.
		if ((entradaApiTefC.getCodigoBarras() != null) && (!entradaApiTefC.getFormatoCodigoBarrasEnum().isValidacaoCodHabilitada())) {
			
			logger.debug("Barcode Bypass: Nao valida o codigo de barras quando iniciado com: "+entradaApiTefC.getFormatoCodigoBarrasEnum().getId());
			//remove codigo de barras caso ele seja maior que o necessario
			if (numeroDocumentoUltimoDigitado.length() > 48) {
				logger.trace("numeroDocumento.length()>48");
				return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
			}
			logger.debug("ModoEntradaCodigoBarras: "+entradaApiTefC.getFormatoCodigoBarrasEnum().getId());
			numeroDocumento = StringUtil.completaString(entradaApiTefC.getCodigoBarras(), 48, '0', 3);
			logger.debug("numeroDocumento bypass: "+numeroDocumento);
			entradaApiTefC.setCodigoBarras(numeroDocumento);
			return BARCODE_BYPASS;
		}
					
		//Validar tipo conta (titulo ou convenio)
		if(numeroBloco == 1){
			
			// The product type is worked out only from the first block and kept in the context.
			// Later blocks read it back, because they do not start with the type prefix.
			int tipoConta = obtemTipoConta(numeroDocumento);
			if(tipoConta == 0) { //tipo conta invalida
				return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
			}
			
			//não permitir codigo de barras do tipo concessionarias fora da autorização de pagameto de concessionarias
			//e não permitir tipo titulo e convenio entre si! So restringe se houver entrada do CTF.
			if(entradaIntegracao != null){				
				logger.debug("Operacao: {}",entradaIntegracao.getOperacao());
				// The operation check only runs when there is an integration entry. On a mismatch
				// this returns ERROR_AC without showing a message or clearing the barcode.
				if(!isOperacaoValidaParaDocumento(entradaIntegracao.getOperacao(), tipoConta)) {									
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA,
					                  inter.getMessage(MessageEnum.VALCODBAR_OPERACAO_NAO_PERMITIDA)));
					return ERROR_AC;
				}				
			}
			
			Contexto.getContexto().setTipoConta(tipoConta);
		}
		
		int tipoConta = Contexto.getContexto().getTipoConta();
		logger.debug("Tipo Conta: "+tipoConta);
		
		logger.debug("ModoEntradaCodigoBarras: "+ entradaApiTefC.getFormatoCodigoBarrasEnum().getId());
		
		//quando for um titulo cnab digitado e o ultimo bloco tiver até 10 digitos, completar com zeros a esquerda até o tamanho de 14
		if(tipoConta == 1 && 
				entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO) && 
				numeroBloco == 5 && 
				numeroDocumentoUltimoDigitado.length() <= 10){
			//adiciona o codigo de barras parcial com o ultimo digitado
			numeroDocumento = entradaApiTefC.getCodigoBarrasParcial() + 
					StringUtil.completaString(numeroDocumentoUltimoDigitado,14,'0',3);
			logger.debug("codigo completo com zeros a esquerda: numeroDocumento: "+numeroDocumento);
		}
		
		//valida o digito do grupo do ultimo bloco de convenio (12 digitos) ou titulo (10 digitos)
		if (numeroDocumento.length() < 44) {
			logger.trace("numeroDocumento.length()<44");
			if ((tipoConta == 2) && (numeroBloco == 4)) { //CODIGO_BARRAS_CONVENIO
				
				logger.trace("CONVENIO:QUANTIDADE_BLOCOS_CONVENIO");
				if (numeroDocumento.length() != 12) {
					logger.trace("numeroDocumento.length()!=12");
					return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
				} 
				
				logger.trace("numeroDocumento.length()==12");
				try {
					CodigoFebraban.validaDigitoGrupo(numeroDocumento);
				} catch (ExcecaoDigitoInvalido e) {
					return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
				}
			} else if ((tipoConta == 1) && (numeroBloco == 5)) { // LINHA_DIGITAVEL_TITULO
				logger.trace("TITULO:QUANTIDADE_BLOCOS_TITULO");
				
				if (numeroDocumento.length() != 10) {
					logger.trace("numeroDocumento.length()!=10");
					return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
				}

				logger.trace("numeroDocumento.length()==10");
				try {
					// The 10-digit title group is prefixed with "00" to reach the 12 digits
					// validaDigitoGrupo expects. For example, "1234567890" becomes "001234567890".
					CodigoFebraban.validaDigitoGrupo("00" + numeroDocumento); // completa para 12 digitos
				} catch (ExcecaoDigitoInvalido e) {
					return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
				}
			}
		}
		
		// Validar digito
		boolean isCapturouCodigoCompleto = false;
		try {
			
			if(entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO) && tipoConta == 2) {
				logger.trace("CAPTURA_TECLADO:CONVENIO");			
				// This handles a full 48-digit convenio typed in one entry. All 4 blocks are
				// validated, and numeroBloco is forced to 4, so the increment below gives 5 and
				// capture completes in this call.
				if((numeroBloco == 1) && (numeroDocumento.length() == 48)) {
					// Caso tente digitar os 48 digitos para um convenio
					logger.debug("numeroBloco == 1 && numeroDocumento.ength() == 48 ");
					for(int i = 1; i < 5; i++) {
						CodigoBarrasUtil.validaBlocoParcialConvenio(numeroDocumento, i);
					}
					numeroBloco = 4;						 	 
				} else if ((numeroBloco == 1) && (numeroDocumento.length() != 12)) {
					logger.debug("numeroBloco == 1 && numeroDocumento.length() != 12");

					Contexto.getContexto().setTipoConta(0); // tipo de produto para limpar
					return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
				} else {
					logger.trace("validaBlocoParcialConvenio");
					CodigoBarrasUtil.validaBlocoParcialConvenio(numeroDocumento, numeroBloco);
				}
				
				// A null partial is set to "" first, so that the concatenation does not start with
				// "null".
				if(entradaApiTefC.getCodigoBarrasParcial() == null){
					logger.trace("entradaApiTefC.getCodigoBarrasParcial() == null");
					entradaApiTefC.setCodigoBarrasParcial("");
				}
				logger.debug("CodigoBarrasParcial: "+entradaApiTefC.getCodigoBarrasParcial()+numeroDocumentoUltimoDigitado);
				// This appends only the last typed input, not numeroDocumento. From block 2 on,
				// numeroDocumento already starts with the partial, so appending it would duplicate
				// the earlier blocks.
				entradaApiTefC.setCodigoBarrasParcial(entradaApiTefC.getCodigoBarrasParcial() + numeroDocumentoUltimoDigitado);
				numeroBloco++;
				logger.debug("numeroBloco: "+numeroBloco);
				
				Contexto.getContexto().setNumeroBloco(numeroBloco);
				
				// Blocks 1 to 4 each end here with CONTINUE_READING. After the fourth block
				// numeroBloco becomes 5 and the full number falls through. The copy with group
				// digits is kept for the final result, and the stripped copy is used only for the
				// general digit check.
				if (Contexto.getContexto().getNumeroBloco() <= 4) {
					return CONTINUE_READING;
				}
				
				// This flag tells the digit-failure handler that a complete convenio was
				// assembled, so the whole capture must restart.
				isCapturouCodigoCompleto = true;
				numeroDocumentoComDigitos = numeroDocumento;
				numeroDocumento = AbstractCodigoPagamento.retiraDigitos(numeroDocumento);
			}
			
			if (tipoConta == 2) {
				CodigoFebraban.validaDigitoGeral(numeroDocumento);
			} else if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {
				logger.trace("CAPTURA_SCANNER : CAPTURA_SCANNER_OU_LEITOR_DOCUMENTOS");
				//valida o digito verificador (modulo 11) do codigo de barras lido
				logger.trace("CalculadorDigito.validaDigitoModulo11");
				CalculadorDigito.validaDigitoModulo11(numeroDocumento, 5, 1);
				
			} else if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {

				logger.trace("CAPTURA_TECLADO");
				
				// This handles a title line typed at once (33 or more digits). It is formatted and
				// its 5 blocks validated. numeroBloco is forced to 5, so the increment gives 6 and
				// reading ends.
				if((numeroBloco == 1) && (numeroDocumento.length() >= 33)) {
					logger.trace("numeroBloco == 1 && numeroDocumento.length() >= 33");
					
					numeroDocumento = CodigoBarrasUtil.formataLinhaDigitavelTitulo(numeroDocumento);
					
					// Caso tente digitar a linha digitavel completa para um titulo
					for (int i = 1; i < 6; i++) {
						// valida cada bloco da linha digitavel
						CodigoBarrasUtil.validaBlocoParcialTituloDigitavel(numeroDocumento, i);
					}
					
					numeroBloco = 5;
				} else {
					logger.trace("Captura Bloco: " + numeroBloco);
					//se for a primeira captura
					if ((numeroBloco == 1) && (numeroDocumento.length() != 10)) {
						Contexto.getContexto().setTipoConta(0); // tipo de produto para limpar
						return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
					}
					CodigoBarrasUtil.validaBlocoParcialTituloDigitavel(numeroDocumento, numeroBloco);
				}
				
				if(entradaApiTefC.getCodigoBarrasParcial() == null){
					entradaApiTefC.setCodigoBarrasParcial("");
				}
				entradaApiTefC.setCodigoBarrasParcial(entradaApiTefC.getCodigoBarrasParcial() + numeroDocumentoUltimoDigitado);
				numeroBloco ++;
				Contexto.getContexto().setNumeroBloco(numeroBloco);
				//caso não seja o ultimo bloco, continua a leitura
				if(numeroBloco <= 5){
					return CONTINUE_READING;
				}
			}
		} catch (ExcecaoDigitoInvalido e) {
			logger.debug("ExcecaoDigitoInvalido: ", e);
			
			//Apos capturar o codigo de barras do convenio completo, reinicia a captura dos blocos
			if ((numeroBloco > 4) && isCapturouCodigoCompleto) {
				Contexto.getContexto().setNumeroBloco(1);
				entradaApiTefC.setCodigoBarrasParcial(null);
			}	
			
			return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
			
		} catch (ExcecaoCodigoInvalido e) {
			logger.debug("ExcecaoCodigoInvalido: ", e);
			// A title that fails at block 5 (or a whole line typed at once, which was forced to 5)
			// resets everything. A failure at block 1 only clears the product type. A failure in
			// blocks 2 to 4 keeps the state, so the same block is re-read.
			if(tipoConta == 1 && numeroBloco == 5) {
				Contexto.getContexto().setNumeroBloco(1);
				entradaApiTefC.setCodigoBarras(null);
				entradaApiTefC.setCodigoBarrasParcial(null);
				Contexto.getContexto().setTipoConta(0);
			} else if(numeroBloco == 1) {
				Contexto.getContexto().setTipoConta(0);
			}
			return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, perifericos);
		}
		
		// Ler dados contidos no código de barras:
		// valor, vencimento
		AbstractCodigoPagamento codigoPagamento = null;
		// A scanned title is parsed as a barcode and a typed one as a digitable line. Any other
		// type leaves codigoPagamento null.
		if (tipoConta == 1) {
			if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {
				codigoPagamento = new CodigoBarrasTitulo(numeroDocumento);
			} else {
				codigoPagamento = new LinhaDigitavelTitulo(numeroDocumento);
			}
		} else if (tipoConta == 2) {
			codigoPagamento = new CodigoBarrasConvenio(numeroDocumento);
		}
		
		logger.debug("codigoPagamento: {}", codigoPagamento);
		
		// valor encontrado no código de barras
		if (codigoPagamento != null && codigoPagamento.getValor() != null 
			&& !codigoPagamento.getValor().equals(new BigDecimal("0.00"))) {
			
			entradaApiTefC.setValorDocumento(codigoPagamento.getValor());
			Contexto.getContexto().setConfirmaValorDocumento(true);
			Contexto.getContexto().setValorDocumentoCapturado(true);
		} else {
			Contexto.getContexto().setValorDocumentoCapturado(false);
		}
		
		//data de vencimento encontrada no código de barras
		if (tipoConta == 1) {
		
			// The terminal identity comes from the integration entry only in multi-terminal or
			// multi-EC mode with an integration present. Otherwise it is built from the
			// configuration.
			ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
			boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
			boolean multiEC = config.isMultiEC();
			IdentTerminal identTerminal;
			//se a configuraçao habilitar multi EC ou multi terminal
			if((multiTerminal || multiEC) && entradaIntegracao != null){
				identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
			}else{
				identTerminal = new IdentTerminal(config.getEstabelecimento(),config.getLoja(),config.getTerminal());
			}

			ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
			DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);
		
			// Desabilita o bloqueio de ausencia de dados do Codigo de Barras
			logger.debug("IgnorarAusenciaDadosCodigoBarras: {}", dadosInicioDia.isIgnorarAusenciaDadosCodigoBarras());	
			// When start-of-day data allows missing barcode data, a missing due date becomes today
			// without confirmation, and a missing value becomes 0.00 without confirmation. The
			// cast relies on tipoConta 1 having built a title object.
			if (dadosInicioDia.isIgnorarAusenciaDadosCodigoBarras()) {
				if ((entradaApiTefC.getDataVencimentoCorBan() == null) && ((((CodigoPagamentoTitulo) codigoPagamento).getDataVencimento() == null))) {			
					entradaApiTefC.setDataVencimentoCorBan(new Date());
					Contexto.getContexto().setVencimentoCorBanCapturado(true);
					Contexto.getContexto().setConfirmaVencimentoCorBan(false);
				}
				// Assume valor zerado quando o valor do documento não foi capturado
				logger.debug("isValorDocumentoCapturado: {}", Contexto.getContexto().isValorDocumentoCapturado());
				if (!Contexto.getContexto().isValorDocumentoCapturado()) {
					entradaApiTefC.setValorDocumento(new BigDecimal("0.00"));
					Contexto.getContexto().setConfirmaValorDocumento(false);
					Contexto.getContexto().setValorDocumentoCapturado(true);
				}
			}		
			
			logger.debug("DataVencimentoCorBan: {}", entradaApiTefC.getDataVencimentoCorBan());
			//data de vencimento encontrada no código de barras
			if (entradaApiTefC.getDataVencimentoCorBan() == null) {
				entradaApiTefC.setDataVencimentoCorBan(((CodigoPagamentoTitulo) codigoPagamento).getDataVencimento());
				Contexto.getContexto().setVencimentoCorBanCapturado(entradaApiTefC.getDataVencimentoCorBan() != null);
				Contexto.getContexto().setConfirmaVencimentoCorBan(true);
			}
			
		} else if (tipoConta == 2) {
			// A convenio carries no due date here, so today is used and no confirmation is asked.
			entradaApiTefC.setDataVencimentoCorBan(new Date());
			Contexto.getContexto().setVencimentoCorBanCapturado(true);
			Contexto.getContexto().setConfirmaVencimentoCorBan(false);
		}		
		
		// A typed convenio was validated without its group digits, so the version with digits is
		// restored before it is stored.
		if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO) && tipoConta == 2) {
			numeroDocumento = numeroDocumentoComDigitos;
			logger.debug("numeroDocumentoComDigitos: {}", numeroDocumento);
		}
		
		logger.debug("CapturaApenasLinhaDigitavel: {}", confCTFClient.isCapturaApenasLinhaDigitavel());
		// When only typed lines are captured, a typed entry is converted to barcode form and its
		// format switched to CNAB_LIDO. A scanned entry keeps the barcode it already has.
		if (confCTFClient.isCapturaApenasLinhaDigitavel()) {
			if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {			
				String novoCodigo;
				if (tipoConta == 1) {
					novoCodigo = CodigoBarrasUtil.converteLinhaDigitavelTitulo(numeroDocumento);
				} else {
					novoCodigo = CodigoBarrasUtil.converteLinhaDigitavelConvenio(numeroDocumento);
				}
				entradaApiTefC.setCodigoBarras(novoCodigo);
				entradaApiTefC.setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_LIDO);
				logger.debug("CodigoBarras: {}", novoCodigo);
				logger.debug("ModoEntradaCodigoBarras: {}", FormatoCodigoBarrasEnum.CNAB_LIDO.getId());
			}
		} else {
			entradaApiTefC.setCodigoBarras(numeroDocumento);
		}
		
		return SUCESS;
	}
	
	/**
	 * Retorna o tipo de produto: 1. Título, 2. Convênio ou 0. Inválido.
	 * 
	 * @param numeroDocumento número do documento
	 * @return o tipo de produto do código
	 */
	private int obtemTipoConta(String numeroDocumento) {
		
		// Fewer than 3 characters, or a non-numeric prefix, gives 0 (invalid).
		if(numeroDocumento.length() < 3){
			return 0;
		}
		
		// Primeiros 3 digitos para determinar o tipo da conta. 810 indica um convenio.
		// Titulo se for menor que 810
		int primeirosDigitos;
		try{
			primeirosDigitos = Integer.parseInt(numeroDocumento.substring(0, 3));
		}catch(NumberFormatException e){
			//retornar zero pois não é um número, modo invalido
			return 0;
		}
		
		// For example, "836..." gives 2, "810..." gives 2 and "001..." gives 1.
		int tipoConta = (primeirosDigitos >= INICIO_PRIMEIROS_DIGITOS_DOC_CONVENIO) ? 2 : 1; // SE menor que [--- 810 ---] tipo igual a 1(TITULO) ou SE maior tipo igual a 2 (CONVENIO)
		logger.debug("primeirosDigitos: {}", primeirosDigitos);
		return tipoConta;
	}
	
	/**
	 * Verifica se uma operação é válida para um documento.
	 * 
	 * @param keyOperacao chave da operação
	 * @param tipoConta tipo do documento
	 * @return true se for operação válida ou false, caso contrario
	 */
	private boolean isOperacaoValidaParaDocumento(final int keyOperacao, final int tipoConta) {
		
		// Any type other than 1 or 2 allows no operation.
		if (tipoConta == 2) {
			return  keyOperacao == OperationEnum.OP_PAGUE_CONTAS_CONCECIONARIA.getKey()			
					|| keyOperacao == OperationEnum.OP_CONSULTA_CONVENIO.getKey()
					|| keyOperacao == OperationEnum.OP_PGTO_CONVENIO.getKey()
					|| keyOperacao == OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getKey();
		} else if (tipoConta == 1) {
			return  keyOperacao == OperationEnum.OP_PAGUE_CONTAS_FICHA_COMPENSACAO.getKey()			
					|| keyOperacao == OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getKey()			
					|| keyOperacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey()			
					|| keyOperacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getKey()
					|| keyOperacao == OperationEnum.OP_CONSULTA_FATURA_CARTAO.getKey()
					|| keyOperacao == OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getKey()
					|| keyOperacao == OperationEnum.OP_CONSULTA_FATURA_CARTAO_DETALHADA.getKey();						
			
		}
		return false;
	}
	
	/**
	 * Exibe mensagem de erro.
	 * 
	 * @param perifericos controlador dos periféricos
	 * @param mensagem mensagem a ser exibida 
	 * @throws ExcecaoNaoLocal exceção de não locais esperadas (cancelar e voltar)
	 */
	private void exibeMensagemErro(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal {
		
		logger.debug("exibeMensagemErro: " + mensagem);
		
		LayoutDisplay displayModel = new LayoutDisplay(mensagem);
    	perifericos.confirmaDado(displayModel);
	}
	
	/**
	 * Limpa o código de barras na entrada API TEF e retorno
	 * de saída com erro ou erro de CTF.
	 * @param entradaApiTefC
	 * @param entradaIntegracao
	 * @param perifericos
	 * @return saída de erro ou erro de CTF
	 * @throws ExcecaoNaoLocal quando retorna algo direto do máquina de estado 
	 */
	private String limpaCodBarrasRetornaSaidaMic(EntradaApiTefC entradaApiTefC, EntradaCTFClientCtrl entradaIntegracao,
			ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		
		logger.trace("limpaCodBarrasRetornaSaidaMic");
		
		// Exibe mensagem de codigo de barras invalido
		exibeMensagemErro(perifericos, InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.VALCODBAR_ERRO_COD_INVALIDO));			
		// The barcode is always cleared, and the error message confirmed on the display, before
		// the exit is chosen.
		entradaApiTefC.setCodigoBarras(null);
		
		// The exit is INVALID_CODE only when an integration entry exists and brought no barcode. A
		// barcode supplied by the integration, or no integration at all, gives ERROR_AC.
		if (Objects.nonNull(entradaIntegracao) && StringUtils.isEmpty(entradaIntegracao.getCodigoBarras())) {
			logger.debug("limpaCodBarrasRetornaSaidaMic:CodigoBarras: "+entradaIntegracao.getCodigoBarras());
			return INVALID_CODE;
		}

		return ERROR_AC;
	}
}
