package com.brirovo.sharedresources.entities;

import com.brirovo.sharedresources.exceptions.InternalException;
import com.brirovo.sharedresources.exceptions.InvalidEntityException;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

import org.springframework.data.annotation.Id;

/**
 * Base of the entities: a Long id, validation through ValidateSub and updates from text through
 * PerformUpdate. JSON carries the class name, so the entity API answers come back as their own
 * class.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class DuWebEntity {
    @Id
    private Long id;

    public void Validate() throws InvalidEntityException {
        ValidateSub();
    }

    public void Update(String propertyName, String updateValue) {
        try {
            PerformUpdate(propertyName, updateValue);
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            throw new InternalException("Cannot update " + propertyName + " with " + updateValue);
        }
    }

    protected abstract void ValidateSub() throws InvalidEntityException;

    protected abstract void PerformUpdate(String propertyName, String updateValue)
            throws NoSuchFieldException, IllegalAccessException;
}
