/*
 * Wires four listeners onto one handler bean. Two commands create the daily finance charges report
 * and the charges themselves. Two events, named after those commands plus ".dlq", run the matching
 * discard methods. All four decode their payload as DailyFinanceChargesReceiveRequest.
 */
package co.com.bancolombia.events.generatereport.dailyfinancecharges;

import co.com.bancolombia.events.generatereport.dailyfinancecharges.request.DailyFinanceChargesReceiveRequest;

import org.reactivecommons.async.api.HandlerRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DailyFinanceChargesListenerConfig {

  private static final String CREATE_REPORT_COMMAND =
    "ms-obligation.daily-finance-charges.report.create.command";
  /**
   * This constant is public, unlike the report command name, so code outside this class can refer
   * to the charges command name.
   */
  public static final String CREATE_CHARGES_COMMAND =
    "ms-obligation.daily-finance-charges.create.command";

  @Bean
  public HandlerRegistry handleCreateDailyFinanceCharges(
    DailyFinanceChargesListenerHandler dailyFinanceChargesListenerHandler) {
    // The ".dlq" event names are built by suffixing the command names. Renaming a command
    // therefore also renames the event its discard listener subscribes to.
    return HandlerRegistry.register()
      .handleCommand(
        CREATE_REPORT_COMMAND,
        dailyFinanceChargesListenerHandler::createReportDailyFinanceCharges,
        DailyFinanceChargesReceiveRequest.class)
      .handleCommand(
        CREATE_CHARGES_COMMAND,
        dailyFinanceChargesListenerHandler::createDailyFinanceCharges,
        DailyFinanceChargesReceiveRequest.class)
      .listenEvent(
        CREATE_REPORT_COMMAND + ".dlq",
        dailyFinanceChargesListenerHandler::discardReportDailyFinanceCharges,
        DailyFinanceChargesReceiveRequest.class)
      .listenEvent(
        CREATE_CHARGES_COMMAND + ".dlq",
        dailyFinanceChargesListenerHandler::discardDailyFinanceCharges,
        DailyFinanceChargesReceiveRequest.class);
  }
}
