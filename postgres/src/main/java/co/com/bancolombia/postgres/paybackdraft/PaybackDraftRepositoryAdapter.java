package co.com.bancolombia.postgres.paybackdraft;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;

@Repository
@RequiredArgsConstructor
public class PaybackDraftRepositoryAdapter implements PaybackDraftRepository {
    private final PaybackDraftDataRepository repository;
    private final PaybackDraftMapper mapper;

    @Override
    public Flux<PaybackDraft> savePaybackDraft(PaybackDraft paybackDraft) {
        return repository.save(mapper.toData(paybackDraft.toBuilder().id(null).build())).map(mapper::toModel).flux();
    }

    @Override
    public Flux<PaybackDraft> updatePaybackDraft(PaybackDraft paybackDraft) {
        return repository.findById(paybackDraft.getId())
                .flatMap(found -> repository.save(mapper.toData(paybackDraft)))
                .map(mapper::toModel).flux();
    }

    @Override
    public Flux<PaybackDraft> findAllByid(List<Long> ids) {
        return repository.findAllById(ids).map(mapper::toModel);
    }

    @Override
    public Flux<PaybackDraft> findPaybackDraftByMaintenance(Long maintenanceId) {
        return repository.findByIdMaintenance(maintenanceId).map(mapper::toModel);
    }

    @Override
    public Flux<PaybackDraft> findPaybackDraftByCreatedDate(LocalDate createdDate) {
        return repository.findByCreatedAtBetweenOrderById(createdDate.atStartOfDay(), createdDate.atTime(LocalTime.MAX))
                .map(mapper::toModel);
    }
}
