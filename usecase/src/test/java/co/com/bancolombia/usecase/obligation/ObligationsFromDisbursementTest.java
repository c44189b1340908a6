/*
 * Checks that creating obligations from a disbursement gives one obligation per invoice, in
 * invoice order. Each obligation takes the invoice's new disbursement value and new discount where
 * it has them, and the plain value otherwise. Every obligation starts PENDING, has its principal
 * equal to its disbursement value and carries the sequence of the product modality found for the
 * business relationship. An invoice header is saved first, and its generated id 40 is what each
 * obligation save must receive. A relationship with no modality ends in an error naming its id.
 */
package co.com.bancolombia.usecase.obligation;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.invoiceheader.InvoiceHeader;
import co.com.bancolombia.model.obligation.DisbursementDetail;
import co.com.bancolombia.model.obligation.Invoice;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.product.ProductModalityV2;
import co.com.bancolombia.model.product.gateways.ProductModalityRepository;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class ObligationsFromDisbursementTest {

    private final ObligationRepository repository = mock(ObligationRepository.class);
    private final ProductModalityRepository productModalityRepository = mock(ProductModalityRepository.class);
    private final CreateObligationUseCase createUseCase = new CreateObligationUseCase(repository, productModalityRepository);

    @Test
    void createsOnePendingObligationPerInvoiceWithTheNewValuesAndTheModalitySequence() {
        // This invoice has both old and new figures. The expected 950 and 50 show that the new
        // values win over 900 and 100.
        Invoice recalculated = Invoice.builder().disbursementValue(new BigDecimal("900")).newDisbursementValue(new BigDecimal("950"))
                .discount(new BigDecimal("100")).newDiscount(new BigDecimal("50")).build();
        // This invoice has only disbursementValue, so the expected 480 shows the fallback to the
        // plain value.
        Invoice plain = Invoice.builder().disbursementValue(new BigDecimal("480")).build();
        DisbursementDetail detail = DisbursementDetail.builder().applicationNumber("APP-1").clientId(7L)
                .businessRelationshipId(3L).invoices(List.of(recalculated, plain)).build();
        when(productModalityRepository.getProductModalityByBusinessRelationsId(3L))
                .thenReturn(Mono.just(ProductModalityV2.builder().sequence(12).build()));
        // Saving the header returns a copy with id 40, in the way a database assigns a key.
        when(repository.saveInvoiceHeader(any())).thenAnswer(i -> Mono.just(((InvoiceHeader) i.getArgument(0)).toBuilder().id(40L).build()));
        // eq(40L) ties this stub to the header id returned by the previous save. The first
        // argument is echoed back, so the assertions see the obligations as the use case built
        // them.
        when(repository.saveWithInvoice(any(), any(), eq(40L))).thenAnswer(i -> Mono.just(i.getArgument(0)));

        StepVerifier.create(createUseCase.createObligations(detail))
                .assertNext(obligations -> {
                    assertThat(obligations).extracting(Obligation::getDisbursementValue)
                            .containsExactly(new BigDecimal("950"), new BigDecimal("480"));
                    assertThat(obligations.get(0).getDiscountValue()).isEqualTo(new BigDecimal("50"));
                    // The sequence 12 comes from the modality stub. The principal must equal each
                    // obligation's own disbursement value: 950 for the first obligation and 480
                    // for the second.
                    assertThat(obligations).allMatch(o -> o.getState() == ObligationStatus.PENDING && o.getProductModalitySequence() == 12
                            && o.getPrincipalBalance().equals(o.getDisbursementValue()));
                })
                .verifyComplete();
    }

    @Test
    void refusesADisbursementWhoseBusinessRelationshipHasNoModality() {
        // An empty Mono means relationship 9 has no product modality.
        when(productModalityRepository.getProductModalityByBusinessRelationsId(9L)).thenReturn(Mono.empty());

        // The detail carries only the relationship id and no invoices, so the error must come from
        // the modality lookup.
        StepVerifier.create(createUseCase.createObligations(DisbursementDetail.builder().businessRelationshipId(9L).build()))
                .expectErrorMessage("No existe modalidad de producto para la relacion de negocio 9")
                .verify();
    }

}
