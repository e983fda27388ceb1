/*
 * Datastore lookups for Secret Santa gifts tied to one game membership id, either all of them or
 * only those whose isBought flag matches the given value.
 */
package com.brirovo.sharedresources.repositories.gamemembership;

import com.brirovo.sharedresources.entities.Connection.Game.SecretSanta.Gift;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface GiftRepository extends DatastoreRepository<Gift, Long> {
    List<Gift> findByGameMembership(Long gameMemberId);
    List<Gift> findByGameMembershipAndIsBought(Long gameMemberId, Boolean isBought);
}
