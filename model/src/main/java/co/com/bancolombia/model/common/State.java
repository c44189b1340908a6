/*
 * Two-valued state of a record: ACTIVE or INACTIVE.
 */
package co.com.bancolombia.model.common;

public enum State {
    ACTIVE,
    INACTIVE
}
