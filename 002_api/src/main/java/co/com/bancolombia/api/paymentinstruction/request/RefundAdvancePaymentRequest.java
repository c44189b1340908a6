/*
 * Holds the query parameters for listing refund advance payment info and maps them unchanged into
 * the filter object used to search and paginate.
 */
package co.com.bancolombia.api.paymentinstruction.request;

import co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo.FilterViewRefundAdvancePaymentInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Data
public class RefundAdvancePaymentRequest {

    private String nitProvider;
    private String nitPayer;
    private String paybackDraftState;
    Integer page;
    Integer size;

    /**
     * Builds the filter field by field; page and size pass through as given, including null, with
     * no defaulting here.
     */
    public FilterViewRefundAdvancePaymentInfo toFilter(){
        return FilterViewRefundAdvancePaymentInfo.builder()
                .nitPayer(nitPayer)
                .nitProvider(nitProvider)
                .paybackDraftState(paybackDraftState)
                .page(page)
                .size(size)
                .build();
    }

}
