/*
 * Reads the rows of view_obligation_rate_payment_info whose payment date falls in a window,
 * mapping them straight onto ViewObligationRatePaymentInfo through R2dbcEntityTemplate.
 */
package co.com.bancolombia.postgres.obligation.view;

import co.com.bancolombia.model.obligation.ViewObligationRatePaymentInfo;
import co.com.bancolombia.model.obligation.gateways.ViewObligationRatePaymentInfoRepository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Sort;
import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;

import static org.springframework.data.relational.core.query.Criteria.where;
import static org.springframework.data.relational.core.query.Query.query;

@Repository
@RequiredArgsConstructor
public class ViewObligationRatePaymentInfoRepositoryAdapter implements ViewObligationRatePaymentInfoRepository {

    private final R2dbcEntityTemplate template;

    @Override
    public Flux<ViewObligationRatePaymentInfo> findByPaymentDateRange(LocalDate fromDate, LocalDate toDate) {
        // fromDate is inclusive and toDate exclusive, so passing the same day for both returns
        // nothing, and one full day needs toDate one day after fromDate. Rows come sorted by
        // payment_application_id, then obligation_id.
        return template.select(ViewObligationRatePaymentInfo.class).from("view_obligation_rate_payment_info")
                .matching(query(where("payment_date").greaterThanOrEquals(fromDate).and("payment_date").lessThan(toDate))
                        .sort(Sort.by("payment_application_id", "obligation_id")))
                .all();
    }
}
