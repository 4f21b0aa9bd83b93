/*
 * Loads the XML settings file into a new ConfCTFClient and writes a ConfCTFClient back into the
 * same file. reader walks the configCTFClient tree. For each setting, insertValueParameter or
 * insertValueParameterSet looks up the entry and then either falls back to a default or throws.
 * The value then passes through trataValorParametro (driver sets also through
 * trataValorParameterSet) and is stored by reflection in insertAttributeValue. Missing entries may
 * be written back with their default by insereCriaAtualizaValorParametroDefault, which saves the
 * file at once. save and resetDadosAutenticacao change the tree, save it and then call reader, so
 * the published configuration is rebuilt from what was just written; save also consults the
 * published configuration, so reader must have run before it.
 */
package com.fensaro.ctfclient.config;

import br.com.minonia.util.thread.ThreadCatcher;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.Servico;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;
import com.fensaro.ctfclient.tools.util.JavaUtil;
import com.fensaro.ctfclient.tools.util.ObjectUtil;
import com.fensaro.ctfclient.tools.util.ReflectHelp;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.xml.Config;
import com.fensaro.ctfclient.tools.util.xml.InterfaceParameter;
import com.fensaro.ctfclient.tools.util.xml.MultipleNamesFoundException;
import com.fensaro.ctfclient.tools.util.xml.NoSuchParameterException;
import com.fensaro.ctfclient.tools.util.xml.Parameter;
import com.fensaro.ctfclient.tools.util.xml.ParameterSet;
import com.fensaro.ctfclient.tools.util.xml.ParseConfigException;
import com.fensaro.ctfclient.tools.util.xml.StructureConfigException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.JavaVersion;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Concrete ConfCTFClientHandler with no instance fields of its own; its only state is the static
 * working-directory cache, while the loaded configuration is handed over through setConfCTFClient
 * and read back through getConfCTFClient.
 */
public class ConfCTFClientDefaultHandler extends ConfCTFClientHandler {

    private static final Logger logger = LogManager.getLogger(ConfCTFClientDefaultHandler.class);

    /**
     * Cache for getDiretorioTrabalho, shared by every instance. Null means not computed yet, so a
     * call that ends with a null environment value leaves it null and the next call tries again;
     * once a string is stored it is returned for the rest of the process.
     */
    private static String CTFCLIENT_HOME_VALUE = null;


    /**
     * Builds the directory from the CTFCLIENT_HOME environment variable: the value is trimmed,
     * then File.separator, "bin" and a final separator are appended. For example " /opt/ctf " on a
     * system with '/' as separator gives "/opt/ctf/bin/". When the version comparison throws
     * ParseException or compares below JAVA_1_5, the starting text is the empty string, so the
     * cached result becomes "/bin/" (with '/' as separator) rather than null.
     */
    @Override
    public String getDiretorioTrabalho() {

        if (CTFCLIENT_HOME_VALUE == null) {
            // Starts as the empty string, not null, so both fallback paths below still produce and
            // cache a value; only a null from getenv leaves the cache empty.
            String ctfclient_home = "";

            try {

                // System.getenv is called only when the comparison with JAVA_1_5 returns 0 or
                // more.
                if (JavaUtil.compareJavaVersionTo(JavaVersion.JAVA_1_5) > -1) {
                    ctfclient_home = System.getenv("CTFCLIENT_HOME");
                } else {
                    logger.warn("Não foi possivel obter o ctfclient_home a partir da variavel de ambiente CTFCLIENT_HOME");
                }

            } catch (ParseException e) {

                logger.error("Não foi possivel obter o ctfclient_home a partir da variavel de ambiente CTFCLIENT_HOME", e);

            }

            // getenv returns null when CTFCLIENT_HOME is not set; the cache then stays null and
            // the method returns null.
            if (ctfclient_home != null) {
                ctfclient_home = ctfclient_home.trim();
                ctfclient_home = ctfclient_home + File.separator + "bin";
                // After the append above the text ends in "bin", so this adds the trailing
                // separator that lets a file name be joined directly onto the directory.
                if (!ctfclient_home.endsWith("\\") && !ctfclient_home.endsWith("/"))
                    ctfclient_home = ctfclient_home + File.separator;
                CTFCLIENT_HOME_VALUE = ctfclient_home;
            }
        }

        return CTFCLIENT_HOME_VALUE;
    }

    /**
     * Stores value under the given name on objeto: first as a field through ReflectHelp.setField,
     * and when that throws IllegalArgumentException, through ReflectHelp.invokeMethod with the
     * same name and value. Each name passed by the callers must therefore match a field or a
     * method that invokeMethod can call. Other reflection failures are not caught here and reach
     * the caller, where insertValueParameter sorts them into its two catch blocks.
     */
    private static void insertAttributeValue(Object objeto, String atributo, Object value)
            throws IllegalAccessException, NoSuchMethodException, NoSuchFieldException, InvocationTargetException {
        try {
            ReflectHelp.setField(objeto, atributo, value);
        } catch (IllegalArgumentException e) {
            logger.warn(e.getMessage());
            ReflectHelp.invokeMethod(objeto, atributo, value);
        }
    }

    /**
     * Shortcut for a plain optional parameter: no log label, no exception for a blank value, and a
     * missing entry is never written back to the file. With isSetaValorDefaultException true a
     * missing or rejected entry yields the default; with false it ends in a RuntimeException.
     */
    private void insertValueParameter(//
                                      final String nomeParametroXml, //
                                      final ParameterSet root, //
                                      Object valorDefautParameter, //
                                      final boolean isSetaValorDefaultException, //
                                      final Object objetoConfig, //
                                      final String nomeDoAtributoNoObjetoConfig, //
                                      final Config config, //
                                      final boolean isExibeLog
    ) throws RuntimeException, ExcecaoApiAc,
            NoSuchFieldException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {

        insertValueParameter(nomeParametroXml, //
                root, //
                valorDefautParameter, //
                isSetaValorDefaultException, //
                objetoConfig, //
                "", //
                nomeDoAtributoNoObjetoConfig, //
                null, //
                false,// nao seta o parametro caso nao exista
                config, //
                isExibeLog);
    }

    /**
     * Shortcut for a required parameter with no default. A blank value throws excecaoApiAc. A
     * missing entry, or a value rejected by trataValorParametro, ends in a RuntimeException
     * because isSetaValorDefaultException is false. Logging is always on.
     */
    private void insertValueParameter(//
                                      final String nomeParametroXml, //
                                      final ParameterSet root, //
                                      final Object objetoConfig, //
                                      final String nomeDoAtributoNoObjetoConfig, //
                                      final ExcecaoApiAc excecaoApiAc, //
                                      final Config config //
    ) throws RuntimeException, ExcecaoApiAc,
            NoSuchFieldException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {

        insertValueParameter(nomeParametroXml, //
                root, //
                null, //
                false, //
                objetoConfig, //
                "", //
                nomeDoAtributoNoObjetoConfig, //
                excecaoApiAc, //
                false,// nao seta o parametro caso nao exista
                config, //
                true);
    }

    /**
     * Reads one entry from root and stores it on objetoConfig under nomeDoAtributoNoObjetoConfig.
     * A present, non-blank value is converted by trataValorParametro. A blank value either throws
     * excecaoApiAc or is replaced by the default before conversion. A lookup failure, or a value
     * rejected during conversion or storing, goes to the default path only when
     * isSetaValorDefaultException is true; otherwise it becomes a RuntimeException.
     * NoSuchFieldException, NullPointerException or ExcecaoParametroInvalido from the main path is
     * only logged. isExibeLog switches every log line of the call, errors included.
     */
    private void insertValueParameter(//
                                      final String nomeParametroXml, //
                                      final ParameterSet root, //
                                      Object valorDefautParameter, //
                                      final boolean isSetaValorDefaultException, //
                                      final Object objetoConfig, //
                                      final String labelObjetoConfig, //
                                      final String nomeDoAtributoNoObjetoConfig, //
                                      final ExcecaoApiAc excecaoApiAc, //
                                      boolean isCriaParametroCasoNaoExista,//
                                      final Config config, //
                                      final boolean isExibeLog
    ) throws RuntimeException, ExcecaoApiAc,
            NoSuchFieldException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {

        // Declared outside the try so the catch can tell a failed lookup (still null) from a value
        // that was found but rejected; in the second case the found element is the one rewritten
        // with the default.
        Parameter parameter = null;
        try {
            parameter = root.getParameter(nomeParametroXml);
            Object value = parameter.getContent();

            // String.valueOf turns a null content into "null", which is not blank, so the isNull
            // test is what catches null; whitespace-only text such as "  " counts as blank.
            if (Objects.isNull(value) || StringUtils.isBlank(String.valueOf(value))) {

                if (excecaoApiAc != null) {
                    if (isExibeLog) {
                        logger.error("Valor de parâmetro inválido: {}", nomeParametroXml);
                    }
                    // A supplied exception takes priority over the default: a blank required entry
                    // is reported instead of being filled in, and the default path is not reached.
                    throw excecaoApiAc;
                }

                if (isExibeLog) {
                    logger.debug("Definindo valor: {} Parametro: {}.{}", valorDefautParameter, labelObjetoConfig, nomeParametroXml);
                }
                // The default still goes through trataValorParametro on the next line, so it gets
                // the same conversion and checks as a value from the file.
                value = valorDefautParameter;
            }

            // IllegalArgumentException, including NumberFormatException from the intertef cases,
            // sends the call to the default path. A RuntimeException that wraps a supplied
            // exception matches neither catch below and leaves the method.
            value = trataValorParametro(nomeParametroXml, value, valorDefautParameter, objetoConfig, excecaoApiAc);

            insertAttributeValue(objetoConfig, nomeDoAtributoNoObjetoConfig, value);

            if (isExibeLog) {
                logger.info("Parâmetro {}.{} = {}", labelObjetoConfig, nomeParametroXml, value);
            }
        } catch (MultipleNamesFoundException | NoSuchParameterException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | NoSuchElementException e) {

            // Without permission to use the default, any lookup or conversion failure becomes an
            // unchecked exception naming the XML entry; in reader this ends the whole read unless
            // the call sits in its own try.
            if (!isSetaValorDefaultException) {
                if (isExibeLog) {
                    logger.error("Erro {} / Parametro {}.{} Invalido ", e.getClass().getSimpleName(), labelObjetoConfig, nomeParametroXml);
                }
                throw new RuntimeException("Parametro Invalido " + nomeParametroXml, e);
            }

            // When the entry was found but rejected, that element is removed and re-added with the
            // default text; when it was missing, a new one is made. Both cases save the file, so
            // an invalid value is replaced permanently: for example, a cnpj of "12.3" becomes an
            // empty cnpj entry.
            if (isCriaParametroCasoNaoExista) {
                insereCriaAtualizaValorParametroDefault(nomeParametroXml, ObjectUtils.defaultIfNull(parameter, new Parameter(nomeParametroXml)), valorDefautParameter, root, config);
            }

            // The default is converted outside any try, so an exception from trataValorParametro
            // at this point is not caught by this method.
            valorDefautParameter = trataValorParametro(nomeParametroXml, valorDefautParameter, valorDefautParameter, objetoConfig, excecaoApiAc);

            if (isExibeLog) {
                logger.warn("Parâmetro '{}.{}' não encontrado ou inválido. Valor '{}' aplicado.", labelObjetoConfig, nomeParametroXml, valorDefautParameter);
            }

            insertAttributeValue(objetoConfig, nomeDoAtributoNoObjetoConfig, valorDefautParameter);

        } catch (NoSuchFieldException | NullPointerException | ExcecaoParametroInvalido e) {
            if (isExibeLog) {
                logger.error("Erro {} / Field parametro '{}.{}'", e.getClass().getSimpleName(), labelObjetoConfig, nomeParametroXml);
            }
        }


    }

    /**
     * Conversion and validation keyed only by the XML name, so a name gets the same rules in every
     * set, for example "port" and "host" in each ips entry (clienteServico keeps its host as text). Unlisted
     * names return the result of ObjectUtil.objectTypeReturn. IllegalArgumentException is treated
     * by callers as an invalid value. A RuntimeException wrapping excecaoParameterInvalido is let
     * through by callers.
     */
    Object trataValorParametro(String nomeParametroXml, Object valueParameter, Object valorDefautParameter, Object objectConfig, ExcecaoApiAc excecaoParameterInvalido) throws ExcecaoApiAc, IllegalArgumentException {
        // Decided on the raw value before conversion. Only the exact strings "true" and "false",
        // or a Boolean, count as boolean, so "TRUE", "1" or " true" are treated as other values by
        // the capturaTelefone, permiteValoresVariaveis and confirmaDddTelefone cases.
        boolean isValorDiferenteDeBoolean = !(Objects.equals(valueParameter, "true") || Objects.equals(valueParameter, "false") || Objects.equals(valueParameter, Boolean.TRUE) || Objects.equals(valueParameter, Boolean.FALSE));
        // Kept so the cases for versaoAC, codigoPdv, estabelecimento, loja and terminal can store
        // the text exactly as read instead of the objectTypeReturn result.
        Object originalValueParameter = valueParameter;
        valueParameter = ObjectUtil.objectTypeReturn(valueParameter);

        switch (nomeParametroXml) {
            case "tipointegracao":
                // Looked up by key in TipoIntegracaoEnum and replaced by that constant's id, so
                // the stored value is the id rather than the text from the file.
                valueParameter = TipoIntegracaoEnum.getObterEnumPorChave(String.valueOf(valueParameter)).getId();
                break;
            case "versaoAC":
            case "codigoPdv":
                if (Objects.nonNull(originalValueParameter)) {
                    valueParameter = originalValueParameter;
                }
                break;
            case "cnpj":
            case "portclient":
            case "port":
                // Blank text passes, while anything not made only of digits is refused. "2500"
                // stays "2500", but "25a0", "-1" or "1.5" throw IllegalArgumentException. The
                // result is always a String, even when objectTypeReturn produced a number.
                if (Objects.nonNull(valueParameter)) {
                    if (StringUtils.isNotBlank(valueParameter.toString()) && !StringUtils.isNumeric(valueParameter.toString())) {
                        throw new IllegalArgumentException("Parâmetro " + nomeParametroXml + " com valor inválido");
                    }
                    valueParameter = valueParameter.toString();
                }
                break;
            case "intertef":
            case "confirmacaoMultiTerminal":
                // The value must parse as an int, and zero is refused. With a null
                // excecaoParameterInvalido, zero throws IllegalArgumentException and goes down the
                // default path. A non-number throws NumberFormatException and goes down the
                // default path.
                if (Integer.parseInt(String.valueOf(valueParameter)) == 0) {
                    if (excecaoParameterInvalido == null) throw new IllegalArgumentException("Parâmetro " + nomeParametroXml + " com valor inválido");
                    throw new RuntimeException(excecaoParameterInvalido);
                }
                break;
            case "capturaTelefonePinpad":
            case "capturaTelefoneDuplaCaptura":
            case "permiteValoresVariaveis": {
                // A non-boolean value such as "sim" is swapped for the default here rather than
                // thrown, so it never reaches the default path and the file is not rewritten.
                if (isValorDiferenteDeBoolean) valueParameter = valorDefautParameter;
                break;
            }
            case "capturaTelefoneDoisDisplay":
            case "confirmaDddTelefone": {
                // Non-boolean values are refused with the supplied exception wrapped in a
                // RuntimeException. When none is supplied, requireNonNull throws
                // NullPointerException, which insertValueParameter only logs, leaving the field
                // unset.
                if (isValorDiferenteDeBoolean) throw new RuntimeException(Objects.requireNonNull(excecaoParameterInvalido));
                break;
            }
            case "handler":
                // The XML text is discarded, and the handler comes from the TipoIntegracaoEnum
                // already on the config object. So tipointegracao must be stored before handler,
                // and objectConfig must be a ConfCTFClient.
                valueParameter = ((ConfCTFClient) objectConfig).getTipoIntegracaoEnum().getHandler();
                break;
            case "params":
                if (Objects.nonNull(valueParameter)) {
                    // Split on commas without trimming: "COM1,9600" gives ["COM1","9600"], and "a,
                    // b" keeps the leading space in " b". A null value stays null.
                    valueParameter = String.valueOf(valueParameter).split(",");
                }
                break;
            case "host":
                if (Objects.nonNull(valueParameter) && !(objectConfig instanceof ConfClienteServico)) {
                    valueParameter = new Host(String.valueOf(valueParameter));
                }
                break;
            case "habilitaThreadCatcher":
                // Besides converting, this switches ThreadCatcher globally while the file is still
                // being read. Boolean.valueOf is true only for "true" in any letter case, so "yes"
                // disables it.
                ThreadCatcher.setHabilitado(Boolean.valueOf(String.valueOf(valueParameter)));
                valueParameter = ObjectUtil.objectTypeReturn(valueParameter);
                break;
            case "estabelecimento":
                if (Objects.nonNull(originalValueParameter)) {
                    // Validity is decided by validaEstabelecimento. A refusal throws
                    // IllegalArgumentException, and an accepted value is stored as the raw text
                    // rather than the converted value. The loja and terminal cases below follow
                    // the same pattern with their own checks.
                    if (!validaEstabelecimento(String.valueOf(originalValueParameter)))
                        throw new IllegalArgumentException("Parâmetro " + nomeParametroXml + " com valor inválido");
                    valueParameter = originalValueParameter;
                }
                break;
            case "loja":
                if (Objects.nonNull(originalValueParameter)) {
                    if (!validaLoja(String.valueOf(originalValueParameter)))
                        throw new IllegalArgumentException("Parâmetro " + nomeParametroXml + " com valor inválido");
                    valueParameter = originalValueParameter;
                }
                break;
            case "terminal":
                if (Objects.nonNull(originalValueParameter)) {
                    if (!validaTerminal(String.valueOf(originalValueParameter)))
                        throw new IllegalArgumentException("Parâmetro " + nomeParametroXml + " com valor inválido");
                    valueParameter = originalValueParameter;
                }
                break;
        }

        return valueParameter;
    }

    /**
     * Shortcut that still attaches the filled object to objetoConfig under nomeObjetoParameterSet.
     * It gives no set-level exception, never creates the set, and supplies no per-parameter
     * exceptions or creation flags. Every array is indexed in step with nomesParameter, so each
     * must be at least that long.
     */
    private void insertValueParameterSet(final String nomeParameterSet, //
                                         Object objetoParameterSet, //
                                         final Object objetoConfig, //
                                         final String nomeObjetoParameterSet, //
                                         final ParameterSet root,//
                                         final String[] nomesParameter, //
                                         final Object[] valoresDefautParameter, //
                                         final boolean[] isSetaValoresDefaultsException, //
                                         final String[] nomesReaisAtributosObjectConfig, //
                                         final Config config, //
                                         final boolean[] isExibeLog
    ) throws ExcecaoApiAc {

        insertValueParameterSet(nomeParameterSet, //
                objetoParameterSet, //
                objetoConfig, //
                nomeObjetoParameterSet, //
                null, //
                root,//
                false,
                nomesParameter, //
                valoresDefautParameter, //
                isSetaValoresDefaultsException, //
                nomesReaisAtributosObjectConfig, //
                new ExcecaoApiAc[nomesParameter.length],//
                new boolean[nomesParameter.length], //
                config, //
                isExibeLog);
    }

    /**
     * Same as the previous shortcut but with no attribute name, so the filled object is never
     * attached to objetoConfig. Used where the set's values go straight into the config object
     * itself, as for multiec and fusion.
     */
    private void insertValueParameterSet(final String nomeParameterSet, //
                                         Object objetoParameterSet, //
                                         final Object objetoConfig, //
                                         final ParameterSet root,//
                                         final String[] nomesParameter, //
                                         final Object[] valoresDefautParameter, //
                                         final boolean[] isSetaValoresDefaultsException, //
                                         final String[] nomesReaisAtributosObjectConfig, //
                                         final Config config, //
                                         final boolean[] isExibeLog) throws ExcecaoApiAc {

        insertValueParameterSet(nomeParameterSet, //
                objetoParameterSet, //
                objetoConfig, //
                null, //
                null, //
                root,//
                false,
                nomesParameter, //
                valoresDefautParameter, //
                isSetaValoresDefaultsException, //
                nomesReaisAtributosObjectConfig, //
                new ExcecaoApiAc[nomesParameter.length],//
                new boolean[nomesParameter.length], //
                config, //
                isExibeLog);
    }

    /**
     * Looks up nomeParameterSet under root and reads each named parameter from it in array order;
     * position i of every array describes parameter i. When the target object differs from
     * objetoConfig and an attribute name is given, the filled object passes through
     * trataValorParameterSet and is stored on objetoConfig. A null set throws
     * excecaoParamterSetInvalido when one is given. A set whose lookup throws is created empty and
     * read again when isCriaParameterSet is true. Unchecked exceptions from any parameter are
     * logged and rethrown.
     */
    private void insertValueParameterSet(final String nomeParameterSet, //
                                         Object objetoParameterSet, //
                                         final Object objetoConfig, //
                                         final String nomeObjetoParameterSet, //
                                         final ExcecaoApiAc excecaoParamterSetInvalido, //
                                         final ParameterSet root, //
                                         final boolean isCriaParameterSet, //
                                         final String[] nomesParameter, //
                                         final Object[] valoresDefautParameter, //
                                         final boolean[] isSetaValoresDefaultsException, //
                                         final String[] nomesReaisAtributosObjectConfig, //
                                         final ExcecaoApiAc[] excecoesApiAc, //
                                         final boolean[] isCriaParametrosCasoNaoExistam, //
                                         final Config config, //
                                         final boolean[] isExibeLog) throws ExcecaoApiAc, RuntimeException {

        // Kept outside the try so the creation path can reuse a set that was found before a later
        // step failed.
        ParameterSet parameterSet = null;
        try {
            parameterSet = root.getParameterSet(nomeParameterSet);
            // getParameterSet may return null or throw for a missing set; null is handled in the
            // else branch, a thrown lookup error in the catch blocks below.
            if (parameterSet != null) {
                logger.debug("ParametroSet {} Inicio", parameterSet.getName());
                for (int i = 0; i < nomesParameter.length; i++) {
                    // Order matters where one value depends on another. In multiec, habilitado is
                    // read before codigoGrupo, so trataExcecaoParametro can check it when the
                    // group fails.
                    insertValueParameter(nomesParameter[i], //
                            parameterSet, //
                            valoresDefautParameter[i], //
                            isSetaValoresDefaultsException[i], //
                            objetoParameterSet, //
                            parameterSet.getName(), //
                            nomesReaisAtributosObjectConfig[i], //
                            excecoesApiAc[i], //
                            isCriaParametrosCasoNaoExistam[i],//
                            config, //
                            isExibeLog[i]);
                }

                // ObjectUtils.notEqual is a null-tolerant equals; when the set was read straight
                // into objetoConfig there is nothing to attach, and a blank attribute name also
                // skips this step.
                if (ObjectUtils.notEqual(objetoConfig, objetoParameterSet) && StringUtils.isNotBlank(nomeObjetoParameterSet)) {
                    objetoParameterSet = trataValorParameterSet(nomeParameterSet, objetoParameterSet, excecaoParamterSetInvalido);
                    insertAttributeValue(objetoConfig, nomeObjetoParameterSet, objetoParameterSet);
                }

                logger.debug("ParametroSet {} Fim", parameterSet.getName());
            } else {
                // With no exception supplied, a null set is only logged and objetoConfig keeps its
                // previous values for all these parameters.
                if (excecaoParamterSetInvalido != null) {
                    logger.error("Valor de ParameterSet inválido: {}", nomeParameterSet);
                    throw excecaoParamterSetInvalido;
                }
                logger.warn("ParameterSet {} Invalido", nomeParameterSet);
            }
        } catch (RuntimeException e) {
            logger.error("RuntimeException: {}", e.getMessage());
            throw e;
        } catch (MultipleNamesFoundException | IllegalAccessException | NoSuchFieldException | NoSuchParameterException e) {

            // Creates the set with empty text in root, saves the file, and reads again with
            // creation switched off, so the retry happens at most once. In the retry, each
            // parameter is missing from the new set and is written with its default when its own
            // creation flag is set. For example, a missing traceApiwebctf ends up with habilitado
            // "false" and qtdDias "0".
            if (isCriaParameterSet) {
                insereCriaAtualizaValorParametroDefault(nomeParameterSet, ObjectUtils.defaultIfNull(parameterSet, new ParameterSet(nomeParameterSet)), null, root, config);
                logger.warn("ParâmetroSet '{}' não encontrado ou inválido. Tag ParameterSet criada", nomeParameterSet);
                insertValueParameterSet(nomeParameterSet, //
                        objetoParameterSet, //
                        objetoConfig, //
                        nomeObjetoParameterSet, //
                        excecaoParamterSetInvalido, //
                        root,//
                        false,
                        nomesParameter, //
                        valoresDefautParameter, //
                        isSetaValoresDefaultsException, //
                        nomesReaisAtributosObjectConfig, //
                        excecoesApiAc,//
                        isCriaParametrosCasoNaoExistam,//
                        config,//
                        isExibeLog);
            } else {
                // Without creation nothing is stored, so the target object keeps its previous or
                // constructor values.
                logger.warn("ParâmetroSet '{}' não encontrado ou inválido. Value '{}' aplicado", nomeParameterSet, null);
            }
        } catch (InvocationTargetException | NoSuchMethodException e) {
            // Reflection failures while attaching the filled object are wrapped as unchecked
            // exceptions.
            logger.error("Erro: {} / ParametroSet", e.getClass().getSimpleName());
            throw new RuntimeException(e);
        }
    }


    /**
     * Replaces a ConfPeriferico read from a driver set with one whose class name matches its
     * logical type. Names are compared without letter case and the new object uses the upper-case
     * name, so "teclado_pc" becomes TECLADO_PC. The replacement is built from that name alone,
     * with the class name set here. Other set names are returned unchanged.
     */
    private Object trataValorParameterSet(String nameParameterSet, Object objectParameterSet, ExcecaoApiAc excecaoParameterInvalido) throws ExcecaoApiAc {

        switch (nameParameterSet) {
            case "DRIVER_TECLADO": {
                ConfPeriferico teclado = (ConfPeriferico) objectParameterSet;
                String tipo = teclado.getNomeLogico();
                if ("TECLADO_PC".equalsIgnoreCase(tipo)) {
                    teclado = new ConfPeriferico("TECLADO_PC");
                    teclado.setNomeClasse("com.fensaro.ctfclient.tools.devices.generic.TecladoPC");
                } else if ("TECLADO_JAVAPOS".equalsIgnoreCase(tipo)) {
                    teclado = new ConfPeriferico("TECLADO_JAVAPOS");
                    teclado.setNomeClasse("com.fensaro.ctfclient.tools.devices.javapos.TecladoJavaPOS");
                } else if ("TECLADO_TOUCH_LINX".equalsIgnoreCase(tipo)) {
                    teclado = new ConfPeriferico("TECLADO_TOUCH_LINX");
                    teclado.setNomeClasse("br.com.minonia.ctfclient.tools.devices.touchkeyboard.TecladoTouchLinx");
                } else if ("TECLADO_TOUCH".equalsIgnoreCase(tipo)) {
                    teclado = new ConfPeriferico("TECLADO_TOUCH");
                    teclado.setNomeClasse("br.com.minonia.ctfclient.tools.devices.touchkeyboard.TecladoTouch");
                }else{
                    // The keyboard is the only driver whose type must be known: any other or blank
                    // tipo throws the supplied exception, which reader gives as CCCDH55.
                    throw excecaoParameterInvalido;
                }
                objectParameterSet = teclado;
                break;
            }
            case "DRIVER_DISPLAY_OPERADOR": {
                ConfPeriferico displayOperador = (ConfPeriferico) objectParameterSet;
                String tipo = displayOperador.getNomeLogico();
                // For the optional drivers, a blank tipo means no device and the attribute becomes
                // null. A non-blank tipo that matches no branch keeps the object as read, with no
                // class name assigned here. The scanner and document reader cases below work the
                // same way.
                if (StringUtils.isNotBlank(tipo)) {
                    if ("DISPLAY_OPERADOR".equalsIgnoreCase(tipo)) {
                        displayOperador = new ConfPeriferico("DISPLAY_OPERADOR");
                        displayOperador.setNomeClasse("com.fensaro.ctfclient.tools.devices.generic.JPanelDisplay");
                    } else if ("DISPLAY_MINONIA".equalsIgnoreCase(tipo)) {
                        displayOperador = new ConfPeriferico("DISPLAY_MINONIA");
                        displayOperador.setNomeClasse("com.fensaro.ctfclient.tools.devices.generic.DisplayFisicoMinonia");
                    }
                    objectParameterSet = displayOperador;
                } else {
                    objectParameterSet = null;
                }
                break;
            }
            case "DRIVER_SCANNER": {
                ConfPeriferico scanner = (ConfPeriferico) objectParameterSet;
                String tipo = scanner.getNomeLogico();
                if (StringUtils.isNotBlank(tipo)) {
                    if ("SCANNER_SERIAL".equalsIgnoreCase(tipo)) {
                        scanner = new ConfPeriferico("SCANNER_SERIAL");
                        scanner.setNomeClasse("com.fensaro.ctfclient.tools.devices.generic.ScannerSerial");
                    } else if ("SCANNER_JAVAPOS".equalsIgnoreCase(tipo)) {
                        scanner = new ConfPeriferico("SCANNER_JAVAPOS");
                        scanner.setNomeClasse("com.fensaro.ctfclient.tools.devices.javapos.ScannerJavaPOS");
                    }
                    objectParameterSet = scanner;
                } else {
                    objectParameterSet = null;
                }
                break;
            }
            case "DRIVER_LEITOR_DOCUMENTO": {
                ConfPeriferico leitorDocumento = (ConfPeriferico) objectParameterSet;
                String tipo = leitorDocumento.getNomeLogico();
                if (StringUtils.isNotBlank(tipo)) {
                    if ("LEITOR_DOCUMENTO_CHRONOS".equalsIgnoreCase(tipo)) {
                        leitorDocumento = new ConfPeriferico("LEITOR_DOCUMENTO_CHRONOS");
                        leitorDocumento.setNomeClasse("com.fensaro.ctfclient.tools.devices.chronos.LeitorDocumentoChronos");
                    } else if ("LEITOR_DOCUMENTO_LOGGER2".equalsIgnoreCase(tipo)) {
                        leitorDocumento = new ConfPeriferico("LEITOR_DOCUMENTO_LOGGER2");
                        leitorDocumento.setNomeClasse("com.fensaro.ctfclient.tools.devices.urano.LeitorDocumentoUranoLogger2");
                    } else if ("LEITOR_DOCUMENTO_TECPOINTTL840".equalsIgnoreCase(tipo)) {
                        leitorDocumento = new ConfPeriferico("LEITOR_DOCUMENTO_TECPOINTTL840");
                        leitorDocumento.setNomeClasse("com.fensaro.ctfclient.tools.devices.tecpoint.LeitorDocumentoTecpointTL840");
                    }
                    objectParameterSet = leitorDocumento;
                } else {
                    objectParameterSet = null;
                }
                break;
            }
        }
        return objectParameterSet;
    }

    /**
     * Writes a default into the tree and saves the whole file. When the name is already present,
     * the given element is detached first, so a rejected value is replaced rather than duplicated.
     * The element then gets the default as text, or "" for null, and is attached to root. Both
     * callers pass a non-null element through defaultIfNull. Because every call saves, a read that
     * finds several missing entries writes the file once per entry.
     */
    private void insereCriaAtualizaValorParametroDefault(String nameParameter, InterfaceParameter parameter, Object valueDefautParameter, ParameterSet root, Config config) {
        if (Objects.nonNull(parameter)) {
            if (isConfigurado(root, nameParameter)) {
                parameter.detach();
                logger.debug("Parametro {} removido", nameParameter);
            }
        }

        // A ParameterSet gets empty text here too, since insertValueParameterSet passes null as
        // its default; other defaults become text such as "false" or "2501".
        parameter.setContent((valueDefautParameter == null) ? "" : String.valueOf(valueDefautParameter));
        root.attachParameter(parameter);
        logger.debug("Parametro {} criado", nameParameter);

        try {
            logger.debug("Atualizando arquivo com novo parametro {}", nameParameter);
            // A failed save is only logged: the in-memory tree keeps the new element, and the file
            // stays as it was until a later save succeeds.
            config.save();
            logger.debug("Arquivo atualizado com novo parametro {}", nameParameter);
        } catch (IOException ex) {
            logger.warn("Não foi possivel atualizar *.xml configuração {}", ex.getMessage());
        }
    }


    /**
     * Builds a fresh ConfCTFClient from the file and publishes it with setConfCTFClient only at
     * the end. Step order matters: tipointegracao is stored before handler and before the
     * versaoPathTerminal fallback that asks isIntegracaoWeb. An ExcecaoApiAc or unchecked
     * exception from any step leaves the previously published configuration in place. File-level
     * errors are mapped to codes CCCDH25 to CCCDH31.
     */
    @Override
    public void reader() throws ExcecaoApiAc {
        // Only this local object is filled, so a read that fails midway does not alter the
        // published configuration.
        ConfCTFClient confCTFClient = new ConfCTFClient();

        try {

            Config config = getConfig();

            // All top-level reads below use this tree. Later detach or attach calls change it in
            // memory and reach the file only when some later step calls config.save.
            ParameterSet root = config.getParameterSet("configCTFClient");

            // removendo o parametro integracaoTranslator
            try {
                // An obsolete entry is dropped from the tree if present, and any failure,
                // including its absence, is ignored. The removal reaches the file only if a later
                // step saves.
                Parameter intTranslatorParameter = root.getParameter("integracaoTranslator");
                intTranslatorParameter.detach();
                logger.warn("parametro integracaoTranslator removido com sucesso.");
            } catch (Exception e) {
            }

            // tipo de integracao
            try {
                // No default is allowed, so a missing or unknown integration type throws, and the
                // catch derives the type from the legacy multiterminal flag instead.
                insertValueParameter("tipointegracao", //
                        root, //
                        TipoIntegracaoEnum.DLL, //
                        false, // nao pode sair do try catch
                        confCTFClient, //
                        "tipoIntegracao", //
                        config, //
                        true);
            } catch (Exception e) {
                trataExcecaoParametro("tipointegracao", root, confCTFClient);
            }

            // flags de suporte https e homologacao
            insertValueParameter("suporteHttps", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "suporteHttps", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);
            // Never created in the file. Logging, errors included, is on only when the entry
            // exists, so a missing homologacao silently becomes false. forcarUsoApitefjni and
            // desabilitaCriptografiaCTF use the same pattern.
            insertValueParameter("homologacao", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "homologacao", //
                    config, //
                    isConfigurado(root, "homologacao"));
            insertValueParameter("forcarUsoApitefjni", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "forcarUsoApitefjni", //
                    config, //
                    isConfigurado(root, "forcarUsoApitefjni"));
            // trataValorParametro switches ThreadCatcher as a side effect, and a missing entry
            // still sets it to false through the default path.
            insertValueParameter("habilitaThreadCatcher", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "habilitaThreadCatcher", //
                    config, //
                    true);

            // versaoPathTerminal
            try {
                // A missing or rejected versaoPathTerminal throws here, and the catch sets 0, or 1
                // when the integration type read above is web.
                insertValueParameter("versaoPathTerminal", //
                        root, //
                        null, //
                        false, //
                        confCTFClient, //
                        "versaoPathTerminal", //
                        config, //
                        true);
            } catch (Exception e) {
                trataExcecaoParametro("versaoPathTerminal", root, confCTFClient);
            }

            // cnpj, estabelecimento, loja and terminal share one pattern. A missing entry, or one
            // that fails its check in trataValorParametro, is rewritten in the file as empty text,
            // and the field gets the null default after trataValorParametro.
            insertValueParameter("cnpj", //
                    root, //
                    null, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "cnpj", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            insertValueParameter("estabelecimento", //
                    root, //
                    null, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "estabelecimento", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            insertValueParameter("loja", //
                    root, //
                    null, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "loja", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            insertValueParameter("terminal", //
                    root, //
                    null, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "terminal", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            // DADOS TRANSACIONAIS
            insertValueParameter("confirmardesfazimento", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "confirmarDesfazimento", //
                    config, //
                    true);


            // Required flag: a blank value throws CCCDH01, and a missing entry throws an unchecked
            // exception. reader catches neither, so either ends the read. rotearPrivateLabel,
            // standalone, integracaoCriptografada and capturacmc7 below follow the same pattern
            // with their own codes.
            insertValueParameter("permitePagarSaldoVoucher", //
                    root, //
                    confCTFClient, //
                    "permitePagarSaldoVoucher", //
                    new ExcecaoApiAc("CCCDH01", "Erro de parametro no controlador de configuracoes", "permitePagarSaldoVoucher"), //
                    config);


            insertValueParameter("rotearPrivateLabel", //
                    root, //
                    confCTFClient, //
                    "rotearPrivateLabel", //
                    new ExcecaoApiAc("CCCDH02", "Erro de parametro no controlador de configuracoes", "rotearPrivateLabel"), //
                    config);


            // The XML name is numeroSite, but the value lands on numeroSites; a missing entry
            // becomes 1 and is written back as "1".
            insertValueParameter("numeroSite", //
                    root, //
                    1, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "numeroSites", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            insertValueParameter("quantidadeVias", //
                    root, //
                    2, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "quantidadeVias", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            // Creation is requested but never happens, because isSetaValorDefaultException is
            // false and the catch throws before the creation step. A missing versaoAC therefore
            // ends the read with an unchecked exception, while a blank one is stored as the null
            // default.
            insertValueParameter("versaoAC", //
                    root, //
                    null, //
                    false, //
                    confCTFClient, //
                    "", //
                    "versaoAC", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            // The default text is only what a missing entry is written as; the stored handler
            // always comes from the integration type, because trataValorParametro ignores the
            // value for this name.
            insertValueParameter("handler", //
                    root, //
                    "com.fensaro.ctfclient.integracao.SocketHandler", //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "handler", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            insertValueParameter("hostclient", //
                    root, //
                    "127.0.0.1", //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "hostClient", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);


            // A blank portclient throws CCCDH07 before any default applies. A missing one is
            // created as "2500", and a non-numeric one such as "25x0" is replaced by "2500" in the
            // file.
            insertValueParameter("portclient", //
                    root, //
                    "2500", //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "portClient", //
                    new ExcecaoApiAc("CCCDH07", "Erro de parametro no portClient", "portClient"), //
                    true, // aplicado como default
                    config, //
                    true);

            insertValueParameter("standalone", //
                    root, //
                    confCTFClient, //
                    "standAlone", //
                    new ExcecaoApiAc("CCCDH09", "Erro de parametro no controlador de configuracoes", "standalone"), //
                    config);

            insertValueParameter("integracaoCriptografada", //
                    root, //
                    confCTFClient, //
                    "integracaoCriptografada", //
                    new ExcecaoApiAc("CCCDH10", "Erro de parametro no controlador de configuracoes", "integracaoCriptografada"), //
                    config);


            insertValueParameter("capturacmc7", //
                    root, //
                    confCTFClient, //
                    "capturaCmc7", //
                    new ExcecaoApiAc("CCCDH11", "Erro de parametro no controlador de configuracoes", "capturacmc7"), //
                    config);

            // A missing entry defaults to true and is not written back to the file.
            insertValueParameter("usaComunicacaoSeguraPinpad", //
                    root, //
                    true, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "comunicacaoSeguraPinpad", //
                    config, //
                    isConfigurado(root, "comunicacaoSeguraPinpad"));

            insertValueParameter("pingUDP", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "pingUDP", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            // multiec
            try {
                // Read straight into confCTFClient. habilitado comes first, so when codigoGrupo is
                // missing and the unchecked exception reaches the catch, trataExcecaoParametro can
                // refuse an enabled multiec without a group (CCCDH13) and otherwise store a null
                // group.
                insertValueParameterSet("multiec", //
                        confCTFClient, //
                        confCTFClient, //
                        root,//
                        new String[]{"habilitado", "codigoGrupo"}, //
                        new Object[]{false, null}, //
                        new boolean[]{true, false}, // pode setar o valor padrão se a expecão não servir
                        new String[]{"multiEC", "codigoGrupoMultiEC"}, //
                        config,
                        new boolean[]{true, true}//
                );
            } catch (Exception e) {
                trataExcecaoParametro("multiec", root, confCTFClient);
            }

            // traceApiwebctf, timeoutPin, postef and clienteServico each fill a fresh object with
            // creation enabled at both levels, so an absent set is added to the file with its
            // defaults and the filled object is stored on confCTFClient.
            insertValueParameterSet("traceApiwebctf", //
                    new ConfTraceApiwebctf(), //
                    confCTFClient, //
                    "confTraceApiwebctf", //
                    null,//
                    root,//
                    true,
                    new String[]{"habilitado", "qtdDias"}, //
                    new Object[]{false, 0},//
                    new boolean[]{true, true}, // pode setar o valor padrão se a expecão não servir
                    new String[]{"habilitado", "qtdDias"}, //
                    new ExcecaoApiAc[2],//
                    new boolean[]{true, true},//
                    config, //
                    new boolean[]{true, true});

            // All four PIN timeouts default to 0. Unlike intertef, these names have no zero check
            // in trataValorParametro, so 0 is kept.
            insertValueParameterSet("timeoutPin", //
                    new ConfTimeoutPin(), //
                    confCTFClient, //
                    "timeoutPin", //
                    null,//
                    root,//
                    true,
                    new String[]{"default", "blocking", "noblocking", "standard"}, //
                    new Object[]{0, 0, 0, 0},//
                    new boolean[]{true, true, true, true}, // pode setar o valor padrão se a expecão não servir
                    new String[]{"timeoutDefault", "timeoutBlocking", "timeoutNoblocking", "timeoutStandard"}, //
                    new ExcecaoApiAc[4],//
                    new boolean[]{true, true, true, true},//
                    config, //
                    new boolean[]{true, true, true, true});

            // Read straight into confCTFClient: ip defaults to empty text and porta to 2501. Only
            // the name port gets the digit check, so porta is stored without one.
            insertValueParameterSet("fusion", //
                    confCTFClient, //
                    confCTFClient, //
                    root,//
                    new String[]{"ip", "porta"}, //
                    new Object[]{"", 2501}, //
                    new boolean[]{true, true}, // pode setar o valor padrão se a expecão não servir
                    new String[]{"ipFusion", "portaFusion"}, //
                    config,
                    new boolean[]{true, true}//
            );

            insertValueParameterSet("postef", //
                    new ConfPOSTef(), //
                    confCTFClient, //
                    "confPOSTef",//
                    null,//
                    root,//
                    true,
                    new String[]{"habilitado", "porta", "posMovel"}, //
                    new Object[]{false, 0, ""},//
                    new boolean[]{true, true, true}, // pode setar o valor padrão se a expecão não servir
                    new String[]{"habilitado", "porta", "terminalPosMovel"}, //
                    new ExcecaoApiAc[3],//
                    new boolean[]{true, true, true},//
                    config, //
                    new boolean[]{true, true, true});

            // host is the only entry not written back when missing. Because the target is a
            // ConfClienteServico, host stays plain text instead of becoming a Host, and codigoPdv
            // keeps its raw text.
            insertValueParameterSet("clienteServico", //
                    new ConfClienteServico(), //
                    confCTFClient, //
                    "confClienteServico",//
                    null,//
                    root,//
                    true,
                    new String[]{"habilitado", "host", "codigoPdv"}, //
                    new Object[]{false, null, ""},//
                    new boolean[]{true, true, true}, // pode setar o valor padrão se a expecão não servir
                    new String[]{"habilitado", "host", "codigoPdv"}, //
                    new ExcecaoApiAc[3],//
                    new boolean[]{true, false, true},//
                    config, //
                    new boolean[]{true, true, true});

            insertValueParameter("capturaApenasLinhaDigitavel", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "", //
                    "capturaApenasLinhaDigitavel", //
                    null, //
                    true, // aplicado como default
                    config, //
                    true);

            insertValueParameter("capturaEncargosCCB", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "capturaEncargosCCB", //
                    config, //
                    true);

            // multitransacao and controleTerminais are required: blank gives CCCDH16 or CCCDH17,
            // and missing gives an unchecked exception that ends the read. filaTerminais falls
            // back to "0:0" without writing to the file.
            insertValueParameterSet("web", //
                    confCTFClient, //
                    confCTFClient, //
                    null,//
                    null,//
                    root,//
                    false,
                    new String[]{"multitransacao", "controleTerminais", "filaTerminais"}, //
                    new Object[]{null, null, "0:0"},//
                    new boolean[]{false, false, true}, // nao pode setar o valor padrão se a expecão não servir
                    new String[]{"multitransacaoWeb", "controleTerminais", "filaTerminais"}, //
                    new ExcecaoApiAc[]{new ExcecaoApiAc("CCCDH16", "Erro de parametro no controlador de configuracoes", "multitransacao"), new ExcecaoApiAc("CCCDH17", "Erro de parametro no controlador de configuracoes", "controleTerminais"), null},//
                    new boolean[3],//
                    config, //
                    new boolean[]{true, true, true});

            // Defaults 15 and 120 apply to missing or non-numeric values. A zero is refused by
            // trataValorParametro, and since no exception is supplied here it also takes the
            // default.
            insertValueParameterSet("timeout", //
                    confCTFClient, //
                    confCTFClient, //
                    null,//
                    null,//
                    root,//
                    false,
                    new String[]{"intertef", "confirmacaoMultiTerminal"}, //
                    new Object[]{15, 120},//
                    new boolean[]{true, true}, // pode setar o valor padrão se a expecão não servir
                    new String[]{"timeOutDefault", "timeOutConfirmacao"}, //
                    new ExcecaoApiAc[2],//
                    new boolean[]{true, true},//
                    config, //
                    new boolean[]{true, true});

            // versaolayout defaults to 3 and lands on versaoLayoutCD. capturaTelefoneDoisDisplay
            // and confirmaDddTelefone are strict: blank throws CCCDH20 or CCCDH21, a non-boolean
            // throws them wrapped, and missing throws unchecked. The other three flags quietly
            // take true when they are missing or not exactly true or false.
            insertValueParameterSet("creditodigital", //
                    confCTFClient, //
                    confCTFClient, //
                    null,//
                    null,//
                    root,//
                    false,
                    new String[]{"capturaTelefonePinpad", "capturaTelefoneDoisDisplay", "capturaTelefoneDuplaCaptura", "confirmaDddTelefone", "versaolayout", "permiteValoresVariaveis"}, //
                    new Object[]{true, null, true, null, 3, true},//
                    new boolean[]{true, false, true, false, true, true}, // pode setar o valor padrão se a expecão não servir
                    new String[]{"capturaTelefonePinpad", "capturaTelefoneDoisDisplay", "capturaTelefoneDuplaCaptura", "confirmaDddTelefone", "versaoLayoutCD", "permiteValoresVariaveis"}, //
                    new ExcecaoApiAc[]{null, new ExcecaoApiAc("CCCDH20", "Erro de parametro no controlador de configuracoes", "capturaTelefoneDoisDisplay"), null, new ExcecaoApiAc("CCCDH21", "Erro de parametro no controlador de configuracoes", "confirmaDddTelefone"), null, null},//
                    new boolean[6],//
                    config, //
                    new boolean[]{true, true, true, true, true, true});

            //IPS
            ParameterSet ipsParameter = root.getParameterSet("ips");
            // At least one nested set is required under ips; otherwise CCCDH23 ends the read
            // before the configuration is published.
            if (ipsParameter != null && ipsParameter.getAllParameterSets() != null && ipsParameter.getAllParameterSets().size() > 0) {
                Set<ServicoCTF> ips = new LinkedHashSet<>();
                List<ParameterSet> listaIp = ipsParameter.getAllParameterSets();
                ServicoCTF servico = new ServicoCTF();
                for (ParameterSet ip : listaIp) {
                    // A fresh ServicoCTF per nested set. Each of its three entries is written back
                    // as empty text when missing, which then makes the entry incomplete and it is
                    // skipped below.
                    servico = new ServicoCTF();

                    // host is turned into a Host because servico is not a ConfClienteServico.
                    insertValueParameter("host", //
                            ip, //
                            null, //
                            true, // pode setar o valor padrão se a expecão não servir
                            servico, //
                            ip.getName(), //
                            "host", //
                            null, //
                            true, // aplicado como default
                            config, //
                            true);

                    // port is digit-checked, kept as text and stored under identifServico; a value
                    // such as "40a" is replaced by empty text in the file and the entry is then
                    // skipped.
                    insertValueParameter("port", //
                            ip, //
                            "", //
                            true, // pode setar o valor padrão se a expecão não servir
                            servico, //
                            ip.getName(), //
                            "identifServico", //
                            null, //
                            true, // aplicado como default
                            config, //
                            true);

                    // protocolo has no check of its own beyond conversion; only its presence
                    // decides whether the entry is kept.
                    insertValueParameter("protocolo", //
                            ip, //
                            null, //
                            true, // pode setar o valor padrão se a expecão não servir
                            servico, //
                            ip.getName(), //
                            "protocolo", //
                            null, //
                            true, // aplicado como default
                            config, //
                            true);

                    // LinkedHashSet keeps file order and drops an entry equal to one already
                    // added. Entries lacking a host address, protocolo or port are skipped.
                    if (Objects.nonNull(servico.getHost()) && StringUtils.isNotBlank(servico.getHost().getEndereco()) && StringUtils.isNotBlank(servico.getProtocolo()) && StringUtils.isNotBlank(servico.getIdentificadorServico())) {
                        // An entry whose host, port and protocolo are all filled is added; one
                        // read with an empty protocolo is left out without any error.
                        ips.add(servico);
                    }
                }

                // When no entry is complete, no list is set at all.
                if (!ips.isEmpty()) {
                    confCTFClient.setIps(ips);
                }
            } else {
                logger.error("lista de ips não configurada ==> ips");
                throw new ExcecaoApiAc("CCCDH23", "Erro de parametro ausente no controlador de configuracoes", "ips");
            }

            insertValueParameter("desabilitaCriptografiaCTF", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "desabilitaCriptografiaCTF", //
                    config, //
                    isConfigurado(root, "desabilitaCriptografiaCTF"));

            insertValueParameter("habilitaAtualizador", //
                    root, //
                    false, //
                    true, // pode setar o valor padrão se a expecão não servir
                    confCTFClient, //
                    "habilitaAtualizador", //
                    config, //
                    true);

            ConfContingenciaConexao confContingenciaConexao = new ConfContingenciaConexao();
            // No defaults are allowed, so any missing entry inside contingenciaConexao ends the
            // read with an unchecked exception, while an absent set is only logged. On the way
            // back, save treats -1 in these fields as leave unchanged.
            insertValueParameterSet("contingenciaConexao",//
                    confContingenciaConexao,//
                    confCTFClient,//
                    "confContingenciaConexao",//
                    root,//
                    new String[]{"maximoConexao", "tempoConexao", "resetConexao"}, //
                    new Object[3],//
                    new boolean[3],// nao pode setar o valor padrão se a expecão não servir
                    new String[]{"maximoConexao", "tempoMaximoConexao", "resetConexao"}, //
                    config,
                    new boolean[]{true, true, true});

            // perifericos
            ParameterSet perifericos = root.getParameterSet("perifericos");
            // The whole block is skipped when perifericos is absent. confirmadadoscancelamento,
            // envioCupomIntegracao and desabilitaDigitacao are read from root after it.
            if (perifericos != null) {

                // Read from perifericos, not root; a missing entry gives null without writing to
                // the file.
                insertValueParameter("mapaTeclado", //
                        perifericos, //
                        null, //
                        true, // pode setar o valor padrão se a expecão não servir
                        confCTFClient, //
                        "mapaTeclado", //
                        config, //
                        true);

                // The keyboard driver is required. A null set or an unknown tipo throws CCCDH55, a
                // blank tipo throws CCCDH24, and a missing tipo throws an unchecked exception. A
                // set whose lookup throws is only logged, since set creation is off.
                insertValueParameterSet("DRIVER_TECLADO", //
                        new ConfPeriferico(), //
                        confCTFClient, //
                        "teclado", //
                        new ExcecaoApiAc("CCCDH55", "Erro de parametro no controlador de configuracoes", "perifericos.DRIVER_TECLADO"),//
                        perifericos, //
                        false, //
                        new String[]{"tipo", "params"},//
                        new Object[]{null, null},//
                        new boolean[]{false, true},// pode setar o valor padrão se a expecão não servir
                        new String[]{"nomeLogico", "parametros"},//
                        new ExcecaoApiAc[]{new ExcecaoApiAc("CCCDH24", "Erro de parametro no controlador de configuracoes", "perifericos.DRIVER_TECLADO.tipo "), null},//
                        new boolean[2], //
                        config,
                        new boolean[]{true, true}//
                );

                // Optional display driver: missing entries become null, and a blank tipo leaves
                // displayOperador null. The scanner and document reader below work the same way.
                insertValueParameterSet("DRIVER_DISPLAY_OPERADOR", //
                        new ConfPeriferico(), //
                        confCTFClient, //
                        "displayOperador", //
                        perifericos, //
                        new String[]{"tipo", "params"},//
                        new Object[]{null, null},//
                        new boolean[]{true, true},// pode setar o valor padrão se a expecão não servir
                        new String[]{"nomeLogico", "parametros"},//
                        config,//
                        new boolean[]{true, true}//
                );

                insertValueParameterSet("DRIVER_SCANNER", //
                        new ConfPeriferico(), //
                        confCTFClient, //
                        "scanner", //
                        perifericos, //
                        new String[]{"tipo", "params"},//
                        new Object[]{null, null},//
                        new boolean[]{true, true},// pode setar o valor padrão se a expecão não servir
                        new String[]{"nomeLogico", "parametros"},//
                        config,//
                        new boolean[]{true, true}//
                );

                insertValueParameterSet("DRIVER_LEITOR_DOCUMENTO", //
                        new ConfPeriferico(), //
                        confCTFClient, //
                        "leitorDocumento", //
                        perifericos, //
                        new String[]{"tipo", "params"},//
                        new Object[]{null, null},//
                        new boolean[]{true, true},// pode setar o valor padrão se a expecão não servir
                        new String[]{"nomeLogico", "parametros"},//
                        config,//
                        new boolean[]{true, true}//
                );


                try {
                    // Any failure in this block jumps to the catch, which rebuilds CONFIG_PINPAD
                    // from the older layout. That covers a missing CONFIG_PINPAD, a null returned
                    // by the lookup, and a missing message entry.
                    ParameterSet configPinpad = perifericos.getParameterSet("CONFIG_PINPAD");
                    Parameter portaSerialParameter = configPinpad.getParameter("portaSerial");
                    // An empty or whitespace-only portaSerial means no pinpad: the card reader and
                    // pinpad stay unset and tentativasConexao is not read.
                    boolean carregaPinpad = !portaSerialParameter.getContent().trim().equals("");
                    logger.info("Parâmetro {}.portaSerial = '{}'", "CONFIG_PINPAD", portaSerialParameter.getContent());
                    if (carregaPinpad) {
                        Map<String, String> parametrosPinpad = new HashMap<>();
                        parametrosPinpad.put("portaSerial", portaSerialParameter.getContent());
                        parametrosPinpad.put("msgPrompt", configPinpad.getParameter("msgPrompt").getContent());
                        parametrosPinpad.put("msgCartao", configPinpad.getParameter("msgCartao").getContent());
                        parametrosPinpad.put("msgSenha", configPinpad.getParameter("msgSenha").getContent());
                        parametrosPinpad.put("msgAguardo", configPinpad.getParameter("msgAguardo").getContent());
                        logger.info("Parâmetro {}.msgPrompt = '{}'", "CONFIG_PINPAD", configPinpad.getParameter("msgPrompt").getContent());
                        logger.info("Parâmetro {}.msgCartao = '{}'", "CONFIG_PINPAD", configPinpad.getParameter("msgCartao").getContent());
                        logger.info("Parâmetro {}.msgSenha = '{}'", "CONFIG_PINPAD", configPinpad.getParameter("msgSenha").getContent());
                        logger.info("Parâmetro {}.msgAguardo = '{}'", "CONFIG_PINPAD", configPinpad.getParameter("msgAguardo").getContent());

                        // Only read when a port is configured; the default 3 is written back when
                        // the entry is missing.
                        insertValueParameter("tentativasConexao", //
                                configPinpad, //
                                3, //
                                true, // pode setar o valor padrão se a expecão não servir
                                confCTFClient, //
                                "CONFIG_PINPAD", //
                                "tentativasConexaoPinpad", //
                                null, //
                                true, // aplicado como default
                                config, //
                                true);

                        ConfPeriferico configLeitorCartao = new ConfPeriferico("PARAMS_LEITOR_CARTAO");
                        configLeitorCartao.setNomeClasse("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
                        // Card reader parameters are, in order, portaSerial, msgCartao and
                        // msgPrompt, each trimmed by stripAll; save reads them back from positions
                        // 0, 1 and 2 in the same order.
                        configLeitorCartao.setParametros(StringUtils.stripAll(parametrosPinpad.get("portaSerial"), parametrosPinpad.get("msgCartao"), parametrosPinpad.get("msgPrompt")));
                        confCTFClient.setLeitorCartao(configLeitorCartao);

                        ConfPeriferico configPinPad = new ConfPeriferico("PARAMS_PINPAD");
                        configPinPad.setNomeClasse("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
                        // Pinpad parameters are portaSerial, msgPrompt, msgSenha and msgAguardo,
                        // not trimmed; save takes msgSenha and msgAguardo from positions 2 and 3.
                        configPinPad.setParametros(ArrayUtils.toArray(parametrosPinpad.get("portaSerial"), parametrosPinpad.get("msgPrompt"), parametrosPinpad.get("msgSenha"), parametrosPinpad.get("msgAguardo")));
                        confCTFClient.setPinPad(configPinPad);
                    }
                } catch (Exception e) {
                    // Migration from the older layout: PARAMS_LEITOR_CARTAO and PARAMS_PINPAD are
                    // read, merged into a new CONFIG_PINPAD and then detached. Nothing here is
                    // caught, so if either old set is missing as well, the exception ends the
                    // read. The tree changes reach the file only if a later step saves it.
                    logger.warn("parametro 'CONFIG_PINPAD' não encontrado.");
                    ParameterSet leitorCartaoParameter = perifericos.getParameterSet("PARAMS_LEITOR_CARTAO");

                    Map<String, String> parametrosPinpad = new HashMap<>();
                    parametrosPinpad.put("portaSerial", leitorCartaoParameter.getParameter("portaSerial").getContent());
                    parametrosPinpad.put("msgCartao", leitorCartaoParameter.getParameter("msgCartao").getContent());

                    ParameterSet pinPadParameter = perifericos.getParameterSet("PARAMS_PINPAD");
                    parametrosPinpad.put("msgPrompt", pinPadParameter.getParameter("msgPrompt").getContent());
                    parametrosPinpad.put("msgSenha", pinPadParameter.getParameter("msgSenha").getContent());
                    parametrosPinpad.put("msgAguardo", pinPadParameter.getParameter("msgAguardo").getContent());

                    // The new set gets the five entries but no tentativasConexao, and this path
                    // does not read tentativasConexaoPinpad.
                    ParameterSet configPinpad = new ParameterSet("CONFIG_PINPAD");
                    Parameter portaSerialParameter = new Parameter("portaSerial");
                    portaSerialParameter.setContent(parametrosPinpad.get("portaSerial"));
                    configPinpad.attachParameter(portaSerialParameter);
                    logger.info("parametro perifericos:CONFIG_PINPAD:portaSerial = '" + parametrosPinpad.get("portaSerial") + "'");

                    Parameter msgPromptParameter = new Parameter("msgPrompt");
                    msgPromptParameter.setContent(parametrosPinpad.get("msgPrompt"));
                    configPinpad.attachParameter(msgPromptParameter);
                    logger.info("parametro perifericos:CONFIG_PINPAD:msgPrompt = " + parametrosPinpad.get("msgPrompt") + "'");

                    Parameter msgCartaoParameter = new Parameter("msgCartao");
                    msgCartaoParameter.setContent(parametrosPinpad.get("msgCartao"));
                    configPinpad.attachParameter(msgCartaoParameter);
                    logger.info("parametro perifericos:CONFIG_PINPAD:msgCartao = " + parametrosPinpad.get("msgCartao") + "'");

                    Parameter msgSenhaParameter = new Parameter("msgSenha");
                    msgSenhaParameter.setContent(parametrosPinpad.get("msgSenha"));
                    configPinpad.attachParameter(msgSenhaParameter);
                    logger.info("parametro perifericos:CONFIG_PINPAD:msgSenha = " + parametrosPinpad.get("msgSenha") + "'");

                    Parameter msgAguardoParameter = new Parameter("msgAguardo");
                    msgAguardoParameter.setContent(parametrosPinpad.get("msgAguardo"));
                    configPinpad.attachParameter(msgAguardoParameter);
                    logger.info("parametro perifericos:CONFIG_PINPAD:msgAguardo = " + parametrosPinpad.get("msgAguardo") + "'");

                    perifericos.attachParameterSet(configPinpad);
                    logger.info("parametro 'CONFIG_PINPAD' criado com sucesso.");
                    leitorCartaoParameter.detach();
                    logger.info("parametro 'PARAMS_LEITOR_CARTAO' removido.");
                    pinPadParameter.detach();
                    logger.info("parametro 'PARAMS_PINPAD' removido.");

                    // Unlike the normal path, the card reader and pinpad are set here even when
                    // portaSerial is empty.
                    ConfPeriferico configLeitorCartao = new ConfPeriferico("PARAMS_LEITOR_CARTAO");
                    configLeitorCartao.setNomeClasse("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
                    configLeitorCartao.setParametros(StringUtils.stripAll(parametrosPinpad.get("portaSerial"), parametrosPinpad.get("msgCartao"), parametrosPinpad.get("msgPrompt")));
                    confCTFClient.setLeitorCartao(configLeitorCartao);

                    ConfPeriferico configPinPad = new ConfPeriferico("PARAMS_PINPAD");
                    configPinPad.setNomeClasse("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
                    configPinPad.setParametros(ArrayUtils.toArray(parametrosPinpad.get("portaSerial"), parametrosPinpad.get("msgPrompt"), parametrosPinpad.get("msgSenha"), parametrosPinpad.get("msgAguardo")));
                    confCTFClient.setPinPad(configPinPad);
                }
            }

                // Read from root whether or not the perifericos block ran; a missing entry
                // defaults to true and is not written back.
                insertValueParameter("confirmadadoscancelamento", //
                        root, //
                        true, //
                        true, // pode setar o valor padrão se a expecão não servir
                        confCTFClient, //
                        "confirmaCancelamento", //
                        config, //
                        true);

                //envio cupom integracao
                insertValueParameter("envioCupomIntegracao", //
                        root, //
                        false, //
                        true, // pode setar o valor padrão se a expecão não servir
                        confCTFClient, //
                        "", //
                        "envioCupomIntegracao", //
                        null, //
                        true, // aplicado como default
                        config, //
                        true);

                // Stored on desabilitadaDigitacao; a missing entry is written back as "false".
                insertValueParameter("desabilitaDigitacao", //
                        root, //
                        false, //
                        true, // pode setar o valor padrão se a expecão não servir
                        confCTFClient, //
                        "", //
                        "desabilitadaDigitacao", //
                        null, //
                        true, // aplicado como default
                        config, //
                        true);

            logger.info("Parametros Inicializados com sucesso");
        } catch (SecurityException e) {
            logger.fatal("", e);
            // Each file-level error becomes an ExcecaoApiAc with its own code, CCCDH25 to CCCDH30,
            // carrying the original message, and the configuration is not published.
            throw new ExcecaoApiAc("CCCDH25", "Erro de seguranca ao carregar arquivo de configuracoes", e.getMessage());
        } catch (ParseConfigException e) {
            logger.fatal("", e);
            throw new ExcecaoApiAc("CCCDH26", "Erro de parse ao carregar arquivo de configuracoes", e.getMessage());
        } catch (StructureConfigException e) {
            logger.fatal("", e);
            throw new ExcecaoApiAc("CCCDH27", "Erro de estrutura ao carregar arquivo de configuracoes", e.getMessage());
        } catch (NoSuchParameterException e) {
            logger.fatal("", e);
            throw new ExcecaoApiAc("CCCDH28", "Erro de parametro nao encontrado ao carregar arquivo de configuracoes", e.getMessage());
        } catch (MultipleNamesFoundException e) {
            logger.fatal("", e);
            throw new ExcecaoApiAc("CCCDH29", "Erro de multiplos nomes ao carregar arquivo de configuracoes", e.getMessage());
        } catch (FileNotFoundException e) {
            logger.fatal("", e);
            throw new ExcecaoApiAc("CCCDH30", "Erro de arquivo nao encontrado ao carregar arquivo de configuracoes", e.getMessage());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Reflection access errors are only logged, so execution goes on to setConfCTFClient
            // and publishes whatever was filled before the failure.
            logger.fatal("", e);
        } catch (InvocationTargetException | NoSuchMethodException e) {
            logger.fatal("", e);
            // Other reflection failures become unchecked and skip publication.
            throw new RuntimeException("CCCDH31", e);
        }
        // Reached on success and after the logged-only reflection errors above; the new object
        // replaces the previously published one.
        setConfCTFClient(confCTFClient);
    }


    /**
     * Fallbacks for the three reads in reader that sit in their own try blocks. It runs for any
     * exception from those reads, not only for a missing entry, and names without a case do
     * nothing.
     */
    private void trataExcecaoParametro(String nomeAtributoParametro, ParameterSet root, ConfCTFClient confCTFClient) throws NoSuchParameterException, MultipleNamesFoundException, ExcecaoApiAc {

        switch (nomeAtributoParametro) {
            case "tipointegracao":
                logger.warn("parametro 'tipointegracao' não encontrado. valor aplicado.");

                boolean multiTerminal = false;

                // Legacy flag: true selects WEB, while false or absent selects DLL. A missing
                // multiterminal is not looked up. The flag is detached so only tipointegracao
                // remains.
                Parameter multiTerminalParameter = isConfigurado(root, "multiterminal") ? root.getParameter("multiterminal") : null;
                if (multiTerminalParameter != null) {
                    multiTerminal = Boolean.parseBoolean(multiTerminalParameter.getContent());
                    multiTerminalParameter.detach();
                    logger.info("parametro multiterminal removido.");
                }

                // The new entry is attached to the tree only; it reaches the file when a later
                // step saves.
                Parameter translatorParameter = new Parameter("tipointegracao");
                if (multiTerminal) {
                    translatorParameter.setContent(TipoIntegracaoEnum.WEB.getId());
                    confCTFClient.setTipoIntegracaoEnum(TipoIntegracaoEnum.WEB);
                    logger.info("parametro tipointegracao = " + TipoIntegracaoEnum.WEB);
                } else {
                    translatorParameter.setContent(TipoIntegracaoEnum.DLL.getId());
                    confCTFClient.setTipoIntegracaoEnum(TipoIntegracaoEnum.DLL);
                    logger.info("parametro tipointegracao = " + TipoIntegracaoEnum.DLL);
                }
                root.attachParameter(translatorParameter);
                logger.info("parametro tipointegracao criado com sucesso");

                break;
            case "versaoPathTerminal":
                // versaoPathTerminal becomes 0, or 1 when isIntegracaoWeb reports web, so
                // tipointegracao must have been stored before this runs.
                logger.info("parametro versaoPathTerminal = '0'");
                confCTFClient.setVersaoPathTerminal(0);
                if (confCTFClient.isIntegracaoWeb() && confCTFClient.getVersaoPathTerminal() == 0) {
                    confCTFClient.setVersaoPathTerminal(1);
                    logger.warn("parametro versaoPathTerminal configurado para valor = '1'. integracao web identificada.");
                }
                break;
            case "multiec":
                // habilitado has already been read from the multiec set, so an enabled multi-EC
                // without a usable group is an error, while a disabled one just gets a null group.
                if (confCTFClient.isMultiEC()) {
                    logger.error("Multi-EC habilitado e codigoGrupo nulo");
                    throw new ExcecaoApiAc("CCCDH13", "Erro de parametro no controlador de configuracoes", "Multi-EC habilitado e codigoGrupo nulo");
                } else {
                    logger.info("parametro multiec.codigoGrupo = null");
                    confCTFClient.setCodigoGrupoMultiEC(null);
                }
                break;
        }
    }


    /**
     * Loads configCTFClient.xml through Config.getConfig, from ControladorConfCTFClient's working
     * directory when it returns one, otherwise by the bare file name. The directory is joined
     * without a separator, so it must already end with one, as the value built by
     * getDiretorioTrabalho in this class does.
     */
    private static Config getConfig() throws ParseConfigException, StructureConfigException, FileNotFoundException {

        String fileConfig = "configCTFClient.xml";

        if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
            return Config.getConfig(ControladorConfCTFClient.getDiretorioTrabalho() + fileConfig);
        } else {
            return Config.getConfig(fileConfig);
        }

    }

    /**
     * Clears the authentication data in the file. estabelecimento, loja and terminal lose their
     * content, clienteServico is disabled, and every ip entry is replaced by one empty ip entry.
     * It then saves and calls reader. Every failure, including a missing entry or an error from
     * reader, is only logged, so the caller cannot tell whether the reset happened.
     */
    @Override
    public void resetDadosAutenticacao() {
        try {
            Config config = getConfig();
            ParameterSet root = config.getParameterSet("configCTFClient");
            // These three entries must exist; if any lookup throws, nothing is saved.
            root.getParameter("estabelecimento").setContent(null);
            root.getParameter("loja").setContent(null);
            root.getParameter("terminal").setContent(null);

            ParameterSet clienteServico = null;

            if (isConfigurado(root, "clienteServico")) {
                clienteServico = root.getParameterSet("clienteServico");
                if (clienteServico != null) {
                    clienteServico.getParameter("habilitado").setContent("false");
                }
            }

            if (isConfigurado(root, "ips")) {
                ParameterSet ipsParameter = root.getParameterSet("ips");

                if (ipsParameter.getAllParameterSets() != null && ipsParameter.getAllParameterSets().size() > 0) {
                    List<?> listaIpParameter = ipsParameter.getAllParameterSets();
                    for (Object ipParameter : listaIpParameter) {
                        ((ParameterSet) ipParameter).detach();
                    }
                }

                // One empty ip entry is left so the ips set is not empty and reader's CCCDH23
                // check passes; reader then skips it as incomplete and sets no ip list.
                ParameterSet ipParameter = new ParameterSet("ip");
                Parameter hostParameter = new Parameter("host");
                hostParameter.setContent("");
                ipParameter.attachParameter(hostParameter);

                Parameter portParameter = new Parameter("port");
                portParameter.setContent("");
                ipParameter.attachParameter(portParameter);

                Parameter protocoloParameter = new Parameter("protocolo");
                protocoloParameter.setContent("");
                ipParameter.attachParameter(protocoloParameter);

                ipsParameter.attachParameterSet(ipParameter);
            }

            // The tree is saved before reader runs, so the re-read configuration and the file
            // agree.
            config.save();

            reader();
        } catch (Exception e) {
            logger.error("nao foi possivel resetar as configuracoes. " + e.getMessage(), e);
        }
    }

    /**
     * ignoreSuporteHttps is true when the published configuration has no HTTPS support, and only
     * then are estabelecimento, loja, terminal and the ip list written. getConfCTFClient must
     * already hold a configuration, so reader must have run first.
     */
    @Override
    public void save(ConfCTFClient confCTFClient) throws ExcecaoApiAc {
        save(confCTFClient, !getConfCTFClient().isSuporteHttps());
    }

    /**
     * Copies the settings of confCTFClient into the existing tree, saves it and calls reader, so
     * the published configuration is rebuilt from the file just written. Several values fall back
     * to the published configuration when the new one lacks them. Most entries are fetched with
     * getParameter, so a missing one aborts with CCCDH52. That abort, like any ExcecaoApiAc thrown
     * before config.save, leaves the file untouched.
     */
    @Override
    public void save(ConfCTFClient confCTFClient, boolean ignoreSuporteHttps) throws ExcecaoApiAc {
        try {
            Config config = getConfig();

            ParameterSet root = config.getParameterSet("configCTFClient");

            if (ignoreSuporteHttps) {
                // A blank estabelecimento or loja is logged but not written, so the file keeps its
                // previous value.
                if (StringUtils.isNotBlank(confCTFClient.getEstabelecimento())) {
                    root.getParameter("estabelecimento").setContent(confCTFClient.getEstabelecimento());
                } else {
                    logger.error("valor de parametro invalido ==> estabelecimento");
                }

                if (StringUtils.isNotBlank(confCTFClient.getLoja())) {
                    root.getParameter("loja").setContent(confCTFClient.getLoja());
                } else {
                    logger.error("valor de parametro invalido ==> loja");
                }
            }

            if (StringUtils.isNotBlank(confCTFClient.getCnpj())) {
                Parameter cnpjParameter;
                // Unlike most entries here, cnpj is created when its lookup throws.
                try {
                    cnpjParameter = root.getParameter("cnpj");
                } catch (Exception e) {
                    cnpjParameter = new Parameter("cnpj");
                    root.attachParameter(cnpjParameter);
                }
                cnpjParameter.setContent(confCTFClient.getCnpj());
            }

            if (StringUtils.isNotBlank(confCTFClient.getTerminal()) && ignoreSuporteHttps) {
                root.getParameter("terminal").setContent(confCTFClient.getTerminal());
            }

            // String.valueOf lets any type be checked. A value of 3 gives "3" and is written. A
            // value of -1 gives "-1", which isNumeric rejects, so the published value is written
            // instead. If that fails too, CCCDH35 is thrown. quantidadeVias below works the same
            // way with CCCDH36.
            if (StringUtils.isNumeric(String.valueOf(confCTFClient.getNumeroSites()))) {
                root.getParameter("numeroSite").setContent(String.valueOf(confCTFClient.getNumeroSites()));
            } else if (StringUtils.isNumeric(String.valueOf(getConfCTFClient().getNumeroSites()))) {
                logger.warn("Parâmetro 'numeroSite' não encontrado ou inválido. Valor '{}' aplicado.", getConfCTFClient().getNumeroSites());
                root.getParameter("numeroSite").setContent(String.valueOf(getConfCTFClient().getNumeroSites()));
            } else {
                logger.error("Erro Parametro 'numeroSite' Invalido ");
                throw new ExcecaoApiAc("CCCDH35", "Erro de parametro ao salvar arquivo de configuracoes", "numeroSites");
            }

            if (StringUtils.isNumeric(String.valueOf(confCTFClient.getQuantidadeVias()))) {
                root.getParameter("quantidadeVias").setContent(String.valueOf(confCTFClient.getQuantidadeVias()));
            } else if (StringUtils.isNumeric(String.valueOf(getConfCTFClient().getQuantidadeVias()))) {
                logger.warn("Parâmetro 'quantidadeVias' não encontrado ou inválido. Valor '{}' aplicado.", getConfCTFClient().getQuantidadeVias());
                root.getParameter("quantidadeVias").setContent(String.valueOf(getConfCTFClient().getQuantidadeVias()));
            } else {
                logger.error("Erro Parametro 'quantidadeVias' Invalido ");
                throw new ExcecaoApiAc("CCCDH36", "Erro de parametro ao salvar arquivo de configuracoes", "quantidadeVias");
            }

            // versaoAC is written only when isVersaoACCtrl is set; otherwise the file keeps its
            // value.
            if (confCTFClient.isVersaoACCtrl()) {
                if (StringUtils.isNotBlank(confCTFClient.getVersaoAC())) {
                    root.getParameter("versaoAC").setContent(confCTFClient.getVersaoAC());
                } else if (StringUtils.isNotBlank(getConfCTFClient().getVersaoAC())) {
                    logger.warn("Parâmetro 'versaoAC' não encontrado ou inválido. Valor '{}' aplicado.", getConfCTFClient().getVersaoAC());
                    root.getParameter("versaoAC").setContent(getConfCTFClient().getVersaoAC());
                } else {
                    logger.error("Erro Parametro 'versaoAC' Invalido ");
                    throw new ExcecaoApiAc("CCCDH37", "Erro de parametro ao salvar arquivo de configuracoes", "versaoAC");
                }
            }

            // Unlike portclient, a hostclient that is blank in both configurations is left as it
            // is, with no error.
            if (StringUtils.isNotBlank(confCTFClient.getHostClient())) {
                root.getParameter("hostclient").setContent(confCTFClient.getHostClient());
            } else if (StringUtils.isNotBlank(getConfCTFClient().getHostClient())) {
                logger.warn("Parâmetro 'hostclient' não encontrado ou inválido. Valor '{}' aplicado.", getConfCTFClient().getHostClient());
                root.getParameter("hostclient").setContent(getConfCTFClient().getHostClient());
            }


            if (StringUtils.isNotBlank(confCTFClient.getPortClient())) {
                root.getParameter("portclient").setContent(confCTFClient.getPortClient());
            } else if (StringUtils.isNotBlank(getConfCTFClient().getPortClient())) {
                logger.warn("Parâmetro 'portclient' não encontrado ou inválido. Valor '{}' aplicado.", getConfCTFClient().getPortClient());
                root.getParameter("portclient").setContent(getConfCTFClient().getPortClient());
            } else {
                logger.error("Erro Parametro 'portclient' Invalido ");
                throw new ExcecaoApiAc("CCCDH38", "Erro de parametro ao salvar arquivo de configuracoes", "portclient");
            }


            // true in either the new or the published configuration wins, so false is written only
            // when both are false.
            if (confCTFClient.isStandAlone() || getConfCTFClient().isStandAlone()) {
                root.getParameter("standalone").setContent(Boolean.TRUE.toString());
            } else {
                root.getParameter("standalone").setContent(Boolean.FALSE.toString());
            }

            if (StringUtils.isNotBlank(confCTFClient.getTipoIntegracao())) {
                root.getParameter("tipointegracao").setContent(String.valueOf(confCTFClient.getTipoIntegracao()));
            } else if (StringUtils.isNotBlank(getConfCTFClient().getTipoIntegracao())) {
                logger.warn("Parâmetro 'tipointegracao' não encontrado ou inválido. Valor '{}' aplicado.", getConfCTFClient().getTipoIntegracao());
                root.getParameter("tipointegracao").setContent(String.valueOf(getConfCTFClient().getTipoIntegracao()));
            }

            // These flags are written unconditionally; a missing entry makes getParameter throw
            // and the whole save ends with CCCDH52.
            root.getParameter("permitePagarSaldoVoucher").setContent(String.valueOf(confCTFClient.isPermitePagarSaldoVoucher()));

            root.getParameter("rotearPrivateLabel").setContent(String.valueOf(confCTFClient.isRotearPrivateLabel()));

            root.getParameter("integracaoCriptografada").setContent(String.valueOf(confCTFClient.isIntegracaoCriptografada()));

            root.getParameter("capturacmc7").setContent(String.valueOf(confCTFClient.isCapturaCmc7()));

            root.getParameter("pingUDP").setContent(String.valueOf(confCTFClient.isPingUDP()));

            ParameterSet timeOut = root.getParameterSet("timeout");
            // Zero is written as the reader's defaults 15 and 120 rather than as 0, which
            // trataValorParametro would refuse on the next read.
            if(confCTFClient.getTimeOutDefault() == 0){
                timeOut.getParameter("intertef").setContent("15");
            } else{
                timeOut.getParameter("intertef").setContent(String.valueOf(confCTFClient.getTimeOutDefault()));
            }
            if(confCTFClient.getTimeOutConfirmacao() == 0){
                timeOut.getParameter("confirmacaoMultiTerminal").setContent("120");
            } else {
                try {
                    timeOut.getParameter("confirmacaoMultiTerminal").setContent(String.valueOf(confCTFClient.getTimeOutConfirmacao()));
                } catch (Exception e) {
                    logger.warn("não foi possível atualizar o timeout confirmacaoMultiTerminal.");
                }
            }

            // Only positive versions are written, creating the entry if needed; 0 or less leaves
            // the file as it is.
            if (confCTFClient.getVersaoPathTerminal() > 0) {
                Parameter versaoPathTerminalParameter;
                try {
                    versaoPathTerminalParameter = root.getParameter("versaoPathTerminal");
                } catch (Exception e) {
                    versaoPathTerminalParameter = new Parameter("versaoPathTerminal");
                    root.attachParameter(versaoPathTerminalParameter);
                }
                versaoPathTerminalParameter.setContent(String.valueOf(confCTFClient.getVersaoPathTerminal()));
            }

            try {
                // Any failure here, such as a null ConfPOSTef or a missing entry, is logged and
                // skipped. Only habilitado and posMovel are written, not porta.
                ConfPOSTef confPOSTef = confCTFClient.getConfPOSTef();

                ParameterSet postef = root.getParameterSet("postef");

                if (postef != null) {
                    postef.getParameter("habilitado").setContent(String.valueOf(confPOSTef.isHabilitado()));
                    postef.getParameter("posMovel").setContent(confPOSTef.getTerminalPosMovel());
                }
            } catch (Exception e) {
                logger.error("parametro 'postef' nao configurado.");
            }



            try {
                // Same pattern for clienteServico: habilitado and codigoPdv are written, host is
                // not.
                ConfClienteServico confClienteServico = confCTFClient.getConfClienteServico();

                ParameterSet clienteServico = root.getParameterSet("clienteServico");

                if (clienteServico != null) {
                    clienteServico.getParameter("habilitado").setContent(String.valueOf(confClienteServico.isHabilitado()));
                    clienteServico.getParameter("codigoPdv").setContent(confClienteServico.getCodigoPdv());
                }
            } catch (Exception e) {
                logger.error("parametro 'clienteServico' nao configurado.");
            }

            if (ignoreSuporteHttps) {
                // The list must be non-empty, or CCCDH44 is thrown. All current ip entries are
                // detached, then rebuilt one by one. host, port and protocolo are checked in that
                // order, and the first missing one throws CCCDH41, CCCDH42 or CCCDH43. A throw
                // leaves the tree half rebuilt but unsaved, so the file is unchanged.
                if (confCTFClient.getIps() != null && confCTFClient.getIps().size() > 0) {
                    ParameterSet ipsParameter = root.getParameterSet("ips");

                    if (ipsParameter.getAllParameterSets() != null && ipsParameter.getAllParameterSets().size() > 0) {
                        List<?> listaIpParameter = ipsParameter.getAllParameterSets();
                        for (Object parameterSet : listaIpParameter) {
                            ((ParameterSet) parameterSet).detach();
                        }
                    }

                    Set<ServicoCTF> ipsServicoCTF = new LinkedHashSet<>();
                    for (Object obj : confCTFClient.getIps()) {
                        ServicoCTF servicoCTF = null;
                        if (obj instanceof ServicoCTF) {
                            servicoCTF = (ServicoCTF) obj;
                        } else {
                            // Items that are not ServicoCTF are treated as Servico and copied into
                            // a new ServicoCTF.
                            servicoCTF = new ServicoCTF((Servico) obj);
                        }

                        ParameterSet ipParameter = new ParameterSet("ip");

                        if (servicoCTF.getHost() != null && servicoCTF.getHost().getEndereco() != null && !servicoCTF.getHost().getEndereco().isEmpty()) {

                            Parameter hostParameter = new Parameter("host");
                            hostParameter.setContent(servicoCTF.getHost().getEndereco());
                            ipParameter.attachParameter(hostParameter);

                            if (servicoCTF.getIdentificadorServico() != null && !servicoCTF.getIdentificadorServico().equals("")) {

                                Parameter portParameter = new Parameter("port");
                                portParameter.setContent(servicoCTF.getIdentificadorServico());
                                ipParameter.attachParameter(portParameter);

                                if (servicoCTF.getProtocolo() != null && !servicoCTF.getProtocolo().equals("")) {

                                    Parameter protocoloParameter = new Parameter("protocolo");
                                    protocoloParameter.setContent(servicoCTF.getProtocolo());
                                    ipParameter.attachParameter(protocoloParameter);

                                    ipsParameter.attachParameterSet(ipParameter);

                                    ipsServicoCTF.add(servicoCTF);
                                } else {
                                    logger.error("valor de parametro invalido ==> ips = protocolo");
                                    throw new ExcecaoApiAc("CCCDH43", "Erro de parametro ao salvar arquivo de configuracoes", "ips = protocolo");
                                }
                            } else {
                                logger.error("valor de parametro invalido ==> ips = port");
                                throw new ExcecaoApiAc("CCCDH42", "Erro de parametro ao salvar arquivo de configuracoes", "ips = port");
                            }
                        } else {
                            logger.error("valor de parametro invalido ==> ips = host");
                            throw new ExcecaoApiAc("CCCDH41", "Erro de parametro ao salvar arquivo de configuracoes", "ips = host");
                        }
                    }

                    // The caller's object receives the rebuilt set in place of its own list, in
                    // the same order.
                    confCTFClient.setIps(ipsServicoCTF);
                } else {
                    logger.error("lista de ips não configurada ==> ips");
                    throw new ExcecaoApiAc("CCCDH44", "Erro de parametro ao salvar arquivo de configuracoes", "ips");
                }
            }

            if (Objects.nonNull(confCTFClient.getConfContingenciaConexao())) {

                ConfContingenciaConexao confContingenciaConexao = confCTFClient.getConfContingenciaConexao();
                // -1 in a ConfContingenciaConexao field means leave the file's value alone.
                int valorVazio = -1;

                ParameterSet contingenciaConexao;
                // The set and each of its entries are created when absent, starting at 1, 0 and 0,
                // before any value from confContingenciaConexao is applied.
                if (isConfigurado(root, "contingenciaConexao")) {
                    contingenciaConexao = root.getParameterSet("contingenciaConexao");
                } else {
                    contingenciaConexao = new ParameterSet("contingenciaConexao");
                    root.attachParameterSet(contingenciaConexao);
                }

                Parameter maximoConexao;
                if (isConfigurado(contingenciaConexao, "maximoConexao")) {
                    maximoConexao = contingenciaConexao.getParameter("maximoConexao");
                } else {
                    maximoConexao = new Parameter("maximoConexao");
                    maximoConexao.setContent("1");
                    contingenciaConexao.attachParameter(maximoConexao);
                }

                Parameter tempoConexao;
                if (isConfigurado(contingenciaConexao, "tempoConexao")) {
                    tempoConexao = contingenciaConexao.getParameter("tempoConexao");
                } else {
                    tempoConexao = new Parameter("tempoConexao");
                    tempoConexao.setContent("0");
                    contingenciaConexao.attachParameter(tempoConexao);
                }

                Parameter resetConexao;
                if (isConfigurado(contingenciaConexao, "resetConexao")) {
                    resetConexao = contingenciaConexao.getParameter("resetConexao");
                } else {
                    resetConexao = new Parameter("resetConexao");
                    resetConexao.setContent("0");
                    contingenciaConexao.attachParameter(resetConexao);
                }

                if (confContingenciaConexao != null) {
                    if (confContingenciaConexao.getMaximoConexao() != valorVazio) {
                        maximoConexao.setContent(confContingenciaConexao.getMaximoConexao() + "");
                    }
                    if (confContingenciaConexao.getTempoMaximoConexao() != valorVazio) {
                        tempoConexao.setContent(confContingenciaConexao.getTempoMaximoConexao() + "");
                    }
                    if (confContingenciaConexao.getResetConexao() != valorVazio) {
                        resetConexao.setContent(confContingenciaConexao.getResetConexao() + "");
                    }
                } else {
                    maximoConexao.setContent("1");
                    tempoConexao.setContent("0");
                    resetConexao.setContent("0");
                }
            }

            ParameterSet perifericos = root.getParameterSet("perifericos");
            // The driver, pinpad, timeoutPin and second integracaoCriptografada writes all sit
            // inside this check, so none of them happen when perifericos is absent.
            if (perifericos != null) {

                if (Objects.nonNull(confCTFClient.getMapaTeclado())) {
                    Parameter mapaTeclado;
                    try {
                        mapaTeclado = perifericos.getParameter("mapaTeclado");
                    } catch (Exception e) {
                        mapaTeclado = new Parameter("mapaTeclado");
                        perifericos.attachParameter(mapaTeclado);
                    }
                    mapaTeclado.setContent(confCTFClient.getMapaTeclado());
                }

                if (Objects.nonNull(confCTFClient.getTeclado())) {
                    ParameterSet perifericoTeclado = perifericos.getParameterSet("DRIVER_TECLADO");
                    ConfPeriferico teclado = confCTFClient.getTeclado();

                    // Keyboard types are matched without letter case and written in upper case.
                    // Any other type aborts with CCCDH45. These are the same four names that
                    // trataValorParameterSet maps.
                    if ("TECLADO_PC".equalsIgnoreCase(teclado.getNomeLogico())) {
                        perifericoTeclado.getParameter("tipo").setContent("TECLADO_PC");
                    } else if ("TECLADO_JAVAPOS".equalsIgnoreCase(teclado.getNomeLogico())) {
                        perifericoTeclado.getParameter("tipo").setContent("TECLADO_JAVAPOS");
                    } else if ("TECLADO_TOUCH_LINX".equalsIgnoreCase(teclado.getNomeLogico())) {
                        perifericoTeclado.getParameter("tipo").setContent("TECLADO_TOUCH_LINX");
                    } else if ("TECLADO_TOUCH".equalsIgnoreCase(teclado.getNomeLogico())) {
                        perifericoTeclado.getParameter("tipo").setContent("TECLADO_TOUCH");
                    } else {
                        logger.error("valor de parametro invalido ==> periferico - class");
                        throw new ExcecaoApiAc("CCCDH45", "Erro de parametro ao salvar arquivo de configuracoes", "periferico - class");
                    }

                    if (teclado.getParametros() != null && teclado.getParametros().length > 0) {
                        // reader splits params on commas, so the array read back matches only when
                        // StringUtil.toString joins with commas; an empty array writes null
                        // content.
                        perifericoTeclado.getParameter("params").setContent(StringUtil.toString(teclado.getParametros()));
                    } else {
                        perifericoTeclado.getParameter("params").setContent(null);
                    }
                }

                if (Objects.nonNull(confCTFClient.getDisplayOperador())) {
                    ParameterSet perifericoDisplayOperador = perifericos.getParameterSet("DRIVER_DISPLAY_OPERADOR");
                    ConfPeriferico displayOperador = confCTFClient.getDisplayOperador();

                    // Five display names are accepted and written as given; on the next read,
                    // trataValorParameterSet assigns a class name to only two of them.
                    if (!"DISPLAY_CTFCLIENT".equalsIgnoreCase(displayOperador.getNomeLogico()) && !"DISPLAY_JAVAPOS".equalsIgnoreCase(displayOperador.getNomeLogico()) && !"DISPLAY_MINONIA".equalsIgnoreCase(displayOperador.getNomeLogico()) && !"DISPLAY_CSI".equalsIgnoreCase(displayOperador.getNomeLogico()) && !"DISPLAY_OPERADOR".equalsIgnoreCase(displayOperador.getNomeLogico())) {
                        logger.error("valor de parametro invalido ==> periferico - class");
                        throw new ExcecaoApiAc("CCCDH46", "Erro de parametro ao salvar arquivo de configuracoes", "driver display operador");
                    }

                    perifericoDisplayOperador.getParameter("tipo").setContent(displayOperador.getNomeLogico());

                    if (displayOperador.getParametros() != null && displayOperador.getParametros().length > 0) {
                        perifericoDisplayOperador.getParameter("params").setContent(StringUtil.toString(displayOperador.getParametros()));
                    } else {
                        perifericoDisplayOperador.getParameter("params").setContent(null);
                    }
                }

                if (Objects.nonNull(confCTFClient.getScanner())) {
                    ParameterSet perifericoScanner = perifericos.getParameterSet("DRIVER_SCANNER");
                    ConfPeriferico scanner = confCTFClient.getScanner();

                    // Only the two scanner types that trataValorParameterSet maps are accepted,
                    // and anything else aborts with CCCDH47. The document reader below does the
                    // same with its three types and CCCDH48.
                    if (!"SCANNER_SERIAL".equalsIgnoreCase(scanner.getNomeLogico()) && !"SCANNER_JAVAPOS".equalsIgnoreCase(scanner.getNomeLogico())) {
                        logger.error("valor de parametro invalido ==> periferico - class");
                        throw new ExcecaoApiAc("CCCDH47", "Erro de parametro ao salvar arquivo de configuracoes", "driver scanner");
                    }

                    perifericoScanner.getParameter("tipo").setContent(scanner.getNomeLogico());

                    if (scanner.getParametros() != null && scanner.getParametros().length > 0) {
                        perifericoScanner.getParameter("params").setContent(StringUtil.toString(scanner.getParametros()));
                    } else {
                        perifericoScanner.getParameter("params").setContent(null);
                    }
                }

                if (Objects.nonNull(confCTFClient.getLeitorDocumento())) {
                    ParameterSet perifericoLeitorDocumento = perifericos.getParameterSet("DRIVER_LEITOR_DOCUMENTO");
                    ConfPeriferico leitorDocumento = confCTFClient.getLeitorDocumento();

                    if (!"LEITOR_DOCUMENTO_CHRONOS".equalsIgnoreCase(leitorDocumento.getNomeLogico()) && !"LEITOR_DOCUMENTO_LOGGER2".equalsIgnoreCase(leitorDocumento.getNomeLogico()) && !"LEITOR_DOCUMENTO_TECPOINTTL840".equalsIgnoreCase(leitorDocumento.getNomeLogico())) {
                        logger.error("valor de parametro invalido ==> periferico - class");
                        throw new ExcecaoApiAc("CCCDH48", "Erro de parametro ao salvar arquivo de configuracoes", "driver leitor documentos");
                    }

                    perifericoLeitorDocumento.getParameter("tipo").setContent(leitorDocumento.getNomeLogico());

                    if (leitorDocumento.getParametros() != null && leitorDocumento.getParametros().length > 0) {
                        perifericoLeitorDocumento.getParameter("params").setContent(StringUtil.toString(leitorDocumento.getParametros()));
                    } else {
                        perifericoLeitorDocumento.getParameter("params").setContent(null);
                    }
                }

                // PINPAD
                if (Objects.nonNull(confCTFClient.getLeitorCartao()) && Objects.nonNull(confCTFClient.getPinPad())) {
                    // Positions mirror reader. In the card reader array, [0] is portaSerial, [1]
                    // msgCartao and [2] msgPrompt; in the pinpad array, [2] is msgSenha and [3]
                    // msgAguardo. Nothing is written unless both arrays are non-empty.
                    ConfPeriferico configLeitorCartao = confCTFClient.getLeitorCartao();
                    ConfPeriferico configPinPad = confCTFClient.getPinPad();

                    if (configLeitorCartao.getParametros() != null && configLeitorCartao.getParametros().length > 0 && configPinPad.getParametros() != null && configPinPad.getParametros().length > 0) {
                        ParameterSet configPinpadParameter = perifericos.getParameterSet("CONFIG_PINPAD");
                        configPinpadParameter.getParameter("portaSerial").setContent(configLeitorCartao.getParametros()[0]);
                        configPinpadParameter.getParameter("msgPrompt").setContent(configLeitorCartao.getParametros()[2]);
                        configPinpadParameter.getParameter("msgCartao").setContent(configLeitorCartao.getParametros()[1]);
                        configPinpadParameter.getParameter("msgSenha").setContent(configPinPad.getParametros()[2]);
                        configPinpadParameter.getParameter("msgAguardo").setContent(configPinPad.getParametros()[3]);
                    }
                }

                // tentativasConexao is written only when isTentativasConexaoPinpadCtrl is set.
                if (confCTFClient.isTentativasConexaoPinpadCtrl()) {
                    ParameterSet configPinpadParameter = perifericos.getParameterSet("CONFIG_PINPAD");
                    configPinpadParameter.getParameter("tentativasConexao").setContent(confCTFClient.getTentativasConexaoPinpad() + "");
                }

                // timeoutPin lives under root yet is written only inside the perifericos block; a
                // null set is logged and skipped.
                if (Objects.nonNull(confCTFClient.getTimeoutPin())) {
                    ParameterSet timeoutPin = root.getParameterSet("timeoutPin");

                    if (timeoutPin == null) {
                        logger.error("parametro não encontrado ==> timeoutPin");
                    } else {
                        ConfTimeoutPin confTimeoutPin = confCTFClient.getTimeoutPin();
                        timeoutPin.getParameter("default").setContent(String.valueOf(confTimeoutPin.getTimeoutDefault()));
                        timeoutPin.getParameter("blocking").setContent(String.valueOf(confTimeoutPin.getTimeoutBlocking()));
                        timeoutPin.getParameter("noblocking").setContent(String.valueOf(confTimeoutPin.getTimeoutNoblocking()));
                        timeoutPin.getParameter("standard").setContent(String.valueOf(confTimeoutPin.getTimeoutStandard()));
                    }
                }

                root.getParameter("integracaoCriptografada").setContent(String.valueOf(confCTFClient.isIntegracaoCriptografada()));
            }


            // Written on every save, outside the perifericos check.
            root.getParameter("envioCupomIntegracao").setContent(String.valueOf(confCTFClient.isEnvioCupomIntegracao()));

            // The file is written only here, after every check above has passed. reader then
            // rebuilds and publishes the configuration; an ExcecaoApiAc from it leaves save even
            // though the file is already saved.
            config.save();

            reader();

            logger.info("Finalizando atualização do arquivo de configurações...");


        } catch (SecurityException e) {
            logger.fatal(e.getMessage());
            // Checked errors map to codes CCCDH49 to CCCDH54 with the original message; unchecked
            // exceptions are not caught and pass through unchanged.
            throw new ExcecaoApiAc("CCCDH49", "Erro de seguranca ao salvar arquivo de configuracoes", e.getMessage());
        } catch (ParseConfigException e) {
            logger.fatal(e.getMessage());
            throw new ExcecaoApiAc("CCCDH50", "Erro de parse ao salvar arquivo de configuracoes", e.getMessage());
        } catch (StructureConfigException e) {
            logger.fatal(e.getMessage());
            throw new ExcecaoApiAc("CCCDH51", "Erro de estrutura ao salvar arquivo de configuracoes", e.getMessage());
        } catch (NoSuchParameterException e) {
            logger.fatal(e.getMessage());
            throw new ExcecaoApiAc("CCCDH52", "Erro de parametro nao encontrado ao salvar arquivo de configuracoes", e.getMessage());
        } catch (MultipleNamesFoundException e) {
            logger.fatal(e.getMessage());
            throw new ExcecaoApiAc("CCCDH53", "Erro de multiplos nomes ao salvar arquivo de configuracoes", e.getMessage());
        } catch (IOException e) {
            logger.fatal(e.getMessage());
            throw new ExcecaoApiAc("CCCDH54", "Erro de IO ao salvar arquivo de configuracoes", e.getMessage());
        }
    }

    /**
     * Reports whether nome can be found under parametro in any form: single parameter, parameter
     * list, single set or set list. A lookup counts when it returns without throwing, even if what
     * it returns is empty or null, and false comes only when all four throw. It decides whether
     * entries are read, detached or created in reader, insereCriaAtualizaValorParametroDefault,
     * save and resetDadosAutenticacao.
     */
    private boolean isConfigurado(ParameterSet parametro, String nome) {
        try {
            parametro.getParameter(nome);
            return true;
        } catch (Exception e) {
            try {
                parametro.getParameters(nome);
                return true;
            } catch (Exception e1) {
                try {
                    parametro.getParameterSet(nome);
                    return true;
                } catch (Exception e2) {
                    try {
                        parametro.getParameterSets(nome);
                        return true;
                    } catch (Exception e3) {
                        return false;
                    }
                }
            }
        }
    }

}
