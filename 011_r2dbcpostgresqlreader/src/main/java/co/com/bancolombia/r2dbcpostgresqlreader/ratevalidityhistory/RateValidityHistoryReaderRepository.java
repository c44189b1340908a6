/*
 * Adds to the inherited CRUD operations a native rate validity history query that calls a database
 * function.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.ratevalidityhistory;

import co.com.bancolombia.postgres.ratevalidityhistory.RateValidityHistoryData;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface RateValidityHistoryReaderRepository extends
        ReactiveCrudRepository<RateValidityHistoryData, Long> {

    /**
     * Keeps rows of the given obligation with finance charge type 2 and a state in the list; the
     * list expands into the IN clause. A row also needs schsaf.date_valid_range to accept its
     * start and ending dates against the requested window. Results are ordered by start date,
     * oldest first.
     */
    @Query("SELECT  * from schsaf.tbl_rate_validity_history h where h.obligation_id = :idObligation " +
            "and  h.finance_charge_type_id =2  and state in (:states) and " +
            "schsaf.date_valid_range(h.start_date , h.ending_date , :initialDate , :toDate) = true " +
            "order by start_date asc")
    Flux<RateValidityHistoryData> getRateValidityHistoryData(Long idObligation, List<String> states,
                                                             LocalDate initialDate, LocalDate toDate);
}
