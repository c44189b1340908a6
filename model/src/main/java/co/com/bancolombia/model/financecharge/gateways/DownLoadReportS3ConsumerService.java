/*
 * Downloads a report by channel reference, message id and file name, returning a String.
 */
package co.com.bancolombia.model.financecharge.gateways;

import reactor.core.publisher.Mono;

public interface DownLoadReportS3ConsumerService {

    Mono<String> downLoadReportS3(String channelRef, String messageId, String fileName);
}
