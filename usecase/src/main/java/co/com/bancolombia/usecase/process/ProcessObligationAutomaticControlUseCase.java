/*
 * Reads and writes the status of an automatic process for a date. It converts between the
 * ProcessLogV2 rows of the log repository and ProcessObligationAutomaticControl values. Both
 * public methods end in toControl, so any stored status string must name a STATUS constant.
 */
package co.com.bancolombia.usecase.process;

import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl;
import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

/**
 * The control of an automatic process is its run in the process log (tbl_process_log).
 */
@RequiredArgsConstructor
public class ProcessObligationAutomaticControlUseCase {

    private final ProcessLogV2Repository processLogV2Repository;

    // The last run of the process on that date; a process not run yet is WAITING.
    public Mono<ProcessObligationAutomaticControl> checkProcessStatus(String processName, LocalDate processDate) {
        // An empty lookup yields a control that holds only the name, the date and WAITING, with no
        // id, no start or end time and no message.
        return processLogV2Repository.getByProcessNameAndDate(processName, processDate)
                .map(ProcessObligationAutomaticControlUseCase::toControl)
                .defaultIfEmpty(ProcessObligationAutomaticControl.builder()
                        .processName(processName)
                        .processDate(processDate)
                        .processStatus(ProcessObligationAutomaticControl.STATUS.WAITING)
                        .build());
    }

    // Stores the control: a control without id is a new run.
    public Mono<ProcessObligationAutomaticControl> updateRateObligationProcessToday(ProcessObligationAutomaticControl control) {
        // The control's processDateFin is written to processDateEnd, and its status is stored by
        // enum name. A control with a null status therefore fails here with a
        // NullPointerException.
        return processLogV2Repository.updateProcessLog(ProcessLogV2.builder()
                        .id(control.getId())
                        .processName(control.getProcessName())
                        .processDate(control.getProcessDate())
                        .processDateInit(control.getProcessDateInit())
                        .processDateEnd(control.getProcessDateFin())
                        .processStatus(control.getProcessStatus().name())
                        .messageLog(control.getMessageLog())
                        .build())
                .map(ProcessObligationAutomaticControlUseCase::toControl);
    }

    /**
     * STATUS.valueOf throws IllegalArgumentException for a status string that is not a constant,
     * which surfaces as an error of the calling Mono. The field mapping is the reverse of the one
     * in updateRateObligationProcessToday.
     */
    private static ProcessObligationAutomaticControl toControl(ProcessLogV2 log) {
        return ProcessObligationAutomaticControl.builder()
                .id(log.getId())
                .processName(log.getProcessName())
                .processDate(log.getProcessDate())
                .processDateInit(log.getProcessDateInit())
                .processDateFin(log.getProcessDateEnd())
                .processStatus(ProcessObligationAutomaticControl.STATUS.valueOf(log.getProcessStatus()))
                .messageLog(log.getMessageLog())
                .build();
    }
}
