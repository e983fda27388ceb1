package com.brirovo.sharedresources.stubs;

import com.google.datastore.v1.AllocateIdsRequest;
import com.google.datastore.v1.AllocateIdsResponse;
import com.google.datastore.v1.CommitRequest;
import com.google.datastore.v1.CommitResponse;
import com.google.datastore.v1.Entity;
import com.google.datastore.v1.EntityResult;
import com.google.datastore.v1.Filter;
import com.google.datastore.v1.Key;
import com.google.datastore.v1.LookupRequest;
import com.google.datastore.v1.LookupResponse;
import com.google.datastore.v1.Mutation;
import com.google.datastore.v1.MutationResult;
import com.google.datastore.v1.PropertyFilter;
import com.google.datastore.v1.Query;
import com.google.datastore.v1.QueryResultBatch;
import com.google.datastore.v1.RunQueryRequest;
import com.google.datastore.v1.RunQueryResponse;
import com.google.datastore.v1.Value;
import com.google.protobuf.Message;
import com.google.protobuf.NullValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stands in for Cloud Datastore: an in-memory server for the part of the Datastore v1 HTTP/protobuf
 * API that google-cloud-datastore calls here (lookup, runQuery, commit and allocateIds). It keeps
 * entities by key and evaluates kind, AND-ed EQUAL, NOT_EQUAL and null property filters, the
 * __key__ projection, limit, and GQL of the form "SELECT * FROM kind WHERE property op value".
 */
public class DatastoreStub implements AutoCloseable {
    private static final Pattern GQL = Pattern.compile(
            "SELECT \\* FROM (\\w+)(?: WHERE (\\w+) (=|!=) (.+))?", Pattern.CASE_INSENSITIVE);

    /**
     * Entities are keyed by path alone, so the partition's project and namespace are ignored and
     * equal paths in two namespaces share one slot, unlike Cloud Datastore, which keeps namespaces
     * apart.
     */
    private final Map<List<Key.PathElement>, Entity> entities = new LinkedHashMap<>();
    private final HttpServer server;
    private long lastId;

    public DatastoreStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/projects/", this::handle);
        server.start();
    }

    /** The value for spring.cloud.gcp.datastore.host. */
    public String getHost() {
        return "localhost:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            body = answer(path.substring(path.lastIndexOf(':') + 1), in).toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        } catch (RuntimeException ex) {
            status = 500;
            body = String.valueOf(ex.getMessage()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Message answer(String method, InputStream in) throws IOException {
        switch (method) {
            case "lookup" -> {
                LookupResponse.Builder response = LookupResponse.newBuilder();
                for (Key key : LookupRequest.parseFrom(in).getKeysList()) {
                    Entity found = entities.get(key.getPathList());
                    if (found != null) {
                        response.addFound(EntityResult.newBuilder().setEntity(found));
                    } else {
                        response.addMissing(EntityResult.newBuilder().setEntity(Entity.newBuilder().setKey(key)));
                    }
                }
                return response.build();
            }
            case "allocateIds" -> {
                AllocateIdsResponse.Builder response = AllocateIdsResponse.newBuilder();
                for (Key key : AllocateIdsRequest.parseFrom(in).getKeysList()) {
                    int last = key.getPathCount() - 1;
                    response.addKeys(key.toBuilder().setPath(last, key.getPath(last).toBuilder().setId(++lastId)));
                }
                return response.build();
            }
            case "commit" -> {
                CommitResponse.Builder response = CommitResponse.newBuilder();
                for (Mutation mutation : CommitRequest.parseFrom(in).getMutationsList()) {
                    Key key;
                    if (mutation.hasDelete()) {
                        key = mutation.getDelete();
                        entities.remove(key.getPathList());
                    } else {
                        // Insert, update and upsert all overwrite here, while Cloud Datastore
                        // fails an insert whose key already exists and an update whose key is
                        // missing.
                        Entity entity = mutation.hasInsert() ? mutation.getInsert()
                                : mutation.hasUpdate() ? mutation.getUpdate() : mutation.getUpsert();
                        key = entity.getKey();
                        entities.put(key.getPathList(), entity);
                    }
                    response.addMutationResults(MutationResult.newBuilder().setKey(key));
                }
                return response.build();
            }
            case "runQuery" -> {
                RunQueryRequest request = RunQueryRequest.parseFrom(in);
                return runQuery(request.hasGqlQuery() ? fromGql(request.getGqlQuery().getQueryString()) : request.getQuery());
            }
            default -> throw new UnsupportedOperationException("Not served here: " + method);
        }
    }

    private RunQueryResponse runQuery(Query query) {
        String kind = query.getKind(0).getName();
        boolean keysOnly = query.getProjectionCount() == 1
                && query.getProjection(0).getProperty().getName().equals("__key__");
        // Results come in insertion order, and any order, offset or start cursor in the query is
        // not applied, whereas Cloud Datastore sorts by key when no order is given.
        Stream<Entity> found = entities.values().stream()
                .filter(entity -> entity.getKey().getPath(entity.getKey().getPathCount() - 1).getKind().equals(kind))
                .filter(entity -> !query.hasFilter() || matches(entity, query.getFilter()));
        if (query.hasLimit()) {
            found = found.limit(query.getLimit().getValue());
        }
        QueryResultBatch.Builder batch = QueryResultBatch.newBuilder()
                .setEntityResultType(keysOnly ? EntityResult.ResultType.KEY_ONLY : EntityResult.ResultType.FULL)
                .setMoreResults(QueryResultBatch.MoreResultsType.NO_MORE_RESULTS);
        found.forEach(entity -> batch.addEntityResults(EntityResult.newBuilder()
                .setEntity(keysOnly ? Entity.newBuilder().setKey(entity.getKey()).build() : entity)));
        return RunQueryResponse.newBuilder().setBatch(batch).build();
    }

    /** An entity matches a property filter when the property exists and its value, or any element of an array value, does. */
    private static boolean matches(Entity entity, Filter filter) {
        if (filter.hasCompositeFilter()) {
            return filter.getCompositeFilter().getFiltersList().stream().allMatch(part -> matches(entity, part));
        }
        PropertyFilter propertyFilter = filter.getPropertyFilter();
        Value value = entity.getPropertiesMap().get(propertyFilter.getProperty().getName());
        if (value == null) {
            return false;
        }
        List<Value> values = value.hasArrayValue() ? value.getArrayValue().getValuesList() : List.of(value);
        Value wanted = plain(propertyFilter.getValue());
        return values.stream().anyMatch(element -> switch (propertyFilter.getOp()) {
            case EQUAL -> plain(element).equals(wanted);
            case NOT_EQUAL -> !plain(element).equals(wanted);
            // Operators other than EQUAL and NOT_EQUAL, such as LESS_THAN or IN, end in an error
            // here, while Cloud Datastore serves them.
            default -> throw new UnsupportedOperationException("Not served here: " + propertyFilter.getOp());
        });
    }

    private static Value plain(Value value) {
        return value.toBuilder().clearExcludeFromIndexes().clearMeaning().build();
    }

    private static Query fromGql(String gql) {
        Matcher matcher = GQL.matcher(gql.trim());
        if (!matcher.matches()) {
            throw new UnsupportedOperationException("Not served here: " + gql);
        }
        Query.Builder query = Query.newBuilder();
        query.addKindBuilder().setName(matcher.group(1));
        if (matcher.group(2) != null) {
            query.getFilterBuilder().getPropertyFilterBuilder()
                    .setOp(matcher.group(3).equals("=") ? PropertyFilter.Operator.EQUAL : PropertyFilter.Operator.NOT_EQUAL)
                    .setValue(literal(matcher.group(4)))
                    .getPropertyBuilder().setName(matcher.group(2));
        }
        return query.build();
    }

    private static Value literal(String text) {
        if (text.equalsIgnoreCase("null")) {
            return Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build();
        }
        // Any literal other than null becomes a string, so an unquoted 5 compares as text, unlike
        // GQL, where it is an integer.
        return Value.newBuilder().setStringValue(text.replaceAll("^['\"]|['\"]$", "")).build();
    }
}
