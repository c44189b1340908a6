package co.com.bancolombia.postgres.obligation.view;

import co.com.bancolombia.model.obligation.ViewObligationReport;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;

import static org.springframework.data.domain.Sort.by;
import static org.springframework.data.relational.core.query.Criteria.where;
import static org.springframework.data.relational.core.query.Query.query;

/**
 * The ViewObligationReportRepository bean; its gateway has no method yet.
 */
@Repository
@RequiredArgsConstructor
public class ViewObligationReportRepositoryAdapter implements ViewObligationReportRepository {

    private final R2dbcEntityTemplate template;

    @Override
    public Flux<ViewObligationReport> findByState(String state) {
        return template.select(ViewObligationReport.class).from("view_obligations")
                .matching(query(where("state").is(state)).sort(by("id")))
                .all();
    }
}
