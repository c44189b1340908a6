package co.com.bancolombia.fflags.asyncclient.exceptions;

/**
 * Error from the fflags server.
 */
public class FFlagsError extends Exception {

    /**
     * Error from the fflags server.
     *
     * @param message the result description.
     */
    public FFlagsError(String message) {
        // Carries a message that describes a failed response from the server.
        super(message);
    }

}
