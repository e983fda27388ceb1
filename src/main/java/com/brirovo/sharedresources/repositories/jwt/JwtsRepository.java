/*
 * Stores and loads Jwts records through the inherited Datastore CRUD operations only, keyed by
 * Long id.
 */
package com.brirovo.sharedresources.repositories.jwt;

import com.brirovo.sharedresources.entities.jwt.Jwts;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface JwtsRepository extends DatastoreRepository<Jwts, Long> {
}
