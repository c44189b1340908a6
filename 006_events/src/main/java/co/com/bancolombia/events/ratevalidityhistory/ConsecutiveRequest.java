/*
 * Payload for the consecutive-update command, pairing a request id with a consecutive value;
 * Lombok generates builder, accessors, constructors, equality and toString.
 */
package co.com.bancolombia.events.ratevalidityhistory;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder(toBuilder = true)
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class ConsecutiveRequest {

   private String requestId;

   private String consecutive;
}
