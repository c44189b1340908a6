package co.com.bancolombia.api.common;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.http.HttpStatus;

/**
 * JSON body of every handler: data, messages, the HTTP status, when it was built and, for pages,
 * the total count.
 */
@Data
@NoArgsConstructor
public class Response<T> {

    private T data;
    /**
     * Starts as an empty list, so a response built here never has a null message list.
     */
    private List<String> message = new ArrayList<>();
    private HttpStatus status;
    private LocalDateTime date;
    private Long count;

    /**
     * Only these constructors stamp date; the no-arg constructor leaves date and status null.
     */
    public Response(T data, HttpStatus status) {
        this.data = data;
        this.status = status;
        this.date = LocalDateTime.now();
    }

    /**
     * count carries the total for paged answers, which can be larger than the items in data.
     */
    public Response(T data, HttpStatus status, Long count) {
        this(data, status);
        this.count = count;
    }
}
