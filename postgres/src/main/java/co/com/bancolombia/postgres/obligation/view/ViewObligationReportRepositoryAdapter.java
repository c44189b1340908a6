package co.com.bancolombia.postgres.obligation.view;

import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;

import org.springframework.stereotype.Repository;

/**
 * The ViewObligationReportRepository bean; its gateway has no method yet.
 */
@Repository
public class ViewObligationReportRepositoryAdapter implements ViewObligationReportRepository {
}
