/*
 * Names FFlagsApiClient uses to call the server: the path is appended to the configured api base
 * URL, and the headers carry the app name and key.
 */
package co.com.bancolombia.fflags.asyncclient.http;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Constants to consume resources in FFlags Server API.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class ApiDefinition {

    public static final String MULTIPLE_FEATURES_PATH = "/api/client/features/validate";
    public static final String APP_HEADER_NAME = "FFLAGS-APP";
    public static final String APP_HEADER_KEY = "FFLAGS-KEY";

}
