/*
 * Payload of the unlock command for a single client, with the code and the origin of the request.
 */
package co.com.bancolombia.events.clientblock.request;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ClientUnLockRequest {

    private Long clientId;
    private String code;
    private String processOrigin;

}
