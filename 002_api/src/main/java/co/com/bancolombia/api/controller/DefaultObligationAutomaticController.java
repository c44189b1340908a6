/*
 * Exposes four GET endpoints that start or query the automatic block and unlock process for
 * defaulted obligations. Every call goes to DefaultObligationUseCase with the server's current
 * date. The status endpoints pass a process constant, and the action endpoints pass the configured
 * causal code.
 */
package co.com.bancolombia.api.controller;

import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl;
import co.com.bancolombia.usecase.obligation.DefaultObligationUseCase;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping(value = "/api/default/automatic", produces = MediaType.APPLICATION_JSON_VALUE)
@RequiredArgsConstructor
public class DefaultObligationAutomaticController {
    /**
     * Causal code injected from configuration and passed unchanged to the use case by both action
     * endpoints.
     */
    @Value("${client.block.automatic.causal_mora_3_dias}")
    private String codeCausal;
    private final DefaultObligationUseCase  defaultObligationUseCase;
    /**
     * Asks the use case for the block process status for LocalDate.now(); what counts as that
     * day's status is decided by the use case.
     */
    @GetMapping("/block/status")
    public Mono<ProcessObligationAutomaticControl> validateBlockStatus() {
        return defaultObligationUseCase.checkProcessStatus(DefaultObligationUseCase.BLOCK_PROCESS,  LocalDate.now());
    }
    @GetMapping("/block")
    public Mono<ProcessObligationAutomaticControl> processBlock() {
        return defaultObligationUseCase.checkProcessDefaultObligationClientMoreThreeDays(codeCausal,LocalDate.now());
    }
    @GetMapping("/unlock/status")
    public Mono<ProcessObligationAutomaticControl> validateUnlockStatus() {
        return defaultObligationUseCase.checkProcessStatus(DefaultObligationUseCase.UNLOCK_PROCESS,  LocalDate.now());
    }
    /**
     * Calls the same use-case method with the same causal code and date as processBlock.
     */
    @GetMapping("/unlock")
    public Mono<ProcessObligationAutomaticControl> processUnlock() {
        return defaultObligationUseCase.checkProcessDefaultObligationClientMoreThreeDays(codeCausal,LocalDate.now());
    }
}
