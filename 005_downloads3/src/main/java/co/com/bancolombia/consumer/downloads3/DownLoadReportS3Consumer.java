/*
 * Sends a "report downloaded" notification to a remote messaging endpoint through a reactive HTTP
 * client and returns the `result` field of the JSON reply. `downLoadReportS3` builds the body with
 * `toRequest` and posts it, then maps the response. No request is sent until the returned Mono is
 * subscribed.
 */
package co.com.bancolombia.consumer.downloads3;

import co.com.bancolombia.model.financecharge.downloadreports3.MessageData;
import co.com.bancolombia.model.financecharge.gateways.DownLoadReportS3ConsumerService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.java.Log;

import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

import static org.springframework.http.MediaType.APPLICATION_JSON;

@RequiredArgsConstructor
@Log
public class DownLoadReportS3Consumer implements DownLoadReportS3ConsumerService  {


    private static final String URI = "/v1/adfsender/registration/ext/channel/deliver_message";

    private final WebClient client;

    @Override
    public Mono<String> downLoadReportS3(String channelRef,String messageId,String fileName) {
        log.info("Inicio socket");
        // `retrieve` turns 4xx and 5xx replies into error signals. `doOnTerminate` logs on success
        // and on error, but not on cancellation. If `getResult` returns null, the map step emits
        // an error rather than an empty value.
        return client.post()
                .uri(URI)
                .body(Mono.just(toRequest(channelRef, messageId, fileName)), DownLoadReportS3Request.class)
                .accept(APPLICATION_JSON)
                .retrieve()
                .bodyToMono(DownLoadReportS3Response.class)
                .map(DownLoadReportS3Response::getResult)
                .doOnTerminate(()-> log.info("fin socket"));
    }


    /**
     * Every call generates a new random correlation id, so two calls with identical arguments
     * still differ. The url ends at "filename=", and the file name travels separately in
     * `pathFileName`.
     */
    private DownLoadReportS3Request toRequest(String channelRef,String messageId,String fileName){

      return   DownLoadReportS3Request.builder()
              .channel_ref(channelRef)
              .message_id(messageId)
              .correlation_id(UUID.randomUUID().toString())
              .message_data(MessageData.builder()
                      .message("Su reporte se ha descargado")
                      .api("general")
                      .url("business-relationships/download?filename=")
                      .pathFileName(fileName)
                      .build())
              .event_name("downloadReportEvent")
              .build();
    }


}
