/*
 * Secret Santa game that adds a money limit to the shared game fields and layers its own checks
 * and update handling on top of Game's.
 */
package com.brirovo.sharedresources.entities.GameClasses;

import com.brirovo.sharedresources.enums.GameType;
import com.brirovo.sharedresources.exceptions.InvalidEntityException;
import com.google.cloud.spring.data.datastore.core.mapping.DiscriminatorValue;

import java.util.Arrays;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@DiscriminatorValue("secretSantaGame")
public class SecretSantaGame extends Game {
    /**
     * Defaults to the largest double, so a game with no limit set passes the non-negative check.
     */
    protected double moneyLimit = Double.MAX_VALUE;

    @Override
    protected void ValidateSub() throws InvalidEntityException {
        // The shared null, size and date checks run before the Secret Santa rules.
        super.ValidateSub();

        if(gameType != GameType.SECRETSANTA){
            throw new InvalidEntityException("Game Type is not valid for this type of game");
        }
        if(moneyLimit < 0){
            throw new InvalidEntityException("MoneyLimit is < 0");
        }
    }

    @Override
    protected void PerformUpdate(String propertyName, String updateValue) throws NoSuchFieldException, IllegalAccessException {
        // The base call runs first: it rejects gameType, writes Game fields and skips moneyLimit
        // without error.
        super.PerformUpdate(propertyName, updateValue);

        //Check if field is valid
        if(Arrays.stream(this.getClass().getDeclaredFields()).noneMatch(field -> field.getName().equals(propertyName))){
            return;
        }

        this.getClass().getDeclaredField(propertyName).set(this, Double.parseDouble(updateValue));
    }
}
