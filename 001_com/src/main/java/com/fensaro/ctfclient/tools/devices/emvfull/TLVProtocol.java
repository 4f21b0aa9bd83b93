package com.fensaro.ctfclient.tools.devices.emvfull;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Permite acesso aos dados de um buffer TLV.
 * 
 */
public class TLVProtocol {
	
	/**
	 * Keys are ByteBuffer rather than byte[] because ByteBuffer compares by content while byte[]
	 * compares by identity, so a freshly built tag array can find a stored entry.
	 */
	private HashMap<ByteBuffer, byte[]> hashMap;
	
	/**
	 * Inicializa TLV a partir de byte[]
	 */
	public TLVProtocol(byte[] buffer)
	{
		hashMap = new HashMap<ByteBuffer, byte[]>();
		
		parseTLVData(buffer);
	}
	
	/**
	 * Inicializa TLV a partir de char[]
	 */
	public TLVProtocol(char[] buffer)
	{
		hashMap = new HashMap<ByteBuffer, byte[]>();
		
		byte[] inputBuffer = charArrayToByteArray(buffer);
		
		parseTLVData(inputBuffer);
	}
	
	/**
	 * Converte char[] para byte[]
	 */
	private static byte[] charArrayToByteArray(char[] input)
	{
		byte[] output = new byte[input.length];
		
		for(int i=0; i<input.length; i++)
		{
			// Keeps only the low 8 bits of each char.
			output[i] = (byte)input[i];
		}
		
		return output;
	}
	
	/**
	 * Verifica quantidade de bytes da TAG TLV.
	 * @param priPos - Pos inicial
	 */
	private static int getTagBytesCount(byte[] priVetorTLV, int priPos) {
		int iLen = 2;
		// A one-byte tag unless its low five bits are all set. After that, each byte with the high
		// bit set adds one more, and the first byte without it ends the tag. Example: 9F 02 gives
		// 2.
		if( (priVetorTLV[priPos] & 0x1F)!=0x1F) return 1;
		for(int iPos=priPos+1; iPos<priPos+10; iPos++) {
			if( (priVetorTLV[iPos] & 0x80)!=0x80) break;
			iLen++;
		}
		return iLen;
	}

	/**
	 * Verifica o tamanho dos dados associados a TAG.
	 * 
	 * @param priPos
	 * 				Posicao do primeiro byte de tamanho.
	 */
	private static int getDataLength(byte[] priDadosTLV, int priPos) {
		// A first byte below 0x80 is the length itself; otherwise its low 7 bits count the length
		// bytes that follow, at most 3. Example: 81 C8 gives 200, 82 01 00 gives 256.
		int iLen = priDadosTLV[priPos] & 0xFF;
		if ((iLen & 0x80) == 0x80) {
			int iBytes = iLen & 0x7F;
			if (iBytes > 3)
				throw new NumberFormatException(
						String.format(
								"At position %d the length is more then 3 [%d]",
								priPos, iBytes));
			iLen = 0;
			for (int i = priPos + 1; i < priPos + 1 + iBytes; i++) {
				iLen = (iLen * 256) + (priDadosTLV[i] & 0xFF);
			}
		}
		return iLen;
	}
	
	/**
	 * Verifica a qtde de bytes do tamanho associado a TAG.
	 * 
	 * @param priPos
	 *            Posicao do primeiro byte de tamanho
	 */
	private static int getLengthBytesCount(byte[] priDadosTLV, int priPos) {
		int iLen = priDadosTLV[priPos]&0xFF;
		if ((iLen & 0x80) == 0x80) {
			// The count includes the first length byte, e.g. 82 gives 3.
			return 1 + (iLen & 0x7F);
		}
		return 1;
	}
	
	/**
	 * Monta mapa TLV.
	 */
	private void parseTLVData(byte[] input)
	{		
		// Null or empty input is rejected.
		if( input == null || input.length<1 ) {
			throw new IllegalArgumentException( "Invalid input arguments" );
		}
		
		int iPos=0;
		int iTamTag = 0;
		int iTamLeng= 0;
		int iDadosSize = 0;
		while(iPos < input.length ) {
			iTamTag   		= getTagBytesCount(input, iPos);
			byte[] tag 		= new byte[iTamTag];
			System.arraycopy(input, iPos, tag, 0, iTamTag);
			iTamLeng     	= getLengthBytesCount(input, iPos+iTamTag);
			iDadosSize 		= getDataLength(input, iPos+iTamTag);
			int iTotalOfBytes = iTamTag + iTamLeng + iDadosSize;
			// Negative when the declared length runs past the end of the input.
			int iMissing 	= (input.length-(iPos+iTotalOfBytes));
			
			if( iMissing < 0)
			{
				throw new IndexOutOfBoundsException( String.format(
						"Missing %d bytes from input buffer", iMissing*(-1)));
			}
			
			byte[] data = new byte[ iDadosSize ];
			System.arraycopy(input, iPos+iTamTag+iTamLeng, data, 0, iDadosSize);
			
			// A repeated tag overwrites the earlier value, so the last one wins. Values are stored
			// as read, without parsing nested TLVs.
			hashMap.put(ByteBuffer.wrap(tag),data);
			iPos += iTotalOfBytes;
		}
	}
	
	/**
	 * Retorna o valor associado a TAG solicitada
	 */
	public byte[] getTLVData(char[] tag)
	{
		byte[] searchTag = charArrayToByteArray(tag);
		
		return hashMap.get(ByteBuffer.wrap(searchTag));		
	}
	
	/**
	 * Retorna o valor associado a TAG solicitada
	 */
	public byte[] getTLVData(byte[] tag)
	{		
		// Returns null when the tag is absent. The stored array itself is returned, not a copy.
		return hashMap.get(ByteBuffer.wrap(tag));		
	}
}
