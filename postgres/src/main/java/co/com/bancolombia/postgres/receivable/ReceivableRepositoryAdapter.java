package co.com.bancolombia.postgres.receivable;

import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Sort;
import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.data.relational.core.query.Criteria;
import org.springframework.data.relational.core.query.Query;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;

/**
 * The ReceivableRepository bean; its gateway has no method yet.
 */
@Repository
@RequiredArgsConstructor
public class ReceivableRepositoryAdapter implements ReceivableRepository {

    private final R2dbcEntityTemplate template;

    @Override
    public Flux<Receivable> findReceivablesByCreatedDate(LocalDate createdDate) {
        return template.select(Receivable.class).from("tbl_receivable")
                .matching(Query.query(Criteria.where("created_at").greaterThanOrEquals(createdDate.atStartOfDay())
                        .and("created_at").lessThan(createdDate.plusDays(1).atStartOfDay())).sort(Sort.by("id")))
                .all();
    }
}
