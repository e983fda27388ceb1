/*
 * Generic finder for any Game subtype T that filters stored games by owner id, group id or exact
 * name, each returning a possibly empty list.
 */
package com.brirovo.sharedresources.repositories.game;

import com.brirovo.sharedresources.entities.GameClasses.Game;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface GameRepository<T extends Game> extends DatastoreRepository<T, Long> {
    List<T> findByOwnerId(Long ownerId);
    List<T> findByGroup(Long group);
    List<T> findByName(String name);
}
