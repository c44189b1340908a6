/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package co.com.bancolombia.model.paymentinstruction.exception;

public class PaymentInstructionException extends RuntimeException {

    public PaymentInstructionException(String message) {
        super(message);
    }
}
