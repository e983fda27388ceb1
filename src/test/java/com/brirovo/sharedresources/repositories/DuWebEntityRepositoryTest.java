/*
 * Integration tests of DuWebEntityRepository over the context's EntityHttpClient: one runs create,
 * read, update, list and delete for groups and checks a SecretSantaGame keeps its class, the other
 * checks that an unknown id makes reads and deletes throw EntityHttpException.
 */
package com.brirovo.sharedresources.repositories;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brirovo.sharedresources.SharedResourcesTestBase;
import com.brirovo.sharedresources.entities.DuWebEntity;
import com.brirovo.sharedresources.entities.GameClasses.SecretSantaGame;
import com.brirovo.sharedresources.entities.Group;
import com.brirovo.sharedresources.enums.GameType;
import com.brirovo.sharedresources.exceptions.EntityHttpException;
import com.brirovo.sharedresources.repositories.http.EntityHttpClient;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;
import com.google.appengine.tools.development.testing.LocalURLFetchServiceTestConfig;

import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * DuWebEntityRepository through the EntityHttpClient bean and App Engine's local URL Fetch, against
 * the entity API stand-in.
 */
class DuWebEntityRepositoryTest extends SharedResourcesTestBase {
    /**
     * A new helper per test instance, whose setUp and tearDown bracket each test so the URL Fetch
     * service exists during every call.
     */
    private final LocalServiceTestHelper urlFetch = new LocalServiceTestHelper(new LocalURLFetchServiceTestConfig());

    @Autowired
    private EntityHttpClient client;

    @BeforeEach
    void setUpUrlFetch() {
        urlFetch.setUp();
    }

    @AfterEach
    void tearDownUrlFetch() {
        urlFetch.tearDown();
    }

    @Test
    void entitiesMakeTheRoundTripAsTheirOwnClass() {
        DuWebEntityRepository groups = new DuWebEntityRepository(client, "group");
        Group group = new Group();
        group.setGroupName("chess");
        group.setGroupManager(11L);

        // The API assigns the id; copying it onto the local group lets equals compare the sent
        // group with what comes back.
        DuWebEntity created = groups.create(group);
        Long id = created.getId();
        group.setId(id);
        assertThat(created).isEqualTo(group);
        assertThat(groups.getEntity(id)).contains(group);

        group.setPassword("pw");
        assertThat(groups.update(id, group)).isEqualTo(group);
        // containsExactly requires the group resource of the shared EntityApiStub to hold only
        // this group, and the delete must leave it empty.
        assertThat(groups.getAll()).containsExactly(group);
        groups.delete(id);
        assertThat(groups.getAll()).isEmpty();

        DuWebEntityRepository games = new DuWebEntityRepository(client, "game");
        SecretSantaGame game = new SecretSantaGame();
        game.setName("santa");
        game.setGameType(GameType.SECRETSANTA);
        game.setStartDate(new Date(1_000_000L));
        game.setMoneyLimit(20.0);
        DuWebEntity gameCreated = games.create(game);
        // The answer is typed from the class name carried in the JSON, so create returns a
        // SecretSantaGame rather than another entity class.
        assertThat(gameCreated).isInstanceOf(SecretSantaGame.class);
        game.setId(gameCreated.getId());
        assertThat(games.getEntity(game.getId())).contains(game);
    }

    @Test
    void anUnknownIdThrows() {
        DuWebEntityRepository stories = new DuWebEntityRepository(client, "story");

        // Id 404 is never created for the story resource, so both calls throw EntityHttpException
        // rather than returning empty.
        assertThatThrownBy(() -> stories.getEntity(404L)).isInstanceOf(EntityHttpException.class);
        assertThatThrownBy(() -> stories.delete(404L)).isInstanceOf(EntityHttpException.class);
    }
}
