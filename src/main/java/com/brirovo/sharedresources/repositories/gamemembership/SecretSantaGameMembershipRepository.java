/*
 * Repository for Secret Santa memberships, adding queries that filter by giftee id.
 */
package com.brirovo.sharedresources.repositories.gamemembership;

import com.brirovo.sharedresources.entities.Connection.Game.SecretSanta.SecretSantaGameMembership;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface SecretSantaGameMembershipRepository extends GameMembershipRepository<SecretSantaGameMembership> {
    /**
     * Spring Data builds the query from the method name: matches on game and giftee.
     */
    List<SecretSantaGameMembership> findByGameAndGiftee(Long game, Long giftee);
    /**
     * The same, keyed on user instead of game.
     */
    List<SecretSantaGameMembership> findByUserAndGiftee(Long user, Long giftee);
}
