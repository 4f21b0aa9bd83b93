/*
 * Runs the chip "go on chip" step of a card transaction and turns its outcome into a string result
 * code. execute reads the request and server reply from the shared Contexto, builds a Criptografia
 * from the main PIN encryption record, works out the total and withdrawal amounts, and passes them
 * to a ProcessGoOnChip sub-process run through the ProcessManager singleton. The sub-process's
 * final state picks the result code. On success, the PinInfo it left in Contexto is copied into
 * the request together with the key indexes and algorithms. A fallback-eligible chip error instead
 * clears the card, plan, reply and amount fields before returning ERROR_FALLBACK.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Each public constant is one possible return value of execute, and each string equals its
 * constant's name.
 */
public class MicSubProcessGoOnChip
{
    public static final String SUCESS = "SUCESS";

    public static final String ERRO = "ERRO";

    public static final String ERROR_FALLBACK = "ERROR_FALLBACK";

    public static final String USERCANCEL = "USERCANCEL";

    public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";

    public static final String NOTREQUIRED = "NOTREQUIRED";
    
  //Declaração do logger
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);


    /**
     * Returns NOTREQUIRED without changing anything when the reply does not ask for chip data.
     * Otherwise it runs the sub-process and returns SUCESS, ERRO, ERROR_FALLBACK, USERCANCEL,
     * USERCANCEL_INTERNAL or "RERUN".
     */
    public String execute(Process dados) throws ExcecaoNaoLocal
    {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        
        // saida is dereferenced here with no null check, so a server reply must already be stored
        // in Contexto when execute is called.
        if( ! saida.isCapturaDadosChip())
        {
            return NOTREQUIRED;
        }
        
        TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
        RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal();
        
        int modoCriptografia = registroCriptografia.getAlgoritmo();
        String workingKey = registroCriptografia.getWorkingKey();
        // A stored master key index of 42 is passed to Criptografia as 0; any other index is
        // passed unchanged, so index 3 gives new Criptografia(algorithm, 3, workingKey).
        int indiceCriptografia = (registroCriptografia.getIndiceMasterKey() == 42) ? 0 : registroCriptografia.getIndiceMasterKey(); //indica qual master key
         
        Criptografia criptografia = new Criptografia(modoCriptografia, indiceCriptografia, workingKey);
        
        // The transaction value must be non-null because later amounts are added onto it.
        BigDecimal valorTotal = entradaApiTefC.getValorTransacao();
        // The withdrawal amount stays zero unless the AVISTA cashback case below replaces it.
        BigDecimal valorSaque = new BigDecimal(0);
        
        // Contactless EMV cards send only the bare transaction value. For other cards the service
        // fee is added, and the boarding fee is added too when the reply asks for it. Example:
        // 100.00 plus a 10.00 service fee plus a 5.00 boarding fee gives 115.00, or 110.00 when
        // the flag is false.
        if(Contexto.getContexto().getCartao() != Cartao.CONTACTLESS_EMV)
        {
        	
        	if(entradaApiTefC.getValorTaxaServico() != null)
            {
                valorTotal = valorTotal.add(entradaApiTefC.getValorTaxaServico());
            }
            // A taxa de embarque só entra no valor quando a saída pede o envio dela no go on chip
            if (saida.isEnviaTaxaEmbarqueGoOnChip())
            {
                if (entradaApiTefC.getValorTaxaEmbarque() != null)
                {
                    valorTotal = valorTotal.add(entradaApiTefC.getValorTaxaEmbarque());
                }
            }

        }
        
        // Cashback counts only for the AVISTA plan. It always becomes valorSaque, but it is added
        // to valorTotal only for non-contactless cards: 115.00 plus 20.00 cashback sends 135.00 as
        // the total and 20.00 as the withdrawal.
        if(Contexto.getContexto().getPlano() != null && Contexto.getContexto().getPlano() == Plano.AVISTA && entradaApiTefC.getValorCashBack() != null)
        {
        	
        	if(Contexto.getContexto().getCartao() != Cartao.CONTACTLESS_EMV)
        	{
        		valorTotal = valorTotal.add(entradaApiTefC.getValorCashBack());
        	}
        	
            valorSaque = entradaApiTefC.getValorCashBack(); 
        }
        
        boolean possuiChaveContingencia = CriptografiaUtil.possuiChaveContingencia(registroCriptografia, tabelaCriptografia.getCriptografiaSenhaContingencia());
        // A chave de contingência fica desativada neste fluxo
        possuiChaveContingencia = false;
        ProcessGoOnChip processGoOnChip = new ProcessGoOnChip(dados.getProcessConstructorArguments(), criptografia,
            valorTotal, valorSaque, possuiChaveContingencia);
        // The sub-process's own cancel dialog is switched off; a cancel is reported here by
        // storing a remove-card message and a cancel code.
        processGoOnChip.setActiveDialogUserCancel(false);

        ProcessManager manager = ProcessManager.getInstance();
        // The state checks below read the state that processGoOnChip holds once this call returns.
        manager.subProcess(dados.getIdProcess(), processGoOnChip);

        
        if(processGoOnChip.getState() == Process.STATE_USER_CANCEL)
        {
            // Stores the localized REMCAR_PINPAD_CANCEL text as the remove-card message in
            // Contexto.
            Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance()
                .getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
            return USERCANCEL;
        }
        else if(processGoOnChip.getState() == Process.STATE_ERROR)
        {
            // Fallback is taken only when the reply allows it and the error code stored in
            // Contexto matches one of five EMV response codes. Any other error falls through to
            // ERRO.
            if(saida != null && saida.isPermiteFallbackGoonchip() && 
                    (Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_SAMERR.getId() ||
                    Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_DUMBCARD.getId() ||
                    Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_ERRCARD.getId() ||
                    Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_CARDAPPNAV.getId() ||
                    Contexto.getContexto().getErrorCode() == EMVResponseCode.PPC_ERRFALBACK.getId())  )
            {
                // Fallback: limpa as variáveis definidas durante o ciclo antes de recomeçar
                Contexto.getContexto().resetCartao(); //limpa de cartao atual
                // Clearing the reply, the plan and the card keeps none of this cycle's values for
                // the fallback attempt.
                Contexto.getContexto().setSaidaApiTefC(null); //limpa saida do servidor (fallback)
                Contexto.getContexto().setPlano(null); //limpa a definição do plano da operacao
                // The fee, cashback, cycle count, authorization code and voucher fields in the
                // request are reset, so amounts set during this cycle are not carried into the
                // next one.
                entradaApiTefC.setValorCashBack(null);
                entradaApiTefC.setValorTaxaEmbarque(null);
                entradaApiTefC.setValorTaxaServico(null);
                entradaApiTefC.setNumeroCiclos(-1);
                entradaApiTefC.setCodigoAutorizacao(null); //limpa codigo de autorizacao
                entradaApiTefC.setCodigoVoucherCtah(null); //limpa voucher
                return ERROR_FALLBACK;
            }
            else if (Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_ERRPIN.getId() && possuiChaveContingencia)
            {
            	CriptografiaUtil.utilizaCriptografiaContingenciaSenha(tabelaCriptografia, logger);
                Contexto.getContexto().setErroIntegracao(null);
                Contexto.getContexto().setErrorCode(-1);
                return "RERUN";
            }
            // Any error that is not eligible for fallback ends here.
            return ERRO;
        }
        else if (processGoOnChip.getState() == Process.STATE_USER_CANCEL_INTERNAL)
        {
            // An internal cancel stores the same remove-card message but returns its own code, so
            // the caller can tell the two cancels apart.
            Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance()
                .getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
            return USERCANCEL_INTERNAL;
        }
        
        //Coleta os valores informados acima
        PinInfo pinInfo = Contexto.getContexto().getPinInfo();
        // On success, the PinInfo that the sub-process put in Contexto supplies the offline PIN,
        // signature, offline-blocked, decision and getDadosCampo55 values for the request.
        entradaApiTefC.setSenhaOfflineChip( pinInfo.isVerificadoOffline() );
        entradaApiTefC.setAssinaturaChip( pinInfo.isRequerAssinatura() );
        entradaApiTefC.setChipBloqueadoOffline(pinInfo.isOfflineBloqueado());
        entradaApiTefC.setDecisaoChip(pinInfo.getDecisaoTomada());
        entradaApiTefC.setDadosChip(pinInfo.getDadosCampo55());
        
        // The encrypted PIN and DUKPT key serial are copied only when the PIN was captured for
        // online verification; otherwise any earlier values in the request stay as they were.
        if (pinInfo.isCapturadoVerificacaoOnline())
        {
            entradaApiTefC.setSenha(pinInfo.getPinCriptografado());
            entradaApiTefC.setNumeroSerieChaveSenha(pinInfo.getNumeroSerieChaveDUKPT());
        }
        
        
        // The reply's mandatory go-on-chip tags are kept in Contexto for later steps.
        Contexto.getContexto().setTagsMandatorias(saida.getGoOnChipMandatoryTags());
        
        // Atualiza os dados  da criptografia de senha
        if( tabelaCriptografia != null )
        {
          // The request gets the main record's master key index exactly as stored, so a stored 42
          // is sent as 42 even though the Criptografia above was built with 0.
          entradaApiTefC.setMasterKeyIndex(tabelaCriptografia.getCriptografiaSenhaPrincipal().getIndiceMasterKey());
          entradaApiTefC.setIndiceWorkingKey(tabelaCriptografia.getCriptografiaSenhaPrincipal().getIndiceWorkingKey());
          entradaApiTefC.setMetodoCriptografiaSenha(tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo());
          
          // Atualiza os dados da criptografia dos demais campos ( outras trilhas )
          if( tabelaCriptografia.getCriptografiaDadosPrincipal() != null )
          {  
            // The data encryption method is set only when a main data record exists; otherwise the
            // request keeps its earlier value.
            entradaApiTefC.setMetodoCriptografiaDados(tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo());  
          }
          
        }
        
        // Success is returned only after all the PinInfo and encryption fields have been copied.
        return SUCESS;
    }
}
