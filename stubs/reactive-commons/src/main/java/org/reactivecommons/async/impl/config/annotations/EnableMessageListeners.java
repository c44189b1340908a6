// Stand-in for reactive-commons (not served by any registry here): registers a class that declares HandlerRegistry beans.
package org.reactivecommons.async.impl.config.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.reactivecommons.async.impl.rabbit.RabbitMessagingConfig;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Component
@Import(RabbitMessagingConfig.class)
public @interface EnableMessageListeners {
}
