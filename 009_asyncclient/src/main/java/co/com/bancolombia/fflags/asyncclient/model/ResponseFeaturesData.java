/*
 * Holds the list of StatusFlag values under data, filled through setters.
 */
package co.com.bancolombia.fflags.asyncclient.model;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ResponseFeaturesData {

    private List<StatusFlag> data;
}
