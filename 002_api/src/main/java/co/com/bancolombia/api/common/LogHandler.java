/*
 * Sends info and error entries through the injected TechLogger, tagging each with a transaction id
 * and the runtime class name of the subclass.
 */
package co.com.bancolombia.api.common;

import co.com.bancolombia.logging.technical.logger.TechLogger;
import co.com.bancolombia.logging.technical.message.ObjectTechMsg;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;

public class LogHandler {

    @Autowired
    private TechLogger techLogger;

    protected void generateLogInfo(String uuid, Object message) {
        // A null uuid throws NullPointerException before anything is logged.
        Objects.requireNonNull(uuid);
        techLogger.info(ObjectTechMsg.builder()
                .componentName(getClass().getCanonicalName())
                .transactionId(uuid)
                .message(message)
                .build());
    }

    protected void generateLogError(String uuid, Object message) {
        Objects.requireNonNull(uuid);
        techLogger.error(ObjectTechMsg.builder()
                .componentName(getClass().getCanonicalName())
                .transactionId(uuid)
                .message(message)
                .build());
    }
}
