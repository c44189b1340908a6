// Stand-in for reactive-commons (not served by any registry here): the commands, events and queries
// that one bean serves, each with the class its JSON body is read into.
package org.reactivecommons.async.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.api.domain.DomainEvent;

import lombok.Getter;
import reactor.core.publisher.Mono;

@Getter
public final class HandlerRegistry {

    public record Registered<T>(String name, Class<T> inputClass, Function<T, Mono<?>> handler) { }

    private final List<Registered<?>> commandHandlers = new ArrayList<>();
    private final List<Registered<?>> eventListeners = new ArrayList<>();
    private final List<Registered<?>> queryHandlers = new ArrayList<>();

    public static HandlerRegistry register() {
        return new HandlerRegistry();
    }

    public interface CommandHandler<T> {
        Mono<Void> handle(Command<T> command);
    }

    public interface EventHandler<T> {
        Mono<Void> handle(DomainEvent<T> event);
    }

    public interface QueryHandler<R, Q> {
        Mono<R> handle(Q query);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> HandlerRegistry handleCommand(String commandName, CommandHandler<T> handler, Class<T> dataClass) {
        commandHandlers.add(new Registered(commandName, dataClass, (Function<Command<T>, Mono<?>>) handler::handle));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> HandlerRegistry listenEvent(String eventName, EventHandler<T> handler, Class<T> eventClass) {
        eventListeners.add(new Registered(eventName, eventClass, (Function<DomainEvent<T>, Mono<?>>) handler::handle));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R, Q> HandlerRegistry serveQuery(String resource, QueryHandler<R, Q> handler, Class<Q> queryClass) {
        queryHandlers.add(new Registered(resource, queryClass, (Function<Q, Mono<?>>) handler::handle));
        return this;
    }
}
