/*
 * Stand-in for javax.comm.UnsupportedCommOperationException (Java Communications API, served by
 * no registry): thrown when the driver refuses a port setting.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnsupportedCommOperationException(String mensagem) {
		super(mensagem);
	}
}
