/*
 * Packs four boolean flags into an eight-character string of '0' and '1': track1, track2, pan and
 * chavePresente in that order, then four reserved zeros. All flags start false, giving "00000000".
 */
package br.com.minonia.model;

public class EncryptedDataFlags {

	private static final String RESERVED = "0000";

	private boolean track1;
	private boolean track2;
	private boolean pan;
	private boolean chavePresente;

	public boolean isTrack1() {
		return track1;
	}

	public void setTrack1(boolean track1) {
		this.track1 = track1;
	}

	public boolean isTrack2() {
		return track2;
	}

	public void setTrack2(boolean track2) {
		this.track2 = track2;
	}

	public boolean isPan() {
		return pan;
	}

	public void setPan(boolean pan) {
		this.pan = pan;
	}

	public boolean isChavePresente() {
		return chavePresente;
	}

	public void setChavePresente(boolean chavePresente) {
		this.chavePresente = chavePresente;
	}

	@Override
	public String toString() {
		return (this.isTrack1() ? "1" : "0") + 
				(this.isTrack2() ? "1" : "0") + 
				(this.isPan() ? "1" : "0") + 
				(this.isChavePresente() ? "1" : "0") + 
				RESERVED;
	}

}
