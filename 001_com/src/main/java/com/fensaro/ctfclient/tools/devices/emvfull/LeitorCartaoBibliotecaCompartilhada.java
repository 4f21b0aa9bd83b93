/*
 * Drives a card reader reached through a shared-library protocol object, turning a read request
 * into a background wait for the card and an event carrying the result. habilita opens
 * communication and starts a thread whose run calls esperaGetCard, which either resumes or starts
 * the read with the command built by montaCmdStartGetCard, then polls getCard until the read ends.
 * When the library is EMV with secure communication, the PAN and track data are decrypted and
 * rewritten before the final event. The habilitado flag, checked under the object lock, lets
 * desabilita or resetSerial stop the polling thread. A separate init/record/end sequence sends
 * table loads through the same protocol.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.model.constants.LeituraCartaoEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.operacoes.model.Aid;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesEMV;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartaoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.util.CSISecurity;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Leitor de cartão da Biblioteca Compartilhada.
 */

public class LeitorCartaoBibliotecaCompartilhada extends LeitorCartaoEMV implements ConstantesEMV, Runnable {

    /**
     * Static logger used only by the static descriptografaPAN, which has no instance logger to
     * reach.
     */
    private static Logger loggerStatic = CTFClientLogger.getPeriferico();
    private Logger logger = CTFClientLogger.getPeriferico();

    /**
     * Thread created by each habilita call; it runs esperaGetCard once and ends.
     */
    private Thread leitor;

    /**
     * Copy of the protocol's BC_VERSION taken at construction.
     */
    private String versao = "";

    /**
     * Never assigned after its initial empty value here, so getSrvConPar returns an empty array
     * unless a subclass changes it.
     */
    private String srvConPar = "";

    private ProtocoloBibliotecaCompartilhada protocolo;

    /**
     * Construtor padrao (API). Deve ser definido o objeto com o metodos de
     * comunicacao com a lib compartilhada
     *
     * @throws ExcecaoPerifericos
     */
    public LeitorCartaoBibliotecaCompartilhada(ProtocoloBibliotecaCompartilhada protocolo) throws ExcecaoPerifericos {

        // The protocol is stored as given and not checked; habilita, desabilita and the table-load
        // methods dereference it, so it must be non-null before they run.
        this.leitor = null;

        this.protocolo = protocolo;

        // Defaults for the start command: network 0, application type 1, amount 100, plus a fixed
        // transaction date and timestamp, until callers set real values.
        this.setIdRedeAdquirente(0);

        this.setTipoAplicacao(1);

        this.setValorInicialTransacao(100l);

        Calendar calendar = new GregorianCalendar(2006, 0, 16);

        this.setDataTransacao(calendar.getTime());

        this.setTimeStamp("1602200602");

        // A null list makes formataIdsRedeIndTabs send "00", meaning no AIDs.
        this.setIdsRedeIndTab(null);

        this.versao = new String(ProtocoloBibliotecaCompartilhada.BC_VERSION);
    }

    /**
     * @return Returns the srvConPar.
     */
    public char[] getSrvConPar() {
        return this.srvConPar.toCharArray();
    }

    /**
     * O comando startGetCard deste leitor (montaCmdStartGetCard) nao tem campo de leitura por
     * aproximacao nem de tipo de leitura, entao estes dois valores nao alteram a leitura.
     */
    public void setActiveContactless(boolean activeContactless) {
    }

    public void setActionLeituraCartao(LeituraCartaoEnum action) {
    }

    public char[] montaCmdStartGetCard() {

        // Network and AID list are only sent when the library is EMV; otherwise both go as zero.
        boolean pinEMV = ProtocoloBibliotecaCompartilhada.isBibliotecaEMV();

        Date dt = this.getDataTransacao();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
        // Fields are appended in a fixed order and width: network (2), application type (2),
        // amount (12), date yyMMdd (6), time HHmmss (6), timestamp, accepted ids. With the
        // constructor defaults this starts "00" "01" "000000000100".
        StringBuffer stringBuffer = new StringBuffer();

        DecimalFormat df = new DecimalFormat("00");

        int rede = 0;

        if (pinEMV) {
            rede = this.getIdRedeAdquirente();
        }

        stringBuffer.append(df.format(rede));

        int tipoAplicacao = this.getTipoAplicacao();

        String idsAceitos;
        // The AID list is sent for network 0, or for a positive network only when an AID index is
        // set; a negative network also falls to "00".
        if (pinEMV && (rede == 0 || (rede > 0 && this.getIndiceAID() != null))) {
            idsAceitos = this.formataIdsRedeIndTabs();

            // The first two characters are the AID count; any listed AID forces application type
            // 0. With the default null list the count is "00" and type stays 1.
            if (Integer.parseInt(idsAceitos.substring(0, 2)) > 0) {
                tipoAplicacao = 0;
            }
        }
        else {
            idsAceitos = "00";
        }

        stringBuffer.append(df.format(tipoAplicacao));

        // The same formatter is reused, so the pattern switch must come after both two-digit
        // fields.
        df.applyPattern("000000000000");

        stringBuffer.append(df.format(this.getValorInicialTransacao()));

        stringBuffer.append(dateFormat.format(dt));

        // Reusing one date formatter means the date must be appended before the pattern changes to
        // time.
        dateFormat.applyPattern("HHmmss");

        stringBuffer.append(dateFormat.format(dt));

        stringBuffer.append(this.getTimeStamp());

        stringBuffer.append(idsAceitos);

        String cmd = stringBuffer.toString();
        return cmd.toCharArray();
    }

    /**
     * Monta o start get card, efetua o resume, o get card e retorna os dados do
     * cartão.
     */
    private void esperaGetCard() {

        try {

            SaidaGetCardEMV result;

            // The start or resume step runs under the lock so desabilita or resetSerial cannot
            // interleave a state change with the first protocol command.
            synchronized (this) {

                if (!this.getHabilitado())
                    return;

                // Any table-load state other than OK or SOLICITADA (for example TABEXP, set when
                // getCard returns 20) is answered by resuming the interrupted read after marking
                // tables OK; otherwise a fresh start command is sent.
                if (this.getSolicitaCargaTabelas() != LeitorCartaoEMV.CARGA_TABELA_OK
                        && this.getSolicitaCargaTabelas() != LeitorCartaoEMV.CARGA_TABELA_SOLICITADA) {

                    this.setSolicitaCargaTabelas(LeitorCartaoEMV.CARGA_TABELA_OK);

                    int retorno = this.protocolo.resumeGetCard();

                    logger.info("retorno resumeGetCard = " + retorno);

                    // On code 31 resetSerial already disables the reader and fires an event with
                    // 31, so the method returns without a second event.
                    if (retorno == 31) {
                        this.resetSerial();
                        return;
                    }
                }
                else {

                    int retorno = this.protocolo.startGetCard(this.montaCmdStartGetCard());

                    logger.info("retorno startGetCard = " + retorno);

                    if (retorno == 31) {
                        this.resetSerial();
                        return;
                    }

                    ProtocoloBibliotecaCompartilhada.testaRetorno(this, retorno);
                }
            }

            // Polls getCard while it returns 1 or 2 and the reader stays enabled; each call is
            // made under the lock so a concurrent disable is seen before the next call.
            do {

                synchronized (this) {

                    if (!getHabilitado())
                        return;

                    // Chama o getCard
                    result = this.protocolo.getCard();
                }

                logger.info("retorno GetCard = " + result.getRetorno());

                switch (result.getRetorno()) {
                case 2:

                        this.lancaEventoMensagem(this, result.getMsgNotify());
                        break;

                case 20:

                        this.setSolicitaCargaTabelas(LeitorCartaoEMV.CARGA_TABELA_TABEXP);
                        break;

                // resetSerial fires its own event and disables the reader, so after the loop
                // breaks the habilitado check returns before lancaEvento runs again; the fall into
                // default only breaks.
                case 31:

                        this.resetSerial();

                default:
                        break;
                }

                /*
                 * Testa se é para continuar aguardando a leitura do cartão ou
                 * se ocorreu algum problema.
                 *
                 * Os eventos só devem ser lançados para o Forms quando o
                 * processo for firnalizado.
                 */
                if (!(result.getRetorno() == 1 || result.getRetorno() == 2)
                            || !this.getHabilitado()) {
                    break;
                }

            } while (true);

            // A reader disabled during polling ends silently, without the final event.
            if (!this.getHabilitado())
                return;

            if (ProtocoloBibliotecaCompartilhada.isBibliotecaEMV()
                        && ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {

                // Decryption is skipped for a trimmed PAN of 12 characters or fewer; track PANs
                // are read as empty when null so the later length checks work.
                if (result.getPAN().trim().length() > 12) {
                    String panCripto = result.getPAN();
                    String panCriptoTrilha1 = result.getPANTrilha1() == null ? "" : result.getPANTrilha1();
                    String panCriptoTrilha2 = result.getPANTrilha2() == null ? "" : result.getPANTrilha2();

                    String panAberto = LeitorCartaoBibliotecaCompartilhada.descriptografaPAN(panCripto, true);
                    String panAbertoTrilha1 = "";
                    String panAbertoTrilha2 = "";

                    // Descriptografa o PAN da trilha 1
                    if (panCriptoTrilha1 != null && !panCriptoTrilha1.equals("")) {
                        panAbertoTrilha1 = LeitorCartaoBibliotecaCompartilhada.descriptografaPAN(panCriptoTrilha1, true);
                    }

                    // Descriptografa o PAN da trilha 2
                    if (panCriptoTrilha2 != null && !panCriptoTrilha2.equals("")) {
                        panAbertoTrilha2 = LeitorCartaoBibliotecaCompartilhada.descriptografaPAN(panCriptoTrilha2, true);
                    }
                    String panCripto16;
                    if (panCripto.length() > 16) {
                        panCripto16 = panCripto.substring(panCripto.length() - 16, panCripto.length());

                    }
                    else {
                        panCripto16 = panCripto;
                    }
                    // Only the last 16 characters of each track PAN are the encrypted block, so
                    // that is the text searched for and replaced inside the track.
                    if (panCriptoTrilha1.length() > 16) {
                        panCriptoTrilha1 = panCriptoTrilha1.substring(panCriptoTrilha1.length() - 16, panCriptoTrilha1
                                    .length());
                    }
                    if (panCriptoTrilha2.length() > 16) {
                        panCriptoTrilha2 = panCriptoTrilha2.substring(panCriptoTrilha2.length() - 16, panCriptoTrilha2
                                    .length());
                    }

                    if (panCriptoTrilha1.length() > 0) {
                        result.setTrilha1(LeitorCartaoBibliotecaCompartilhada.atualizaTrilha(result.getTrilha1(),
                                    panCriptoTrilha1, panAbertoTrilha1));
                    }

                    if (panCriptoTrilha2.length() > 0) {
                        result.setTrilha2(LeitorCartaoBibliotecaCompartilhada.atualizaTrilha(result.getTrilha2(),
                                    panCriptoTrilha2, panAbertoTrilha2));
                    }

                    // Characters ahead of the last 16 are not encrypted and are put back in front
                    // of the decrypted part; e.g. a 19-character PAN keeps its first 3 characters
                    // as they are.
                    if (panCripto.length() > 16) {
                        String restantePan = panCripto.substring(0, panCripto.length() - 16);
                        logger.log(Level.DEBUG, "Restante PAN: " + restantePan);
                        panAberto = restantePan + panAberto;
                    }

                    panAberto = this.retiraEspacosPAN(panAberto);

                    // Without track delimiters the PAN comes from the first digits of track 2
                    // instead, at most 19, skipping every non-digit.
                    if (result.isTrilhasSemDelimitadores()) {
                        logger.log(Level.INFO, "Delimitadores das trilhas não encontrados, "
                                    + "capturando o PAN do inicio da trilha...");
                        StringBuffer bufferPAN = new StringBuffer();
                        for (int i = 0; i < result.getTrilha2().length(); i++) {
                            if (Character.isDigit(result.getTrilha2().charAt(i))) {
                                bufferPAN.append(result.getTrilha2().charAt(i));
                            }
                            if (bufferPAN.length() == 19) {
                                break;
                            }
                        }
                        panAberto = bufferPAN.toString();
                        logger.log(Level.INFO, "Foram capturados os " + panAberto.length()
                                    + " primeiros dígitos da trilha 2 para constituir o PAN");
                    }
                    // The reverse form works on exactly 16 characters: shorter PANs are filled
                    // with 'F' through StringUtil.completaString, longer ones cut to 16, and the
                    // extra digits are appended after the call, e.g. 19 digits give the
                    // 16-character result plus 3 digits.
                    String panAbertoParaReverter = panAberto;
                    if (panAberto.length() < 16) {
                        panAbertoParaReverter = StringUtil.completaString(panAberto, 16, 'F', 4);
                    }
                    else if (panAberto.length() > 16) {
                        panAbertoParaReverter = panAberto.substring(0, 16);
                    }
                    // Gera o PAN em formato 3DES reverso
                    panCripto = LeitorCartaoBibliotecaCompartilhada.descriptografaPAN(panAbertoParaReverter, false);
                    if (panAberto.length() > 16) {
                        String restantePan = panAberto.substring(16);
                        logger.log(Level.DEBUG, "Restante PAN: " + restantePan);
                        panCripto = panCripto + restantePan;
                        logger.log(Level.DEBUG, "Pan 3Des reverso: " + panCripto);
                    }
                    result.setPANCripto(panCripto);

                    result.setPAN(panAberto);

                    logger.debug("PAN do cartão descriptografado.");
                }
                else if (result.getRetorno() == 0) {
                    logger.debug("PAN do cartão menor que 13 dígitos, as trilhas não serão descriptografadas.");
                }

            }
            else {
                result.setPAN(this.retiraEspacosPAN(result.getPAN()));
            }

            // Disabling before the event lets listeners call habilita again from the event.
            this.setHabilitado(false);

            // The error flag is false only for return codes 0 and 13; the code itself is passed as
            // the event status.
            this.lancaEvento(this, result, result.getRetorno() != 0
                        && result.getRetorno() != 13, result
                        .getRetorno());

        }
        catch (ExcecaoPerifericos e) {
            logger.error("erro no comando esperaGetCard.", e);
            this.setHabilitado(false);
            this.lancaEvento(this, null, true, 999);
        }

        catch (Exception ex) {

            logger.error("erro no comando esperaGetCard. forçando erro: 68", ex);

            this.setHabilitado(false);
            this.lancaEvento(this, null, true, 68);
        }

    }

    /**
     * Only the last 16 characters are decrypted with the protocol's working key; a longer input
     * loses its prefix here, which esperaGetCard restores itself. A null result is logged and
     * returned as is, or passed to desconverterPan when formatarEspacos is set.
     */
    public static String descriptografaPAN(String panCripto, boolean formatarEspacos) {
        int tamanhoPan = panCripto.length();
        if (tamanhoPan > 16)
            panCripto = panCripto.substring(tamanhoPan - 16, tamanhoPan);

        CSISecurity csiSecurity = new CSISecurity();
        String panAberto = csiSecurity.decrypt3DES(ProtocoloBibliotecaCompartilhada.getWkpan(), panCripto);
        if (panAberto == null) {
            loggerStatic.log(Level.ERROR, "Pan nulo antes " +
                        "desconvertê-lo. lenght pan cripto="+panCripto.length());
        }
        if (formatarEspacos) {
            panAberto = LeitorCartaoBibliotecaCompartilhada.desconverterPan(panAberto);
        }

        return panAberto;
    }

    /**
     * Preenche o buffer com a quantidade de AIDs seguida da rede e do indice
     * de cada um.
     */
    private String formataIdsRedeIndTabs() {

        // Output is the AID count as two characters followed by network and index of each AID, two
        // characters each; e.g. two AIDs give "02" plus eight characters. An empty or null list
        // gives "00".
        List listAID = this.getIdsRedeIndTab();
        if (listAID != null && listAID.size() > 0) {

            String retorno = StringUtil.completaString("" + listAID.size(), 2, '0', 3);

            Iterator ite = listAID.iterator();
            while(ite.hasNext()) {
                Aid aid = (Aid)ite.next();

                retorno += StringUtil.completaString(aid.getRede(), 2, '0', 3);
                retorno += StringUtil.completaString(aid.getIndice(), 2, '0', 3);
            }

            return retorno;
        }

        return "00";
    }

    /**
     * Desabilita leitura.
     *
     * @exception ExcecaoPerifericos
     */
    public void desabilita() throws ExcecaoPerifericos {
        // The flag is cleared before abort so the polling thread sees the reader disabled even if
        // abort throws.
        this.setHabilitado(false);

        this.protocolo.abort();

        if (logger.isDebugEnabled())
            logger.debug("desabilita leitor cartão -> abort");
    }

    /**
     * Shared by esperaGetCard on return code 31; it always fires an error event with status 31.
     */
    public void resetSerial() {

        this.setHabilitado(false);
        this.protocolo.resetSerial();

        lancaEvento(this, null, true, 31);
    }

    /**
     * desabilita uma trilha específica.
     *
     * @param numTrilha
     *                 1, 2 ou 3
     * @exception ExcecaoInteiroInvalido
     */
    public void desabilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido, ExcecaoPerifericos {
        // Any number other than 1, 2 or 3 is rejected with code PER62 and no flag changes.
        switch (numTrilha) {
        case 1:
                this.trilha1Habilitada = false;
            break;
        case 2:
                this.trilha2Habilitada = false;
            break;
        case 3:
                this.trilha3Habilitada = false;
            break;
        default:
                throw new ExcecaoInteiroInvalido("PER62");
        }
    }

    /**
     * Habilita leitura.
     *
     * @exception ExcecaoPerifericos
     */
    public synchronized void habilita() throws ExcecaoPerifericos {

        if (logger.isDebugEnabled())
            logger.debug("habilita leitor cartão");

        this.protocolo.openCommunication();

        this.setHabilitado(true);

        leitor = new Thread(this);

        leitor.start();

        notifyAll();
    }

    /**
     * habilita uma trilha específica.
     *
     * @param numTrilha
     *                 1, 2 ou 3
     * @exception ExcecaoInteiroInvalido
     */
    public void habilitaTrilha(int numTrilha) throws ExcecaoInteiroInvalido, ExcecaoPerifericos {
        // Same numbering and PER62 rejection as desabilitaTrilha.
        switch (numTrilha) {
        case 1:
                this.trilha1Habilitada = true;
            break;
        case 2:
                this.trilha2Habilitada = true;
            break;
        case 3:
                this.trilha3Habilitada = true;
            break;
        default:
                throw new ExcecaoInteiroInvalido("PER62");
        }
    }

    /**
     * libera recursos
     *
     * @throws ExcecaoPerifericos
     */
    public synchronized void liberaRecursos() throws ExcecaoPerifericos {

        logger.debug("Libera recursos leitor cartao biblioteca compartilhada");
    }

    public void run() {
        this.esperaGetCard();
    }

    /**
     * Replaces the first occurrence of panAntigo in the track with panNovo; a null or blank track,
     * or one without panAntigo, comes back unchanged.
     */
    public static String atualizaTrilha(String trilha, String panAntigo, String panNovo) {

        String retorno = trilha;

        if (trilha != null && trilha.trim().length() > 0) {

            int index = trilha.indexOf(panAntigo);

            if (index != -1) {
                retorno = trilha.substring(0, index) + panNovo
                            + trilha.substring(index + panAntigo.length(), trilha.length());
            }
        }

        return retorno;
    }

    /**
     * Same first-occurrence replacement as atualizaTrilha, applied to a PAN string.
     */
    private String atualizaPan(String pan, String panCripto, String panAberto) {
        String retorno = pan;

        if (pan != null && pan.trim().length() > 0) {

            int index = pan.indexOf(panCripto);

            if (index != -1) {
                retorno = pan.substring(0, index) + panAberto + pan.substring(index + panCripto.length(), pan.length());
            }
        }

        return retorno;
    }

    /**
     * Removes every space character, keeping other characters in order; null is returned as null.
     */
    private String retiraEspacosPAN(String pan) {

        if (pan != null) {
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < pan.length(); i++) {
                if (pan.charAt(i) != ' ') {
                    buffer.append(pan.charAt(i));
                }
            }
            return buffer.toString();
        }
        return pan;
    }

    /**
     * Each 'E' becomes a space and trailing 'F's are cut; e.g. "3764361234006FFF" becomes
     * "3764361234006" and "764E361234E56006" becomes "764 361234 56006". The trailing scan reads
     * the original string, which matches because only 'E' was replaced.
     */
    private static String desconverterPan(String pan) {
        /*
         * Converte os caracteres 'E' para o valor decimal 32 (espaço) do padrão
         * ASCII.
         */
        String panTemp = pan.replace('E', ' ');

        /*
         * Remove os caracteres 'F' do final.
         */
        int i = panTemp.length();
        // Stops at the first non-'F' from the end; a string of only 'F's yields an empty string.
        while (i > 0) {

            if (pan.substring(i - 1, i).equals("F")) {
                i--;
            }
            else {
                break;
            }
        }

        return panTemp.substring(0, i);
    }

    public int iniciaCargaTabelas(String timeStamp) throws ExcecaoPerifericos {
        protocolo.openCommunication();

        // The network id is zero-filled to two characters when below 10, e.g. network 5 and
        // timestamp T give "05" followed by T.
        String cmdTableInit = (this.getIdRedeAdquirente() < 10 ? "0" : "") + this.getIdRedeAdquirente() + timeStamp;

        int retorno = this.protocolo.tableLoadInit(cmdTableInit.toCharArray());

        logger.info("retorno tableLoadInit = " + retorno);

        // Each table-load step passes its return code to testaRetorno before returning it, as
        // startGetCard does.
        ProtocoloBibliotecaCompartilhada.testaRetorno(this, retorno);

        return retorno;

    }

    /**
     * Sends one table record; meant to run between iniciaCargaTabelas, which opens communication,
     * and finaliza.
     */
    public int executaCargaTabelas(String tabela) throws ExcecaoPerifericos {

        int retorno = this.protocolo.tableLoadRec(tabela.toCharArray());

        logger.info("retorno tableLoadRec = " + retorno);

        ProtocoloBibliotecaCompartilhada.testaRetorno(this, retorno);

        return retorno;

    }

    /**
     * Closes the sequence begun by iniciaCargaTabelas.
     */
    public int finalizaCargaTabelas() throws ExcecaoPerifericos {

        int retorno = this.protocolo.tableLoadEnd();

        logger.info("retorno tableLoadEnd = " + retorno);

        ProtocoloBibliotecaCompartilhada.testaRetorno(this, retorno);

        return retorno;
    }

    /**
     * Prints desconverterPan results for sample values; the reader is built with a null protocol,
     * which the constructor accepts because it only stores it.
     */
    public static void main(String[] args) {
        LeitorCartaoBibliotecaCompartilhada leitor = null;
        try {
            leitor = new LeitorCartaoBibliotecaCompartilhada(null);
        } catch (ExcecaoPerifericos e) {
            e.printStackTrace();
        }

        System.out.println(LeitorCartaoBibliotecaCompartilhada.desconverterPan("764E361234E56006"));
        System.out.println(LeitorCartaoBibliotecaCompartilhada.desconverterPan("4987432874320001"));
        System.out.println(LeitorCartaoBibliotecaCompartilhada.desconverterPan("3764361234006FFF"));
        System.out.println(LeitorCartaoBibliotecaCompartilhada.desconverterPan("376436123456006F"));
        System.out.println(LeitorCartaoBibliotecaCompartilhada.desconverterPan("6002938264523821"));

        SaidaGetCardEMV emv = new SaidaGetCardEMV();
    }

}
