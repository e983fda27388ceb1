/*
 * Starts a Spring Boot application with no web server that imports SharedResourcesConfig, points
 * it at a DatastoreStub and an EntityApiStub through properties, and uses the library's beans once
 * each, printing what it reads back. Control runs from a sign-in lookup of a saved user, through a
 * group, its memberships and a game saved in Datastore, to a group sent to the entity API and read
 * back. The user's generated id links these steps. App Engine's local URL Fetch service is set up
 * first and torn down last, after the context and the stubs have closed.
 */
package com.brirovo.sharedresources.example;

import com.brirovo.sharedresources.SharedResourcesConfig;
import com.brirovo.sharedresources.auth.services.UserAuthDetailsService;
import com.brirovo.sharedresources.entities.DuWebEntity;
import com.brirovo.sharedresources.entities.GameClasses.Game;
import com.brirovo.sharedresources.entities.GameClasses.SecretSantaGame;
import com.brirovo.sharedresources.entities.Group;
import com.brirovo.sharedresources.entities.GroupMembership;
import com.brirovo.sharedresources.entities.User;
import com.brirovo.sharedresources.enums.GameType;
import com.brirovo.sharedresources.repositories.DuWebEntityRepository;
import com.brirovo.sharedresources.repositories.GroupMembershipRepository;
import com.brirovo.sharedresources.repositories.GroupRepository;
import com.brirovo.sharedresources.repositories.UserRepository;
import com.brirovo.sharedresources.repositories.game.GameRepository;
import com.brirovo.sharedresources.repositories.http.EntityHttpClient;
import com.brirovo.sharedresources.stubs.DatastoreStub;
import com.brirovo.sharedresources.stubs.EntityApiStub;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;
import com.google.appengine.tools.development.testing.LocalURLFetchServiceTestConfig;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * A service that imports the library, run against the Datastore and entity API stand-ins and App
 * Engine's local URL Fetch.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@Import(SharedResourcesConfig.class)
public class Example {

    /**
     * Covers the raw GameRepository returned by getBean being assigned to GameRepository<Game>
     * further down.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        // The entity API calls at the end go through URL Fetch, so the local service must be
        // installed before them; the finally block tears it down even when startup throws.
        LocalServiceTestHelper urlFetch = new LocalServiceTestHelper(new LocalURLFetchServiceTestConfig());
        urlFetch.setUp();
        // The stubs are opened before the builder runs so their host and URL exist when the
        // properties are read; try-with-resources closes them in reverse order, the context first.
        try (DatastoreStub datastore = new DatastoreStub(); EntityApiStub entityApi = new EntityApiStub();
             ConfigurableApplicationContext context = new SpringApplicationBuilder(Example.class)
                     .web(WebApplicationType.NONE)
                     .properties("spring.cloud.gcp.project-id=example",
                             "spring.cloud.gcp.datastore.project-id=example",
                             "spring.cloud.gcp.datastore.host=" + datastore.getHost(),
                             "entityApiUrl=" + entityApi.getUrl(),
                             "spring.main.banner-mode=off", "logging.level.root=error")
                     .run(args)) {
            User user = new User();
            user.setUsername("alice");
            user.setEmail("alice@example.com");
            user.setPassword("wonderland");
            // Later steps read user.getId() from this same object after the save, as the group
            // manager, as a member and as the game owner.
            context.getBean(UserRepository.class).save(user);
            UserDetails details = context.getBean(UserAuthDetailsService.class).loadUserByUsername("alice");
            System.out.println("Sign-in lookup: " + details.getUsername() + " / " + details.getPassword());

            Group group = new Group();
            group.setGroupName("book club");
            group.setGroupManager(user.getId());
            // The id is taken from the object save returns; each membership refers to the group by
            // this Long.
            Long groupId = context.getBean(GroupRepository.class).save(group).getId();
            GroupMembershipRepository memberships = context.getBean(GroupMembershipRepository.class);
            // Two memberships are saved, for alice and for id 42, which no saved user has; the
            // count below counts memberships with this group id.
            for (long member : new long[] {user.getId(), 42L}) {
                GroupMembership membership = new GroupMembership();
                membership.setMember(member);
                membership.setGroup(groupId);
                memberships.save(membership);
            }
            System.out.println("Members of 'book club': " + memberships.countGroupMembershipByGroup(groupId));

            SecretSantaGame game = new SecretSantaGame();
            game.setName("office santa");
            game.setGameType(GameType.SECRETSANTA);
            game.setOwnerId(user.getId());
            game.setMoneyLimit(20);
            // Fetched by bean name and raw type; findByOwnerId then returns each game saved with
            // alice's id, printed with the class it came back as.
            GameRepository<Game> games = context.getBean("gameRepository", GameRepository.class);
            games.save(game);
            for (Game found : games.findByOwnerId(user.getId())) {
                System.out.println("Game owned by alice: " + found.getClass().getSimpleName() + " '" + found.getName() + "'");
            }

            // Built by hand over the EntityHttpClient bean and the "group" resource name; the
            // Group saved to Datastore above is sent as it stands.
            DuWebEntityRepository groups = new DuWebEntityRepository(context.getBean(EntityHttpClient.class), "group");
            DuWebEntity created = groups.create(group);
            // The cast holds because the JSON carries the class name; orElseThrow ends the run if
            // the created id cannot be read back.
            Group readBack = (Group) groups.getEntity(created.getId()).orElseThrow();
            System.out.println("Entity API group " + readBack.getId() + ": '" + readBack.getGroupName() + "'");
        } finally {
            urlFetch.tearDown();
        }
    }
}
