/*
 * Translates byte arrays from ASCII to EBCDIC through a fixed 256-entry lookup table, and formats
 * bytes as hex text for display. A static initializer fills the forward table entry by entry, then
 * derives the reverse table from it. Both tables are therefore ready before any instance exists,
 * and all instances share them. convertStrToEBCDIC maps each input byte through the private
 * single-byte helper, toHex renders the result, and main chains the two on a sample string. The
 * instance methods keep no state of their own and read only the static tables.
 */
package com.fensaro.ctfclient.tools.util;

public class CharFormatConvert {

	/**
	 * Forward table indexed by the unsigned byte value 0..255, where each entry holds the target
	 * byte. Every conversion reads it, so changing any entry alters all later output.
	 */
	static byte ASCII2EBCDIC[] = new byte[256];

	/**
	 * Reverse table with no literal entries of its own; the loop at the end of the static block
	 * builds it as the inverse of the forward table.
	 */
	static byte EBCDIC2ASCII[] = new byte[256];

	static {
		// Every index from 0 to 255 is assigned below, so no forward lookup falls back to the
		// array's default zero.
		ASCII2EBCDIC[0]   = (byte) 0x00;
		ASCII2EBCDIC[1]   = (byte) 0x01;
		ASCII2EBCDIC[2]   = (byte) 0x02;
		ASCII2EBCDIC[3]   = (byte) 0x03;
		ASCII2EBCDIC[4]   = (byte) 0x37;
		ASCII2EBCDIC[5]   = (byte) 0x2D;
		ASCII2EBCDIC[6]   = (byte) 0x2E;
		ASCII2EBCDIC[7]   = (byte) 0x2F;
		ASCII2EBCDIC[8]   = (byte) 0x16;
		ASCII2EBCDIC[9]   = (byte) 0x05;
		ASCII2EBCDIC[10]  = (byte) 0x25;
		ASCII2EBCDIC[11]  = (byte) 0x0B;
		ASCII2EBCDIC[12]  = (byte) 0x0C;
		ASCII2EBCDIC[13]  = (byte) 0x0D;
		ASCII2EBCDIC[14]  = (byte) 0x0E;
		ASCII2EBCDIC[15]  = (byte) 0x0F;
		ASCII2EBCDIC[16]  = (byte) 0x10;
		ASCII2EBCDIC[17]  = (byte) 0x11;
		ASCII2EBCDIC[18]  = (byte) 0x12;
		ASCII2EBCDIC[19]  = (byte) 0x13;
		ASCII2EBCDIC[20]  = (byte) 0x3C;
		ASCII2EBCDIC[21]  = (byte) 0x3D;
		ASCII2EBCDIC[22]  = (byte) 0x32;
		ASCII2EBCDIC[23]  = (byte) 0x26;
		ASCII2EBCDIC[24]  = (byte) 0x18;
		ASCII2EBCDIC[25]  = (byte) 0x19;
		ASCII2EBCDIC[26]  = (byte) 0x3F;
		ASCII2EBCDIC[27]  = (byte) 0x27;
		ASCII2EBCDIC[28]  = (byte) 0x1C;
		ASCII2EBCDIC[29]  = (byte) 0x1D;
		ASCII2EBCDIC[30]  = (byte) 0x1E;
		ASCII2EBCDIC[31]  = (byte) 0x1F;
		ASCII2EBCDIC[32]  = (byte) 0x40;
		ASCII2EBCDIC[33]  = (byte) 0x4F;
		ASCII2EBCDIC[34]  = (byte) 0x7F;
		ASCII2EBCDIC[35]  = (byte) 0x7B;
		ASCII2EBCDIC[36]  = (byte) 0x5B;
		ASCII2EBCDIC[37]  = (byte) 0x6C;
		ASCII2EBCDIC[38]  = (byte) 0x50;
		ASCII2EBCDIC[39]  = (byte) 0x7D;
		ASCII2EBCDIC[40]  = (byte) 0x4D;
		ASCII2EBCDIC[41]  = (byte) 0x5D;
		ASCII2EBCDIC[42]  = (byte) 0x5C;
		ASCII2EBCDIC[43]  = (byte) 0x4E;
		ASCII2EBCDIC[44]  = (byte) 0x6B;
		ASCII2EBCDIC[45]  = (byte) 0x60;
		ASCII2EBCDIC[46]  = (byte) 0x4B;
		ASCII2EBCDIC[47]  = (byte) 0x61;
		ASCII2EBCDIC[48]  = (byte) 0xF0;
		ASCII2EBCDIC[49]  = (byte) 0xF1;
		ASCII2EBCDIC[50]  = (byte) 0xF2;
		ASCII2EBCDIC[51]  = (byte) 0xF3;
		ASCII2EBCDIC[52]  = (byte) 0xF4;
		ASCII2EBCDIC[53]  = (byte) 0xF5;
		ASCII2EBCDIC[54]  = (byte) 0xF6;
		ASCII2EBCDIC[55]  = (byte) 0xF7;
		ASCII2EBCDIC[56]  = (byte) 0xF8;
		ASCII2EBCDIC[57]  = (byte) 0xF9;
		ASCII2EBCDIC[58]  = (byte) 0x7A;
		ASCII2EBCDIC[59]  = (byte) 0x5E;
		ASCII2EBCDIC[60]  = (byte) 0x4C;
		ASCII2EBCDIC[61]  = (byte) 0x7E;
		ASCII2EBCDIC[62]  = (byte) 0x6E;
		ASCII2EBCDIC[63]  = (byte) 0x6F;
		ASCII2EBCDIC[64]  = (byte) 0x7C;
		ASCII2EBCDIC[65]  = (byte) 0xC1;
		ASCII2EBCDIC[66]  = (byte) 0xC2;
		ASCII2EBCDIC[67]  = (byte) 0xC3;
		ASCII2EBCDIC[68]  = (byte) 0xC4;
		ASCII2EBCDIC[69]  = (byte) 0xC5;
		ASCII2EBCDIC[70]  = (byte) 0xC6;
		ASCII2EBCDIC[71]  = (byte) 0xC7;
		ASCII2EBCDIC[72]  = (byte) 0xC8;
		ASCII2EBCDIC[73]  = (byte) 0xC9;
		ASCII2EBCDIC[74]  = (byte) 0xD1;
		ASCII2EBCDIC[75]  = (byte) 0xD2;
		ASCII2EBCDIC[76]  = (byte) 0xD3;
		ASCII2EBCDIC[77]  = (byte) 0xD4;
		ASCII2EBCDIC[78]  = (byte) 0xD5;
		ASCII2EBCDIC[79]  = (byte) 0xD6;
		ASCII2EBCDIC[80]  = (byte) 0xD7;
		ASCII2EBCDIC[81]  = (byte) 0xD8;
		ASCII2EBCDIC[82]  = (byte) 0xD9;
		ASCII2EBCDIC[83]  = (byte) 0xE2;
		ASCII2EBCDIC[84]  = (byte) 0xE3;
		ASCII2EBCDIC[85]  = (byte) 0xE4;
		ASCII2EBCDIC[86]  = (byte) 0xE5;
		ASCII2EBCDIC[87]  = (byte) 0xE6;
		ASCII2EBCDIC[88]  = (byte) 0xE7;
		ASCII2EBCDIC[89]  = (byte) 0xE8;
		ASCII2EBCDIC[90]  = (byte) 0xE9;
		ASCII2EBCDIC[91]  = (byte) 0x4A;
		ASCII2EBCDIC[92]  = (byte) 0xE0;
		ASCII2EBCDIC[93]  = (byte) 0x5A;
		ASCII2EBCDIC[94]  = (byte) 0x5F;
		ASCII2EBCDIC[95]  = (byte) 0x6D;
		ASCII2EBCDIC[96]  = (byte) 0x79;
		ASCII2EBCDIC[97]  = (byte) 0x81;
		ASCII2EBCDIC[98]  = (byte) 0x82;
		ASCII2EBCDIC[99]  = (byte) 0x83;
		ASCII2EBCDIC[100]  = (byte) 0x84;
		ASCII2EBCDIC[101]  = (byte) 0x85;
		ASCII2EBCDIC[102]  = (byte) 0x86;
		ASCII2EBCDIC[103]  = (byte) 0x87;
		ASCII2EBCDIC[104]  = (byte) 0x88;
		ASCII2EBCDIC[105]  = (byte) 0x89;
		ASCII2EBCDIC[106]  = (byte) 0x91;
		ASCII2EBCDIC[107]  = (byte) 0x92;
		ASCII2EBCDIC[108]  = (byte) 0x93;
		ASCII2EBCDIC[109]  = (byte) 0x94;
		ASCII2EBCDIC[110]  = (byte) 0x95;
		ASCII2EBCDIC[111]  = (byte) 0x96;
		ASCII2EBCDIC[112]  = (byte) 0x97;
		ASCII2EBCDIC[113]  = (byte) 0x98;
		ASCII2EBCDIC[114]  = (byte) 0x99;
		ASCII2EBCDIC[115]  = (byte) 0xA2;
		ASCII2EBCDIC[116]  = (byte) 0xA3;
		ASCII2EBCDIC[117]  = (byte) 0xA4;
		ASCII2EBCDIC[118]  = (byte) 0xA5;
		ASCII2EBCDIC[119]  = (byte) 0xA6;
		ASCII2EBCDIC[120]  = (byte) 0xA7;
		ASCII2EBCDIC[121]  = (byte) 0xA8;
		ASCII2EBCDIC[122]  = (byte) 0xA9;
		ASCII2EBCDIC[123]  = (byte) 0xC0;
		ASCII2EBCDIC[124]  = (byte) 0x6A;
		ASCII2EBCDIC[125]  = (byte) 0xD0;
		ASCII2EBCDIC[126]  = (byte) 0xA1;
		ASCII2EBCDIC[127]  = (byte) 0x07;
		ASCII2EBCDIC[128]  = (byte) 0x20;
		ASCII2EBCDIC[129]  = (byte) 0x21;
		ASCII2EBCDIC[130]  = (byte) 0x22;
		ASCII2EBCDIC[131]  = (byte) 0x23;
		ASCII2EBCDIC[132]  = (byte) 0x24;
		ASCII2EBCDIC[133]  = (byte) 0x15;
		ASCII2EBCDIC[134]  = (byte) 0x06;
		ASCII2EBCDIC[135]  = (byte) 0x17;
		ASCII2EBCDIC[136]  = (byte) 0x28;
		ASCII2EBCDIC[137]  = (byte) 0x29;
		ASCII2EBCDIC[138]  = (byte) 0x2A;
		ASCII2EBCDIC[139]  = (byte) 0x2B;
		ASCII2EBCDIC[140]  = (byte) 0x2C;
		ASCII2EBCDIC[141]  = (byte) 0x09;
		ASCII2EBCDIC[142]  = (byte) 0x0A;
		ASCII2EBCDIC[143]  = (byte) 0x1B;
		ASCII2EBCDIC[144]  = (byte) 0x30;
		ASCII2EBCDIC[145]  = (byte) 0x31;
		ASCII2EBCDIC[146]  = (byte) 0x1A;
		ASCII2EBCDIC[147]  = (byte) 0x33;
		ASCII2EBCDIC[148]  = (byte) 0x34;
		ASCII2EBCDIC[149]  = (byte) 0x35;
		ASCII2EBCDIC[150]  = (byte) 0x36;
		ASCII2EBCDIC[151]  = (byte) 0x08;
		ASCII2EBCDIC[152]  = (byte) 0x38;
		ASCII2EBCDIC[153]  = (byte) 0x39;
		ASCII2EBCDIC[154]  = (byte) 0x3A;
		ASCII2EBCDIC[155]  = (byte) 0x3B;
		ASCII2EBCDIC[156]  = (byte) 0x04;
		ASCII2EBCDIC[157]  = (byte) 0x14;
		ASCII2EBCDIC[158]  = (byte) 0x3E;
		ASCII2EBCDIC[159]  = (byte) 0xE1;
		ASCII2EBCDIC[160]  = (byte) 0x41;
		ASCII2EBCDIC[161]  = (byte) 0x42;
		ASCII2EBCDIC[162]  = (byte) 0x43;
		ASCII2EBCDIC[163]  = (byte) 0x44;
		ASCII2EBCDIC[164]  = (byte) 0x45;
		ASCII2EBCDIC[165]  = (byte) 0x46;
		ASCII2EBCDIC[166]  = (byte) 0x47;
		ASCII2EBCDIC[167]  = (byte) 0x48;
		ASCII2EBCDIC[168]  = (byte) 0x49;
		ASCII2EBCDIC[169]  = (byte) 0x51;
		ASCII2EBCDIC[170]  = (byte) 0x52;
		ASCII2EBCDIC[171]  = (byte) 0x53;
		ASCII2EBCDIC[172]  = (byte) 0x54;
		ASCII2EBCDIC[173]  = (byte) 0x55;
		ASCII2EBCDIC[174]  = (byte) 0x56;
		ASCII2EBCDIC[175]  = (byte) 0x57;
		ASCII2EBCDIC[176]  = (byte) 0x58;
		ASCII2EBCDIC[177]  = (byte) 0x59;
		ASCII2EBCDIC[178]  = (byte) 0x62;
		ASCII2EBCDIC[179]  = (byte) 0x63;
		ASCII2EBCDIC[180]  = (byte) 0x64;
		ASCII2EBCDIC[181]  = (byte) 0x65;
		ASCII2EBCDIC[182]  = (byte) 0x66;
		ASCII2EBCDIC[183]  = (byte) 0x67;
		ASCII2EBCDIC[184]  = (byte) 0x68;
		ASCII2EBCDIC[185]  = (byte) 0x69;
		ASCII2EBCDIC[186]  = (byte) 0x70;
		ASCII2EBCDIC[187]  = (byte) 0x71;
		ASCII2EBCDIC[188]  = (byte) 0x72;
		ASCII2EBCDIC[189]  = (byte) 0x73;
		ASCII2EBCDIC[190]  = (byte) 0x74;
		ASCII2EBCDIC[191]  = (byte) 0x75;
		ASCII2EBCDIC[192]  = (byte) 0x76;
		ASCII2EBCDIC[193]  = (byte) 0x77;
		ASCII2EBCDIC[194]  = (byte) 0x78;
		ASCII2EBCDIC[195]  = (byte) 0x80;
		ASCII2EBCDIC[196]  = (byte) 0x8A;
		ASCII2EBCDIC[197]  = (byte) 0x8B;
		ASCII2EBCDIC[198]  = (byte) 0x8C;
		ASCII2EBCDIC[199]  = (byte) 0x8D;
		ASCII2EBCDIC[200]  = (byte) 0x8E;
		ASCII2EBCDIC[201]  = (byte) 0x8F;
		ASCII2EBCDIC[202]  = (byte) 0x90;
		ASCII2EBCDIC[203]  = (byte) 0x9A;
		ASCII2EBCDIC[204]  = (byte) 0x9B;
		ASCII2EBCDIC[205]  = (byte) 0x9C;
		ASCII2EBCDIC[206]  = (byte) 0x9D;
		ASCII2EBCDIC[207]  = (byte) 0x9E;
		ASCII2EBCDIC[208]  = (byte) 0x9F;
		ASCII2EBCDIC[209]  = (byte) 0xA0;
		ASCII2EBCDIC[210]  = (byte) 0xAA;
		ASCII2EBCDIC[211]  = (byte) 0xAB;
		ASCII2EBCDIC[212]  = (byte) 0xAC;
		ASCII2EBCDIC[213]  = (byte) 0xAD;
		ASCII2EBCDIC[214]  = (byte) 0xAE;
		ASCII2EBCDIC[215]  = (byte) 0xAF;
		ASCII2EBCDIC[216]  = (byte) 0xB0;
		ASCII2EBCDIC[217]  = (byte) 0xB1;
		ASCII2EBCDIC[218]  = (byte) 0xB2;
		ASCII2EBCDIC[219]  = (byte) 0xB3;
		ASCII2EBCDIC[220]  = (byte) 0xB4;
		ASCII2EBCDIC[221]  = (byte) 0xB5;
		ASCII2EBCDIC[222]  = (byte) 0xB6;
		ASCII2EBCDIC[223]  = (byte) 0xB7;
		ASCII2EBCDIC[224]  = (byte) 0xB8;
		ASCII2EBCDIC[225]  = (byte) 0xB9;
		ASCII2EBCDIC[226]  = (byte) 0xBA;
		ASCII2EBCDIC[227]  = (byte) 0xBB;
		ASCII2EBCDIC[228]  = (byte) 0xBC;
		ASCII2EBCDIC[229]  = (byte) 0xBD;
		ASCII2EBCDIC[230]  = (byte) 0xBE;
		ASCII2EBCDIC[231]  = (byte) 0xBF;
		ASCII2EBCDIC[232]  = (byte) 0xCA;
		ASCII2EBCDIC[233]  = (byte) 0xCB;
		ASCII2EBCDIC[234]  = (byte) 0xCC;
		ASCII2EBCDIC[235]  = (byte) 0xCD;
		ASCII2EBCDIC[236]  = (byte) 0xCE;
		ASCII2EBCDIC[237]  = (byte) 0xCF;
		ASCII2EBCDIC[238]  = (byte) 0xDA;
		ASCII2EBCDIC[239]  = (byte) 0xDB;
		ASCII2EBCDIC[240]  = (byte) 0xDC;
		ASCII2EBCDIC[241]  = (byte) 0xDD;
		ASCII2EBCDIC[242]  = (byte) 0xDE;
		ASCII2EBCDIC[243]  = (byte) 0xDF;
		ASCII2EBCDIC[244]  = (byte) 0xEA;
		ASCII2EBCDIC[245]  = (byte) 0xEB;
		ASCII2EBCDIC[246]  = (byte) 0xEC;
		ASCII2EBCDIC[247]  = (byte) 0xED;
		ASCII2EBCDIC[248]  = (byte) 0xEE;
		ASCII2EBCDIC[249]  = (byte) 0xEF;
		ASCII2EBCDIC[250]  = (byte) 0xFA;
		ASCII2EBCDIC[251]  = (byte) 0xFB;
		ASCII2EBCDIC[252]  = (byte) 0xFC;
		ASCII2EBCDIC[253]  = (byte) 0xFD;
		ASCII2EBCDIC[254]  = (byte) 0xFE;
		ASCII2EBCDIC[255]  = (byte) 0xFF;

		// This loop must run after all 256 forward entries are set; run earlier, it would read
		// default zeros and write most indexes into slot 0. If two forward entries held the same
		// byte, the higher index would win, because later iterations overwrite earlier ones. Any
		// byte value never produced would leave its reverse slot at 0.
		for( int i = 0; i<256; i++ ) {

			// Casting a byte to int sign-extends values above 0x7F, so (byte)0xC1 becomes -63.
			// Masking with 0xFF restores 193 as a valid index instead of causing an
			// ArrayIndexOutOfBoundsException.
			EBCDIC2ASCII[((int)ASCII2EBCDIC[i])&0xFF] = (byte)i;

		}

	}

	/**
	 * Looks up one byte. The mask turns negative Java bytes such as -128 into 128, so input bytes
	 * 0x80..0xFF index the upper half of the table rather than throwing.
	 */
	private byte convertByteA2E(byte in) {

		return ASCII2EBCDIC[in & 0xFF];

	}

	/**
	 * Returns a new array of the same length and leaves the input untouched. A null input gives
	 * null, and an empty array gives an empty array. Each byte is mapped on its own, so multibyte
	 * characters are translated byte by byte, not as characters.
	 */
	public byte[] convertStrToEBCDIC(byte[] in) {

		if(in == null) return null;

		byte out[] = new byte[in.length];

		for( int i = 0; i < in.length; i++ ) {

			out[i] = convertByteA2E(in[i]);

		}

		return out;

	}

	/**
	 * Renders bytes as a comma-separated list of 0x-prefixed values ending in a period; a null
	 * input gives null.
	 */
	public String toHex(byte[] in) {

		if(in == null) return null;

		// Six characters per byte is the starting capacity: "0x", up to two hex digits and ", ".
		// StringBuffer grows on its own if the text runs longer.
		StringBuffer sb = new StringBuffer(6*in.length);

		for( int i = 0; i < in.length; i++ ) {

			// Integer.toHexString gives lowercase digits with no zero padding, and the last
			// element gets a period instead of a separator. For example, {0x05, (byte)0xFF}
			// becomes "0x5, 0xff.", and an empty array yields "".
			sb.append("0x" + Integer.toHexString(in[i]&0xff) + ( i == in.length-1 ? "." : ", "));

		}

		return sb.toString();

	}

    /**
     * Demo entry point that ignores its arguments, converts a fixed ASCII sample and prints the
     * result.
     */
    public static void main(String args[]){

        CharFormatConvert cfc = new CharFormatConvert();

        byte[] ebcdicBytes = new byte[] {-29, -120, -119, -94, 64, -119, -94, 64, -59, -62, -61, -60, -55, -61, 122, 64, -13, 75, -15, -12, -14};
        String asciiString = "BJOHN SAMPLE=EXAMPLE PUBLISHING CO  =60775=2670=";

        // getBytes() uses the platform default charset, so a character outside ASCII may become
        // several bytes, each then mapped separately.
        byte[] asciiByte = asciiString.getBytes();

        byte[] fromASCII = cfc.convertStrToEBCDIC(asciiByte);

        // Prints the converted bytes through ByteUtil.byteArrayToHex, and the next line prints
        // them again through this class's own toHex, giving two renderings of the same array.
        System.out.println(ByteUtil.byteArrayToHex(fromASCII));

        System.out.println("ASCII: " + asciiString + "\nIn EBCDIC: " + cfc.toHex(fromASCII));

    }

}
