/*
 * Secret Santa extension of a game membership that adds a giftee and a list of excluded connection
 * ids. Through the string-based update hook, only the excluded list can be changed.
 */
package com.brirovo.sharedresources.entities.Connection.Game.SecretSanta;

import com.brirovo.sharedresources.entities.Connection.Game.GameMembership;
import com.brirovo.sharedresources.exceptions.InternalException;
import com.brirovo.sharedresources.exceptions.InvalidEntityException;
import com.google.cloud.spring.data.datastore.core.mapping.DiscriminatorValue;

import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
@DiscriminatorValue("secretSantaGameMembership")
public class SecretSantaGameMembership extends GameMembership {
    private Long giftee;
    private List<Long> excludedConnections;

    @Override
    protected void PerformUpdate(String propertyName, String updateValue) throws NoSuchFieldException, IllegalAccessException {
        // Any other property, giftee included, is rejected with an exception rather than ignored.
        if(!propertyName.equals("excludedConnections")){
            throw new InternalException("Cannot update " + propertyName + " field in a secret santa game membership");
        }

        // Parses a comma-separated id list, e.g. "3,7" becomes [3, 7] and "" becomes an empty
        // list; text with spaces such as "3, 7" throws NumberFormatException, and the list from
        // toList() is unmodifiable.
        Object updateObj = Arrays.stream(updateValue.isEmpty() ? new String[0] : updateValue.split(",")).map(Long::parseLong).toList();

        getClass().getDeclaredField(propertyName).set(this, updateObj);
    }

    @Override
    public void ValidateSub() throws InvalidEntityException {
        super.ValidateSub();
    }
}
