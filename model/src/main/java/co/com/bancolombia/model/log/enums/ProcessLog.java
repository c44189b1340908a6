/*
 * Single-constant enum, PAYMENT_APPLICATION, naming a process for logs.
 */
package co.com.bancolombia.model.log.enums;

public enum ProcessLog {
    PAYMENT_APPLICATION
}
