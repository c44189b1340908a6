/*
 * Holds an authenticated caller's identity as a Spring Security Authentication, built through a
 * Lombok builder. getCredentials returns the API key and getName returns the user name.
 */
package co.com.bancolombia.config.authentication.key;

import java.util.Collection;
import java.util.List;

import lombok.Builder;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/**
 * Fields left out of the builder stay null, and authenticated stays false, so getAuthorities may
 * return null.
 */
@Builder(toBuilder = true)
public class KeyAuthenticationToken implements Authentication {

  private final String apiKey;

  private final String principal;

  private final String userName;

  private final String email;

  private final List<SimpleGrantedAuthority> authorities;

  private boolean authenticated;

  @Override
  public Collection<? extends GrantedAuthority> getAuthorities() {
    return authorities;
  }

  @Override
  public Object getCredentials() {
    return apiKey;
  }

  @Override
  public Object getDetails() {
    return null;
  }

  @Override
  public Object getPrincipal() {
    return principal;
  }

  @Override
  public boolean isAuthenticated() {
    return authenticated;
  }

  @Override
  public void setAuthenticated(boolean isAuthenticated) throws IllegalArgumentException {
    authenticated = isAuthenticated;
  }

  @Override
  public String getName() {
    return userName;
  }

  @Override
  public String toString() {
    return "KeyAuthenticationToken{" +
           "apiKey='" + apiKey + '\'' +
           ", principal='" + principal + '\'' +
           ", userName='" + userName + '\'' +
           ", email='" + email + '\'' +
           ", authenticated=" + authenticated +
           '}';
  }
}
