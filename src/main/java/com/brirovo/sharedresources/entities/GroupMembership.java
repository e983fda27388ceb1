/*
 * Datastore entity linking a member id to a group id, stored in the groupMemberships kind, with an
 * autoEnroll flag. Validation requires both ids. The update hook refuses to change either id and
 * converts the other string values reflectively.
 */
package com.brirovo.sharedresources.entities;

import com.brirovo.sharedresources.exceptions.InternalException;
import com.brirovo.sharedresources.exceptions.InvalidEntityException;
import com.google.cloud.spring.data.datastore.core.mapping.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = "groupMemberships")
public class GroupMembership extends DuWebEntity {
    private Long member;
    private Long group;
    /**
     * A primitive field, so it defaults to false and can never be null.
     */
    private boolean autoEnroll;

    @Override
    protected void ValidateSub() throws InvalidEntityException {
        if(this.member == null) {
            throw new InvalidEntityException(this.getClass().toString() + " class has a null in member that shouldn't be null");
        }

        if(this.group == null) {
            throw new InvalidEntityException(this.getClass().toString() + " class has a null in group that shouldn't be null");
        }
    }

    @Override
    protected void PerformUpdate(String propertyName, String updateValue) throws NoSuchFieldException, IllegalAccessException {
        // Checked before any reflection, so both ids stay fixed after creation.
        if(propertyName.equals("member") || propertyName.equals("group")){
            throw new InternalException("Cannot be updated: "+propertyName);
        }

        Object updateObj = updateValue;
        if(propertyName.equals("autoEnroll")){
            // parseBoolean returns true only for the text true in any letter case; any other text,
            // including null, gives false instead of throwing.
            updateObj = Boolean.parseBoolean(updateValue);
        }
        getClass().getDeclaredField(propertyName).set(this, updateObj);
    }
}
