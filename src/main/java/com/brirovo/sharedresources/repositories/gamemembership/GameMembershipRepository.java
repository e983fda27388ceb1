package com.brirovo.sharedresources.repositories.gamemembership;

import com.brirovo.sharedresources.entities.Connection.Game.GameMembership;
import com.brirovo.sharedresources.entities.Connection.Game.SecretSanta.SecretSantaGameMembership;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Repository;

/**
 * Typed to GameMembership, though the giftee finders return the SecretSantaGameMembership subtype.
 */
@Repository
public interface GameMembershipRepository extends DatastoreRepository<GameMembership, Long> {

    // Find all GameMemberships for a specific user
    List<GameMembership> findByUser(Long userId);

    // Find all GameMemberships for a specific game
    List<GameMembership> findByGame(Long gameId);

    // Find a GameMembership by User and Game
    Optional<GameMembership> findByUserAndGame(Long userId, Long gameId);

    // Check if a GameMembership exists between a user and a game
    Boolean existsByUserAndGame(Long userId, Long gameId);

    // Delete all GameMemberships associated with a specific game
    void deleteAllByGame(Long gameId);

    // Delete a GameMembership by user and game
    void deleteByUserAndGame(Long userId, Long gameId);

    // Specific to Secret Santa game - find the GameMembership in a game whose giftee is the given user
    Optional<SecretSantaGameMembership> findByGameAndGiftee(Long gameId, Long gifteeId);

    /**
     * Secret Santa only: the user's membership whose giftee is gifteeId, with no filter by game.
     */
    Optional<SecretSantaGameMembership> findByUserAndGiftee(Long userId, Long gifteeId);
}
