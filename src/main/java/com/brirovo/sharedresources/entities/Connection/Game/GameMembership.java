/*
 * Abstract Datastore entity for a link between a user id and a game id, stored in the
 * gameMemberships kind. Subclasses are told apart by the gameMembership_type discriminator field.
 * Both ids stay fixed once set, because the update hook rejects them, and validation requires both
 * to be present.
 */
package com.brirovo.sharedresources.entities.Connection.Game;

import com.brirovo.sharedresources.entities.DuWebEntity;
import com.brirovo.sharedresources.exceptions.InternalException;
import com.brirovo.sharedresources.exceptions.InvalidEntityException;
import com.google.cloud.spring.data.datastore.core.mapping.DiscriminatorField;
import com.google.cloud.spring.data.datastore.core.mapping.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Entity(name = "gameMemberships")
@DiscriminatorField(field = "gameMembership_type")
public abstract class GameMembership extends DuWebEntity {
    private Long user;
    private Long game;

    @Override
    protected void PerformUpdate(String propertyName, String updateValue)
            throws NoSuchFieldException, IllegalAccessException {
        // For any other property name this method returns without setting anything, so subclasses
        // decide how their own fields are updated.
        if (propertyName.equals("user") || propertyName.equals("game")) {
            throw new InternalException("Cannot be updated: " + propertyName);
        }
    }

    @Override
    public void ValidateSub() throws InvalidEntityException {
        if (this.user == null || this.game == null) {
            throw new InvalidEntityException(this.getClass().toString() + " class has a null value that shouldn't be null");
        }
    }
}
