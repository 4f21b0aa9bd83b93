/*
 * Collects the customer's PIN on the pinpad when the server reply asks for one and a pin device is
 * available, then returns a string outcome code. derivedExecute takes its encryption setup from
 * the pinpad model or from the main PIN record, sums the amounts shown in the prompt, and runs a
 * ProcessLeituraPin sub-process through ProcessManager. On success, the PinInfo the sub-process
 * leaves in Contexto is copied into the request along with the key indexes and algorithms. A PIN
 * error while a contingency key exists switches the table to that key and returns RERUN.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.MotiveCvv;
import br.com.minonia.util.emv.PinpadPasswordMessageFormatter;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;

public class MicSubProcessLeituraPin extends MicAbstractBase
{
    public static final String SUCESS = "SUCESS";

    public static final String ERRO = "ERRO";

    public static final String USERCANCEL = "USERCANCEL";
    
    public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";
    
    public static final String NOTREQUIRED = "NOTREQUIRED";
    
    /**
     * Private, but it is still returned from derivedExecute as an outcome code.
     */
    private static final String CVV2_ALREADY_READ = "CVV2_ALREADY_READ";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal
    {
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        
        PinEMV pin = tryGetPin();
        // A PIN is collected only when the reply asks for one and tryGetPin gives a device;
        // otherwise the result is NOTREQUIRED. saida must be non-null here.
        if(saida.isPedeSenha() && pin != null)
        {
            EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
            TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
            RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal();
            
            // When the PIN is optional and a CVV2 was already entered for a reason other than
            // INSISTENT or ILLEGIBLE, the method skips the PIN and returns CVV2_ALREADY_READ.
            if( saida.isPedeSenhaOpcional() &&
                !entradaApiTefC.isCvv2Blank() &&
                entradaApiTefC.getCvv2().getMotivo() != MotiveCvv.INSISTENT.getValue() &&
                entradaApiTefC.getCvv2().getMotivo() != MotiveCvv.ILLEGIBLE.getValue()
              )
            {
                return CVV2_ALREADY_READ;
            }
            
            int modoCriptografia = registroCriptografia.getAlgoritmo();
            // The working key is trimmed and filled with '0' up to 32 characters, with the false
            // argument choosing the side. For example, a 16-character key gains 16 zeros.
            String workingKey = StringUtil.completaString(registroCriptografia.getWorkingKey().trim(), 32, '0', false);
            // As in the go-on-chip step, a stored master key index of 42 becomes 0.
            int indiceCriptografia = (registroCriptografia.getIndiceMasterKey() == 42) ?  0 : registroCriptografia.getIndiceMasterKey();
            
            Criptografia criptografia;
            // Sem master key definida e sem chave Minonia da autorizadora, a criptografia vem do modelo do pinpad
            if ( indiceCriptografia == 0 && !saida.isChaveMinoniaWkAutorizadora() ) 
            {
                ControladorModeloPinPad controladorModeloPinpad = ControladorModeloPinPad.getInstance();
                
                try
                {
                    criptografia = controladorModeloPinpad.getCriptografia(pin);
                }
                catch (ExcecaoLocal excecaoLocal)
                {
                    logger.error("Erro ao definir tipo de criptografia do pinpad: " + excecaoLocal.getCodigoMensagem());
    
                    return ERRO;
                }
            }
            else 
            {
                // Otherwise the record's algorithm, index and padded key are used, together with
                // the reply's authorizer-key flag.
                criptografia = new Criptografia(modoCriptografia, indiceCriptografia, workingKey, saida.isChaveMinoniaWkAutorizadora());
            }
                        
            // Unlike the go-on-chip step, the boarding fee is added whenever it is present and
            // there is no contactless exception. Example: 100.00 plus 5.00 boarding, 10.00 service
            // and 20.00 AVISTA cashback shows 135.00.
            BigDecimal valorTotal = entradaApiTefC.getValorTransacao();
            
            if(entradaApiTefC.getValorTaxaEmbarque() != null)
            {
                valorTotal = valorTotal.add(entradaApiTefC.getValorTaxaEmbarque());
            }
            
            if(entradaApiTefC.getValorTaxaServico() != null)
            {
                valorTotal = valorTotal.add(entradaApiTefC.getValorTaxaServico());
            }
            
            if(Contexto.getContexto().getPlano() != null && Contexto.getContexto().getPlano() == Plano.AVISTA
                   && entradaApiTefC.getValorCashBack() != null)
            {
                valorTotal = valorTotal.add(entradaApiTefC.getValorCashBack());
            }

            PinpadPasswordMessageFormatter formatter = new PinpadPasswordMessageFormatter();
            // The prompt text is built from the total, the reply's pinpad message and the amount
            // type stored in Contexto.
            String msgDisplay = formatter.passwordMessage(valorTotal, saida.getMensagemSenhaPinpad(),Contexto.getContexto().getTrnAmountType());

            DadoSolicitaPin dadoSolicitaPin = new DadoSolicitaPin(4, 12, msgDisplay, 0);
            DadoSolicitaPin[] dadosSolicita = new DadoSolicitaPin[]{dadoSolicitaPin};
            
            ProcessManager processManager = ProcessManager.getInstance();
            
            // This flag is passed to the sub-process and also decides, further down, whether a PIN
            // error can recover.
            boolean possuiChaveContingencia = CriptografiaUtil.possuiChaveContingencia(registroCriptografia, tabelaCriptografia.getCriptografiaSenhaContingencia());
            
            ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(), criptografia, dadosSolicita, true, possuiChaveContingencia);
            //Executa o Process, coleta o valor informado e o transpõe para o pinInfo do contexto
            processLeituraPin.setActiveDialogUserCancel(false);
            processManager.subProcess(dados.getIdProcess(), processLeituraPin);
            
            // Each branch reads the state that processLeituraPin holds once subProcess returns.
            if ( processLeituraPin.getState() == Process.STATE_USER_CANCEL )
            {                
                return USERCANCEL;
            }
            
            else if ( processLeituraPin.getState() == Process.STATE_ERROR )
            {
            	// Only PP_ERRPIN with a contingency key recovers. The table switches to the
            	// contingency PIN key and its restricted use is updated. The stored integration
            	// error and error code are cleared to null and -1, so the rerun does not inherit
            	// them.
            	if (Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_ERRPIN.getId() && possuiChaveContingencia)
            	{
            		CriptografiaUtil.utilizaCriptografiaContingenciaSenha(tabelaCriptografia, logger);
            		CriptografiaUtil.atualizarUsoRestritoCriptografia(tabelaCriptografia, logger);
            		
                	Contexto.getContexto().setErroIntegracao(null);
                	Contexto.getContexto().setErrorCode(-1);
                    return "RERUN";
            	}
            	
            	return ERRO;
            }
            else if (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL)
            {
                return USERCANCEL_INTERNAL;
            }
            
            // On success, the encrypted PIN, DUKPT serial, offline-verification and signature
            // values come from the PinInfo that the sub-process left in Contexto.
            PinInfo pinInfo = Contexto.getContexto().getPinInfo();
            
            entradaApiTefC.setSenha(pinInfo.getPinCriptografado());
            entradaApiTefC.setNumeroSerieChaveSenha(pinInfo.getNumeroSerieChaveDUKPT());
            entradaApiTefC.setSenhaOfflineChip(pinInfo.isVerificadoOffline());
            entradaApiTefC.setAssinaturaChip(pinInfo.isRequerAssinatura());
            // The master key index is sent as stored, so a stored 42 stays 42 in the request.
            entradaApiTefC.setMasterKeyIndex(tabelaCriptografia.getCriptografiaSenhaPrincipal().getIndiceMasterKey());
            entradaApiTefC.setIndiceWorkingKey(tabelaCriptografia.getCriptografiaSenhaPrincipal().getIndiceWorkingKey());
            entradaApiTefC.setMetodoCriptografiaSenha(tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo());
            
            // The data encryption method is set only when a main data record exists.
            if (tabelaCriptografia.getCriptografiaDadosPrincipal() != null)
            {
                entradaApiTefC.setMetodoCriptografiaDados(tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo());
            }
            
            return SUCESS;
        }
        
        // Reached when no PIN is requested or no pin device is available; the request is left
        // untouched.
        return NOTREQUIRED;
    }
}
