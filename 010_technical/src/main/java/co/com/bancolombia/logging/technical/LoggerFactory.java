/*
 * Hands out TechLogger instances that all wrap the same Log4j logger name, each tagged with an
 * application name; a null name becomes the empty string.
 */
package co.com.bancolombia.logging.technical;

import co.com.bancolombia.logging.technical.logger.TechLogger;

import org.apache.logging.log4j.LogManager;

public class LoggerFactory extends LogManager {

    private static final String APPENDER_NAME = "JSON_TECH_APPENDER";

    private LoggerFactory() {
    }

    public static TechLogger getLog(String appName) {
        return appName != null ? TechnicalExtLogger.create(APPENDER_NAME, appName) : TechnicalExtLogger.create(APPENDER_NAME, "");
    }
}
