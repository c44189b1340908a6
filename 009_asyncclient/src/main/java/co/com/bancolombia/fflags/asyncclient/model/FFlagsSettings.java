/*
 * Client configuration: API address, app name, key, cache time and size, debug flag and timeout.
 */
package co.com.bancolombia.fflags.asyncclient.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
public class FFlagsSettings {

    private String api;
    private String appName;
    private String apiKey;
    private int cacheTime;
    private int cacheSize;
    private boolean debug;
    /**
     * The builder uses 5 for timeout when none is set.
     */
    @Builder.Default
    private int timeout = 5;

    /**
     * The text leaves out apiKey and labels cacheTime and timeout in seconds.
     */
    @Override
    public String toString() {
        return "FFlagsSettings{" +
                "api='" + api + '\'' +
                ", appName='" + appName + '\'' +
                ", cacheTime=" + cacheTime + " seconds" +
                ", cacheSize=" + cacheSize +
                ", debug=" + debug +
                ", timeout=" + timeout + " seconds" +
                '}';
    }
}
