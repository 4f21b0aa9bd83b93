/*
 * Reason codes for the card verification value, 1, 2 and 9, read through getValue.
 */
package br.com.minonia.model.constants;

public enum MotiveCvv {
    PRESENT(1),
    ILLEGIBLE(2),
    INSISTENT(9);

    private int value;
    
    MotiveCvv(int value) {
        this.value = value;
    }
    
    public int getValue() {
    	return value;
    }
}
