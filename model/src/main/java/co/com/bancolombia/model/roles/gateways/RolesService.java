/*
 * Streams the role names for a list of group GUIDs.
 */
package co.com.bancolombia.model.roles.gateways;

import java.util.List;

import reactor.core.publisher.Flux;

public interface RolesService {
    Flux<String> getRolesByGroupsGUID(List<String> groupsGUID);
}
