package co.com.bancolombia.consumer.downloads3;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of the report delivery endpoint; only result is read.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class DownLoadReportS3Response {
    /**
     * Stays null when the answer carries no result field.
     */
    private String result;
}
