/*
 * Datastore repository for SecretSantaGame entities, inheriting every method declared on
 * GameRepository.
 */
package com.brirovo.sharedresources.repositories.game;

import com.brirovo.sharedresources.entities.GameClasses.SecretSantaGame;

import org.springframework.stereotype.Repository;

@Repository
public interface SecretSantaGameRepository extends GameRepository<SecretSantaGame> {
}
