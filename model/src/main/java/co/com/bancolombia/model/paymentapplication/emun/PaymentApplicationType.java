/*
 * Two kinds of payment application: a payment or a prepayment.
 */
package co.com.bancolombia.model.paymentapplication.emun;

public enum PaymentApplicationType {
    PAYMENT,
    PREPAYMENT
}
