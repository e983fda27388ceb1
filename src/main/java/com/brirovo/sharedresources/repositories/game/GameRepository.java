package com.brirovo.sharedresources.repositories.game;

import com.brirovo.sharedresources.entities.GameClasses.Game;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface GameRepository extends DatastoreRepository<Game, Long> {
    /**
     * Derived queries; group is a Long id, and one name may match several games.
     */
    List<Game> findByOwnerId(Long ownerId);
    List<Game> findByGroup(Long group);
    List<Game> findByName(String name);
}
