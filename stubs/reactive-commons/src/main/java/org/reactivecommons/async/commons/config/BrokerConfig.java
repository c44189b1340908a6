// Stand-in for reactive-commons (not served by any registry here): broker options.
package org.reactivecommons.async.commons.config;

import java.time.Duration;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BrokerConfig {
    private final boolean persistentQueries;
    private final boolean persistentCommands;
    private final boolean persistentEvents;
    private final Duration replyTimeout;
}
