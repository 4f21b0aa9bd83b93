/*
 * Builds ABECS parameter blocks for a pinpad controller and reads tag values back out of the
 * blocks the pinpad returns. Each parameter is encoded as its identifier, a two-byte big-endian
 * length and the value. The static montaCmdBlk does that encoding for every build method here, and
 * getByteTag and getValorParam do the reverse lookup. Optional parameters that fail to convert or
 * validate are left null, and montaCmdBlk skips null parameters, so a bad input drops that one
 * field instead of aborting the command. The argument order passed to montaCmdBlk is the order of
 * the fields in the command.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.model.constants.EMVDadosPin;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.emv.abecs.CryptoParamsService;
import br.com.minonia.util.emv.abecs.CtfDataCryptoType;
import br.com.minonia.util.emv.abecs.TagBuilder;

import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.excecoes.ExcecaoDadoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesAbecs;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.ParamAbecs;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

public class ProtocoloAbecs extends GenericPinpadController {

	public ProtocoloAbecs( final String port, final String handler ) throws ExcecaoPerifericos {
		super( port, handler );
		// The static helpers in this class also log through logger, so it must be a shared static
		// field, and this assignment replaces the logger those static methods use.
		logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( ProtocoloAbecs.class );
	}

	@Deprecated
	public ProtocoloAbecs( final GenericPinpadController other ) {
		// Unlike the port constructor, this one does not reassign logger, so logging keeps
		// whatever logger was already set.
		super( other );
	}

	/**
	 * Recebe varios ABECS_PARAM como entradas e monta o comando no formato do
	 * padrao ABECS.
	 */
	public static char[] montaCmdBlk( final ParamAbecs<?, ?>... params ) {

		// The block is built as chars. The length bytes are added with appendCodePoint, so each
		// length byte becomes one char in the range 0 to 255.
		final StringBuilder sb = new StringBuilder();
		for ( final ParamAbecs<?, ?> par : params ) {
			// Null parameters are skipped without writing anything. This is what lets the build
			// methods pass optional tags that failed to build.
			if ( par == null ) {
				continue;
			}
			
			final Object k = par.getId();
			// A non-char[] identifier makes the whole block null, not just this parameter. Callers
			// get null back rather than a partial command.
			if ( !(k instanceof char[]) ) {
				return null;
			}
			
			sb.append( (char[])k );
			final Object dados = par.getDados();

			if ( dados instanceof String ) {
				// The length goes high byte first, then low byte. For example, a 300-character
				// value gives 1 and 44, and a two-character value gives 0 and 2.
				sb.appendCodePoint( ( (String)dados ).length() / 256 );
				sb.appendCodePoint( ( (String)dados ).length() % 256 );
				sb.append( dados );
			}
			else if ( dados instanceof byte[] ) {
				final byte[] dado = (byte[])dados;
				sb.appendCodePoint( dado.length / 256 );
				sb.appendCodePoint( dado.length % 256 );
				// The value is appended as converted chars after the length taken from the byte
				// count, so the conversion is expected to give one char per byte.
				sb.append( StringUtil.byteArrayToCharArray( dado ) );
			}
			else if (dados instanceof char[]) {
				final char[] dado = ( char[] ) dados;
				sb.appendCodePoint( dado.length / 256 );
				sb.appendCodePoint( dado.length % 256 );
				sb.append( dado );
			}
			else if ( dados instanceof char[][] ){
				final char[][] arrDados = (char[][])dados;
				// For a char[][] the declared length is the element count times two, not the sum
				// of the element lengths. Three elements declare length 6 whatever their contents.
				sb.appendCodePoint( arrDados.length * 2 / 256 );
				sb.appendCodePoint( arrDados.length * 2 % 256 );
				for ( final char[] dado: arrDados ) {
					sb.append(dado);
				}
			}
			else {
				// Any other value type, including a ParamAbecs whose value is null, makes the
				// whole result null.
				return null;
			}
		}

		return sb.toString().toCharArray();
	}

	/**
	 * Returns the value of tag id decoded as ISO-8859-1, one char per byte. Returns null when the
	 * tag is absent or when any exception occurs during the lookup.
	 */
	public static String getValorParam( final char[] id, final byte[] bloco ) {
		try {
		    // getByteTag logs and returns null on its own failures. The catch here guards the
		    // remaining calls, such as converting the id for the log message.
		    byte[] byteTag = getByteTag( id, bloco );
		    if ( byteTag == null ) {
                return null;
            }
		    return new String( byteTag, StandardCharsets.ISO_8859_1 );
		}
		catch ( Exception e ) {
			logger.warn("", StringUtil.charArrayToHexString( id ), e.getMessage() );
			return null;
		}
	}

	public static byte[] getByteTag( final char[] id, final byte[] block ) {

		// ISO-8859-1 maps each byte to exactly one char, so a char index found in blockString is
		// also a byte index into block.
		String blockString = new String( block, StandardCharsets.ISO_8859_1 );
		final String idString = StringUtil.charArrayToHexString( id );
		
		// Only the first match of the id text is used, anywhere in the block. The length is then
		// read from the two bytes right after a two-char id.
		final int pos = blockString.indexOf( new String( id ) );
		if ( pos == -1 ) {
			logger.info( "Tag {} não foi enviado pelo pinpad", idString );
			return null;
		}

		// Length is big-endian. With 0x01 at pos+2 and 0x02 at pos+3, tam is 256 + 2 = 258. The &
		// 0xff keeps bytes above 0x7F from turning negative.
		int tam = ( block[pos + 2] & 0xff ) << 8;
		// % binds tighter than &, so this is (byte % 256) & 0xff. That gives the unsigned value of
		// the low length byte.
		tam += block[(pos + 3)] % 256 & 0xff;
		
		int initialPosition = pos + 4;
		int finalPosition = pos + 4 + tam;
		logger.debug( "Lendo tag ABECS {} no bloco entre [{}, {})", idString, initialPosition, finalPosition );

		try {
            // Copies tam bytes starting right after the length. If the block is shorter than the
            // declared length, the exception below turns the result into null.
            return ByteUtil.copyRange(block, initialPosition, tam);
        } catch (final Exception e) {
			logger.warn(idString + "", e);
            return null;
        }
    }

	/**
	 * Builds the GetClearData command from the PIN prompt data: which message to show, plus the
	 * minimum and maximum number of digits to accept.
	 */
	public static char[] buildGetClearDataParameters( final DadoSolicitaPin data ) throws InvalidDataException {

		final int tamMin = data.getTamMin();
		final int tamMax = data.getTamMax();
		final int indMsg = data.getIndiceMensagem();
		char[] index;
		
		// Only the twelve message indexes listed here are accepted. Any other enum value throws
		// InvalidDataException, so no block is built for an unsupported prompt.
		switch ( EMVDadosPin.getEnumByKey( indMsg ) ) {
		case IND_DIGITE_DDD:
			index = ConstantesAbecs.SPE_MSGIDX_TYPE_DDD;
			break;
		case IND_REDIGITE_DDD:
			index = ConstantesAbecs.SPE_MSGIDX_RETYPE_DDD;
			break;
		case IND_DIGITE_TELEFONE:
			index = ConstantesAbecs.SPE_MSGIDX_TYPE_TELEPHONE;
			break;
		case IND_REDIGITE_TELEFONE:
			index = ConstantesAbecs.SPE_MSGIDX_RETYPE_TELEPHONE;
			break;
		case IND_DIGITE_DDD_TELEFONE:
			index = ConstantesAbecs.SPE_MSGIDX_TYPE_DDD_TELEPHONE;
			break;
		case IND_REDIGITE_DDD_TELEFONE:
			index = ConstantesAbecs.SPE_MSGIDX_RETYPE_DDD_TELEPHONE;
			break;
		case IND_DIGITE_CPF:
			index = ConstantesAbecs.SPE_MSGIDX_TYPE_CPF;
			break;
		case IND_REDIGITE_CPF:
			index = ConstantesAbecs.SPE_MSGIDX_RETYPE_CPF;
			break;
		case IND_DIGITE_RG:
			index = ConstantesAbecs.SPE_MSGIDX_TYPE_RG;
			break;
		case IND_REDIGITE_RG:
			index = ConstantesAbecs.SPE_MSGIDX_RETYPE_RG;
			break;
		case IND_DIGITE_ULT_4_DIG:
			index = ConstantesAbecs.SPE_MSGIDX_TYPE_LAST_4_DIG;
			break;
		case IND_DIGITE_COD_SEG:
			index = ConstantesAbecs.SPE_MSGIDX_TYPE_SEC_CODE;
			break;
		default:
			throw new InvalidDataException( "", "Valor inválido para o parametro SPE_MSGIDX", Integer.toString( indMsg ) );
		}
		final ParamAbecs<char[], char[]> par1 = new ParamAbecs<char[], char []>(ConstantesAbecs.SPE_MSGIDX,index  );
		// Minimum and maximum digits are sent as a single char holding the number itself, not its
		// decimal text. A minimum of 4 is sent as char 0x04, not '4'.
		final ParamAbecs<char[], char[]> par2 = new ParamAbecs<char[], char[]>(ConstantesAbecs.SPE_MINDIG,  new char[] { (char) tamMin } );
		final ParamAbecs<char[], char[]> par3 = new ParamAbecs<char[], char[]>(ConstantesAbecs.SPE_MAXDIG,new char[] { (char) tamMax } );
		
		logger.debug(new StringBuilder()
		        .append("buildGetClearDataParameters {")
                .append("SPE_MSGIDX=")
                .append(par1)
                .append(", SPE_MINDIG=")
                .append(par2)
                .append(", SPE_MAXDIG=")
                .append(par3)
                .append('\'')
		        .append('}')
		        .toString());
		
		// Order of the fields: message index, minimum digits, maximum digits.
		return montaCmdBlk( par1, par2, par3 );
	}
	

	@Override
    public String getTableVersion() {
	    return this.getInfoEMV().getTableVersion();
    }
	
	@Override
	public boolean isPinpadAbecs() {
		return true;
	}

	@Override
	public char[] getVersion() {
		return ABECS_VERSION;
	}

	/**
	 * Builds the SPE_DSPMSG block for the closing prompt. promptMessage must not be null, because
	 * its length is read directly.
	 */
	@Override
	public char[] prepareClosePrompt( final char[] promptMessage ) {

		final StringBuilder sb = new StringBuilder();
		// The text always starts with two carriage returns, ahead of the message.
		sb.append( '\r' );
		sb.append( '\r' );
		// Messages longer than 16 chars are split with a carriage return after the 16th char. A
		// 20-char message becomes 16 chars, CR, then 4 chars. Text beyond 32 chars stays in the
		// second part and is not cut.
		if ( promptMessage.length > 16 ) {
			sb.append( String.valueOf( promptMessage ), 0, 16 );
			sb.append( '\r' );
			sb.append( String.valueOf( promptMessage ).substring( 16 ) );
		}
		else {
			sb.append( promptMessage );
		}

		final ParamAbecs<char[], String> par = new ParamAbecs<char[], String>(	ConstantesAbecs.SPE_DSPMSG, sb.toString() );
		logger.debug(new StringBuilder()
		        .append("prepareClosePrompt {")
                .append("SPE_DSPMSG=")
                .append(par)
                .append('\'')
		        .append('}')
		        .toString());
		
		return montaCmdBlk( par );
	}

	public void displayImage( final char[] imageName, final char[] imageExtension, final byte[] imageBuffer ) {
		// The buffer length is taken from imageBuffer itself, so imageBuffer must not be null. The
		// native result code is only logged, never returned or checked.
		final int result = pinpad.displayImage( ABECS_VERSION,imageName, imageExtension, imageBuffer, imageBuffer.length );
		logger.info( "Retorno 'displayImage' = " + result );
	}

	public void removeImage( final char[] imageName ) {
		final int result = pinpad.removeImage( ABECS_VERSION, imageName );
		logger.info( "Retorno 'removeImage' = " + result );
	}

	/**
	 * Expects a block built by buildGetClearDataParameters and passes its length along with it.
	 * getClearData then collects the result of this started operation.
	 */
	public int startGetClearData( final char[] input ) {
		return pinpad.startGetClearData( ABECS_VERSION, input, input.length );
	}

	public SaidaGetClearData getClearData() {
		return pinpad.getClearData( ABECS_VERSION );
	}

	/**
	 * Builds the Go On Chip block from the pinpad library state: acquirer, amounts, option flags,
	 * PIN method, key index, working key, terminal risk parameters and the optional tag list.
	 */
	@Override
	public char[] buildGoOnChipParameters( final BibliotecaPinpad pinpadLibrary ) {
		// numFmt is reused with different patterns, so each applyPattern must come before the
		// fields that need it. The acquirer uses "00", for example 5 gives "05".
		final DecimalFormat numFmt = new DecimalFormat( "00" );
		final char[] goxOpt = { '0', '0', '0', '0', '0' };
		final String workingKey = pinpadLibrary.getWorkingKey();
		
		final ParamAbecs<char[], String> acquirerIdTag = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_ACQREF, numFmt.format( pinpadLibrary.getIdRedeAdquirente() ) );
		
		// Amount and cashback are zero-padded to 12 digits. A value of 1500 gives "000000001500".
		numFmt.applyPattern( "000000000000" );
		final ParamAbecs<char[], String> amountTag = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_AMOUNT, numFmt.format( pinpadLibrary.getNovoValorTransacao() ) );
		
		final ParamAbecs<char[], String> cashbackTag = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_CASHBACK, numFmt.format( pinpadLibrary.getParcelaValorTransacao() ) );
		
		// The flag chars are positions 0 to 2 of the five-char option string, set to '1' for the
		// blacklist, forced-online and PIN-required flags. Positions 3 and 4 always stay '0'.
		if ( pinpadLibrary.getConstaListaNegra() ) {
			goxOpt[0] = '1';
		}

		if ( pinpadLibrary.getObrigaTransacaoOnline() ) {
			goxOpt[1] = '1';
		}

		if ( pinpadLibrary.getReqPINTabelasServTEF() ) {
			goxOpt[2] = '1';
		}

		final ParamAbecs<char[], String> optionalTag = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_GOXOPT, String.valueOf( goxOpt ) );
		
		final ParamAbecs<char[], String> pinEncryptionMethodTag = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_MTHDPIN, String.valueOf( pinpadLibrary.getTipoCriptografia() ) );
		
		// Back to the two-digit pattern before formatting the master key index. Otherwise the
		// index would come out with 12 digits.
		numFmt.applyPattern( "00" );
		final ParamAbecs<char[], String> keyIndexTag = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_KEYIDX, numFmt.format( pinpadLibrary.getIndiceMasterKey() ) );
	
                String novaWorkingKey = workingKey;
		// Working keys shorter than 16 hex chars are padded to 16, and longer ones are padded to
		// 32. A key of exactly 16 chars is used as is.
		if (workingKey.length() < 16) {
		   novaWorkingKey = StringUtil.completaString(pinpadLibrary.getWorkingKey(), 16, '0', false);
		}
		else if (workingKey.length() > 16) {
                   novaWorkingKey = StringUtil.completaString(pinpadLibrary.getWorkingKey(), 32, '0', false);
		}
		
		byte[] bytesWK = null;
		// If the key is not valid hex, bytesWK stays null and only an error is logged. The block
		// is still built.
		try {
		   bytesWK = ByteUtil.hexToByteArray(novaWorkingKey);
		} catch (Exception e) {
		   logger.error("Erro ao converter working key em array de bytes!");
		}
		final ParamAbecs<char[], char[]> workingKeyTag = new ParamAbecs<char[], char[]>( ConstantesAbecs.SPE_WKENC, StringUtil.byteArrayToCharArray(bytesWK) );

		// The 4-byte zero array is the fallback used when the floor limit cannot be converted from
		// hex.
		byte[] termFloorLimit = new byte[4];
		try {
		   termFloorLimit = ByteUtil.hexToByteArray(pinpadLibrary.getTermFloorLimit());
		} catch (Exception e) {
		   logger.error("Erro ao converter 'term floor limit' em array de bytes!");
		}
		byte[] thrsValBiasedRndSel = new byte[4];
		try {
		   thrsValBiasedRndSel = ByteUtil.hexToByteArray(pinpadLibrary.getThresholdValueBiasedRandomSelection());
		} catch (Exception e) {
		   logger.error("Erro ao converter 'threshold value for biased random selection' em array de bytes!");
		}
	
		// O comando 'Go On Chip' requer que os seguintes campos sejam passados no array de
		// bytes em SPE_TRMPAR:
		// - Term Floor Limit
		// - Target Percentage for Biased Random Selection
		// - Threshold Value for Biased Random Selection
		// - Max. Target Percentage for Biased Random Selection
		byte[] arrData = new byte[10];
		System.arraycopy(termFloorLimit, 0, arrData, 0, 4);
		arrData[4] = (byte) pinpadLibrary.getTargetPercBiasedRandomSelection();
		System.arraycopy(thrsValBiasedRndSel, 0, arrData, 5, 4);
		arrData[9] = (byte) pinpadLibrary.getMaxTargetPerc();
		final ParamAbecs<char[], char[]> terminalParametersTag = new ParamAbecs<char[], char[]>( ConstantesAbecs.SPE_TRMPAR, StringUtil.byteArrayToCharArray(arrData) );

		String tags = pinpadLibrary.getTags();
		
		ParamAbecs<char[], byte[]> tagList = null;
		
		// The tag list is sent only when the tags string is non-blank. The optional tags are
		// joined to it as hex text before the single conversion. Invalid hex leaves tagList null,
		// so it is omitted.
		if (tags != null && tags.trim().length() > 0 ) {
			
			final String tagsOpt = pinpadLibrary.getTagsOpt();
			
			if(tagsOpt!=null){
				tags = tags+tagsOpt;
			}
		   try {
			    final byte[] byteTags = ByteUtil.hexToByteArray(tags);
				tagList = new ParamAbecs<char[], byte[]>( ConstantesAbecs.SPE_TAGLIST, byteTags );
		   } catch (Exception e) {
			   logger.error("Erro ao converter string hexa em um array de bytes!");
		   }
		}

		logger.debug( String.format( "buildGoOnChipParameters: idRedeAdquirente=%s, novoValorTransacao=%s, parcelaValorTransacao=%s, tagsOpcionais=%s, "
		        + "tipoCriptografia=%s, indiceMasterKey=%s, =%s parametrosTerminal=%s, tags=%s",
				pinpadLibrary.getIdRedeAdquirente(),
				pinpadLibrary.getNovoValorTransacao(),
				pinpadLibrary.getParcelaValorTransacao(), 
				String.valueOf( goxOpt ),
                                pinpadLibrary.getTipoCriptografia(),
                                pinpadLibrary.getIndiceMasterKey(), 
                                StringUtil.StringArrayToHexString(novaWorkingKey),
                                Arrays.toString(StringUtil.byteArrayToCharArray(arrData)),
                                pinpadLibrary.getTags() ));
		
		// tagList is last and may be null, in which case montaCmdBlk leaves it out.
		return montaCmdBlk( acquirerIdTag, amountTag, cashbackTag, optionalTag, pinEncryptionMethodTag,
														keyIndexTag, workingKeyTag, terminalParametersTag, tagList );

	}

	@Override
	public char[] buildMandatoryTags( final BibliotecaPinpad pinpadLibrary ) {
		
		return null;
	}

	@Override
	public char[] buildOptionalTags( final BibliotecaPinpad pinpadLibrary ) {
		
		return null;
	}

	/**
	 * Builds the Finish Chip block from the host outcome: option flags, authorization response
	 * code, the field 55 EMV data and the tag list. getAuthRespCode must not return null, because
	 * its length is always read.
	 */
	@Override
	public char[] buildFinishChipParameters( final BibliotecaPinpad pinpadLibrary ) {
		final char[] fcxOpt = { '0', '0', '0', '0' };
		final String responseCode = pinpadLibrary.getAuthRespCode();
		final String finishChipEmvData;
		final String finishChipTags;
	
		// Flag position 0 is '2' whenever the host communication value is nonzero, whatever the
		// response code. It is '1' when the host was reached but the code is neither "00" nor
		// "000". It is '0' on approval.
		if ( pinpadLibrary.getComunicacaoHost() != 0 ) {
			fcxOpt[0] = '2';
		}
		else if ( !responseCode.equals( "00" ) && !responseCode.equals( "000" ) ) {
			fcxOpt[0] = '1';
		}
		
		final ParamAbecs<char[], String> tagFcxOpt = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_FCXOPT, String.valueOf( fcxOpt ) );
		
		String novoResponseCode = responseCode;
		
		// Three-char response codes are cut to their last two chars. "000" is sent as "00" and
		// "051" as "51". Other lengths pass unchanged.
		if (responseCode.length() == 3) {
		   novoResponseCode = responseCode.substring(1);
		}
		
		final ParamAbecs<char[], String> tagArc = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_ARC, novoResponseCode );
		
		finishChipEmvData = pinpadLibrary.getCampo55();
		ParamAbecs<char[], byte[]> tagEmvData = null;
		// Field 55 is sent as binary converted from its hex text. A null value, or invalid hex,
		// leaves the EMV data out of the command.
		if ( finishChipEmvData != null ) {
		   try {
                        tagEmvData = new ParamAbecs<char[], byte[]>( ConstantesAbecs.SPE_EMVDATA, ByteUtil.hexToByteArray(finishChipEmvData) );
		   }
                   catch (ExcecaoHexaInvalido e) {
                      logger.warn("" + e.getMessage());
	              logger.warn( "Dados que seriam enviados para FinishChip = " + finishChipEmvData );
                   }
		}

		finishChipTags = pinpadLibrary.getTags();
		ParamAbecs<char[], byte[]> tagList = null;
		// Unlike Go On Chip, any non-null tags string is converted here, blank or not, and no
		// optional tags are appended.
		if ( finishChipTags != null ) {
		   try {
			   tagList = new ParamAbecs<char[], byte[]>( ConstantesAbecs.SPE_TAGLIST, ByteUtil.hexToByteArray(finishChipTags) );
		   } catch (ExcecaoHexaInvalido e) {
			   logger.warn( "Não foi possível montar tag SPE_TAGLIST: " + e.getMessage() );
		   	   logger.warn( "Dados que seriam enviados para FinishChip = " + finishChipTags );			   
		   }
		}

		logger.debug(new StringBuilder()
		        .append("buildFinishChipParameters {")
                .append("tagFcxOpt=")
                .append(tagFcxOpt)
                .append("")
                .append(tagArc)
                .append(", tagEmvData=")
                .append(tagEmvData)
                .append(", tagList=")
                .append(tagList)
                .append('\'')
		        .append('}')
		        .toString());
		
		return montaCmdBlk( tagFcxOpt, tagArc, tagEmvData, tagList );
	}

	/**
	 * Builds a GetInfo request asking for every listed information item at once.
	 */
	@Override
	public char[] buildGetInfoParameters() {
		final StringBuilder sb = new StringBuilder();
		// The item identifiers are concatenated into a single SPE_IDLIST value. Its declared
		// length is the total char count of all identifiers, and the response items are then
		// looked up by identifier with getByteTag.
		sb.append( ConstantesAbecs.PP_MNNAME )
                .append( ConstantesAbecs.PP_MODEL )
                .append( ConstantesAbecs.PP_SOVER )
                .append( ConstantesAbecs.PP_SPECVER )
                .append( ConstantesAbecs.PP_MANVERS )
                .append( ConstantesAbecs.PP_SERNUM )
                .append( ConstantesAbecs.PP_DSPGRSZ )
                .append( ConstantesAbecs.PP_MFSUP )
                .append( ConstantesAbecs.PP_CAPAB )
                .append( ConstantesAbecs.PP_DSPTXTSZ )
                .append( ConstantesAbecs.PP_MKTDESP )
                .append( ConstantesAbecs.PP_MKTDESD )
                .append( ConstantesAbecs.PP_MKDESP )
                .append( ConstantesAbecs.PP_MKDESD )
                .append( ConstantesAbecs.PP_DKPTTDESP )
                .append( ConstantesAbecs.PP_DKPTTDESD )
                .append( ConstantesAbecs.PP_TABVER00 )
                .append( ConstantesAbecs.PP_KRNLVER )
                .append( ConstantesAbecs.PP_CTLSVER )
                .append( ConstantesAbecs.PP_MCTLSVER )
                .append( ConstantesAbecs.PP_VCTLSVER )
                .append( ConstantesAbecs.PP_AECTLSVER )
                .append( ConstantesAbecs.PP_DPCTLSVER )
                .append( ConstantesAbecs.PP_PUREVER );

		final ParamAbecs<char[], String> par = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_IDLIST, sb.toString() );
		
		logger.debug("buildGetInfoParameters {SPE_IDLIST=" + par + '}');
		
		return montaCmdBlk( par );
	}

	/**
	 * Builds the GetTracks parameters and sends them to the pinpad in one step, returning the
	 * pinpad's result object.
	 */
	public SaidaGetTracks getTracks( final String tracks, final Integer ctfCryptoType, final Integer keyIndex, final String workingKey,
																	 final byte[] initializationVector, final byte[] rsaModule, final byte[] rsaExponent,
																	 final Integer openDigits ) {
		final char[] input = buildGetTracksParameters( tracks, ctfCryptoType, keyIndex, workingKey, initializationVector, rsaModule, rsaExponent, openDigits );
		return pinpad.getTracks( ABECS_VERSION, input, input.length );
	}

    /**
     * Builds the encrypt-buffer block: the data, the encryption method, the initialization vector,
     * the key index and, for DES-family methods only, the working key.
     */
    @Override
    public char[] buildEncryptBufferParameters(final int tipoCriptografia, final int indiceMasterKey,
                                                  final String workingKey, final byte[] dados, final byte[] initializationVector) {
        /*** Formatar o array de bytes em um array de char, onde cada elemento contêm um caractere hexadecimal. ***/
        ParamAbecs<char[], byte[]> tagGenericData = null;
        try {
            // dados is expected to hold hex text as bytes. It is turned into chars and then parsed
            // as hex, so the bytes of "0A1B" become the two bytes 0x0A 0x1B. Non-hex content
            // leaves SPE_DATAIN out.
            char[] val = StringUtil.byteArrayToCharArray(dados);
            byte[] dado = ByteUtil.hexToByteArray(String.valueOf(val));
            tagGenericData =  new ParamAbecs<char[], byte[]>(ConstantesAbecs.SPE_DATAIN, dado);
        } catch (ExcecaoHexaInvalido e) {
            logger.warn("buildEncryptBufferParameters: Nao foi possivel construir o parametro SPE_DATAIN: " + e.getMessage());
        }

        final CryptoParamsService cryptoParamsService = new CryptoParamsService();

        ParamAbecs<char[], String> tagCryptoMethod = null;
        try {
            // The method and initialization-vector parameters come from CryptoParamsService. On
            // ExcecaoDadoInvalido each is left null and omitted, so the command can still be sent
            // without them.
            tagCryptoMethod = cryptoParamsService.getDataEncryptMethod(tipoCriptografia);
        } catch (ExcecaoDadoInvalido excecaoDadoInvalido) {
            logger.warn("buildEncryptBufferParameters: Nao foi possivel construir o parametro SPE_MTHDDAT: " + excecaoDadoInvalido.getMessage());
        }

        ParamAbecs<char[], byte[]> tagInitializationVector = null;
        try {
            tagInitializationVector = cryptoParamsService.setInitializationVector(initializationVector);
        } catch (ExcecaoDadoInvalido excecaoDadoInvalido) {
            logger.warn("buildEncryptBufferParameters: Nao foi possivel construir o parametro SPE_IVCBC: " + excecaoDadoInvalido.getMessage());
        }

        //Formata o indice da chave de criptografia informada
        final DecimalFormat keyIndexFormat = new DecimalFormat("00");
        // The key index is always sent, formatted to two digits. Index 3 becomes "03".
        final ParamAbecs<char[], String> tagKeyIndex = new ParamAbecs<char[], String>(ConstantesAbecs.SPE_KEYIDX, keyIndexFormat.format(indiceMasterKey));

        ParamAbecs<char[], byte[]> tagWorkingKey = null;
        try {
            // Any exception in this block, whether from resolving the crypto type or from the hex
            // conversion, leaves the working key out of the command.
            CtfDataCryptoType ctfCryptoType = CtfDataCryptoType.toEnum(tipoCriptografia);
            //A working key so e enviada para DES, TDES e TDES CBC; nos demais (DUKPT) o parametro nao e adicionado
            if (CtfDataCryptoType.DES.equals(ctfCryptoType) || CtfDataCryptoType.TDES.equals(ctfCryptoType) || CtfDataCryptoType.TDES_CBC.equals(ctfCryptoType)) {
               byte[] bytesWK = ByteUtil.hexToByteArray(workingKey);
               tagWorkingKey = new ParamAbecs<char[], byte[]>(ConstantesAbecs.SPE_WKENC, bytesWK);
            }
            else {
               logger.info("buildEncryptBufferParameters: Ignorando parametro working key para criptografias DUKPT");
            }
        } catch (Exception e) {
            logger.warn("buildEncryptBufferParameters: Erro ao converter working key em array de bytes:" + e.getMessage());
        }

        logger.debug("buildEncryptBufferParameters {SPE_DATAIN=(tamanho)" + (tagGenericData != null ? ObjectUtils.defaultIfNull(tagGenericData.getDados(), ByteUtil.VAZIO).length : null) +
                     ", SPE_MTHDDAT=" + (tagCryptoMethod != null ? ObjectUtils.defaultIfNull(tagCryptoMethod.getDados(), null) : null) + "" + ObjectUtils.defaultIfNull(tagKeyIndex.getDados(), null) + ", SPE_WKENC=" +
                     (tagWorkingKey != null ? ByteUtil.byteArrayToHex(ObjectUtils.defaultIfNull(tagWorkingKey.getDados(), null)) : null) + "" +
                     (tagInitializationVector != null ? ObjectUtils.defaultIfNull(tagInitializationVector.getDados(), ByteUtil.VAZIO).length : null) + '}');

        // Order of the fields: data, method, key index, working key, initialization vector. Null
        // entries are dropped.
        return montaCmdBlk(tagGenericData, tagCryptoMethod, tagKeyIndex, tagWorkingKey, tagInitializationVector);
    }

	/**
	 * Builds the StartGetCard block from the card reader state: amount, date and time, AID list,
	 * read options, tag list, display message, application type, acquirer and, when known, the
	 * transaction type.
	 */
	@Override
	public char[] buildStartGetCardParameters( final LeitorCartao cardReader ) {

		final SimpleDateFormat dtFmt = new SimpleDateFormat( "" );
		final DecimalFormat numFmt = new DecimalFormat( "00" );
		final Date dtTrans = cardReader.getDataTransacao();

		// The acquirer, application type and AID list all come from the re-read parameters, not
		// straight from cardReader. That way a re-read after a failed selection can narrow what
		// the pinpad accepts.
		final ParamsReleituraGetCard paramsReleitura = buildParamsReleituraGetCard( cardReader );
		
		final ParamAbecs<char[], String> speACQREF  = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_ACQREF,  numFmt.format( paramsReleitura.getRedeAdq() ) );
		final ParamAbecs<char[], String> speAIDLIST = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_AIDLIST, paramsReleitura.getIdsAceitos() );
		final ParamAbecs<char[], String> speAPPTYPE = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_APPTYPE, numFmt.format( paramsReleitura.getTipoAplicacao() ) );
		
		numFmt.applyPattern( "000000000000" );
		// The initial amount is zero-padded to 12 digits, with the pattern applied just before it.
		// The acquirer and application type above used the two-digit pattern.
		final ParamAbecs<char[], String> speAMOUNT = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_AMOUNT, numFmt.format( cardReader.getValorInicialTransacao() ) );
		
		final ParamAbecs<char[], String> speTRNDATE = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_TRNDATE, dtFmt.format( dtTrans ) );
		
		dtFmt.applyPattern( "" );
		final ParamAbecs<char[], String> speTRNTIME = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_TRNTIME, dtFmt.format( dtTrans ) );
		
		final String getCardOptions;
		final String displayMessage;
		
		// Contactless enabled selects "11000" and the contactless title message. Otherwise "01000"
		// and the standard title are used. Only the first option char differs.
		if ( cardReader.isActiveContactless() ) {
			getCardOptions = "11000";
			displayMessage = new DisplayFisicoCSILanguage().getMessage( MessageEnum.LEICAR_TITLE_CONTACTLESS3 );
		}
		else {
			getCardOptions = "01000";
			displayMessage = new DisplayFisicoCSILanguage().getMessage(MessageEnum.LEICAR_TITLE1);
		}
		
		final ParamAbecs<char[], String> speGCXOPT = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_GCXOPT, getCardOptions );
		final ParamAbecs<char[], String> speDSPMSG = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_DSPMSG, displayMessage );
		
		// The tag list is sent empty on purpose. montaCmdBlk still writes its identifier with a
		// zero length.
		final char[] emvTagList = { };
		final ParamAbecs<char[], char[]> speTAGLIST = new ParamAbecs<char[], char[]>( ConstantesAbecs.SPE_TAGLIST, emvTagList );
		
		// The transaction type is included only when cardReader has one. Otherwise it is null and
		// montaCmdBlk drops it.
		final ParamAbecs<char[], char[]> speTRNTYPE = cardReader.getTipoTransacaoEfetuada() != null ? new ParamAbecs<char[], char[]>( ConstantesAbecs.SPE_TRNTYPE, cardReader.getTipoTransacaoEfetuada().getValor() ) : null; 

		logger.debug(new StringBuilder().append("buildStartGetCardParameters {")
                .append("speAMOUNT=")
                .append(speAMOUNT.getDados())
                .append(", speTRNDATE=")
                .append(speTRNDATE.getDados())
                .append(", speTRNTIME=")
                .append(speTRNTIME.getDados())
                .append(", speAIDLIST=")
                .append(speAIDLIST.getDados())
                .append("")
                .append(speGCXOPT.getDados())
                .append(", speTAGLIST=")
                .append(StringUtil.charArrayToHexString(speTAGLIST.getDados()))
                .append("")
                .append(speDSPMSG.getDados())
                .append(", speAPPTYPE=")
                .append(speAPPTYPE.getDados())
                .append(", speACQREF=")
                .append(speACQREF.getDados())
                .append(", speTRNTYPE=")
                .append(speTRNTYPE != null ? StringUtil.charArrayToHexString(speTRNTYPE.getDados()) : null)
                .append('\'')
		        .append('}')
                .toString());
	
		return montaCmdBlk( speAMOUNT, speTRNDATE, speTRNTIME, speAIDLIST, speGCXOPT, speTAGLIST, speDSPMSG, speAPPTYPE, speACQREF, speTRNTYPE );
		
	}

    @Override
    public ParamsReleituraGetCard buildParamsReleituraGetCard(final LeitorCartao leitor) {
        // The first case sends zero acquirer and type with a single combined network-and-index
        // entry. The second sends the reader's acquirer and application type with an empty list.
        // The fallback sends zeros and the reader's AID list with its first two chars removed, so
        // that list must have at least two chars.
        if(isNecessarioReleituraComRedeEIndice(leitor)){
            return new ParamsReleituraGetCard(0, 0, String.valueOf(IdRedeIndiceTabela.getInstance(leitor.getIdRedeAdquirente(), leitor.getIndiceAID())));
        }else if(isNecessarioReleituraComRedeSemIndice(leitor)){
            return new ParamsReleituraGetCard(leitor.getIdRedeAdquirente(), leitor.getTipoAplicacao(), "");
        }else{
            return new ParamsReleituraGetCard(0, 0, leitor.getAidList().substring(2));
        }
    }

	/**
	 * Builds the check-event options by writing each flag's decimal text in order, key, magnetic,
	 * chip, contactless, then "00". Flags 1, 1, 0, 1 give "110100". None of the flags may be null.
	 */
	@Override
	public char[] buildStartCheckEventParameters(final Integer checkKEY, final Integer checkMAG, final Integer checkICC, final Integer checkCTLS) {
		String checkEventParam = checkKEY.toString();
		checkEventParam += checkMAG.toString();
		checkEventParam += checkICC.toString();
		checkEventParam += checkCTLS.toString();
		checkEventParam += "00";

		final ParamAbecs<char[], char[]> par1 = new ParamAbecs<char[], char[]>(ConstantesAbecs.SPE_CEXOPT, checkEventParam.toCharArray() );
		
		logger.debug(new StringBuilder()
		        .append("buildStartCheckEventParameters {")
                .append("SPE_CEXOPT=(tamanho)")
                .append(par1.getDados().length)
                .append('\'')
		        .append('}')
		        .toString());
		
		return montaCmdBlk( par1 );
	}

	/*
	 * Sem uso para esse controller
	 */
	@Override
	public char[] buildStartGenericCommandTag84Parameters(final SaidaGetCardEMV getCardOut) {
		return new char[0];
	}

	/**
	 * Answers from the key maps in saidaGetInfoEMV, so that field must already hold a GetInfo
	 * result. Each map is a string where char keyIndex is '1' when the key is present. An index
	 * past the map's end throws StringIndexOutOfBoundsException.
	 */
	@Override
	public boolean containsKey( final int keyType, final CryptoKeyType cryptoKeyType, final int keyIndex ) throws ExcecaoPerifericos, ExcecaoNaoLocal {
		logger.debug( "containsKeyAbecs({}, {}, {})", keyType, cryptoKeyType.getProtocol(), keyIndex );

		switch ( keyType ) {
		case 0: // DES
			if ( cryptoKeyType == CryptoKeyType.DATA ) {
				return saidaGetInfoEMV.getKeyMapMkDesData().charAt( keyIndex ) == '1';
			}

			return saidaGetInfoEMV.getKeyMapMkDesPin().charAt( keyIndex ) == '1';
		// Types 1 and 4 share the Triple DES maps, and types 3 and 5 share the DUKPT Triple DES
		// maps. For each pair, cryptoKeyType DATA chooses the data map and anything else chooses
		// the PIN map.
		case 1: // Triple DES
		case 4:
			if ( cryptoKeyType == CryptoKeyType.DATA ) {
				return saidaGetInfoEMV.getKeyMapMKTripleDESData().charAt( keyIndex ) == '1';
			}

			return saidaGetInfoEMV.getKeyMapMKTripleDESPin().charAt( keyIndex ) == '1';
		case 2: // DUKPT DES
			// DUKPT DES is refused with an exception rather than answered false. Callers must
			// handle ExcecaoNaoLocal for type 2.
			throw new ExcecaoNaoLocal( "", "Chaves do tipo DUKPT DES nao sao suportadas", "tipoChave = 2" );
		case 3: // DUKPT Triple DES
		case 5:
			if ( cryptoKeyType == CryptoKeyType.DATA ) {
				return saidaGetInfoEMV.getKeyMapDUKPTTripleDESData().charAt( keyIndex ) == '1';
			}

			return saidaGetInfoEMV.getKeyMapDUKPTripleDESPin().charAt( keyIndex ) == '1';
		default:
			// Unknown key types are reported as absent, with a warning, instead of raising an
			// error.
			logger.warn( "Pulando consulta ao mapa de chaves para o tipo {}", keyType );
			return false;
		}
	}

	/**
	 * Builds the GetTracks block. With no crypto type only the tracks field is sent. Otherwise
	 * each crypto field is built on its own, and a field that fails validation is logged and left
	 * out without stopping the others.
	 */
	public char[] buildGetTracksParameters( final String tracks, final Integer ctfCryptoType, final Integer keyIndex, final String workingKey,
																			   final byte[] initializationVector, final byte[] rsaModule, final byte[] rsaExponent,
																			   final Integer openDigits ) {
		final CryptoParamsService service = new CryptoParamsService();

		final ParamAbecs<char[], String> speTRACKS = new ParamAbecs<char[], String>( ConstantesAbecs.SPE_TRACKS, tracks );

		// A null crypto type short-circuits before keyIndex, workingKey and the other arguments
		// are touched, so they may be null in that case.
		if ( null == ctfCryptoType ) {
			return montaCmdBlk( speTRACKS );
		}

		ParamAbecs<char[], String> speMTHDDAT = null;
		try {
			speMTHDDAT = service.getDataEncryptMethod( ctfCryptoType );
		} catch ( ExcecaoDadoInvalido excecaoDadoInvalido ) {
		    logger.warn( excecaoDadoInvalido.getMessage() );
        }

		ParamAbecs<char[], String> speKEYIDX = null;
		try {
			speKEYIDX = TagBuilder.buildKeyIndex( keyIndex );
		} catch ( ExcecaoDadoInvalido excecaoDadoInvalido ) {
            logger.warn( excecaoDadoInvalido.getMessage() );
		}

		ParamAbecs<char[], byte[]> speWKENC = null;
		try {
			// workingKey must not be null here. getBytes uses the platform default charset, so the
			// key's text bytes are passed to the service, not bytes parsed from hex.
			speWKENC = service.setEncryptedWorkingKey( workingKey.getBytes() );
		} catch ( ExcecaoDadoInvalido excecaoDadoInvalido ) {
		    logger.warn( excecaoDadoInvalido.getMessage() );
		}

		ParamAbecs<char[], byte[]> speIVCBC = null;
		try {
			speIVCBC = service.setInitializationVector( initializationVector );
		} catch ( ExcecaoDadoInvalido excecaoDadoInvalido ) {
            logger.warn( excecaoDadoInvalido.getMessage() );
		}

		ParamAbecs<char[], byte[]> spePBKMOD = null;
		try {
			spePBKMOD = service.setPublicKeyModule( rsaModule );
		} catch ( ExcecaoDadoInvalido excecaoDadoInvalido ) {
            logger.warn( excecaoDadoInvalido.getMessage() );
		}

		ParamAbecs<char[], byte[]> spePBKEXP = null;
		try {
			spePBKEXP = service.setPublicKeyExponent( rsaExponent );
		} catch ( ExcecaoDadoInvalido excecaoDadoInvalido ) {
            logger.warn( excecaoDadoInvalido.getMessage() );
		}

		ParamAbecs<char[], String> speOPNDIG = null;
        try {
            speOPNDIG = TagBuilder.buildOpenDigits( openDigits );
        } catch ( ExcecaoDadoInvalido excecaoDadoInvalido ) {
            logger.warn( excecaoDadoInvalido.getMessage() );
        }

        logger.debug(new StringBuilder()
                .append("buildGetTracksParameters {")
                .append("speTRACKS=")
                .append(speTRACKS)
                .append(", speMTHDDAT=")
                .append(speMTHDDAT)
                .append("")
                .append(speKEYIDX)
                .append(", speWKENC=")
                .append(speWKENC)
                .append("")
                .append(speIVCBC)
                .append("")
                .append(spePBKMOD)
                .append(", spePBKEXP=")
                .append(spePBKEXP)
                .append('\'')
                .append('}')
                .toString());

        // Order of the fields: tracks, method, key index, working key, IV, RSA modulus, RSA
        // exponent, open digits. Any field left null is omitted.
        return montaCmdBlk(speTRACKS, speMTHDDAT, speKEYIDX, speWKENC, speIVCBC, spePBKMOD, spePBKEXP, speOPNDIG);

	}

}
