/*
 * Copies an obligation maintenance record field by field into a BeforeAfter snapshot, which
 * getData uses for both sides of each before/after pair. Most values are copied as they are. The
 * state enum and the product modality sequence are the only fields turned into strings, and each
 * is converted only when it is present.
 */
package co.com.bancolombia.events.massivemaintenance;

import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;

import org.springframework.stereotype.Component;

@Component
public class MapperMqImpl implements MapperMq {

    /**
     * Builds a new BeforeAfter on every call, so the snapshot shares no object identity with the
     * request itself, though any mutable values it holds are passed across by reference.
     */
    @Override
    public BeforeAfter toData(ObligationMaintenance request) {
        // A missing side of a before/after pair maps to null rather than an empty snapshot, so
        // DataResponseMq can carry a null before or after.
        if (request == null) {
            return null;
        }

        BeforeAfter beforeAndAfter = new BeforeAfter();

        beforeAndAfter.setDiscountRate(request.getDiscountRate());
        beforeAndAfter.setFixedRemunerativeRate(request.getFixedRemunerativeRate());
        beforeAndAfter.setRemunerativeRate(request.getRemunerativeRate());
        beforeAndAfter.setInvoiceValue(request.getInvoiceValue());
        beforeAndAfter.setDisbursementValue(request.getDisbursementValue());
        beforeAndAfter.setDiscountValue(request.getDiscountValue());
        beforeAndAfter.setTaxValue(request.getTaxValue());
        beforeAndAfter.setTransferValue(request.getTransferValue());
        beforeAndAfter.setPrincipalBalance(request.getPrincipalBalance());
        beforeAndAfter.setRemunerativeBalance(request.getRemunerativeBalance());
        beforeAndAfter.setMoratoriumBalance(request.getMoratoriumBalance());
        beforeAndAfter.setAccruedAmortized(request.getAccruedAmortized());
        beforeAndAfter.setAccruedRemunerative(request.getAccruedRemunerative());
        // The enum is sent by its constant name, so a constant named X becomes the string "X". The
        // guard skips the name() call on a null state, and the field stays unset.
        if (request.getState() != null) {
            beforeAndAfter.setState(request.getState().name());
        }
        beforeAndAfter.setAccruedMoratorium(request.getAccruedMoratorium());
        beforeAndAfter.setHomologationConsecutive(request.getHomologationConsecutive());
        beforeAndAfter.setNetDays(request.getNetDays());
        beforeAndAfter.setAge(request.getAge());
        beforeAndAfter.setPrepaymentDiscount(request.getPrepaymentDiscount());
        beforeAndAfter.setProviderRate(request.getProviderRate());
        beforeAndAfter.setPayableBalance(request.getPayableBalance());
        beforeAndAfter.setId(request.getId());
        beforeAndAfter.setClientId(request.getClientId());
        beforeAndAfter.setHolder(request.getHolder());
        // The guard matters because String.valueOf on a null object yields the text "null".
        // Without it a missing sequence would be sent as that text instead of staying unset. A
        // sequence of 3 becomes "3".
        if (request.getProductModalitySequence() != null) {
            beforeAndAfter.setProductModalitySequence(String.valueOf(request.getProductModalitySequence()));
        }
        beforeAndAfter.setInvoiceDueDate(request.getInvoiceDueDate());
        beforeAndAfter.setTotalDueDate(request.getTotalDueDate());
        beforeAndAfter.setNetDueDate(request.getNetDueDate());
        beforeAndAfter.setCreatedAt(request.getCreatedAt());
        beforeAndAfter.setBase(request.getBase());
        beforeAndAfter.setPrepaymentRate(request.getPrepaymentRate());

        return beforeAndAfter;
    }
}
