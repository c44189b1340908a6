package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;
import reactor.util.function.Tuple2;

@RequiredArgsConstructor
public class RollbackRateValidityHistoryUseCase {

    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;

    /**
     * requestIdAndConsecutive: T1 is the request id, T2 the consecutive.
     */
    public Mono<Void> updateConsecutive(Tuple2<String, String> requestIdAndConsecutive) {
        return Mono.error(new UnsupportedOperationException(
                "RollbackRateValidityHistoryUseCase.updateConsecutive not implemented yet"));
    }

    public Mono<Void> delete(RateValidityHistory rateValidityHistory) {
        return Mono.error(new UnsupportedOperationException(
                "RollbackRateValidityHistoryUseCase.delete not implemented yet"));
    }

    public Mono<Void> deleteMassive(RateValidityHistory rateValidityHistory) {
        return Mono.error(new UnsupportedOperationException(
                "RollbackRateValidityHistoryUseCase.deleteMassive not implemented yet"));
    }

    public Mono<Void> updateRejection(RateValidityHistory rateValidityHistory) {
        return Mono.error(new UnsupportedOperationException(
                "RollbackRateValidityHistoryUseCase.updateRejection not implemented yet"));
    }

    public Mono<Void> updateRejectionGeneral(RateValidityHistory rateValidityHistory) {
        return Mono.error(new UnsupportedOperationException(
                "RollbackRateValidityHistoryUseCase.updateRejectionGeneral not implemented yet"));
    }
}
