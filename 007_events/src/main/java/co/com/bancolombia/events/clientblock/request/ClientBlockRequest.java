/*
 * Payload of the ANM3 block command, listing the clients to block with the code, process id and
 * origin. isBlock is false when the list is empty.
 */
package co.com.bancolombia.events.clientblock.request;

import java.util.List;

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
public class ClientBlockRequest {
    private List<Long> clientIdsToBlock;
    private String code;
    private Boolean isBlock;
    private Long processId;
    private String processOrigin;
}
