/*
 * Checks that the obligation search use case cleans its filters before it calls the mocked report
 * repository. Each stub answers only the exact cleaned arguments, so any other argument list gets
 * no stubbed answer and the test fails.
 */
package co.com.bancolombia.usecase.obligation.search;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.obligation.viewoblitaioninfo.FilterViewObligationInfo;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class SearchObligationByHolderUseCaseTest {

    private final ViewObligationReportRepository repository = mock(ViewObligationReportRepository.class);
    private final SearchObligationByHolderUseCase useCase =
            new SearchObligationByHolderUseCase(repository);
    private final Obligation obligation = Obligation.builder().id(1L).build();

    @Test
    void infoSearchDropsProductZeroAndPagesFromOne() {
        // Product id 0 has to reach the repository as no product filter. Page 3 with size 5 has to
        // become offset 10, which is (3 - 1) × 5, so pages count from one.
        FilterViewObligationInfo filter = FilterViewObligationInfo.builder().idProduct(0).page(3).size(5).build();
        FilterViewObligationInfo criteria = filter.toBuilder().idProduct(null).build();
        when(repository.findByFilter(criteria, 10L)).thenReturn(Flux.just(obligation));
        // The count is stubbed with the same cleaned criteria as the list query, so both calls
        // have to clean the filter in the same way.
        when(repository.countByFilter(criteria)).thenReturn(Mono.just(11L));

        StepVerifier.create(useCase.findObligationByParams(filter)).expectNext(obligation).verifyComplete();
        StepVerifier.create(useCase.getCountObligations(filter)).expectNext(11L).verifyComplete();
    }

    @Test
    void findByClientTreatsBlanksAsNoFilterAndPagesOnlyWithPageAndSize() {
        // A blank document number becomes null. A page without a size turns paging off, so both of
        // the last two arguments are null.
        when(repository.findByClient(null, "HUNO", null, null)).thenReturn(Flux.just(obligation));
        // An empty holder name becomes null. With page 2 and size 5 the last two arguments are 5
        // and 10, and 10 here is page × size.
        when(repository.findByClient("900", null, 5, 10L)).thenReturn(Flux.just(obligation, obligation));

        StepVerifier.create(useCase.findObligationsByClient(" ", "HUNO", 2, null)).expectNextCount(1).verifyComplete();
        StepVerifier.create(useCase.findObligationsByClient("900", "", 2, 5)).expectNextCount(2).verifyComplete();
    }
}
