/*
 * Abstract base for games stored in the "games" kind, with the concrete type chosen by the
 * game_type discriminator. It holds the shared schedule, size, owner and group data and converts
 * text updates into typed values for those fields. It also validates that the required values
 * exist and that the dates run in order. Subclasses call these hooks through super and then handle
 * their own fields.
 */
package com.brirovo.sharedresources.entities.GameClasses;

import com.brirovo.sharedresources.entities.DuWebEntity;
import com.brirovo.sharedresources.enums.GameType;
import com.brirovo.sharedresources.enums.ProcessedType;
import com.brirovo.sharedresources.exceptions.InternalException;
import com.brirovo.sharedresources.exceptions.InvalidEntityException;
import com.google.cloud.spring.data.datastore.core.mapping.DiscriminatorField;
import com.google.cloud.spring.data.datastore.core.mapping.Entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@EqualsAndHashCode(callSuper = true)
@Data
@Entity(name="games")
@DiscriminatorField( field = "game_type")
public abstract class Game extends DuWebEntity {
    protected String name;
    protected GameType gameType;

    @DateTimeFormat
    protected Date startDate;
    @DateTimeFormat
    protected Date closedDate;
    @DateTimeFormat
    protected Date endDate;

    protected Integer gameSize;
    protected Long ownerId;
    protected Long group;

    protected ProcessedType processedType;

    @Override
    protected void PerformUpdate(String propertyName, String updateValue) throws NoSuchFieldException, IllegalAccessException {
        // Dates are read as year-month-day with no time part, in the JVM default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        //Check if field can't be updated
        if(propertyName.equals("gameType")){
            throw new InternalException("Can't be updated: " + propertyName);
        }

        //Check if field is valid
        if(Arrays.stream(this.getClass().getSuperclass().getDeclaredFields()).noneMatch(field -> field.getName().equals(propertyName))){
            return;
        }

        Object updateObj = updateValue;
        // name falls through as the raw string; gameSize, group and ownerId throw
        // NumberFormatException on non-numeric text, and processedType must be an exact enum
        // constant name or valueOf throws IllegalArgumentException.
        switch (propertyName){
            case "startDate", "closedDate", "endDate" -> {
                try {
                    updateObj = df.parse(updateValue);
                } catch (ParseException e) {
                    // Turns the checked ParseException into InternalException, which this method
                    // throws without declaring it.
                    throw new InternalException("Invalid Date");
                }
            }
            case "gameSize" -> updateObj = Integer.parseInt(updateValue);
            case "group", "ownerId" -> updateObj = Long.parseLong(updateValue);
            case "processedType" -> updateObj = ProcessedType.valueOf(updateValue);
        }
        this.getClass().getSuperclass().getDeclaredField(propertyName).set(this, updateObj);
    }

    /**
     * Subclass of validation that ensures the game related information is valid
     * @throws InvalidEntityException Thrown if validation fails
     */
    @Override
    protected void ValidateSub() throws InvalidEntityException {
        // The null checks come first so that the unboxing and getTime calls below cannot hit a
        // null; group and processedType are optional.
        if(name == null || gameType == null || startDate == null || closedDate == null || endDate == null || gameSize == null || ownerId == null){
            throw new InvalidEntityException(this.getClass().toString() + " class has a null value that shouldn't be null");
        } else if(gameSize < 1) {
            throw new InvalidEntityException("Game size < 1");
        } else if(startDate.getTime() >= closedDate.getTime()){
            throw new InvalidEntityException("Start date equals or is after the closed date");
        } else if(closedDate.getTime() >= endDate.getTime()){
            throw new InvalidEntityException("Close date equals or is after the end date");
        }
    }
}
