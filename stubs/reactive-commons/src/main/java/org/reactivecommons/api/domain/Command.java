// Stand-in for reactive-commons (not served by any registry here): a command sent to one application.
package org.reactivecommons.api.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Command<T> {
    private String name;
    private String commandId;
    private T data;
}
