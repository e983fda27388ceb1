/*
 * Persisted gift record tied to a game membership, whose validation and text-driven field updates
 * plug into the DuWebEntity base class hooks. Updates arrive as a property name plus a string
 * value, are converted to the field's type here, and are written by reflection.
 */
package com.brirovo.sharedresources.entities.Connection.Game.SecretSanta;

import com.brirovo.sharedresources.entities.DuWebEntity;
import com.brirovo.sharedresources.exceptions.InvalidEntityException;
import com.google.cloud.spring.data.datastore.core.mapping.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Entity(name="gift")
public class Gift extends DuWebEntity {
    private String name;
    private String link;
    private String picUrl;
    private Boolean isBought;
    private Long gameMembership;

    /**
     * Subclass of validation that ensures the gift related information is valid
     * @throws InvalidEntityException Thrown if validation fails
     */
    @Override
    protected void ValidateSub() throws InvalidEntityException {
        // Only name and gameMembership are required; link, picUrl and isBought may stay null.
        if(name == null || gameMembership == null){
            throw new InvalidEntityException(this.getClass().toString() + " class has a null value that shouldn't be null");
        }
    }

    @Override
    protected void PerformUpdate(String propertyName, String updateValue) throws NoSuchFieldException, IllegalAccessException {
        Object updateObj = updateValue;

        // Boolean.parseBoolean turns anything other than a case-insensitive "true" into false, and
        // non-numeric gameMembership text throws NumberFormatException. Every other property keeps
        // the raw string.
        if(propertyName.equals("isBought")) {
            updateObj = Boolean.parseBoolean(updateValue);
        } else if (propertyName.equals("gameMembership")){
            updateObj = Long.parseLong(updateValue);
        }

        // The name must match a field declared on the runtime class itself, so a field inherited
        // from the base class throws NoSuchFieldException.
        getClass().getDeclaredField(propertyName).set(this, updateObj);
    }
}
