/*
 * Sends messages to a java.util.logging Logger named "FFLAGS" unless the builder supplies another
 * one.
 */
package co.com.bancolombia.fflags.asyncclient.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Builder;

@Builder
public class DefaultFFlagsLogger implements FFlagsLogger {

    @Builder.Default
    private Logger logger = Logger.getLogger("FFLAGS");

    @Override
    public void info(String msg) {
        logger.info(msg);
    }

    @Override
    public void error(String msg, Throwable error) {
        // Passing the throwable separately lets handlers print its stack trace at SEVERE level.
        logger.log(Level.SEVERE, msg, error);
    }
}
