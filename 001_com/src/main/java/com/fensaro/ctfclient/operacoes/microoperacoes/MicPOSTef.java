/*
 * Chooses, for a card-sale request with the mobile POS feature enabled in configuration, whether
 * payment runs on the remote POS-MOVEL or on the local pinpad, and carries out the remote path.
 * derivedExecute offers a menu when tryGetCardReader returns a reader, and otherwise goes straight
 * to processaTrasacaoRemota. That method registers a RegistroPagamento with the POSTef singleton
 * and takes the next input from the peripherals, which is either a POS event or a key.
 * preparaRepostaPOSTef then rebuilds the TEF input and output objects in the shared Contexto from
 * that event, and preparaCupom writes each receipt text to a file in the terminal's directory. The
 * returned constant strings are the outcome reported to the caller.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.postef.EventoPOSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTefListener;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * Micro-operation with no fields of its own; all state it reads or writes lives in the Contexto
 * singleton, the configuration controller and the POSTef instance.
 */
public class MicPOSTef extends MicAbstractBase {

	/**
	 * SUCCESS means "nothing for the POS here", so the caller carries on normally; ERROR is
	 * returned on a failed remote attempt.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
	/**
	 * POSTEF_LOCAL sends the flow to the local pinpad, POSTEF_REMOTO reports the remote POS
	 * handled the payment, and USER_CANCEL covers menu cancel (-1), a "NAO" answer and the VOLTA
	 * key.
	 */
	public static final String POSTEF_LOCAL = "POSTEF_LOCAL";
	public static final String POSTEF_REMOTO = "POSTEF_REMOTO";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public MicPOSTef() {
	}

	/**
	 * Only when both the POS setting is on and the request is a card sale does any menu or remote
	 * call happen; every other case returns SUCCESS untouched.
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		// A missing POS configuration block counts as disabled, so a null getConfPOSTef never
		// reaches isHabilitado.
		boolean posTEF = (conf.getConfPOSTef() != null && conf.getConfPOSTef().isHabilitado());

		EntradaCTFClientCtrl entrada = Contexto.getContexto().getEntradaIntegracao();
		if (posTEF && this.isSuportaPOSMovel(entrada)) {
			InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
			ControladorPerifericos perifericos = dados.getPerifericos();
			
			// Sem leitor local: segue direto pelo POS-MOVEL
			if (tryGetCardReader() == null){
				// The remote flag is stored in the context before the remote call; false tells
				// processaTrasacaoRemota there is no local pinpad to fall back to, so an
				// unconnected POS ends in ERROR instead of a fallback menu.
				Contexto.getContexto().setPinpadPOSTefRemoto(true);
				return processaTrasacaoRemota(dados, false);
			}
			
			LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPOSTES_TITLE), true);
			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPPOSTES_REMOTO), "1"));
			layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPPOSTES_LOCAL), "2"));
			// imprimeMenu returns -1 on cancel and otherwise the chosen item's number: "1" is
			// remote and "2" is local.
			int opcao = perifericos.imprimeMenu(layoutMenu);
			if (opcao == -1)
				return USER_CANCEL;
			switch (opcao) {
			case 1:
				Contexto.getContexto().setPinpadPOSTefRemoto(true);
				return processaTrasacaoRemota(dados, true);
			case 2:
				return POSTEF_LOCAL;
			// Any other option breaks out and the method returns SUCCESS.
			default:
				break;
			}
		}
		return SUCCESS;
	}

	/**
	 * possuiPinpad selects what happens when the POS is not initialized: with a pinpad the user
	 * may switch to local payment, without one an integration error is recorded.
	 */
	private String processaTrasacaoRemota(com.fensaro.ctfclient.operacoes.Process dados, boolean possuiPinpad) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = dados.getPerifericos();

		// Obtém a instância do POS-MOVEL
		POSTef<?> posMovel = POSTef.getInstance();

		boolean posInicializado = posMovel.isInicializado();
		if (!posInicializado) {			
			if(possuiPinpad){
				// Option 1 (SIM) falls back to the local pinpad; option 2 (NAO) is logged and
				// treated as a cancel.
				String[] titulo = new String[] {"POS-MOVEL NAO CONECTADO","CONTINUAR COM PAGAMENTO LOCAL?"};
				LayoutMenu layoutMenu = new LayoutMenu();
				layoutMenu.setTitulo(titulo);
				layoutMenu.addItem(new ItemMenu("SIM", "1"));
				layoutMenu.addItem(new ItemMenu("NAO", "2"));
				int opcao = perifericos.imprimeMenu(layoutMenu);
				if (opcao == -1)
					return USER_CANCEL;
				if (opcao == 1)
					return POSTEF_LOCAL;
				logger.info("client-servico nao inicializado.");
				return USER_CANCEL;
				
			}else{			
				// With no local reader there is nothing to fall back to, so the user only confirms
				// the message and the context receives a TENTE_NOVAMENTE integration error before
				// ERROR is returned.
				LayoutDisplay layoutDisplay = new LayoutDisplay();
				layoutDisplay.addLinha(new Linha("POS-MOVEL NAO INICIALIZADO OU CONECTADO"));
				perifericos.confirmaDado(layoutDisplay);
				logger.error("POS-MOVEL nao inicializado ou conectado");
				Contexto.getContexto().setErroIntegracao(
						new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
			}
			return ERROR;		
		}

		// Mensagem na tela para processar o pagamento pelo POS-MOVEL
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha("RECUPERE O PAGAMENTO NO POS-MOVEL"));
		// The same layout is passed to capturaPOSTef below, so the prompt stays on screen while
		// input is awaited.
		perifericos.imprimeDisplay(layoutDisplay);
		
		// Envia o <Pagamento> para conclusao da transacao		
		EntradaCTFClientCtrl entradaCTFClient = Contexto.getContexto().getEntradaIntegracao();
		
		// The payment request copies operation, amount, instalments, opening date and document
		// from the integration input held in the context.
		RegistroPagamento registroPagamento = new RegistroPagamento();
		registroPagamento.setOperacao(entradaCTFClient.getOperacao());
		registroPagamento.setValorTransacao(entradaCTFClient.getValorTransacao());
		registroPagamento.setNumeroParcelas(entradaCTFClient.getNumeroParcelas());
		registroPagamento.setDataAbertura(entradaCTFClient.getDataAbertura());
		registroPagamento.setDocumento(entradaCTFClient.getDocumento());
		
		// tratando o evento recebido via POS-MOVEL
		POSTefListener listener = new POSTefListener() {
			// O metodo onEvent(EventoPOSTef) eh chamado sempre que um evento for
			// recebido do POS-MOVEL
			@Override
			public void onEvent(EventoPOSTef eventoPOSTef) {
				// Each event pushed by the POS is handed to the peripherals controller, which is
				// where capturaPOSTef obtains the event returned below.
				perifericos.eventoPOSTef(eventoPOSTef);
			}
		};

		// Register POS-MOVEL payment request
		posMovel.registrarPagamento(registroPagamento, listener);

		try {
			EventoDispositivoEntrada evt = perifericos.capturaPOSTef(layoutDisplay);

			// Any non-keyboard input ends the remote path as POSTEF_REMOTO; only an EventoPOSTef
			// is mapped into the context, other event types leave it untouched.
			if (!(evt instanceof EventoTeclado)) {

				// Tratar o evento recebido
				if (evt instanceof EventoPOSTef) {
					EventoPOSTef eventoPOSTef = (EventoPOSTef) evt;
					preparaRepostaPOSTef(eventoPOSTef, dados);
				}		
				return POSTEF_REMOTO;
			}

			EventoTeclado eventoTeclado = (EventoTeclado) evt;
			// Only VOLTA cancels; any other finishing key is taken as "payment is being done on
			// the POS" and returns POSTEF_REMOTO without mapping a response.
			if (!eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				return POSTEF_REMOTO;		// other key except VOLTA was pressed 

			// VOLTA was pressed
			// Remove POS-MOVEL payment request
			POSTef.getInstance().reset();

			// simulate POS-MOVEL event response
			EventoPOSTef eventoPOSTef = new EventoPOSTef("PER_POSTEF", ""); 
			// The pending request is reset and a synthetic event with fixed return and error codes
			// is fed through the normal mapping, so the context holds a response shaped like one
			// from the POS before USER_CANCEL is returned.
			eventoPOSTef.setCodigoRetorno(20);
			eventoPOSTef.setCodigoErro("5317");
			preparaRepostaPOSTef(eventoPOSTef, dados);

			return USER_CANCEL;
			
		} catch (ExcecaoNaoLocal e) {
			// A peripheral exception during capture is only logged; the method then falls through
			// to ERROR.
			logger.error("Erro no processamento do evento POSTEF: " + e.getMessage());
		}
		return ERROR;
	}

	/**
	 * New EntradaApiTefC and SaidaApiTefC objects are placed in the context first and then filled
	 * from the event; with a null event they stay at their defaults.
	 */
	private void preparaRepostaPOSTef(EventoPOSTef eventoPOSTef, com.fensaro.ctfclient.operacoes.Process dados) {
		String dataAutorizadora = null, horaAutorizadora = null;
		EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
		// Transaction number 1 is also the suffix that preparaCupom puts on every receipt file
		// name written here.
		entradaApiTefC.setNumeroTransacao(1);
		entradaApiTefC.setTimeoutCtf(15);
		SaidaApiTefC saidaApiTefC = new SaidaApiTefC();

		Contexto.getContexto().atualizaEntradaApiTefC(entradaApiTefC);
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		if (eventoPOSTef != null) {
			saidaApiTefC.setRetorno(eventoPOSTef.getCodigoRetorno());
			// Null-guarded fields keep the new object's default when the event omits them;
			// unguarded ones are copied as they come.
			if (eventoPOSTef.getCodigoTransacaoCTF() != null)
				entradaApiTefC.setOperacao(eventoPOSTef.getCodigoTransacaoCTF());
			if (eventoPOSTef.getValorTransacao() != null){
				entradaApiTefC.setValorTransacao(eventoPOSTef.getValorTransacao());
				saidaApiTefC.setValorTransacao(eventoPOSTef.getValorTransacao());
			}
			eventoPOSTef.getNumeroParcelas();
			Contexto.getContexto().setCodigoAutorizadora(eventoPOSTef.getCodigoAutorizadora());
			if (eventoPOSTef.getCodigoRespAutorizadora() != null)
				saidaApiTefC.setCodigoRespostaAutorizadora(eventoPOSTef.getCodigoRespAutorizadora());
            eventoPOSTef.getDocumento();
            saidaApiTefC.setNsuCTF(eventoPOSTef.getNsuCTF());
            saidaApiTefC.setTaxaServico(new BigDecimal(eventoPOSTef.getTaxaServico()));						
            saidaApiTefC.setNsuAutorizacao(eventoPOSTef.getNsuAutorizadora());
            saidaApiTefC.setCodigoAprovacao(eventoPOSTef.getCodigoAprovacao());

            // The MAC is stored only when it parses as an integer; a non-numeric value leaves it
            // unset.
            if (eventoPOSTef.getMac() != null) {
	            try {
	            	saidaApiTefC.setMac(Integer.parseInt(eventoPOSTef.getMac())); 
	            } catch (NumberFormatException e){					
	            }				
			}
									
            entradaApiTefC.setCnpj(eventoPOSTef.getCnpj());
            // Error code text is parsed to an int, e.g. the "5317" set on the VOLTA path becomes
            // 5317; unparsable text leaves it unset.
            if (eventoPOSTef.getCodigoErro() != null){
				try {
					saidaApiTefC.setCodigoErro(Integer.parseInt(eventoPOSTef.getCodigoErro()));
				} catch (Exception e){
					
				}
            }
            eventoPOSTef.getDescricaoTransacao();
            
			// Each receipt variant goes to its own file (CUPOMCTF.1 customer, .2 merchant, .5 and
			// .6 reprints) and is written only when present.
			if (eventoPOSTef.getCupomCliente() != null){
				preparaCupom(eventoPOSTef.getCupomCliente(), "CUPOMCTF.1", entradaApiTefC.getNumeroTransacao());
			}
			if (eventoPOSTef.getCupomEstabelecimento() != null){
				preparaCupom(eventoPOSTef.getCupomEstabelecimento(), "CUPOMCTF.2", entradaApiTefC.getNumeroTransacao());
			}
			if (eventoPOSTef.getCupomClienteReimpressao() != null){
				preparaCupom(eventoPOSTef.getCupomClienteReimpressao(), "CUPOMCTF.5", entradaApiTefC.getNumeroTransacao());
			}
			if (eventoPOSTef.getCupomEstabelecimentoReimpressao() != null){
				preparaCupom(eventoPOSTef.getCupomEstabelecimentoReimpressao(), "CUPOMCTF.6", entradaApiTefC.getNumeroTransacao());
			}

			Contexto.getContexto().setNomeAutorizadora(eventoPOSTef.getNomeAutorizadora());
            // A numeric VAN code is stored as an int ("12" becomes 12); a parse failure stores the
            // raw text through setCodigoVanAlfa instead.
            if (eventoPOSTef.getCodigoVan() != null){
            	try {
            		Contexto.getContexto().setCodigoVan(Integer.parseInt(eventoPOSTef.getCodigoVan()));
            	}catch (Exception e) {
            		// codigo da VAN nao numerico
            		Contexto.getContexto().setCodigoVanAlfa(eventoPOSTef.getCodigoVan());
            	}
            }
            Contexto.getContexto().setNomeVan(eventoPOSTef.getNomeVan());
	
			// Blank or whitespace-only institution codes are skipped rather than parsed.
			if (eventoPOSTef.getCodigoInstFinanceira() != null && eventoPOSTef.getCodigoInstFinanceira().trim().length() > 0)
				Contexto.getContexto().setCodigoInstituicaoFinanceira(Integer.parseInt(eventoPOSTef.getCodigoInstFinanceira()));
			if (eventoPOSTef.getNomeInstFinanceira() != null){
			    saidaApiTefC.setNomeInstituicaoFinanceira(eventoPOSTef.getNomeInstFinanceira());
                Contexto.getContexto().setNomeInstituicaoFinanceira(eventoPOSTef.getNomeInstFinanceira());
            }

			dataAutorizadora = eventoPOSTef.getDataTransacao();
			horaAutorizadora = eventoPOSTef.getHoraTransacao();
			if (eventoPOSTef.getLogomarca() != null){
            	saidaApiTefC.setLogomarca(eventoPOSTef.getLogomarca());
            }
			if (eventoPOSTef.getCpf() != null)
            	entradaApiTefC.setCpf(eventoPOSTef.getCpf());
            
			if (eventoPOSTef.getCupomReduzido() != null){
				preparaCupom(eventoPOSTef.getCupomReduzido(), "REDUZIDO.1", entradaApiTefC.getNumeroTransacao());
			}

			saidaApiTefC.setDisplayCTF(eventoPOSTef.getDisplay());
			saidaApiTefC.setNomeBandeiraProduto(eventoPOSTef.getNomeBandeira());
			saidaApiTefC.setNomeRedeAdquirente(eventoPOSTef.getNomeRedeAdquirente());
			
			// The date and time parts are concatenated and parsed together as ddMMyyyyHHmmss; it
			// is done only when both are present, and a parse failure leaves the authorizer date
			// unset.
			if (dataAutorizadora != null && horaAutorizadora != null){
				SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
				try {
					saidaApiTefC.setDataAutorizadora(dateFormat.parse(dataAutorizadora +  horaAutorizadora));
				} catch (Exception e){
					
				}
			}
            entradaApiTefC.setCodigoTerminalOriginal(eventoPOSTef.getCodigoTerminal());
            Contexto.getContexto().setModoIntegracaoPOSTef(eventoPOSTef.getModeloIntegracao());
		}
	}
	
	/**
	 * Writes one receipt text as a file named after nome and numTrans in the terminal's directory;
	 * a null receipt writes nothing and any failure is logged, not thrown.
	 */
	private void preparaCupom(String cupom, String nome, int numTrans) {
		if (cupom == null)
			return;
		
		try {
			ControladorConfCTFClient controladorConf = ControladorConfCTFClient.getInstance();
			ConfCTFClient config = controladorConf.getConfig();
			EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
			boolean multiEC = config.isMultiEC();
			IdentTerminal identTerminal = null;
			
			// In multi-establishment mode the terminal identity comes from the current integration
			// input; otherwise it is built from the configured establishment, store and terminal.
			if (entradaIntegracao != null && multiEC)
				identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
			else
				identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
			
			// The establishment loses its first character, e.g. establishment "X123", store "45",
			// terminal "6" gives "12345.6/".
			String path = identTerminal.getEstabelecimento().substring(1) + identTerminal.getLoja() + "."
					+ identTerminal.getTerminal() + "/";
			
			// A configured working directory is prepended; otherwise the path is relative.
			if (ControladorConfCTFClient.getDiretorioTrabalho() != null)
				path = ControladorConfCTFClient.getDiretorioTrabalho() + path;

			// Backslashes become '&' so both act as line breaks: "A\B&C" is written as the three
			// lines A, B and C, each ended by "\n".
			cupom = cupom.replace('\\', '&');
			
			String[] linhas = cupom.split("&");
			// The variable is reused for the full file name: directory, receipt name, then
			// numTrans formatted by StringUtil.completaString.
			cupom = path + nome + StringUtil.completaString(numTrans + "", 2, '0', 3);
			File fileCupom = new File(cupom);
			FileWriter fileWriter = new FileWriter(fileCupom);
			for (int i = 0; i < linhas.length; i++) {
				fileWriter.write(linhas[i] + "\n");
			}
			fileWriter.close();
		} catch (Exception e) {
			logger.warn("Erro ao escrever o cupom: " + e.getMessage());
		}		
	}

	/**
	 * The mobile POS is offered only for the card-sale operation key; a null integration input
	 * means no support.
	 */
	private boolean isSuportaPOSMovel(EntradaCTFClientCtrl entrada) {
		if (entrada != null){
			int operacao = entrada.getOperacao();
			return (operacao == OperationEnum.OP_TEF_IP_VENDA_CARTAO.getKey());
		}else
			return false;
	}
	
}
