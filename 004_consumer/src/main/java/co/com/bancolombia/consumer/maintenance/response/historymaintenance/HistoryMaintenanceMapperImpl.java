/*
 * Converts between the BeforeAfter data class and the ObligationMaintenance domain model in both
 * directions, field by field. toEntity fills a builder from a BeforeAfter, and toData fills a new
 * BeforeAfter from the model. Most values are copied unchanged. Only two change type:
 * productModalitySequence is a String on the data side and an Integer on the model side, and state
 * is a String name on one side and an ObligationStatus constant on the other. The class keeps no
 * fields, so the one Spring bean can be shared by all callers.
 */
package co.com.bancolombia.consumer.maintenance.response.historymaintenance;

import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;

import org.springframework.stereotype.Component;

@Component
public class HistoryMaintenanceMapperImpl implements HistoryMaintenanceMapper {

    /**
     * Returns null for a null input. Otherwise it reads every field from beforeAfter and builds
     * the model once at the end. A null input field is passed to the builder as null, except for
     * the two converted fields: they are skipped and keep whatever value the builder starts with.
     */
    @Override
    public ObligationMaintenance toEntity(BeforeAfter beforeAfter) {
        if (beforeAfter == null) {
            return null;
        }

        ObligationMaintenance.ObligationMaintenanceBuilder<?, ?> obligationMaintenance = ObligationMaintenance.builder();

        obligationMaintenance.id(beforeAfter.getId());
        obligationMaintenance.holder(beforeAfter.getHolder());
        obligationMaintenance.clientId(beforeAfter.getClientId());
        obligationMaintenance.createdAt(beforeAfter.getCreatedAt());
        obligationMaintenance.invoiceDueDate(beforeAfter.getInvoiceDueDate());
        obligationMaintenance.totalDueDate(beforeAfter.getTotalDueDate());
        obligationMaintenance.netDueDate(beforeAfter.getNetDueDate());
        obligationMaintenance.base(beforeAfter.getBase());
        obligationMaintenance.discountRate(beforeAfter.getDiscountRate());
        obligationMaintenance.fixedRemunerativeRate(beforeAfter.getFixedRemunerativeRate());
        obligationMaintenance.invoiceValue(beforeAfter.getInvoiceValue());
        obligationMaintenance.taxValue(beforeAfter.getTaxValue());
        obligationMaintenance.transferValue(beforeAfter.getTransferValue());
        // The sequence must be decimal integer text: "12" becomes 12, but an empty string or text
        // such as "12a" makes Integer.parseInt throw NumberFormatException, which aborts the whole
        // mapping.
        if (beforeAfter.getProductModalitySequence() != null) {
            obligationMaintenance.productModalitySequence(Integer.parseInt(beforeAfter.getProductModalitySequence()));
        }
        obligationMaintenance.prepaymentRate(beforeAfter.getPrepaymentRate());
        obligationMaintenance.providerRate(beforeAfter.getProviderRate());
        obligationMaintenance.remunerativeRate(beforeAfter.getRemunerativeRate());
        obligationMaintenance.disbursementValue(beforeAfter.getDisbursementValue());
        obligationMaintenance.discountValue(beforeAfter.getDiscountValue());
        obligationMaintenance.principalBalance(beforeAfter.getPrincipalBalance());
        obligationMaintenance.remunerativeBalance(beforeAfter.getRemunerativeBalance());
        obligationMaintenance.moratoriumBalance(beforeAfter.getMoratoriumBalance());
        obligationMaintenance.payableBalance(beforeAfter.getPayableBalance());
        obligationMaintenance.accruedAmortized(beforeAfter.getAccruedAmortized());
        obligationMaintenance.accruedRemunerative(beforeAfter.getAccruedRemunerative());
        // The state text must match an ObligationStatus constant name exactly, including case, or
        // Enum.valueOf throws IllegalArgumentException. It is the inverse of name() in toData, so
        // a state written by toData reads back as the same constant.
        if (beforeAfter.getState() != null) {
            obligationMaintenance.state(Enum.valueOf(ObligationStatus.class, beforeAfter.getState()));
        }
        obligationMaintenance.accruedMoratorium(beforeAfter.getAccruedMoratorium());
        obligationMaintenance.homologationConsecutive(beforeAfter.getHomologationConsecutive());
        obligationMaintenance.netDays(beforeAfter.getNetDays());
        obligationMaintenance.age(beforeAfter.getAge());
        obligationMaintenance.prepaymentDiscount(beforeAfter.getPrepaymentDiscount());

        return obligationMaintenance.build();
    }

    /**
     * Returns null for a null input. Otherwise it creates a fresh BeforeAfter and copies each
     * model field onto it; the order of the setters has no effect.
     */
    @Override
    public BeforeAfter toData(ObligationMaintenance source) {
        if (source == null) {
            return null;
        }

        BeforeAfter beforeAfter = new BeforeAfter();

        beforeAfter.setDiscountRate(source.getDiscountRate());
        beforeAfter.setFixedRemunerativeRate(source.getFixedRemunerativeRate());
        beforeAfter.setRemunerativeRate(source.getRemunerativeRate());
        beforeAfter.setInvoiceValue(source.getInvoiceValue());
        beforeAfter.setDisbursementValue(source.getDisbursementValue());
        beforeAfter.setDiscountValue(source.getDiscountValue());
        beforeAfter.setTaxValue(source.getTaxValue());
        beforeAfter.setTransferValue(source.getTransferValue());
        beforeAfter.setPrincipalBalance(source.getPrincipalBalance());
        beforeAfter.setRemunerativeBalance(source.getRemunerativeBalance());
        beforeAfter.setMoratoriumBalance(source.getMoratoriumBalance());
        beforeAfter.setAccruedAmortized(source.getAccruedAmortized());
        beforeAfter.setAccruedRemunerative(source.getAccruedRemunerative());
        // A state is written only when it is non-null, as its constant name. For a null state the
        // setter is not called, so the field keeps whatever value the BeforeAfter constructor
        // gives it.
        if (source.getState() != null) {
            beforeAfter.setState(source.getState().name());
        }
        beforeAfter.setAccruedMoratorium(source.getAccruedMoratorium());
        beforeAfter.setHomologationConsecutive(source.getHomologationConsecutive());
        beforeAfter.setNetDays(source.getNetDays());
        beforeAfter.setAge(source.getAge());
        beforeAfter.setPrepaymentDiscount(source.getPrepaymentDiscount());
        beforeAfter.setProviderRate(source.getProviderRate());
        beforeAfter.setPayableBalance(source.getPayableBalance());
        beforeAfter.setId(source.getId());
        beforeAfter.setClientId(source.getClientId());
        beforeAfter.setHolder(source.getHolder());
        // String.valueOf writes the Integer as plain decimal text: 12 becomes "12", which
        // Integer.parseInt in toEntity reads back as 12, so the sequence survives a round trip.
        if (source.getProductModalitySequence() != null) {
            beforeAfter.setProductModalitySequence(String.valueOf(source.getProductModalitySequence()));
        }
        beforeAfter.setInvoiceDueDate(source.getInvoiceDueDate());
        beforeAfter.setTotalDueDate(source.getTotalDueDate());
        beforeAfter.setNetDueDate(source.getNetDueDate());
        beforeAfter.setCreatedAt(source.getCreatedAt());
        beforeAfter.setBase(source.getBase());
        beforeAfter.setPrepaymentRate(source.getPrepaymentRate());

        return beforeAfter;
    }
}
