/*
 * Currencies an amount can be expressed in: COP or USD.
 */
package co.com.bancolombia.model.common;

public enum Currency {
    COP,
    USD
}
