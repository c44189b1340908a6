/*
 * Fixed message prefixes for failed server responses; FFlagsApiClient appends the HTTP status code
 * when logging and building FFlagsError messages.
 */
package co.com.bancolombia.fflags.asyncclient.http;

/**
 * Recurrent error messages mapped from http responses.
 */
public enum ApiClientErrors {
    PUBLIC_KEY_LOADING_ERROR("Public key loading error with status "),
    ERROR_GETTING_PUBLIC_KEY(" Error getting public key"),
    TOKEN_AUTHORIZATION_ERROR("Token authorization error with status "),
    ERROR_AUTHENTICATING("Error authenticating"),
    FEATURES_EVALUATION_ERROR("Features evaluation error with status "),
    ERROR_CONSULTING_FEATURE("Error consulting feature ");

    /**
     * Callers concatenate the status after this prefix, e.g. FEATURES_EVALUATION_ERROR with 404
     * logs "Features evaluation error with status 404".
     */
    public final String value;

    ApiClientErrors(String value) {
        this.value = value;
    }

}
