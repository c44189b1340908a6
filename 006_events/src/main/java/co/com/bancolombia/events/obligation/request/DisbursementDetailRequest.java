/*
 * Holds the disbursement data carried by obligation commands and converts it into the domain
 * DisbursementDetail used by the obligation use cases. Jackson fills the fields through the no-arg
 * constructor and Lombok setters, and the two conversion methods build either a full model or one
 * holding only the application number.
 */
package co.com.bancolombia.events.obligation.request;

import co.com.bancolombia.model.obligation.DisbursementDetail;
import co.com.bancolombia.model.obligation.Invoice;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateSerializer;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DisbursementDetailRequest {
  private String applicationNumber;
  /**
   * The explicit JSR-310 serializer and deserializer let this LocalDate field be read and written
   * even when no Java time module is registered on the mapper.
   */
  @JsonSerialize(using = LocalDateSerializer.class)
  @JsonDeserialize(using = LocalDateDeserializer.class)
  private LocalDate applicationDate;
  private Long clientId;
  private Long businessRelationshipId;
  private String counterpart;
  private Integer sequence;
  private Integer base;
  private Boolean thirdParty;
  private Boolean consumeQuota;
  private BigDecimal value;
  private String businessRelationshipRefundDisplay;
  private Double businessRelationshipVPDRefundRate;
  private BigDecimal prepaymentRateEA;
  private BigDecimal remunerativeRateEA;
  private BigDecimal providerRateEA;
  /**
   * requestToModel streams this list directly, so a payload without invoices throws
   * NullPointerException, while an empty list gives a model with no invoices.
   */
  private List<InvoiceRequest> invoices;

  /**
   * Builds a model that carries only the application number; every other field keeps the builder's
   * default.
   */
  public DisbursementDetail requestToModelApplication() {
    return DisbursementDetail.builder()
        .applicationNumber(applicationNumber)
        .build();
  }

  /**
   * Copies every field into the model except counterpart, which is not set on the builder, and
   * converts the invoice list through getInvoicesModel.
   */
  public DisbursementDetail requestToModel() {
    return DisbursementDetail.builder()
        .applicationNumber(applicationNumber)
        .applicationDate(applicationDate)
        .clientId(clientId)
        .sequence(sequence)
        .base(base)
        .thirdParty(thirdParty)
        .consumeQuota(consumeQuota)
        .value(value)
        .businessRelationshipId(businessRelationshipId)
        .businessRelationshipRefundDisplay(businessRelationshipRefundDisplay)
        .businessRelationshipVPDRefundRate(businessRelationshipVPDRefundRate)
        .remunerativeRateEA(remunerativeRateEA)
        .prepaymentRateEA(prepaymentRateEA)
        .providerRateEA(providerRateEA)
        .invoices(getInvoicesModel(invoices))
        .build();
  }

  /**
   * Each InvoiceRequest is converted by its own requestToModel, and order is kept, so two requests
   * give two invoices in the same order; a null element throws NullPointerException.
   */
  private List<Invoice> getInvoicesModel(List<InvoiceRequest> invoicesRequest) {
    return invoicesRequest.stream().map(InvoiceRequest::requestToModel).collect(Collectors.toList());
  }
}
