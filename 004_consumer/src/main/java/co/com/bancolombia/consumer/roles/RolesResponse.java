/*
 * Envelope whose "data" field holds role names.
 */
package co.com.bancolombia.consumer.roles;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class RolesResponse {
    private List<String> data;
}
