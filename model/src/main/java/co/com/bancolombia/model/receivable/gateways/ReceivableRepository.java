package co.com.bancolombia.model.receivable.gateways;

import co.com.bancolombia.model.receivable.Receivable;

import java.time.LocalDate;

import reactor.core.publisher.Flux;

// No caller calls a method yet; the receivable use cases add what they need.
public interface ReceivableRepository {

    Flux<Receivable> findReceivablesByCreatedDate(LocalDate createdDate);
}
