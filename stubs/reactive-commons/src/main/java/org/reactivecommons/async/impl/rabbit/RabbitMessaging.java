// Stand-in for reactive-commons (not served by any registry here): real messaging on RabbitMQ.
// Commands go through the direct exchange "directMessages" to the queue named after the target
// application and are dispatched there by name; events go through the topic exchange
// "domainEvents" by name to "<app>.subsEvents"; queries arrive on "<app>.query" and are answered
// on the asker's reply-to queue with its correlation id. Bodies are JSON.
package org.reactivecommons.async.impl.rabbit;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Delivery;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.api.domain.DomainEvent;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.api.HandlerRegistry;
import org.reactivecommons.async.commons.config.BrokerConfig;
import org.reactivecommons.async.rabbit.config.RabbitProperties;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.SmartInitializingSingleton;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class RabbitMessaging implements DirectAsyncGateway, InitializingBean, SmartInitializingSingleton,
        DisposableBean {
    public static final String DIRECT_EXCHANGE = "directMessages";
    public static final String EVENTS_EXCHANGE = "domainEvents";
    private static final Logger LOG = Logger.getLogger(RabbitMessaging.class.getName());

    private final String appName;
    private final RabbitProperties properties;
    private final BrokerConfig brokerConfig;
    private final ObjectProvider<HandlerRegistry> registries;
    private final ObjectMapper mapper;
    private Connection connection;
    private Channel publishChannel;

    public RabbitMessaging(String appName, RabbitProperties properties, BrokerConfig brokerConfig,
                           ObjectProvider<HandlerRegistry> registries, ObjectMapper mapper) {
        this.appName = appName;
        this.properties = properties;
        this.brokerConfig = brokerConfig;
        this.registries = registries;
        this.mapper = mapper;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(properties.getHost());
        factory.setPort(properties.getPort());
        factory.setUsername(properties.getUsername());
        factory.setPassword(properties.getPassword());
        factory.setVirtualHost(properties.getVirtualHost());
        connection = factory.newConnection(appName);
        publishChannel = connection.createChannel();
        publishChannel.exchangeDeclare(DIRECT_EXCHANGE, "direct", true);
        publishChannel.exchangeDeclare(EVENTS_EXCHANGE, "topic", true);
    }

    /**
     * Listening starts once every bean exists, since the handlers' beans send through this one.
     */
    @Override
    public void afterSingletonsInstantiated() {
        try {
            startListening();
        } catch (IOException e) {
            throw new IllegalStateException("RabbitMQ listeners could not start", e);
        }
    }

    private void startListening() throws IOException {
        Map<String, HandlerRegistry.Registered<?>> commands = new HashMap<>();
        Map<String, HandlerRegistry.Registered<?>> events = new HashMap<>();
        Map<String, HandlerRegistry.Registered<?>> queries = new HashMap<>();
        registries.forEach(registry -> {
            registry.getCommandHandlers().forEach(handler -> commands.put(handler.name(), handler));
            registry.getEventListeners().forEach(handler -> events.put(handler.name(), handler));
            registry.getQueryHandlers().forEach(handler -> queries.put(handler.name(), handler));
        });
        if (!commands.isEmpty()) {
            listen(appName, brokerConfig.isPersistentCommands(), List.of(), DIRECT_EXCHANGE,
                    (body, delivery) -> dispatch(commands, body.path("name").asText(),
                            registered -> new Command<>(body.path("name").asText(),
                                    body.path("commandId").asText(), read(body.get("data"), registered))));
        }
        if (!events.isEmpty()) {
            listen(appName + ".subsEvents", brokerConfig.isPersistentEvents(), List.copyOf(events.keySet()),
                    EVENTS_EXCHANGE, (body, delivery) -> dispatch(events, body.path("name").asText(),
                            registered -> new DomainEvent<>(body.path("name").asText(),
                                    body.path("eventId").asText(), read(body.get("data"), registered))));
        }
        if (!queries.isEmpty()) {
            listen(appName + ".query", brokerConfig.isPersistentQueries(), List.of(), DIRECT_EXCHANGE,
                    (body, delivery) -> dispatch(queries, body.path("resource").asText(),
                            registered -> read(body.get("queryData"), registered))
                            .flatMap(reply -> Mono.fromCallable(() -> reply(delivery, reply))));
        }
    }

    /**
     * The command queue is bound by the application name, the query queue by "<app>.query", the
     * event queue by each event name it listens to.
     */
    private void listen(String queue, boolean durable, List<String> eventNames, String exchange,
                        BiFunction<JsonNode, Delivery, Mono<?>> onMessage) throws IOException {
        Channel channel = connection.createChannel();
        channel.queueDeclare(queue, durable, false, false, null);
        if (eventNames.isEmpty()) {
            channel.queueBind(queue, exchange, queue);
        }
        for (String eventName : eventNames) {
            channel.queueBind(queue, exchange, eventName);
        }
        channel.basicConsume(queue, false, (tag, delivery) -> {
            long deliveryTag = delivery.getEnvelope().getDeliveryTag();
            Mono.defer(() -> {
                        try {
                            return onMessage.apply(mapper.readTree(delivery.getBody()), delivery);
                        } catch (IOException e) {
                            return Mono.error(e);
                        }
                    })
                    .then()
                    .subscribeOn(Schedulers.boundedElastic())
                    .doOnError(error -> LOG.log(Level.WARNING, "Message on " + queue + " failed", error))
                    .doFinally(signal -> ack(channel, deliveryTag))
                    .subscribe(ok -> { }, error -> { });
        }, tag -> { });
    }

    @SuppressWarnings("unchecked")
    private <T> Mono<?> dispatch(Map<String, HandlerRegistry.Registered<?>> handlers, String name,
                                 java.util.function.Function<HandlerRegistry.Registered<T>, Object> message) {
        HandlerRegistry.Registered<T> registered = (HandlerRegistry.Registered<T>) handlers.get(name);
        if (registered == null) {
            return Mono.error(new IllegalArgumentException("No handler for " + name));
        }
        return registered.handler().apply((T) message.apply(registered));
    }

    private Object read(JsonNode data, HandlerRegistry.Registered<?> registered) {
        return mapper.convertValue(data, registered.inputClass());
    }

    private Object reply(Delivery delivery, Object reply) throws IOException {
        String replyTo = delivery.getProperties().getReplyTo();
        AMQP.BasicProperties props = new AMQP.BasicProperties.Builder()
                .contentType("application/json")
                .correlationId(delivery.getProperties().getCorrelationId()).build();
        synchronized (publishChannel) {
            publishChannel.basicPublish("", replyTo, props, mapper.writeValueAsBytes(reply));
        }
        return reply;
    }

    private static void ack(Channel channel, long deliveryTag) {
        try {
            synchronized (channel) {
                channel.basicAck(deliveryTag, false);
            }
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Ack failed", e);
        }
    }

    @Override
    public <T> Mono<Void> sendCommand(Command<T> command, String targetName) {
        return Mono.fromCallable(() -> {
            AMQP.BasicProperties props = new AMQP.BasicProperties.Builder()
                    .contentType("application/json").deliveryMode(2).build();
            synchronized (publishChannel) {
                publishChannel.basicPublish(DIRECT_EXCHANGE, targetName, props, mapper.writeValueAsBytes(command));
            }
            return command;
        }).subscribeOn(Schedulers.boundedElastic()).then();
    }

    @Override
    public void destroy() throws Exception {
        if (connection != null && connection.isOpen()) {
            connection.close();
        }
    }
}
