/*
 * Decodes the bit 62 free-text field of an incoming request into the EntradaCTFClient it was built
 * with, choosing the field layout from the operation code already stored in that entrada, so
 * setOperacao must run before parse. Each branch cuts fixed character ranges and calls setters
 * only for values that are not blank or all zeros. Digital-credit operations read sequential
 * fields through the shared posLinha3 cursor, and the DDD/telephone sub-layout is picked by the
 * configured layout version. Invalid combinations raise SyntaxError, while non-numeric content in
 * numeric fields mostly surfaces as NumberFormatException.
 */
package com.fensaro.ctfclient.integracao.parser;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Bit62Parser {

    private static final Logger logger = LogManager.getLogger(CTFClient.class);

    private final EntradaCTFClient entrada;

    /**
     * Read cursor for the digital-credit layout, reset to 0 at the start of that branch and
     * advanced by each sequential fill method; the other branches use absolute offsets and ignore
     * it.
     */
    private int posLinha3;

    public Bit62Parser(EntradaCTFClient entrada) {
        super();
        this.entrada = entrada;
    }

    public void parse(String dadoString) throws SyntaxError {
        int operacao = this.entrada.getOperacao();

        if (operacao == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey()
                || operacao == OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey()) {
            // Reset here so that a second parse on the same instance starts again at the first
            // character.
            this.posLinha3 = 0;
            // Obtem o código de operadora telefonica
            fillCodigoOperadoraTelefonia(dadoString);
            // Obtem o DDD e o telefone conforme a versão do layout configurada
            switch (getVersaoLayoutCD()) {
                // Layout versions 1 and 2 share one fixed layout, and the default case cannot be
                // reached because getVersaoLayoutCD only returns 1, 2 or 3.
                case 1:
                case 2:
                    fillDDDTelefoneLayoutCd10ValoresFixosOrLayoutCdQtdeVariavelValoresFixos(dadoString);
                    break;
                case 3:
                    fillDDDTelefoneLayoutCdQtdeVariavelValoresVariaveis(dadoString);
                    break;
                default:
                    break;
            }
            fillDigitoVerificadorTelefone(dadoString);
            fillCodigoUsuarioPdv(dadoString);
            fillTipoCreditoCompra(dadoString);
        } else if ((operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getKey())
                || (operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey())
                || (operacao == OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getKey())
                || (operacao == OperationEnum.OP_PGTO_CONVENIO.getKey())
                || (operacao == OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getKey())
                || (operacao == OperationEnum.OP_CONSULTA_CONVENIO.getKey())) {
            boolean modoEntradaSetado = fillModoEntradaCodigoBarras(dadoString);
            fillCodigoBarras(dadoString, modoEntradaSetado);
            fillFormaPagamentoContas(dadoString);
            fillCmc7(dadoString);
        } else if (operacao == OperationEnum.OP_CONSULTA_CHEQUE.getKey()) {
            fillDDDTelefoneOperacaoConsultaCheque(dadoString);
        } else if (operacao == OperationEnum.OP_CONSULTA_ANALITICA_SPC.getKey()) {
            fillCodigoCliente(dadoString);
            fillTipoConsultaSpc(dadoString);
            fillCodigoUsuarioPdv2(dadoString);
            fillNomeCliente(dadoString);
            fillDataNascimentoCliente(dadoString);
        } else if (operacao == (OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey())) {
        	fillTimestampProdutosPromocionais(dadoString);
        } else if (operacao == (OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey())) {
        	fillListProdutosPromocionais(dadoString);
        } else {
            // Any other operation keeps the whole raw string as additional info without further
            // parsing.
            this.entrada.setInfoAdicionais(dadoString);
        }
    }

    protected void fillCodigoOperadoraTelefonia(String dadoString) {
        String operadoraTelefonia;
        int tamCampo;

        tamCampo = 2;
        // Characters 0-1 of the digital-credit layout; a blank code is skipped, but the cursor
        // still advances so later fields stay aligned.
        operadoraTelefonia = dadoString.substring(posLinha3, posLinha3 + tamCampo);
        if (operadoraTelefonia.trim().length() > 0) {
            this.entrada.setCodigoOperadoraTelefonia(operadoraTelefonia);
        }

        this.posLinha3 += tamCampo;
    }

    /**
     * Fixed layout with a 3-character DDD then an 8-character telephone; for example, with the
     * cursor at 2, the DDD is read from 2-4 and the phone from 5-12, leaving the cursor at 13.
     */
    protected void fillDDDTelefoneLayoutCd10ValoresFixosOrLayoutCdQtdeVariavelValoresFixos(String dadoString)
            throws SyntaxError {
        boolean dddSetado;
        boolean telefoneSetado;
        String ddd;
        String telefone;
        int tamCampo;

        dddSetado = false;
        telefoneSetado = false;

        tamCampo = 3;
        ddd = dadoString.substring(this.posLinha3, this.posLinha3 + tamCampo);
        // "000" and blanks mean absent, so the DDD is not set and dddSetado stays false.
        if (!ddd.trim().equals("") && !ddd.equals("000")) {
            this.entrada.setDdd(ddd.trim());
            dddSetado = true;
        }
        this.posLinha3 += tamCampo;

        tamCampo = 8;
        telefone = dadoString.substring(this.posLinha3, this.posLinha3 + tamCampo);
        if (!telefone.trim().equals("") && !telefone.equals("00000000")) {
            this.entrada.setTelefone(telefone.trim());
            telefoneSetado = true;
        }
        this.posLinha3 += tamCampo;

        validaDddETelefone(dddSetado, telefoneSetado);
    }

    /**
     * Variable layout where each value is preceded by its own 2-digit length; for example, "02"
     * then "11" then "09" then nine phone digits sets the DDD to "11" and moves the cursor 2+2+2+9
     * = 15 characters.
     */
    protected void fillDDDTelefoneLayoutCdQtdeVariavelValoresVariaveis(String dadoString) throws SyntaxError {
        boolean dddSetado;
        boolean telefoneSetado;
        String ddd;
        String telefone;
        int tamCampo;
        int tamDdd;
        int tamTelefone;

        dddSetado = false;
        telefoneSetado = false;

        tamCampo = 2;
        // A non-numeric length prefix makes Integer.parseInt throw NumberFormatException, which is
        // not converted to SyntaxError here.
        tamDdd = Integer.parseInt(dadoString.substring(this.posLinha3, this.posLinha3 + tamCampo));
        this.posLinha3 += tamCampo;
        if (tamDdd > 0) {
            ddd = dadoString.substring(this.posLinha3, this.posLinha3 + tamDdd);
            // The value is skipped when it is blank or equals the string StringUtil.completaString
            // builds for this length.
            if (!ddd.trim().equals("") && !ddd.equals(StringUtil.completaString("", tamDdd, '0', 3))) {
                this.entrada.setDdd(ddd.trim());
                dddSetado = true;
            }
        }
        // Advancing by tamDdd even when it is 0 means a zero length consumes only the 2-digit
        // prefix.
        this.posLinha3 += tamDdd;

        tamCampo = 2;
        tamTelefone = Integer.parseInt(dadoString.substring(this.posLinha3, this.posLinha3 + tamCampo));
        this.posLinha3 += tamCampo;
        if (tamTelefone > 0) {
            telefone = dadoString.substring(this.posLinha3, this.posLinha3 + tamTelefone);
            if (!telefone.trim().equals("")
                    && !telefone.equals(StringUtil.completaString("", tamTelefone, '0', 3))) {
                this.entrada.setTelefone(telefone.trim());
                telefoneSetado = true;
            }
        }
        this.posLinha3 += tamTelefone;

        validaDddETelefone(dddSetado, telefoneSetado);
    }

    /**
     * Se um dos componentes for setado e o outro nao, há erro de sintaxe.
     * 
     * @param dddSetado
     * @param telefoneSetado
     * @throws SyntaxError
     */
    private void validaDddETelefone(boolean dddSetado, boolean telefoneSetado) throws SyntaxError {
        final boolean ambosSetados = dddSetado && telefoneSetado;
        final boolean ambosNaoSetados = !dddSetado && !telefoneSetado;
        // A SyntaxError(3, 3) is raised only when exactly one of the two is present; for example,
        // DDD "011" with phone "00000000" fails, while both zero passes.
        if (!ambosSetados && !ambosNaoSetados) {
            logger.error("O ddd e o telefone devem ser informados juntos, ou nenhum deles deve ser informado");
            throw new SyntaxError(3, 3);
        }
    }

    protected void fillDigitoVerificadorTelefone(String dadoString) {
        String digVerificador;
        int tamCampo;

        tamCampo = 2;
        digVerificador = dadoString.substring(this.posLinha3, this.posLinha3 + tamCampo);
        // "00" or blanks leave the digit unset, and non-numeric text throws NumberFormatException
        // from parseInt.
        if (!digVerificador.trim().equals("") && Integer.parseInt(digVerificador.trim()) != 0) {
            this.entrada.setDigitoVerificadorTelefone(Integer.parseInt(digVerificador.trim()));
        }

        this.posLinha3 += tamCampo;
    }

    protected void fillCodigoUsuarioPdv(String dadoString) {
        String codUsuarioPdv;
        int tamCampo;

        tamCampo = 10;
        codUsuarioPdv = dadoString.substring(this.posLinha3, this.posLinha3 + tamCampo);
        if (!codUsuarioPdv.trim().equals("")) {
            this.entrada.setCodigoUsuarioPdv(codUsuarioPdv.trim());
        }
        this.posLinha3 += tamCampo;
    }

    protected void fillTipoCreditoCompra(String dadoString) {
        String tipoCreditoCompra;

        // Last field of the digital-credit layout, so the cursor is not advanced after it.
        tipoCreditoCompra = dadoString.substring(this.posLinha3, this.posLinha3 + 2);
        if (!tipoCreditoCompra.trim().equals("")) {
            this.entrada.setTipoCreditoCompra(Integer.parseInt(tipoCreditoCompra.trim()));
        }
    }

    /**
     * Mode is the single character at position 0; zero returns false, which fillCodigoBarras uses
     * to reject a barcode sent without a mode.
     */
    protected boolean fillModoEntradaCodigoBarras(final String dadoString) {
        int modoEntrada;

        modoEntrada = Integer.parseInt(dadoString.substring(0, 1));
        if (modoEntrada > 0) {
            this.entrada.setModoEntradaCodigoBarras(modoEntrada);
            return true;
        }

        return false;
    }

    protected void fillCodigoBarras(String dadoString, boolean modoEntradaSetado) throws SyntaxError {
        final BigDecimal codigoBarras;

        // Characters 1-48 are read as a number, so spaces or letters throw NumberFormatException,
        // and the stored string loses leading zeros (for example "000…0123" becomes "123").
        codigoBarras = new BigDecimal(dadoString.substring(1, 49));
        // An all-zero barcode is treated as absent and is accepted even when no mode was given.
        if (codigoBarras.compareTo(BigDecimal.ZERO) > 0) {
            if (!modoEntradaSetado) {
                logger.warn("Código de barras informado, mas modo de entrada nulo");
                throw new SyntaxError(3, 1,
                        "CODIGO DE BARRAS INFORMADO, MAS MODO DE ENTRADA NULO");
            }

            this.entrada.setCodigoBarras(String.valueOf(codigoBarras));
        }
    }

    protected void fillFormaPagamentoContas(final String dadoString) {
        int modalidadePagamento;

        // Characters 49-50; "00" leaves the payment form unset.
        modalidadePagamento = Integer.parseInt(dadoString.substring(49, 51));
        if (modalidadePagamento > 0) {
            this.entrada.setFormaPagamentoContas(modalidadePagamento);
        }
    }

    protected void fillCmc7(String dadoString) {
        String cmc7;

        // Characters 51-84; the value is stored trimmed, and whitespace only counts as absent.
        cmc7 = dadoString.substring(51, 85).trim();

        if (cmc7.length() > 0) {
            this.entrada.setCmc7(cmc7);
        }
    }

    /**
     * DDD and telephone are both read before validation, so each one that is present is already
     * stored in entrada even if the pair is then rejected.
     */
    protected void fillDDDTelefoneOperacaoConsultaCheque(final String dadoString) throws SyntaxError {
        final boolean dddSetado;
        final boolean telefoneSetado;

        dddSetado = fillDDDOperacaoConsultaCheque(dadoString);
        telefoneSetado = fillTelefoneOperacaoConsultaCheque(dadoString);

        validaDddETelefone(dddSetado, telefoneSetado);
    }

    private boolean fillTelefoneOperacaoConsultaCheque(final String dadoString) {
        boolean telefoneSetado;
        String telefone;

        telefoneSetado = false;
        // Characters 11-20, ten digits, where "0000000000" means absent; characters 0-7 are not
        // read by this operation.
        telefone = dadoString.substring(11, 21);
        if (!telefone.trim().equals("") && !telefone.equals("0000000000")) {
            this.entrada.setTelefone(telefone.trim());
            telefoneSetado = true;
        }

        return telefoneSetado;
    }

    private boolean fillDDDOperacaoConsultaCheque(final String dadoString) {
        String ddd;

        ddd = dadoString.substring(8, 11);
        if (!ddd.trim().equals("") && !ddd.equals("000")) {
            this.entrada.setDdd(ddd.trim());
            return true;
        }

        return false;
    }

    protected void fillCodigoCliente(String dadoString) {
        String codigoCliente;

        // Characters 0-14; a value beyond int range, for example fifteen 9s, fails
        // validaDadoNumerico and throws NumberFormatException.
        codigoCliente = dadoString.substring(0, 15);
        if (codigoCliente.trim().length() > 0) {
            if (!validaDadoNumerico(codigoCliente.trim())) {
                logger.error("Bit 62: Código do cliente não numérico");
                throw new NumberFormatException();
            }

            this.entrada.setCodigoCliente(Integer.parseInt(codigoCliente.trim()));
        }
    }

    protected void fillTipoConsultaSpc(String dadoString) {
        String tipoConsulta;

        tipoConsulta = dadoString.substring(15, 16);
        if (tipoConsulta.trim().length() > 0) {
            // Character 15 is checked untrimmed, so it must be a single digit or a space.
            if (!validaDadoNumerico(tipoConsulta)) {
                logger.error("Bit 62: Tipo da consulta não numérico");
                throw new NumberFormatException();
            }

            this.entrada.setTipoConsultaSpc(Integer.parseInt(tipoConsulta));
        }
    }

    protected void fillCodigoUsuarioPdv2(String dadoString) {
        String codigoUsuario;

        codigoUsuario = dadoString.substring(16, 26);
        if (!codigoUsuario.trim().equals("")) {
            // Characters 16-25 are validated without trimming, so a code padded with spaces fails
            // parseInt and throws NumberFormatException; a valid one is stored untrimmed.
            if (!validaDadoNumerico(codigoUsuario)) {
                logger.error("Bit 62: Código do usuário não numérico");
                throw new NumberFormatException();
            }

            this.entrada.setCodigoUsuarioPdv(codigoUsuario);
        }
    }

    protected void fillNomeCliente(String dadoString) {
        String nomeCliente;

        nomeCliente = dadoString.substring(26, 66);
        if (nomeCliente.trim().length() > 0) {
            this.entrada.setNomeCliente(nomeCliente.trim());
        }
    }

    protected void fillDataNascimentoCliente(String dadoString) {
        String dataNascimento;

        // Characters 66-73 in ddMMyyyy; the parser is lenient by default, so day 31 of February
        // rolls into March, and unparsable text is only logged, leaving the birth date unset.
        dataNascimento = dadoString.substring(66, 74);
        if (dataNascimento.trim().length() > 0) {
            try {
                this.entrada.setDataNascimentoCliente(new SimpleDateFormat("ddMMyyyy").parse(dataNascimento));
            } catch (ParseException e) {
                logger.error("Bit 62: Data inválida");
            }
        }
    }
    
    protected void fillTimestampProdutosPromocionais(String dadoString) {
    	// Fewer than 14 characters throws a bare NumberFormatException; characters after position
    	// 13 are ignored.
    	if (dadoString.length() < 14) {
    		logger.error("Bit 62: Timestamp dos produtos promocionais não preenchido");
            throw new NumberFormatException();
      
    	}
    		
    	String timestamp = dadoString.substring(0, 14);
    	try {
    		// Parsed only to check that all 14 characters are digits; the string itself is what
    		// gets stored.
    		Long.parseLong(timestamp);
    	} catch (NumberFormatException e) {
    		logger.error("Bit 62: Timestamp dos produtos promocionais não numérico");
            throw new NumberFormatException();
    	}
    	this.entrada.setTimestampProdutosPromocionais(timestamp);
    }
    
    protected void fillListProdutosPromocionais(String dadoString) {
    	ProdutoPromocional produto;
    	List<ProdutoPromocional> listProdutos;
    	String bufferProduto;
    	int tamanhoRegistro = 30;
    	
    	listProdutos = new ArrayList<ProdutoPromocional>();
    	// Records are 30 characters each, and a trailing partial record is ignored; for example,
    	// 65 characters give 2 products and the last 5 characters are dropped.
    	for (int i=0; i< (dadoString.length() / tamanhoRegistro); i++) {
    		bufferProduto = dadoString.substring(i * tamanhoRegistro, i * tamanhoRegistro + 30);
    		produto = new ProdutoPromocional();
        	// Each record holds EAN 0-19 kept with its padding, quantity 20-22, and value 23-29 in
        	// cents, so "0001250" becomes 12.50.
        	produto.setCodigoEAN(bufferProduto.substring(0, 20));
        	produto.setQuantidade(Integer.parseInt(bufferProduto.substring(20, 23)));
        	produto.setValorProduto(new BigDecimal(bufferProduto.substring(23, 30)).movePointLeft(2));
        	listProdutos.add(produto);
        }
    	// An empty or short string still sets an empty list.
    	this.entrada.setListProdutosPromocionais(listProdutos);
    }    

    /**
     * Obtém a versão do layout do bit 62 a partir do arquivo de configuração.
     * Em caso de erro na configuração ou de versão desconhecida, retorna a
     * versão 1.
     */
    protected int getVersaoLayoutCD() {
        ConfCTFClient confCTFClient;
        int versaoLayoutCD;

        // Starts at 1 so that a configuration exception also yields version 1.
        versaoLayoutCD = 1;

        try {
            confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
            versaoLayoutCD = confCTFClient.getVersaoLayoutCD();
            if ((versaoLayoutCD != 1) && (versaoLayoutCD != 2) && (versaoLayoutCD != 3)) {
                versaoLayoutCD = 1;
            }
        } catch (ExcecaoApiAc e) {
            logger.error("Erro ao utlizar o arquivo de configuração. " + e.getMessage());
        }

        return versaoLayoutCD;
    }

    /**
     * Used by the SPC fields; it accepts only text within int range that Integer.parseInt can
     * read, so a leading sign passes while spaces do not.
     */
    protected boolean validaDadoNumerico(String dado) {
        try {
            Integer.parseInt(dado);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public int getPosLinha3() {
        return posLinha3;
    }

    /**
     * Lets a caller move the cursor, but parse resets it to 0 for digital-credit operations.
     */
    public void initPosLinha3(int posLinha3) {
        this.posLinha3 = posLinha3;
    }
}
