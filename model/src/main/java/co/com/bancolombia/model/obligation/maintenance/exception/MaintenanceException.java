/*
 * Unchecked exception for maintenance errors, carrying only a message.
 */
package co.com.bancolombia.model.obligation.maintenance.exception;

public class MaintenanceException extends RuntimeException {
    public MaintenanceException(String message) {
        super(message);
    }
}
