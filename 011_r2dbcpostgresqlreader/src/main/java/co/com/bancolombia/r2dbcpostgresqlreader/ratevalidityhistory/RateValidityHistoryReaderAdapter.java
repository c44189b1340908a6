/*
 * Reads rate validity history rows and maps them to domain RateValidityHistory objects, turning
 * any failure into a TechnicalException that carries the original message. Four lookups build
 * Criteria queries through R2dbcEntityTemplate against RateValidityHistoryData, each matching a
 * state together with one of: a start date, a consecutive, a set of obligations, or an ending date
 * plus an obligation. The date-range lookup instead delegates to the native query in
 * RateValidityHistoryReaderRepository. None of the Criteria lookups sets an order, so rows come
 * back in whatever order the database returns them.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.ratevalidityhistory;

import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;
import co.com.bancolombia.postgres.ratevalidityhistory.RateValidityHistoryData;
import co.com.bancolombia.postgres.ratevalidityhistory.RateValidityHistoryMapper;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.data.relational.core.query.Criteria;
import org.springframework.data.relational.core.query.Query;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;

@Repository
@RequiredArgsConstructor
public class RateValidityHistoryReaderAdapter implements RateValidityHistoryReaderService {
    private final RateValidityHistoryReaderRepository rateValidityHistoryReaderRepository;
    private final RateValidityHistoryMapper mapper;
    private final R2dbcEntityTemplate template;

    /**
     * Column names reused across several criteria below; start_date and ending_date appear once
     * each and are written inline.
     */
    private static final String  OBLIGATION_ID = "obligation_id";
    private static final String STATE = "state";
    private static final String CONSECUTIVE = "consecutive";


    /**
     * Matches only rows whose start date equals initDate exactly. A row whose validity merely
     * covers that day is not returned.
     */
    @Override
    public Flux<RateValidityHistory> getStateDate(String state,LocalDate initDate) {

        return template.select(RateValidityHistoryData.class)
                .matching(Query.query(Criteria.where(STATE).is(state)
                        .and("start_date").is(initDate)))
                .all()
                .map(mapper::toEntity)
                .onErrorMap(e -> new TechnicalException(e.getMessage()));


    }

    /**
     * Returns every row that has both this state and this consecutive, compared for equality.
     */
    @Override
    public Flux<RateValidityHistory> getState(String state,String consecutive) {

        return template.select(RateValidityHistoryData.class)
                .matching(Query.query(Criteria.where(STATE).is(state)
                        .and(CONSECUTIVE).is(consecutive)))
                .all()
                .map(mapper::toEntity)
                .onErrorMap(e -> new TechnicalException(e.getMessage()));

    }

    /**
     * distinct keeps only the first row emitted for each obligation id, holding the seen ids until
     * the Flux ends. For example, an obligation with three rows in this state yields a single
     * entry. Because the query has no ordering, which of those rows survives follows the
     * database's return order.
     */
    @Override
    public Flux<RateValidityHistory> getStateIdObligation(List<Long> idObligation,String state) {

        return template.select(RateValidityHistoryData.class)
                .matching(Query.query(Criteria.where(STATE).is(state)
                        .and(OBLIGATION_ID).in(idObligation)))
                .all()
                .distinct(RateValidityHistoryData::getObligationId)
                .map(mapper::toEntity)
                .onErrorMap(e -> new TechnicalException(e.getMessage()));

    }

    /**
     * All three equalities must hold. The ending date is matched exactly, not as a range.
     */
    @Override
    public Flux<RateValidityHistory> getStateDateEnd(String state,LocalDate endingDate,Long idObligation) {

        return template.select(RateValidityHistoryData.class)
                .matching(Query.query(Criteria.where("ending_date").is(endingDate)
                        .and(STATE).is(state)
                        .and(OBLIGATION_ID).is(idObligation)))
                .all()
                .map(mapper::toEntity)
                .onErrorMap(e -> new TechnicalException(e.getMessage()));

    }

    /**
     * Filtering by obligation, states and date window, and sorting by start date, all happen in
     * the repository query. Here the rows are only mapped, and errors are wrapped the same way as
     * in the Criteria lookups.
     */
    @Override
    public Flux<RateValidityHistory> getRateValidityHistory(Long idObligation, List<String> states,
                                                            LocalDate initialDate,LocalDate  toDate) {
        return rateValidityHistoryReaderRepository.getRateValidityHistoryData(idObligation,states,
                        initialDate,toDate)
                .map(mapper::toEntity)
                .onErrorMap(e -> new TechnicalException(e.getMessage()));
    }


}
