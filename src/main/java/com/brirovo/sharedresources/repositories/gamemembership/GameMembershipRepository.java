package com.brirovo.sharedresources.repositories.gamemembership;

import com.brirovo.sharedresources.entities.Connection.Game.GameMembership;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Repository;

/**
 * Typed to the membership class T; the raw GameMembershipRepository sees every kind of membership.
 */
@Repository
public interface GameMembershipRepository<T extends GameMembership> extends DatastoreRepository<T, Long> {

    // Find all GameMemberships for a specific user
    List<T> findByUser(Long userId);

    // Find all GameMemberships for a specific game
    List<T> findByGame(Long gameId);

    // Find a GameMembership by User and Game
    Optional<T> findByUserAndGame(Long userId, Long gameId);

    // Check if a GameMembership exists between a user and a game
    Boolean existsByUserAndGame(Long userId, Long gameId);

    // Delete all GameMemberships associated with a specific game
    void deleteAllByGame(Long gameId);

    // Delete a GameMembership by user and game
    void deleteByUserAndGame(Long userId, Long gameId);
}
