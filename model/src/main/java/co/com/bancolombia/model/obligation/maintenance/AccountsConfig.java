package co.com.bancolombia.model.obligation.maintenance;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Bound from the "accounting-setup" properties by the application's accounts configuration; no
 * caller reads a field of it yet.
 */
@Data
@NoArgsConstructor
public class AccountsConfig {
}
