/*
 * Postgres adapter for accounting built on one R2dbcEntityTemplate: it reads active obligation
 * balances with a native query, deletes the balances of a date, saves single balance rows, and
 * stores a movement with its concepts. A movement is inserted first and its generated id is then
 * stamped on each concept row, the concepts inserted one after another. Every operation goes
 * through the same template, so all of them use the primary connection pool.
 */
package co.com.bancolombia.postgres.accounting;

import co.com.bancolombia.model.accounting.AccountingBalance;
import co.com.bancolombia.model.accounting.AccountingConcept;
import co.com.bancolombia.model.accounting.AccountingMovement;
import co.com.bancolombia.model.accounting.gateways.AccountingRepository;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static org.springframework.data.relational.core.query.Criteria.where;
import static org.springframework.data.relational.core.query.Query.query;

@Repository
@RequiredArgsConstructor
public class AccountingRepositoryAdapter implements AccountingRepository {

    private static final String BALANCE_TABLE = "tbl_accounting_balance";
    /**
     * Obligations count when ACTIVE and created strictly before the bound instant; the LEFT JOIN
     * keeps obligations with no client row, giving a null client, and ORDER BY o.id keeps the
     * order stable.
     */
    private static final String OBLIGATION_BALANCES = "SELECT pm.holder AS type, o.id AS obligation_id, "
            + "c.document_number AS client, o.principal_balance, o.accrued_remunerative "
            + "FROM schsaf.tbl_obligations o "
            + "INNER JOIN schsaf.tbl_business_relationships br ON br.id = o.business_relationship_id "
            + "INNER JOIN schsaf.tbl_products_modalities pm ON pm.id = br.productmodality_id "
            + "LEFT JOIN schsaf.tbl_client c ON c.id = o.client_id "
            + "WHERE o.state = 'ACTIVE' AND o.created_at < :nextDay ORDER BY o.id";

    private final R2dbcEntityTemplate template;

    @Override
    public Flux<AccountingBalance> findObligationBalances(LocalDate processDate) {
        return template.getDatabaseClient().sql(OBLIGATION_BALANCES)
                .bind("nextDay", processDate.plusDays(1).atStartOfDay())
                .map((row, metadata) -> template.getConverter().read(AccountingBalance.class, row, metadata))
                .all();
    }

    @Override
    public Mono<Void> deleteBalancesByDate(LocalDate balanceDate) {
        // Removes every balance row whose balance_date equals the date; the deleted count is
        // discarded and only completion is emitted.
        return template.delete(AccountingBalance.class).from(BALANCE_TABLE)
                .matching(query(where("balance_date").is(balanceDate)))
                .all()
                .then();
    }

    @Override
    public Mono<AccountingBalance> saveBalance(AccountingBalance accountingBalance) {
        // The table is named explicitly instead of being taken from the class mapping.
        return template.insert(AccountingBalance.class).into(BALANCE_TABLE).using(accountingBalance);
    }

    @Override
    public Mono<AccountingMovement> saveAccountingMovement(AccountingMovement accountingMovement) {
        return template.insert(AccountingMovementData.builder()
                        .product(accountingMovement.getProduct())
                        .process(accountingMovement.getProcess())
                        .event(accountingMovement.getEvent())
                        .scenario(accountingMovement.getScenario())
                        .createdAt(accountingMovement.getCreatedAt())
                        .build())
                .flatMapMany(movement -> Flux.fromIterable(concepts(accountingMovement))
                        .concatMap(concept -> template.insert(AccountingConceptData.builder()
                                .accountingMovementId(movement.getId())
                                .concept(concept.getConcept())
                                .value(concept.getValue())
                                .identification(concept.getIdentification())
                                .obligationId(concept.getObligationId())
                                .build())))
                .then(Mono.just(accountingMovement));
    }

    /**
     * Null concepts become an empty list, so a movement without concepts is stored alone and the
     * call still completes.
     */
    private static List<AccountingConcept> concepts(AccountingMovement accountingMovement) {
        return accountingMovement.getConcepts() == null ? List.of() : accountingMovement.getConcepts();
    }
}
