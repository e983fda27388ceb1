/*
 * Checks that the shared test application, built by importing SharedResourcesConfig, ends up with
 * at least one bean of each type a service relies on: the Datastore repositories, JwtsRepository,
 * the entity API client and both sign-in services.
 */
package com.brirovo.sharedresources;

import static org.assertj.core.api.Assertions.assertThat;

import com.brirovo.sharedresources.auth.services.InvalidLoginAttemptHandler;
import com.brirovo.sharedresources.auth.services.UserAuthDetailsService;
import com.brirovo.sharedresources.repositories.GroupMembershipRepository;
import com.brirovo.sharedresources.repositories.GroupRepository;
import com.brirovo.sharedresources.repositories.StoryRepository;
import com.brirovo.sharedresources.repositories.UserRepository;
import com.brirovo.sharedresources.repositories.game.GameRepository;
import com.brirovo.sharedresources.repositories.game.SecretSantaGameRepository;
import com.brirovo.sharedresources.repositories.gamemembership.GameMembershipRepository;
import com.brirovo.sharedresources.repositories.gamemembership.GiftRepository;
import com.brirovo.sharedresources.repositories.gamemembership.SecretSantaGameMembershipRepository;
import com.brirovo.sharedresources.repositories.http.EntityHttpClient;
import com.brirovo.sharedresources.repositories.jwt.JwtsRepository;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Extending the base reuses its stub-backed properties, so the Datastore repositories start
 * against DatastoreStub.
 */
class SharedResourcesConfigTest extends SharedResourcesTestBase {
    @Autowired
    private ApplicationContext context;

    @Test
    void startsWithEveryBean() {
        // getBeanNamesForType also matches subtypes, so each entry proves only that some bean is
        // assignable to it; .as labels a failure with the missing type's name. A new bean type in
        // the config needs an entry here to be covered.
        List.of(UserRepository.class, GroupRepository.class, GroupMembershipRepository.class, StoryRepository.class,
                GameRepository.class, SecretSantaGameRepository.class, GameMembershipRepository.class,
                SecretSantaGameMembershipRepository.class, GiftRepository.class, JwtsRepository.class,
                EntityHttpClient.class, InvalidLoginAttemptHandler.class, UserAuthDetailsService.class)
                .forEach(type -> assertThat(context.getBeanNamesForType(type)).as(type.getSimpleName()).isNotEmpty());
    }
}
