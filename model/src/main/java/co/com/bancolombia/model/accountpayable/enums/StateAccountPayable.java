/*
 * States an account payable can be in; PENDING is the only one.
 */
package co.com.bancolombia.model.accountpayable.enums;

public enum StateAccountPayable {
    PENDING
}
