package co.com.bancolombia.usecase.receivables;

import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetReceivablesInformationUseCase {

    private final ReceivableRepository receivableRepository;

    public Mono<BigDecimal> getBalanceByDocumentNumberAndDate(String documentNumber, LocalDate cutoffDate) {
        return Mono.error(new UnsupportedOperationException("GetReceivablesInformationUseCase.getBalanceByDocumentNumberAndDate not implemented yet"));
    }

    public Mono<List<Receivable>> getAllByState(List<String> states, List<String> documents) {
        return Mono.error(new UnsupportedOperationException("GetReceivablesInformationUseCase.getAllByState not implemented yet"));
    }

    public Mono<List<Receivable>> getAllByUpdatedAtAndState(List<String> states, LocalDate updatedAt, List<String> documents) {
        return Mono.error(new UnsupportedOperationException("GetReceivablesInformationUseCase.getAllByUpdatedAtAndState not implemented yet"));
    }
}
