package co.com.bancolombia.model.util;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Envelope of the answers of the other services: data and messages.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class Response<T> {
    private T data;
    /**
     * A builder that sets no message gets an empty list, not null.
     */
    @Builder.Default
    private List<String> message = new ArrayList<>();
}
