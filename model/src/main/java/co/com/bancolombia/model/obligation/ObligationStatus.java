/*
 * The four states an obligation row can hold, stored in Obligation.state.
 */
package co.com.bancolombia.model.obligation;

public enum ObligationStatus {
    PENDING,
    ACTIVE,
    REJECTED,
    CANCELED
}
