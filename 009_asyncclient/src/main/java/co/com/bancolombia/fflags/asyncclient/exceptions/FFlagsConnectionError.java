package co.com.bancolombia.fflags.asyncclient.exceptions;

/**
 * Connection error to the server.
 */
public class FFlagsConnectionError extends Exception {


    /**
     * Connection error to the server.
     *
     * @param message the result description.
     */
    public FFlagsConnectionError(String message) {
        // Thrown when the server cannot be reached at all, as distinct from an error response sent
        // by the server.
        super(message);
    }

}
