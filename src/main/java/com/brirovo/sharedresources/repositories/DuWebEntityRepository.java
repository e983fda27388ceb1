/*
 * Runs list, fetch, create, update and delete calls for one entity type against the entity API,
 * passing each to the shared HTTP client. Every route is the fixed API prefix plus the entity
 * type, with "/" and the id added for single-item calls. Every call sends the same header map,
 * which starts empty and can be filled by subclasses. Anonymous TypeReference subclasses keep the
 * generic result type so Jackson can build it.
 */
package com.brirovo.sharedresources.repositories;

import com.brirovo.sharedresources.entities.DuWebEntity;
import com.brirovo.sharedresources.entities.DuWebEntityList;
import com.brirovo.sharedresources.repositories.http.EntityHttpClient;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class DuWebEntityRepository {
    protected EntityHttpClient client;
    protected ObjectMapper objectMapper;
    protected Map<String, String> headerMap;
    protected final String entityType;
    protected final String baseApiUrl = "/entity/api/";

    public DuWebEntityRepository(EntityHttpClient client, String entityType) {
        this.client = client;
        this.entityType = entityType;
        headerMap = new HashMap<>();
        objectMapper = new ObjectMapper();
    }

    /**
     * With entityType "widget" the route is "/entity/api/widget".
     */
    public DuWebEntityList getAll() {
        return client.sendGet(baseApiUrl + entityType, headerMap, new TypeReference<DuWebEntityList>() {
        });
    }

    /**
     * A null result from the client becomes an empty Optional; request and status failures still
     * arrive as exceptions.
     */
    public Optional<DuWebEntity> getEntity(Long id) {
        return Optional.ofNullable(client.sendGet(baseApiUrl + entityType + "/" + id, headerMap, new TypeReference<DuWebEntity>() {
        }));
    }

    public DuWebEntity create(DuWebEntity createEntity){
        return client.sendPost(baseApiUrl + entityType, headerMap, createEntity, new TypeReference<DuWebEntity>() {
        });
    }

    /**
     * For id 7 and type "widget" the PUT goes to "/entity/api/widget/7".
     */
    public DuWebEntity update(Long id, DuWebEntity updateEntity) {
        return client.sendPut(baseApiUrl + entityType + "/" + id, headerMap, updateEntity, new TypeReference<DuWebEntity>() {
        });
    }

    /**
     * The response body is discarded, so success means only that the client did not throw.
     */
    public void delete(Long id) {
        client.sendDelete(baseApiUrl + entityType + "/" + id, headerMap);
    }
}
