/*
 * Filter for obligations offered to payment instruction application, as
 * findForInstructionApplication and countForInstructionApplication take it: product, modality,
 * client and provider, two due-date windows, payment status, obligation number, type, paging, the
 * VPD flag and a payment date.
 */
package co.com.bancolombia.model.obligation.obligationsforinstructionapp;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ObligationsForInstructionApplicationRequest {
    private Long idProduct;
    private String modality;
    private String client;
    private String provider;
    private LocalDate initialExpiredDate;
    private LocalDate toExpiredDate;
    private LocalDate initialExpiredDateTotal;
    private LocalDate toExpiredDateTotal;
    private String statusPayment;
    private String obligationNumber;
    private String type;
    private Integer page;
    private Integer size;
    // "S" or "N"; null when not filtered
    private String vpdString;
    private LocalDate paymentDate;
}
