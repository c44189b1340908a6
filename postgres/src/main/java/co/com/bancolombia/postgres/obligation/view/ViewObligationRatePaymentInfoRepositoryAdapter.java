package co.com.bancolombia.postgres.obligation.view;

import co.com.bancolombia.model.obligation.gateways.ViewObligationRatePaymentInfoRepository;

import org.springframework.stereotype.Repository;

/**
 * The ViewObligationRatePaymentInfoRepository bean; its gateway has no method yet.
 */
@Repository
public class ViewObligationRatePaymentInfoRepositoryAdapter implements ViewObligationRatePaymentInfoRepository {
}
