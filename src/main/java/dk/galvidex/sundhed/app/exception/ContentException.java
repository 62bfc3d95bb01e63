/*
 * Checked exception that carries only a message string, passed straight to Exception.
 */
package dk.galvidex.sundhed.app.exception;

public class ContentException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public ContentException(String text) {
		super(text);
	}
}
