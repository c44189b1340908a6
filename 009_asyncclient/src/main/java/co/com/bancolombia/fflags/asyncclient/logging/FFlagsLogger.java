/*
 * Two-method logging contract for plain messages and errors with a cause.
 */
package co.com.bancolombia.fflags.asyncclient.logging;

public interface FFlagsLogger {

    void info(String msg);

    void error(String msg, Throwable error);
}
