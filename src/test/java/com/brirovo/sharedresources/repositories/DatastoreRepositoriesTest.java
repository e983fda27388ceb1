/*
 * Integration tests of each Datastore repository bean and of the sign-in lookup, in the shared
 * context against DatastoreStub. Each test saves a few entities, then checks derived finders,
 * exists and count queries and derived deletes, including that games and game memberships saved
 * through the generic base repositories come back as their subclass. Where other tests' data could
 * also match, checks use contains and doesNotContain instead of exact matches; builders at the end
 * set only the fields the queries read.
 */
package com.brirovo.sharedresources.repositories;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brirovo.sharedresources.SharedResourcesTestBase;
import com.brirovo.sharedresources.auth.services.UserAuthDetailsService;
import com.brirovo.sharedresources.entities.Connection.Game.GameMembership;
import com.brirovo.sharedresources.entities.Connection.Game.SecretSanta.Gift;
import com.brirovo.sharedresources.entities.Connection.Game.SecretSanta.SecretSantaGameMembership;
import com.brirovo.sharedresources.entities.GameClasses.Game;
import com.brirovo.sharedresources.entities.GameClasses.SecretSantaGame;
import com.brirovo.sharedresources.entities.Group;
import com.brirovo.sharedresources.entities.GroupMembership;
import com.brirovo.sharedresources.entities.Story;
import com.brirovo.sharedresources.entities.User;
import com.brirovo.sharedresources.entities.jwt.Jwts;
import com.brirovo.sharedresources.enums.GameType;
import com.brirovo.sharedresources.repositories.game.GameRepository;
import com.brirovo.sharedresources.repositories.game.SecretSantaGameRepository;
import com.brirovo.sharedresources.repositories.gamemembership.GameMembershipRepository;
import com.brirovo.sharedresources.repositories.gamemembership.GiftRepository;
import com.brirovo.sharedresources.repositories.gamemembership.SecretSantaGameMembershipRepository;
import com.brirovo.sharedresources.repositories.jwt.JwtsRepository;
import com.google.cloud.spring.data.datastore.core.mapping.DiscriminatorValue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * The repositories and the sign-in lookup as SharedResourcesConfig wires them, against the
 * Datastore stand-in. Each test uses ids and names of its own, since the stand-in is shared.
 */
class DatastoreRepositoriesTest extends SharedResourcesTestBase {
    @Autowired
    private UserRepository userRepository;
    @Autowired
    private UserAuthDetailsService userAuthDetailsService;
    @Autowired
    private GroupRepository groupRepository;
    @Autowired
    private GroupMembershipRepository groupMembershipRepository;
    /**
     * Injected with its generic type, so finders return Game while the saved objects are Game
     * subclasses.
     */
    @Autowired
    private GameRepository<Game> gameRepository;
    @Autowired
    private SecretSantaGameRepository secretSantaGameRepository;
    /**
     * Save hands back the subtype passed in, so a SecretSantaGameMembership needs no cast.
     */
    @Autowired
    private GameMembershipRepository<GameMembership> gameMembershipRepository;
    @Autowired
    private SecretSantaGameMembershipRepository secretSantaGameMembershipRepository;
    @Autowired
    private GiftRepository giftRepository;
    @Autowired
    private StoryRepository storyRepository;
    @Autowired
    private JwtsRepository jwtsRepository;

    @Test
    void usersAreFoundByUsernameAndEmail() {
        // Two users share one email, so email is not unique: findByEmail returns every match while
        // findByUsername returns an Optional.
        User user = userRepository.save(user("ann", "ann@example.com"));
        userRepository.save(user("bob", "ann@example.com"));

        assertThat(userRepository.findByUsername("ann")).contains(user);
        assertThat(userRepository.findByEmail("ann@example.com")).extracting(User::getUsername)
                .containsExactlyInAnyOrder("ann", "bob");
        assertThat(userRepository.existsByUsername("bob")).isTrue();
        assertThat(userRepository.existsByUsername("cid")).isFalse();
        assertThat(userRepository.existsByEmail("ann@example.com")).isTrue();
        assertThat(userRepository.existsByEmail("cid@example.com")).isFalse();
    }

    @Test
    void signInLookupAnswersTheStoredUserOrThrows() {
        userRepository.save(user("dee", "dee@example.com"));

        UserDetails details = userAuthDetailsService.loadUserByUsername("dee");
        assertThat(details.getUsername()).isEqualTo("dee");
        // The password comes back as stored, "secret-" plus the username from the builder.
        assertThat(details.getPassword()).isEqualTo("secret-dee");
        assertThatThrownBy(() -> userAuthDetailsService.loadUserByUsername("nobody"))
                .isInstanceOf(UsernameNotFoundException.class);
    }

    @Test
    void groupsAreFoundByNameManagerAndPassword() {
        // Manager 501 is used by this test alone; a null password marks the open group and "pw"
        // the closed one.
        Group open = groupRepository.save(group("open", 501L, null));
        Group closed = groupRepository.save(group("closed", 501L, "pw"));

        assertThat(groupRepository.findByGroupName("closed")).contains(closed);
        assertThat(groupRepository.existsByGroupName("open")).isTrue();
        assertThat(groupRepository.existsByGroupName("missing")).isFalse();
        // The manager query can match exactly because of the unique id; the password queries below
        // use contains, since any other group saved in the shared stub also matches one of them.
        assertThat(groupRepository.findGroupsByGroupManager(501L)).containsExactlyInAnyOrder(open, closed);
        assertThat(groupRepository.findByPasswordIsNotNull()).contains(closed).doesNotContain(open);
        assertThat(groupRepository.findByPasswordIsNull()).contains(open).doesNotContain(closed);
    }

    @Test
    void groupMembershipsAreFoundCountedAndDeletedByGroup() {
        // Rows as (member, group): first is (601, 61), second (602, 61), other (601, 62).
        GroupMembership first = groupMembershipRepository.save(groupMembership(601L, 61L));
        GroupMembership second = groupMembershipRepository.save(groupMembership(602L, 61L));
        GroupMembership other = groupMembershipRepository.save(groupMembership(601L, 62L));

        assertThat(groupMembershipRepository.findByMemberAndGroup(602L, 61L)).contains(second);
        assertThat(groupMembershipRepository.findByMember(601L)).containsExactlyInAnyOrder(first, other);
        assertThat(groupMembershipRepository.findByGroup(61L)).containsExactlyInAnyOrder(first, second);
        // Member 602 belongs only to group 61, so the pair (602, 62) does not exist.
        assertThat(groupMembershipRepository.existsByMemberAndGroup(602L, 62L)).isFalse();
        assertThat(groupMembershipRepository.countGroupMembershipByGroup(61L)).isEqualTo(2);

        // Removes only the row matching both ids, leaving second in group 61; deleteAllByGroup
        // then empties 61 while 62 keeps other.
        groupMembershipRepository.deleteByMemberAndGroup(601L, 61L);
        assertThat(groupMembershipRepository.findByGroup(61L)).containsExactly(second);
        groupMembershipRepository.deleteAllByGroup(61L);
        assertThat(groupMembershipRepository.countGroupMembershipByGroup(61L)).isZero();
        assertThat(groupMembershipRepository.findByGroup(62L)).containsExactly(other);
    }

    @Test
    void gamesAreReadBackAsTheirOwnClass() {
        // Saved through the base repository with moneyLimit, a SecretSantaGame field.
        SecretSantaGame game = secretSantaGame("santa", 701L, 71L);
        game.setMoneyLimit(25.0);
        gameRepository.save(game);

        List<Game> found = gameRepository.findByOwnerId(701L);
        assertThat(found).containsExactly(game);
        // The object comes back as SecretSantaGame with its moneyLimit, not as a plain Game.
        assertThat(found.get(0)).isInstanceOf(SecretSantaGame.class);
        assertThat(((SecretSantaGame) found.get(0)).getMoneyLimit()).isEqualTo(25.0);
        assertThat(gameRepository.findByGroup(71L)).containsExactly(game);
        // The name "santa" must stay unique among games in the stub for this exact match.
        assertThat(secretSantaGameRepository.findByName("santa")).containsExactly(game);
    }

    @Test
    void secretSantaGameRepositorySeesOnlySecretSantaGames() {
        gameRepository.save(secretSantaGame("santa only", 702L, 72L));
        // A second Game subclass, saved under the same owner, that the SecretSantaGame repository
        // must not return.
        OtherGame other = new OtherGame();
        other.setName("other");
        other.setOwnerId(702L);
        gameRepository.save(other);

        // The base repository sees both games of owner 702, the subtype repository only the
        // SecretSantaGame.
        assertThat(gameRepository.findByOwnerId(702L)).hasSize(2);
        assertThat(secretSantaGameRepository.findByOwnerId(702L)).extracting(Game::getName).containsExactly("santa only");
    }

    @Test
    void gameMembershipsAreFoundByUserGameAndGiftee() {
        // Each membership is (user, game, giftee): giver gives to 802 in game 81, taker to 801 in
        // game 81, elsewhere to 803 in game 82.
        SecretSantaGameMembership giver = gameMembershipRepository.save(membership(801L, 81L, 802L));
        SecretSantaGameMembership taker = gameMembershipRepository.save(membership(802L, 81L, 801L));
        SecretSantaGameMembership elsewhere = gameMembershipRepository.save(membership(801L, 82L, 803L));

        assertThat(gameMembershipRepository.findByUser(801L)).containsExactlyInAnyOrder(giver, elsewhere);
        assertThat(gameMembershipRepository.findByGame(81L)).containsExactlyInAnyOrder(giver, taker);
        assertThat(gameMembershipRepository.findByUserAndGame(802L, 81L)).contains(taker);
        assertThat(gameMembershipRepository.existsByUserAndGame(802L, 82L)).isFalse();
        // Giftee queries: in game 81 only giver gives to 802, and user 801 gives to 803 only in
        // game 82.
        assertThat(secretSantaGameMembershipRepository.findByGameAndGiftee(81L, 802L)).containsExactly(giver);
        assertThat(secretSantaGameMembershipRepository.findByUserAndGiftee(801L, 803L)).containsExactly(elsewhere);

        // Removes 801 from game 81 only; deleteAllByGame then clears 81, and 801 keeps the game 82
        // membership.
        gameMembershipRepository.deleteByUserAndGame(801L, 81L);
        assertThat(gameMembershipRepository.findByGame(81L)).containsExactly(taker);
        gameMembershipRepository.deleteAllByGame(81L);
        assertThat(gameMembershipRepository.existsByUserAndGame(802L, 81L)).isFalse();
        assertThat(gameMembershipRepository.findByUser(801L)).containsExactly(elsewhere);
    }

    @Test
    void giftsAreSplitByBought() {
        // Both gifts hang off membership 901; the bought flag splits them into one each.
        Gift bought = giftRepository.save(gift("book", 901L, true));
        Gift wanted = giftRepository.save(gift("pen", 901L, false));

        assertThat(giftRepository.findByGameMembership(901L)).containsExactlyInAnyOrder(bought, wanted);
        assertThat(giftRepository.findByGameMembershipAndIsBought(901L, true)).containsExactly(bought);
        assertThat(giftRepository.findByGameMembershipAndIsBought(901L, false)).containsExactly(wanted);
    }

    @Test
    void storiesAreSavedFoundAndDeleted() {
        // A Story has no fields but its key, so save must generate the id the checks below read.
        Story story = storyRepository.save(new Story());

        assertThat(story.getId()).isNotNull();
        assertThat(storyRepository.findById(story.getId())).contains(story);
        storyRepository.delete(story);
        assertThat(storyRepository.findById(story.getId())).isEmpty();
    }

    @Test
    void jwtSettingsAreSavedAndReadBack() {
        Jwts jwts = new Jwts();
        jwts.setJwtSecret("signing-secret");
        // 3_600_000 ms is one hour; the secret and the expiry must read back unchanged by id.
        jwts.setJwtExpirationInMs(3_600_000);
        Long id = jwtsRepository.save(jwts).getId();

        Jwts read = jwtsRepository.findById(id).orElseThrow();
        assertThat(read.getJwtSecret()).isEqualTo("signing-secret");
        assertThat(read.getJwtExpirationInMs()).isEqualTo(3_600_000);
    }

    /**
     * Test-only Game subclass with a discriminator value of its own, so the two subclasses can be
     * told apart when read back.
     */
    @DiscriminatorValue("otherGame")
    static class OtherGame extends Game {
    }

    private static User user(String username, String email) {
        User user = new User();
        user.setUsername(username);
        user.setEmail(email);
        // The password is derived from the username, which the sign-in test checks.
        user.setPassword("secret-" + username);
        return user;
    }

    /**
     * A null password makes an open group for findByPasswordIsNull.
     */
    private static Group group(String name, Long manager, String password) {
        Group group = new Group();
        group.setGroupName(name);
        group.setGroupManager(manager);
        group.setPassword(password);
        return group;
    }

    private static GroupMembership groupMembership(Long member, Long group) {
        GroupMembership membership = new GroupMembership();
        membership.setMember(member);
        membership.setGroup(group);
        return membership;
    }

    /**
     * Sets only the fields the game queries read: name, type, owner and group.
     */
    private static SecretSantaGame secretSantaGame(String name, Long owner, Long group) {
        SecretSantaGame game = new SecretSantaGame();
        game.setName(name);
        game.setGameType(GameType.SECRETSANTA);
        game.setOwnerId(owner);
        game.setGroup(group);
        return game;
    }

    private static SecretSantaGameMembership membership(Long user, Long game, Long giftee) {
        SecretSantaGameMembership membership = new SecretSantaGameMembership();
        membership.setUser(user);
        membership.setGame(game);
        membership.setGiftee(giftee);
        return membership;
    }

    private static Gift gift(String name, Long gameMembership, boolean isBought) {
        Gift gift = new Gift();
        gift.setName(name);
        gift.setGameMembership(gameMembership);
        gift.setIsBought(isBought);
        return gift;
    }
}
