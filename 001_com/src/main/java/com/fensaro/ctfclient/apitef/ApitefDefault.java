/*
 * Encodes the fixed header for a CTF operation and decodes the subfield buffer that comes back
 * into a SaidaApiTefC, for concrete Apitef subclasses to build on. prepararOper8 joins
 * identification and input values with a configuration flag into header bytes. preparaSaidaApiteC
 * walks the returned output as a list of code/length/value entries and fills annotated
 * SaidaApiTefC fields by reflection. It then splits the raw 0029 and 0080 entries into fixed-width
 * slots. insereSubcampoSaida appends one more entry, in the same code/length/value form, to the
 * shared output array; per-field parse errors are logged and skipped, while a structural error
 * yields a fixed error result.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.annotation.FormatoBigDecimal;
import com.fensaro.ctfclient.apitef.annotation.FormatoData;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;


/**
 * Keeps per-instance byte buffers for the operation header, the subfields and the output, plus
 * helpers for padding and serializing input; output is replaced, not edited, by
 * insereSubcampoSaida.
 */
public abstract class ApitefDefault extends Apitef {
    /**
     * Pairs a reflected field with the instance whose value it holds.
     */
    static class FieldObject {
        public Field field;
        public Object object;
    }

    /**
     * The logger is requested for Apitef.class, so messages from this class appear under the
     * parent class's logger name.
     */
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Apitef.class);

    /**
     * Mutable static: assigning it changes the value for every instance and subclass at once.
     */
    protected static int MAX_OUTPUT_BUFFER = 40000;

    protected ApitefStringUtil stringUtil = new ApitefStringUtil();
    protected SerializadorEntradaApitef serializadorEntradaApitef = new SerializadorEntradaApitef();

    protected byte[] oper8;
    protected byte[] subcampos;
    /**
     * Subfield list in the code/length/value layout that preparaSaidaApiteC reads;
     * insereSubcampoSaida swaps in a new array, so references taken earlier keep the old contents.
     */
    protected byte[] output;

    /**
     * Passes every argument straight to Apitef; this class keeps none of them itself.
     */
    public ApitefDefault(String classVersion, int timeout, boolean logAuditoriaIndividual, int dias_mantem_logs, String servidorTeftip) {
        super(classVersion, timeout, logAuditoriaIndividual, dias_mantem_logs, servidorTeftip);
    }

    /**
     * Reads the CTF encryption-disabled switch from the shared configuration; any failure,
     * including requireNonNull throwing when getInstance returns null, is logged and treated as
     * false, so the header then carries "0".
     */
    private boolean isCriptografiaDesabilitada() {
        try {
            return Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig().getDesabilitaCriptografiaCTF();
        } catch(Exception erro) {
            logger.error(erro);
            return false;
        }
    }

    /**
     * Joins the header fields in a fixed order: operation, establishment, store and PDV as given
     * with no padding, so callers must supply them at their expected widths. Timeout, transaction
     * number and sites count are padded by completaString to widths 4, 2 and 2 with '0', followed
     * by a 42-wide filler, the number of copies, four NUL characters, the encryption flag and a
     * closing NUL.
     */
    protected byte[] prepararOper8(IdentApiTefC Ident, EntradaApiTefC Entrada) {
        String Temp = Entrada.getOperacao() + Ident.getNumeroEstabelecimento() + Ident.getNumeroLoja() + Ident.getNumeroPdv() +
                stringUtil.completaString((Entrada.getTimeout() + ""), 4, '0', true) +
                stringUtil.completaString((Entrada.getNumeroTransacao() + ""), 2, '0', true) +
                stringUtil.completaString(Ident.getNumeroSites(), 2, '0', true) +
                stringUtil.completaString("",42,' ', true) + Ident.getQuantidadeVias() +
                (char) 0x0 + (char) 0x0 + (char) 0x0 +
                (char) 0x0 + (isCriptografiaDesabilitada() ? "1" : "0") + (char) 0;


        // getBytes() encodes with the platform default charset, so the byte layout follows that
        // encoding of the joined string.
        return Temp.getBytes();
    }

    /**
     * Builds a SaidaApiTefC from a raw reply. Operacao selects which fixed layouts of subfield
     * 0029 are decoded, Retorno and CodErro are digit bytes parsed into the return and error
     * codes, and Output is the subfield list. Entries whose code matches no annotated field are
     * skipped. The method itself does not throw: any exception escaping the per-field handlers
     * becomes retorno 20, codigoErro 5331 and a retry display.
     */
    protected SaidaApiTefC preparaSaidaApiteC(String Operacao, byte[] Retorno, byte[] CodErro, byte[] Output) {

        SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
        try
        {

            Class<?> clazz = saidaApiTefC.getClass();
            Field[] fields = clazz.getDeclaredFields();

            // Fields are indexed by their four-character SubCampo code so each entry costs one map
            // lookup; setAccessible lets private fields be written. If two fields share a code,
            // the later one in getDeclaredFields order wins, and the JVM does not specify that
            // order.
            Map<String, Field> maps = new HashMap<>();
            for(Field field : fields) {
                if(field.isAnnotationPresent(SubCampo.class))
                {
                    final SubCampo subCampo = field.getAnnotation(SubCampo.class);
                    field.setAccessible(true);
                    maps.put(subCampo.codigo(), field);
                }
            }


            // Positions are counted in characters of this decoded string; the 0029 and 0080 copies
            // below reuse those positions as byte offsets into Output.
            String strOutput = new String(Output);
            final int tamBuffer = strOutput.length();
            int pos = 0;

            byte[] sc80 = null;
            byte[] sc29 = null;

            logger.debug("preparaSaidaApiteC ->");

            // Four NUL bytes, decoded to a four-character string, mark the end of the list; if
            // fewer than four characters remain, substring throws instead and control lands in the
            // outer catch.
            byte[] campoZerado = new byte[] {0, 0, 0, 0};

            String stringZerada = new String(campoZerado);

            // Each subfield is a 4-digit code, a 4-digit length and the value; four zero bytes end the list
            while (pos < tamBuffer && !strOutput.substring(pos, pos+4).equals(stringZerada)) {

                final String codigo = strOutput.substring(pos, pos + 4);

                pos += 4;
                final String tamStr = strOutput.substring(pos, pos + 4);
                // The length is four decimal digits: an entry starting "00800003ABC" gives codigo
                // "0080", tamInt 3 and valor "ABC", and pos ends 11 characters further on. A
                // non-numeric length or a value running past the buffer throws to the outer catch;
                // fields already set stay, but retorno and codigoErro get the error values.
                final int tamInt = Integer.parseInt(tamStr);

                pos += 4;
                final String valor = strOutput.substring(pos, pos + tamInt);

                pos += tamInt;

                // An unknown code falls through with its bytes already skipped, so the walk
                // carries on with the next entry.
                Field field = maps.get(codigo);
                if(field != null)
                {
                    final SubCampo subCampo = field.getAnnotation(SubCampo.class);
                    logger.debug(String.format("subcampo: %s -> OK = %s",
                            subCampo.codigo(),
                            subCampo.canPrint() ? valor : "[omitido]"));

                    // 0029 and 0080 are kept raw and decoded after the loop, and only when
                    // SaidaApiTefC has a field annotated with that code, since this test sits
                    // inside the lookup branch. pos - (pos - tamInt) is just tamInt, copied from
                    // where the value began; a repeated 0029 or 0080 replaces the earlier copy.
                    if(codigo.equals("0029"))
                    {
                        sc29 = new byte[pos - (pos - tamInt)];
                        System.arraycopy(Output, pos - tamInt, sc29, 0, sc29.length);
                    }
                    else
                    if(codigo.equals("0080"))
                    {
                        sc80 = new byte[pos - (pos - tamInt)];
                        System.arraycopy(Output, pos - tamInt, sc80, 0, sc80.length);
                    }
                    else
                    if(subCampo.tipo() == Tipo.INTEIRO) {
                        try {
                            // The parse follows the field's declared type among int, long, Integer
                            // and Long, and any other type is left unset; the value is trimmed
                            // first, so " 42" yields 42.
                            if (field.getType().equals(int.class))
                                field.setInt(saidaApiTefC, Integer.parseInt(valor.trim()));
                            else if (field.getType().equals(long.class))
                                field.setLong(saidaApiTefC, Long.parseLong(valor.trim()));
                            else if (field.getType().equals(Integer.class))
                                field.set(saidaApiTefC, new Integer(valor.trim()));
                            else if (field.getType().equals(Long.class))
                                field.set(saidaApiTefC, new Long(valor.trim()));
                        }
                        catch(Exception ignore) {
                            // Integer format failures are logged at info, while the other types
                            // below log theirs at debug.
                            logger.info("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
                        }

                    } else if(subCampo.tipo() == Tipo.ALFANUMERICO) {
                        try {
                            // List fields collect every occurrence with its own four-digit length
                            // prefix, so "ABC" then "XY" give "0003ABC0002XY" and a reader can
                            // split them again; non-list fields keep only the last occurrence.
                            if(subCampo.lista())
                            {
                                Object obj = field.get(saidaApiTefC);
                                if(obj != null)
                                {
                                    String strObj = (String)obj;
                                    strObj+=tamStr + valor;
                                    field.set(saidaApiTefC, strObj);
                                }
                                else
                                {
                                    field.set(saidaApiTefC, tamStr + valor);
                                }
                            }
                            else
                                field.set(saidaApiTefC, valor);
                        } catch(Exception ignore) {
                            logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
                        }


                    } else if(subCampo.tipo() == Tipo.DATA) {
                        try {


                            // Without a FormatoData annotation the value is ignored and the field
                            // keeps its default; the pattern comes from the annotation, and
                            // SimpleDateFormat parses leniently by default.
                            if (field.isAnnotationPresent(FormatoData.class)) {
                                final FormatoData formatoData = field.getAnnotation(FormatoData.class);

                                final SimpleDateFormat dateFormat = new SimpleDateFormat(formatoData.valor());

                                Date data = dateFormat.parse(valor);

                                field.set(saidaApiTefC, data);
                            }
                        } catch(Exception ignore) {
                            logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
                        }
                    } else if(subCampo.tipo() == Tipo.MONETARIO) {
                        try {


                            // Amounts arrive as digits with an implied decimal point: the default
                            // two places turn "12345" into 123.45, and an annotation with
                            // casasDecimais 3 would give 12.345.
                            int casasDecimais = 2;

                            if (field.isAnnotationPresent(FormatoBigDecimal.class)) {
                                final FormatoBigDecimal formatoBigDecimal = field.getAnnotation(FormatoBigDecimal.class);
                                casasDecimais = formatoBigDecimal.casasDecimais();
                            }

                            BigDecimal bigValor = new BigDecimal(valor.trim());

                            bigValor = bigValor.movePointLeft(casasDecimais);

                            field.set(saidaApiTefC, bigValor);
                        } catch(Exception ignore) {
                            logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
                        }
                    } else if(subCampo.tipo() == Tipo.BOOLEANO) {
                        try {
                            // Only a trimmed "0" counts as false; "1", "S" or an all-blank value
                            // all give true.
                            boolean retornoBoolean = !"0".equals(valor.trim());

                            field.set(saidaApiTefC, retornoBoolean);
                        } catch(Exception ignore) {
                            logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
                        }
                    }
                    else if(subCampo.tipo() == Tipo.ENUM) {
                        try
                        {
                            // The field's type must declare a public static fromValue(String),
                            // which gets the untrimmed value; a missing method or an exception
                            // from it leaves the field unset and logs a warning.
                            Class<?> enumClass = field.getType();
                            Method method = enumClass.getMethod("fromValue", String.class);
                            Object parsedValue = method.invoke(null, valor);

                            field.set(saidaApiTefC, parsedValue);
                        }
                        catch(Exception ignore)
                        {
                            logger.warn("Erro ao definir valor de enumerado: " + ignore.getMessage());
                            logger.debug("subcampo: " + subCampo.codigo() + " -> erro de formatacao.");
                        }
                    }
                }

            }



            // Subfield 0029 is always stored whole as dadosAdicionais. For operation 1F with at
            // least 17 characters it is also read as fixed slots from offset 2, skipping the first
            // two characters: four 2-digit installment limits at 2–9, service fee at 10–11,
            // purchase-with-withdrawal flag at 12, maximum scheduling months at 13–14 and boarding
            // fee at 15–16, ending at 17.
            if(sc29 != null) {
                int pos29 = 0;
                final String strSC29 = new String(sc29);
                if("1F".equals(Operacao) && strSC29.length() >= 17) {
                    saidaApiTefC.setDadosAdicionais(strSC29);

                    String valor;
                    pos29 = 2;
                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try {
                        if(valor.trim().length() > 0) saidaApiTefC.setQtdMinimaParcelaSemJuros(convertINT(valor));
                    } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try {
                        if(valor.trim().length() > 0) saidaApiTefC.setQtdMaximaParcelaSemJuros(convertINT(valor));
                    } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try {
                        if(valor.trim().length() > 0) saidaApiTefC.setQtdMinimoParcelaComJuros(convertINT(valor));
                    } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try {
                        if(valor.trim().length() > 0) saidaApiTefC.setQtdMaximaParcelaComJuros(convertINT(valor));
                    } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try {
                        if(valor.trim().length() == 0) valor = "00";
                        // Unlike the amounts passed through convertBigDecimal, this fee is not
                        // scaled: "05" becomes 5 and a blank slot becomes 0.
                        saidaApiTefC.setTaxaServico(new BigDecimal(valor));
                    } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 1); pos29+=1;
                    try {
                        // convertBoolean turns "1" into true and "0" into false; the blank check
                        // keeps a space from reaching parseInt.
                        if(valor.trim().length() > 0) saidaApiTefC.setCompraSaque(convertBoolean(valor));
                    } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try {
                        if(valor.trim().length() > 0) saidaApiTefC.setMaximoMesesAgendamento(convertINT(valor));
                    } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try {
                        if(valor.trim().length() == 0) valor = "00";
                        // Same unscaled handling as the service fee: two digits read as a whole
                        // number, blank read as 0.
                        saidaApiTefC.setTaxaEmbarque(new BigDecimal(valor));
                    } catch (Exception e) {logger.error(e.getMessage());}

                } else saidaApiTefC.setDadosAdicionais(strSC29);

                // Slots 17–20 are read only when the string reaches 21 characters; pos29 is then
                // 17 because that length implies the first block ran. Blank capture-cycle and
                // authorization-code flags default to "0" rather than staying unset.
                if("1F".equals(Operacao) && strSC29.length() >= 21) {
                    String valor = recuperaBuffer(strSC29, pos29, 1); pos29+=1;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setConsultaFinanciamento(convertINT(valor)); } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 1); pos29+=1;
                    try { if(valor.trim().length() == 0) valor="0"; saidaApiTefC.setCapturaCiclos(convertINT(valor)); } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 1); pos29+=1;
                    try { if(valor.trim().length() == 0) valor="0"; saidaApiTefC.setFlagCodAutDig(valor); } catch (Exception e) {logger.error(e.getMessage());}

                    valor = recuperaBuffer(strSC29, pos29, 1);
                    try { if(valor.trim().length() == 0) valor="0"; saidaApiTefC.setFlagCodAutMag(valor); } catch (Exception e) {logger.error(e.getMessage());}
                }

                // Operation F4 uses its own layout from offset 0: minimum and maximum amounts (10
                // each), a 2-digit count, ten 10-digit values, a 2-digit bonus count and ten
                // 10-digit bonuses. That is 10+10+2+100+2+100 = 224 characters, hence the length
                // test. Amounts go through convertBigDecimal, so "0000015000" becomes 150.00.
                if("F4".equals(Operacao) && strSC29.length() >= 224) {

                    pos29 = 0;
                    String valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValorMinimoCD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValorMaximoCD(convertBigDecimal(valor));} catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setQtdeValoresCD(convertINT(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor1CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor2CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor3CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor4CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor5CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor6CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor7CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor8CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor9CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setValor10CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 2); pos29+=2;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setQtdeBonusCD(convertINT(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus1CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus2CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus3CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus4CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus5CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus6CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus7CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus8CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10); pos29+=10;
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus9CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}
                    valor = recuperaBuffer(strSC29, pos29, 10);
                    try { if(valor.trim().length() > 0) saidaApiTefC.setBonus10CD(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}

                }
            }

            // Subfield 0080 is a fixed-width record read left to right. pos80 advances by each
            // width even when a slot is blank, so every offset depends on all widths before it:
            // authorizer name at 2–13, CTF NSU at 50–55, date at 112–125, WK80 at 217–232. Slots
            // past the end come back as "" from recuperaBuffer and are skipped.
            if(sc80 != null) {
                String valor;
                int pos80 = 0;
                final String strSC80 = new String(sc80);
                try {
                    valor = recuperaBuffer(strSC80, pos80, 2);
                    pos80+=2;
                    // Values from the subfield list take precedence: the authorizer code is filled
                    // here only while it is still null or "00".
                    if((saidaApiTefC.getCodigoAutorizadora() == null) || "00".equals(saidaApiTefC.getCodigoAutorizadora())) {
                        if(valor.trim().length() > 0) saidaApiTefC.setCodigoAutorizadora(valor);
                    }
                } catch (Exception e) {logger.error(e.getMessage());}

                try {
                    valor = recuperaBuffer(strSC80, pos80, 12);
                    pos80+=12;
                    if(valor.trim().length() > 0) saidaApiTefC.setNomeAutorizadora(valor);
                } catch (Exception e) {logger.error(e.getMessage());}

                try {
                    valor = recuperaBuffer(strSC80, pos80, 2);
                    pos80+=2;
                    if(valor.trim().length() > 0) saidaApiTefC.setCodigoVan(valor);
                } catch (Exception e) {logger.error(e.getMessage());}

                try {
                    valor = recuperaBuffer(strSC80, pos80, 12);
                    pos80+=12;
                    if(valor.trim().length() > 0) saidaApiTefC.setNomeVan(valor);
                } catch (Exception e) {logger.error(e.getMessage());}

                try {
                    valor = recuperaBuffer(strSC80, pos80, 6);
                    pos80+=6;
                    // Approval code is taken from 0080 only when the subfield list did not already
                    // supply one.
                    if(saidaApiTefC.getCodigoAprovacao() == null) {
                        if(valor.trim().length() > 0) saidaApiTefC.setCodigoAprovacao(valor);
                    }
                } catch (Exception e) {logger.error(e.getMessage());}

                try {
                    valor = recuperaBuffer(strSC80, pos80, 4);
                    pos80+=4;
                    // convertINT parses the trimmed four digits, so "0237" gives 237.
                    if(valor.trim().length() > 0) saidaApiTefC.setCodigoInstituicaoFinanceira(convertINT(valor));
                } catch (Exception e) {logger.error(e.getMessage());}

                try {
                    valor = recuperaBuffer(strSC80, pos80, 12);
                    pos80+=12;
                    if(valor.trim().length() > 0) saidaApiTefC.setNomeInstituicaoFinanceira(valor);
                } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 6);
                pos80+=6;
                try { if(valor.trim().length() > 0) saidaApiTefC.setNsuCTF(convertINT(valor)); } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 12);
                pos80+=12;
                // Twelve digits with two implied decimals: "000000012345" gives 123.45.
                try { if(valor.trim().length() > 0) saidaApiTefC.setValorParcela(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 12);
                pos80+=12;
                // The total is filled from 0080 only if the subfield list left it null.
                try { if(saidaApiTefC.getValorTotal() == null ) {
                    if(valor.trim().length() > 0)
                        saidaApiTefC.setValorTotal(convertBigDecimal(valor));
                }
                } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 5);
                pos80+=5;
                // Five digits with two implied decimals: "00150" gives 1.50.
                try { if(valor.trim().length() > 0) saidaApiTefC.setTaxaJuros(convertBigDecimal(valor)); } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 1);
                pos80+=1;
                try { if(valor.trim().length() > 0) saidaApiTefC.setValidaCartao(valor); } catch (Exception e) {logger.error(e.getMessage());}

                // The password flag is read as a raw byte from the array, not from the string;
                // past the end it becomes 0, and NUL trims to an empty string, so the flag then
                // stays unset.
                byte sol_senha = pos80 < sc80.length ? sc80[pos80] : 0;
                pos80+=1;
                try { if(String.valueOf((char)sol_senha).trim().length() > 0) saidaApiTefC.setFlagTrataSenha((char)sol_senha); } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 9);
                pos80+=9;
                // The authorization NSU from 0080 replaces an earlier value only when that value
                // is null or "0".
                try { if((saidaApiTefC.getNsuAutorizacao() == null) || ("0".equals(saidaApiTefC.getNsuAutorizacao()))) {
                    if(valor.trim().length() > 0)
                        saidaApiTefC.setNsuAutorizacao(valor);
                }
                } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 1);
                pos80+=1;
                try { if(valor.trim().length() > 0) saidaApiTefC.setHabilitaCDC_PRE(convertINT(valor)); } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 15);
                pos80+=15;
                try { if(valor.trim().length() > 0) saidaApiTefC.setCodigoEstabelecimento(valor); } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 14);
                pos80+=14;
                try {
                    if(valor.trim().length() > 0) {
                        // The 14 characters are read as day, month, four-digit year, hour, minute
                        // and second, in that order.
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
                        saidaApiTefC.setDataAutorizadora(dateFormat.parse(valor));
                    }
                } catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 12);
                pos80+=12;
                try { if(valor.trim().length() > 0) saidaApiTefC.setValorTransacao_SC80(convertBigDecimal(valor));} catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 1);
                pos80+=1;
                try { if(valor.trim().length() > 0) saidaApiTefC.setNumeroViasCartao(convertINT(valor));} catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 50);
                pos80+=50;
                // Fifty characters are stored as-is when not blank, including any padding spaces.
                try { if(valor.trim().length() > 0) saidaApiTefC.setLogomarca(valor);} catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 12);
                pos80+=12;
                try { if(valor.trim().length() > 0) saidaApiTefC.setSaldoCliente(convertBigDecimal(valor));} catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 4);
                pos80+=4;
                try { if(valor.trim().length() > 0) saidaApiTefC.setVencimentoCartao(valor);} catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 1);
                pos80+=1;
                try { if(valor.trim().length() > 0) saidaApiTefC.setTipoAprovacao(convertINT(valor));} catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 6);
                pos80+=6;
                try { if(valor.trim().length() > 0) saidaApiTefC.setCodigoProcesso(convertINT(valor));} catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 4);
                pos80+=4;
                try { if(valor.trim().length() > 0) saidaApiTefC.setMac(convertINT(valor));} catch (Exception e) {logger.error(e.getMessage());}

                valor = recuperaBuffer(strSC80, pos80, 1);
                pos80+=1;
                try { if(valor.trim().length() > 0) saidaApiTefC.setTipoCartao(convertINT(valor));} catch (Exception e) {logger.error(e.getMessage());}

                try {
                    valor = recuperaBuffer(strSC80, pos80, 16);
                    // WK80 is the last slot, so pos80 is not advanced after it.
                    if(valor.trim().length() > 0) saidaApiTefC.setWK80(valor);
                } catch (Exception e) { logger.error(e.getMessage());}
            }


            // Return and error codes are parsed last, so a non-numeric Retorno or CodErro sends
            // the result to the error branch even when every subfield decoded.
            saidaApiTefC.setRetorno(Integer.parseInt(new String(Retorno)));
            saidaApiTefC.setCodigoErro(Integer.parseInt(new String(CodErro)));

        } catch (Exception Erro)
        {
            logger.fatal("Erro durante a interpreta\u00e7\u00e3o dos dados do CTF: " + Erro.getMessage(), Erro);
            saidaApiTefC.setRetorno(20);
            saidaApiTefC.setCodigoErro(5331);
            // The display text is written as a four-digit length and then the text: 0015 covers
            // the 15 characters of "TENTE NOVAMENTE".
            saidaApiTefC.setDisplayCTF("0015TENTE NOVAMENTE");
        }

        return saidaApiTefC;
    }

    /**
     * Works as substring but returns "" and logs when the range runs past the buffer, so callers
     * treat a short record as a row of blank slots.
     */
    private String recuperaBuffer(String Buffer, int Pos, int Qtd)
    {
        try
        {
            return Buffer.substring(Pos, Pos+Qtd);
        }
        catch (Exception Erro)
        {
            logger.error(Erro.getMessage());
            return "";
        }
    }

    /**
     * Blank means zero; any other text must parse after trimming, or NumberFormatException reaches
     * the caller's catch.
     */
    private int convertINT(String Valor)
    {
        if (Valor == null || Valor.trim().length() == 0)
            return 0;
        else
            return Integer.parseInt(Valor.trim());
    }


    /**
     * Blank means null; otherwise two implied decimals are applied, so "000012345" becomes 123.45.
     */
    private BigDecimal convertBigDecimal(String Valor)
    {
        if (Valor == null || Valor.trim().length() == 0)
            return null;
        else
            return new BigDecimal(Valor.trim()).movePointLeft(2);
    }

    /**
     * The value is not trimmed before parsing, so " 1" throws; only 1 is true, so "2" gives false.
     */
    private boolean convertBoolean(String Valor) {
        if (Valor == null || Valor.trim().length() == 0)
            return false;
        else
        {
            int b = Integer.parseInt(Valor);
            return b == 1;
        }

    }

    /**
     * Requires output to be non-null. Everything from the first NUL onward is dropped, the entry
     * is appended as four-digit code, four-digit length and value, and one NUL closes the list:
     * numeroSubcampo 29 with "ABC" appends "00290003ABC" followed by a NUL.
     */
    @Override
    public void insereSubcampoSaida(int numeroSubcampo, String valor) {
        String oldOutput = new String(output);

        final int pZero = oldOutput.indexOf("\0");

        if (pZero >= 0) {
            oldOutput = oldOutput.substring(0, pZero);
        }

        final StringBuilder builder = new StringBuilder(oldOutput);



        // The length is valor.length() in characters, matching how preparaSaidaApiteC counts
        // positions in the decoded string.
        builder.append(
                String.format("%04d%04d%s", numeroSubcampo, valor.length(), valor));

        builder.append("\0");

        builder.ensureCapacity(oldOutput.length() + 100);

        // The rebuilt string is encoded with the platform default charset and replaces the array
        // reference.
        this.output = builder.toString().getBytes();
    }
}
