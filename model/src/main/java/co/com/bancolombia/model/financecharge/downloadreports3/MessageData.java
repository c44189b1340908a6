package co.com.bancolombia.model.financecharge.downloadreports3;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * message_data of the report delivery request: the text shown and where the file is downloaded.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class MessageData {
    /**
     * The text shown to the user; api, url and pathFileName locate the file.
     */
    private String message;
    private String api;
    private String url;
    private String pathFileName;
}
