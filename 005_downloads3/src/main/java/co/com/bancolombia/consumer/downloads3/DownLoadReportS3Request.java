/*
 * Holds the notification request body. Its getters keep the underscore field names, so the default
 * JSON mapping produces snake_case keys such as `channel_ref`.
 */
package co.com.bancolombia.consumer.downloads3;

import co.com.bancolombia.model.financecharge.downloadreports3.MessageData;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class DownLoadReportS3Request {

    private String channel_ref;
    private String message_id;
    private String correlation_id;
    private MessageData message_data;
    private String event_name;


}
