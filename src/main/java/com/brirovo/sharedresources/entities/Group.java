/*
 * Datastore entity for a group, stored in the groups kind, holding a name, the manager's id, a
 * size limit and a password. Updates arrive as strings, are converted to the target field's type
 * according to the property name, and are then set reflectively. Validation requires a name and a
 * manager and rejects a negative size.
 */
package com.brirovo.sharedresources.entities;

import com.brirovo.sharedresources.exceptions.InvalidEntityException;
import com.google.cloud.spring.data.datastore.core.mapping.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = "groups")
public class Group extends DuWebEntity {
    private String groupName;
    private Long groupManager;
    /**
     * Defaults to Integer.MAX_VALUE, the largest value that still passes validation.
     */
    private Integer groupSize = Integer.MAX_VALUE;
    private String password;

    @Override
    protected void PerformUpdate(String propertyName, String updateValue)
            throws NoSuchFieldException, IllegalAccessException {
        Object updateObj = updateValue;
        if(propertyName.equals("groupManager")){
            updateObj = Long.parseLong(updateValue);
        }
        else if(propertyName.equals("groupSize") || propertyName.equals("spotsFilled")){
            updateObj = Integer.parseInt(updateValue);
        }
        // getDeclaredField searches only fields declared directly on the runtime class, so an
        // unknown or inherited name throws NoSuchFieldException. Non-numeric text for groupManager
        // or groupSize has already thrown NumberFormatException during parsing.
        getClass().getDeclaredField(propertyName).set(this, updateObj);
    }

    @Override
    protected void ValidateSub() throws InvalidEntityException {
        if (this.groupName == null || this.groupManager == null) {
            throw new InvalidEntityException(this.getClass().toString() + " class has a null value that shouldn't be null");
        }

        // A size of 0 passes this check, while -1 fails. If groupSize was set to null, unboxing it
        // here throws NullPointerException.
        if(this.groupSize < 0){
            throw new InvalidEntityException("Group size is not valid less than 0");
        }
    }
}
