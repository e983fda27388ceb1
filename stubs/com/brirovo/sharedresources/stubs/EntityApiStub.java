package com.brirovo.sharedresources.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the entity API service: an in-memory JSON server for the routes that
 * DuWebEntityRepository builds. GET /entity/api/{type} answers all of that type as an array; POST
 * stores the body under a new id and answers it; GET, PUT and DELETE /entity/api/{type}/{id} read,
 * replace and remove one. 200 on success, 404 for an unknown id.
 */
public class EntityApiStub implements AutoCloseable {
    private final ObjectMapper objectMapper = new ObjectMapper();
    private final Map<String, Map<Long, ObjectNode>> entitiesByType = new HashMap<>();
    private final HttpServer server;
    private long lastId;

    public EntityApiStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/entity/api/", this::handle);
        server.start();
    }

    /** The value for entityApiUrl. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] route = exchange.getRequestURI().getPath().substring("/entity/api/".length()).split("/");
        Map<Long, ObjectNode> entities = entitiesByType.computeIfAbsent(route[0], type -> new LinkedHashMap<>());
        Long id = route.length > 1 ? Long.valueOf(route[1]) : null;
        Object answer;
        switch (exchange.getRequestMethod()) {
            case "POST" -> {
                id = ++lastId;
                answer = store(entities, id, exchange);
            }
            case "PUT" -> answer = entities.containsKey(id) ? store(entities, id, exchange) : null;
            case "DELETE" -> answer = entities.remove(id);
            default -> answer = id == null ? entities.values() : entities.get(id);
        }
        byte[] body = answer == null ? new byte[0] : objectMapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private ObjectNode store(Map<Long, ObjectNode> entities, Long id, HttpExchange exchange) throws IOException {
        ObjectNode entity = (ObjectNode) objectMapper.readTree(exchange.getRequestBody());
        entity.put("id", id);
        entities.put(id, entity);
        return entity;
    }
}
