// Stand-in for reactive-commons (not served by any registry here): an event published by name.
package org.reactivecommons.api.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DomainEvent<T> {
    private String name;
    private String eventId;
    private T data;
}
