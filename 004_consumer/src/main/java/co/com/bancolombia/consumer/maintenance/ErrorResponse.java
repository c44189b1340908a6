package co.com.bancolombia.consumer.maintenance;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Error body of the maintenance service; its message is an array of texts.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ErrorResponse {
    /**
     * Stays null when the error body carries no message field.
     */
    private String[] message;
}
