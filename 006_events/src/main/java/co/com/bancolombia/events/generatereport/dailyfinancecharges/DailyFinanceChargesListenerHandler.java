/*
 * Runs daily finance charge work started by messages. One command asks the report use case to
 * enqueue reports for a date range. Another calculates charges for a start date and then records
 * the outcome on the DAILY_FINANCE_CHARGES process log entry dated the day before. Two dead-letter
 * events either ask the report use case to discard a range or mark that log entry as
 * FINISHED_ERROR.
 */
package co.com.bancolombia.events.generatereport.dailyfinancecharges;

import co.com.bancolombia.events.generatereport.dailyfinancecharges.request.DailyFinanceChargesReceiveRequest;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;
import co.com.bancolombia.usecase.financecharge.calculate.GenerateFinanceChargeUseCase;
import co.com.bancolombia.usecase.financecharge.dailyreport.EnqueueDailyFinanceChargeUseCase;
import co.com.bancolombia.usecase.financecharge.dailyreport.ListenerDailyReportGenerationUseCase;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.api.domain.DomainEvent;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;
import org.springframework.transaction.reactive.TransactionalOperator;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@EnableMessageListeners
@RequiredArgsConstructor
@Slf4j
public class DailyFinanceChargesListenerHandler {

  private final ListenerDailyReportGenerationUseCase
    listenerDailyReportGenerationUseCase;
  private final GenerateFinanceChargeUseCase generateFinanceChargeUseCase;
  private final TransactionalOperator transactionalOperator;
  private final ProcessLogV2Repository processLogV2Repository;
  private final EnqueueDailyFinanceChargeUseCase enqueueDailyFinanceChargeUseCase;

  private static final String PROCESS_NAME = "DAILY_FINANCE_CHARGES";
  private static final String FINISHED_OK_STATUS = "FINISHED_OK";
  private static final String FINISHED_ERROR_STATUS = "FINISHED_ERROR";

  /**
   * Passes the date range, type id and type to the report use case. onErrorMap returns the same
   * throwable, so it only logs, and the error still fails the command.
   */
  public Mono<Void> createReportDailyFinanceCharges(
    Command<DailyFinanceChargesReceiveRequest> command) {
    DailyFinanceChargesReceiveRequest data = command.getData();
    return listenerDailyReportGenerationUseCase
      .manageEnqueueDailyReportGeneration(
        data.getStartDate(), data.getEndDate(), data.getTypeId(), data.getType())
      .onErrorMap(throwable -> {
        log.error("Error generating daily report", throwable);
        return throwable;
      });
  }

  public Mono<Void> createDailyFinanceCharges(
    Command<DailyFinanceChargesReceiveRequest> command) {
    DailyFinanceChargesReceiveRequest data = command.getData();
    // The process log entry that is read and updated is always the day before this date. For
    // example, a start date of March 2 updates the March 1 entry and enqueues reports for March 1
    // through March 1.
    LocalDate processDate = data.getStartDate();
    // Each calculation info is checked by validateFebruaryDays and re-emitted unchanged; if the
    // check emits nothing, that info is dropped. Items are grouped by client id, and each group is
    // collected into a list before being re-emitted. A group completes only when calculateDaily
    // completes, so per-obligation work starts only after all calculations have arrived. Each
    // calculateByObligation runs in its own transaction. collectList waits for all of them before
    // the log entry is updated. If the lookup emits nothing, no update or enqueue happens.
    return generateFinanceChargeUseCase
      .calculateDaily(processDate, "", data.getType())
      .flatMap(calculationInfo -> generateFinanceChargeUseCase
        .validateFebruaryDays(calculationInfo, processDate)
        .flatMap(unused -> Mono.just(calculationInfo)))
      .groupBy(calculationInfo -> calculationInfo.getObligation().getClientId(), Integer.MAX_VALUE)
      .publishOn(Schedulers.boundedElastic())
      .flatMap(groupedFlux -> groupedFlux.collectList().flatMapMany(Flux::fromIterable))
      .flatMap(calculationInfo -> generateFinanceChargeUseCase
        .calculateByObligation(calculationInfo)
        .transform(transactionalOperator::transactional))
      .collectList()
      .flatMap(unused -> processLogV2Repository
        .getByProcessNameAndDate(PROCESS_NAME, processDate.minusDays(1))
        .map(processLogV2 -> processLogV2
          .toBuilder()
          .processStatus(FINISHED_OK_STATUS)
          .processDateEnd(LocalDateTime.now())
          .messageLog(data.toString())
          .build())
        .flatMap(processLogV2Repository::updateProcessLog)
        .flatMap(processLogV2 -> enqueueDailyFinanceChargeUseCase
          .enqueueAllDailyReports(processDate.minusDays(1), processDate.minusDays(1))
          .then(Mono.just(processLogV2))))
      .onErrorResume(throwable -> {
        // Any failure lands here, whether from calculation, the log lookup, the OK update or the
        // enqueue. An entry already saved as FINISHED_OK is then rewritten as FINISHED_ERROR. The
        // method completes without error unless this recovery fails too.
        log.error("Proceso_fallido: ", throwable);
        return processLogV2Repository
          .getByProcessNameAndDate(PROCESS_NAME, processDate.minusDays(1))
          .flatMap(processLogV2 -> {
            processLogV2.setProcessStatus(FINISHED_ERROR_STATUS);
            processLogV2.setProcessDateEnd(LocalDateTime.now());
            // The entry is mutated in place rather than copied. A null exception message is
            // concatenated as the text "null".
            processLogV2.setMessageLog(throwable.getMessage() + " " + data);
            return processLogV2Repository.updateProcessLog(processLogV2);
          });
      })
      .then();
  }

  /**
   * Handles the report command's dead-letter event by asking the use case to discard generation
   * for the start date, end date and type. The type id is not passed. Errors are logged and
   * rethrown unchanged.
   */
  public Mono<Void> discardReportDailyFinanceCharges(
    DomainEvent<DailyFinanceChargesReceiveRequest> domainEvent) {
    DailyFinanceChargesReceiveRequest request = domainEvent.getData();
    return listenerDailyReportGenerationUseCase
      .discardDailyReportGeneration(
        request.getStartDate(), request.getEndDate(), request.getType())
      .onErrorMap(throwable -> {
        log.error("Error discarding daily report", throwable);
        return throwable;
      });
  }

  /**
   * Handles the charges command's dead-letter event by marking the previous day's process log
   * entry FINISHED_ERROR with a discard note and the request text. Unlike the failure path above,
   * it builds a copy through toBuilder. If the lookup emits nothing, the method completes without
   * updating.
   */
  public Mono<Void> discardDailyFinanceCharges(
    DomainEvent<DailyFinanceChargesReceiveRequest> domainEvent) {
    DailyFinanceChargesReceiveRequest data = domainEvent.getData();
    LocalDate processDate = data.getStartDate();

    return processLogV2Repository
      .getByProcessNameAndDate(PROCESS_NAME, processDate.minusDays(1))
      .map(processLog -> processLog
        .toBuilder()
        .processStatus(FINISHED_ERROR_STATUS)
        .processDateEnd(LocalDateTime.now())
        .messageLog("proceso descartado " + data)
        .build())
      .flatMap(processLogV2Repository::updateProcessLog)
      .onErrorMap(throwable -> {
        log.error("Error discarding create daily finance charges", throwable);
        return throwable;
      })
      .then();
  }
}
