/*
 * Unchecked exception for technical failures; it carries only a message.
 */
package co.com.bancolombia.model.exception;

public class TechnicalException extends RuntimeException {

    public TechnicalException(String message) {
        super(message);
    }
}
