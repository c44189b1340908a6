/*
 * Streams the rates found for a range from one date to another.
 */
package co.com.bancolombia.model.rate.gateways;

import co.com.bancolombia.model.rate.Rate;

import java.time.LocalDate;

import reactor.core.publisher.Flux;

public interface RateGateway {
    Flux<Rate> getRates(LocalDate from, LocalDate to);
}
