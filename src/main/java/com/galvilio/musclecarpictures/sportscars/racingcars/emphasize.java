/*
 * Holds a public soaring reference, jess, and a long, salsa, with no behavior.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

public class emphasize {
    public soaring jess;
    public long salsa;
}
