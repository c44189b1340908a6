/*
 * Asks whether one date is a holiday, answering with a Holiday in a Mono.
 */
package co.com.bancolombia.model.holiday.gateway;

import co.com.bancolombia.model.holiday.Holiday;

import java.time.LocalDate;

import reactor.core.publisher.Mono;

public interface HolidayGateway {
    Mono<Holiday> checkDate(LocalDate date);
}
