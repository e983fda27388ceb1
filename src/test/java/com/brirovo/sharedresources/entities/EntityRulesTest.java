/*
 * Unit tests of the entity rules with no Spring context: Validate must throw
 * InvalidEntityException for a missing or out-of-range field or misordered dates, and Update must
 * turn property text into the field's type or throw InternalException for bad text or a field that
 * may not change. Game cases start from one valid SecretSantaGame built by a helper and change one
 * thing each.
 */
package com.brirovo.sharedresources.entities;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brirovo.sharedresources.entities.Connection.Game.SecretSanta.Gift;
import com.brirovo.sharedresources.entities.Connection.Game.SecretSanta.SecretSantaGameMembership;
import com.brirovo.sharedresources.entities.GameClasses.SecretSantaGame;
import com.brirovo.sharedresources.enums.GameType;
import com.brirovo.sharedresources.enums.ProcessedType;
import com.brirovo.sharedresources.exceptions.InternalException;
import com.brirovo.sharedresources.exceptions.InvalidEntityException;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/**
 * Validate() and Update(property, value) on the entities.
 */
class EntityRulesTest {

    @Test
    void secretSantaGameValidation() {
        // The unchanged game passes, so each failure below comes from its single change.
        assertThatCode(() -> game(game -> { }).Validate()).doesNotThrowAnyException();
        assertInvalid(game(game -> game.setOwnerId(null)));
        assertInvalid(game(game -> game.setGameSize(0)));
        assertInvalid(game(game -> game.setGameSize(null)));
        // With the builder's dates at 1000, 2000 and 3000 ms, a closed date equal to the start
        // fails, and so does an end date equal to the closed date.
        assertInvalid(game(game -> game.setClosedDate(game.getStartDate())));
        assertInvalid(game(game -> game.setEndDate(game.getClosedDate())));
        // NFL is refused as the type of a SecretSantaGame.
        assertInvalid(game(game -> game.setGameType(GameType.NFL)));
        assertInvalid(game(game -> game.setMoneyLimit(-1)));
    }

    @Test
    void groupGiftAndMembershipValidation() throws InvalidEntityException {
        Group group = new Group();
        group.setGroupName("chess");
        group.setGroupManager(1L);
        group.Validate();
        group.setGroupSize(-1);
        assertInvalid(group);
        // A Group with no name or manager fails, while a negative size fails on an otherwise valid
        // one.
        assertInvalid(new Group());

        // Both ids are required: member alone fails, member with group passes, and clearing member
        // fails again.
        GroupMembership groupMembership = new GroupMembership();
        groupMembership.setMember(1L);
        assertInvalid(groupMembership);
        groupMembership.setGroup(2L);
        groupMembership.Validate();
        groupMembership.setMember(null);
        assertInvalid(groupMembership);

        SecretSantaGameMembership gameMembership = new SecretSantaGameMembership();
        gameMembership.setUser(1L);
        assertInvalid(gameMembership);
        gameMembership.setGame(2L);
        gameMembership.Validate();

        // A name alone is not enough; the gift also needs its game membership id.
        Gift gift = new Gift();
        gift.setName("book");
        assertInvalid(gift);
        gift.setGameMembership(3L);
        gift.Validate();
    }

    @Test
    void updatesConvertTheirText() throws Exception {
        SecretSantaGame game = game(g -> { });
        // Dates parse as yyyy-MM-dd, numbers as the field's Integer, Long or Double, and enum
        // fields by constant name.
        game.Update("endDate", "2027-01-05");
        game.Update("gameSize", "8");
        game.Update("group", "44");
        game.Update("name", "office");
        game.Update("moneyLimit", "12.5");
        game.Update("processedType", "CLOSED");
        assertThat(game.getEndDate()).isEqualTo(new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-05"));
        assertThat(game.getGameSize()).isEqualTo(8);
        assertThat(game.getGroup()).isEqualTo(44L);
        assertThat(game.getName()).isEqualTo("office");
        assertThat(game.getMoneyLimit()).isEqualTo(12.5);
        assertThat(game.getProcessedType()).isEqualTo(ProcessedType.CLOSED);
        // Text in another date format is refused with InternalException rather than a parse
        // exception.
        assertThatThrownBy(() -> game.Update("startDate", "05/01/2027")).isInstanceOf(InternalException.class);

        Group group = new Group();
        group.Update("groupManager", "7");
        group.Update("groupSize", "12");
        assertThat(group.getGroupManager()).isEqualTo(7L);
        assertThat(group.getGroupSize()).isEqualTo(12);

        GroupMembership groupMembership = new GroupMembership();
        groupMembership.Update("autoEnroll", "true");
        assertThat(groupMembership.isAutoEnroll()).isTrue();

        Gift gift = new Gift();
        gift.Update("isBought", "true");
        assertThat(gift.getIsBought()).isTrue();

        SecretSantaGameMembership gameMembership = new SecretSantaGameMembership();
        // Comma-separated ids become a List<Long>; an empty string clears the list rather than
        // failing.
        gameMembership.Update("excludedConnections", "3,4,5");
        assertThat(gameMembership.getExcludedConnections()).isEqualTo(List.of(3L, 4L, 5L));
        gameMembership.Update("excludedConnections", "");
        assertThat(gameMembership.getExcludedConnections()).isEmpty();
    }

    @Test
    void fixedFieldsAreRefused() {
        // Each named field is refused; group is refused on GroupMembership although the game
        // accepted an update of its own group above.
        assertRefused(game(g -> { }), "gameType");
        assertRefused(new GroupMembership(), "group");
        assertRefused(new SecretSantaGameMembership(), "user");
    }

    private static SecretSantaGame game(Consumer<SecretSantaGame> change) {
        SecretSantaGame game = new SecretSantaGame();
        game.setName("santa");
        game.setGameType(GameType.SECRETSANTA);
        game.setGameSize(4);
        game.setOwnerId(1L);
        game.setStartDate(new java.util.Date(1_000L));
        game.setClosedDate(new java.util.Date(2_000L));
        game.setEndDate(new java.util.Date(3_000L));
        change.accept(game);
        return game;
    }

    private static void assertInvalid(DuWebEntity entity) {
        assertThatThrownBy(entity::Validate).isInstanceOf(InvalidEntityException.class);
    }

    /**
     * The value "1" would parse for a numeric field, so the exception comes from the field being
     * fixed, not from the text.
     */
    private static void assertRefused(DuWebEntity entity, String propertyName) {
        assertThatThrownBy(() -> entity.Update(propertyName, "1")).isInstanceOf(InternalException.class);
    }
}
