package com.weltaria.game;

/**
 * The game's class that the privacy pages ask for the age limit, as a game supplies it.
 */
public class GameActHelper {

    public static int getUnderAgeLimitLevelStatic() {
        return 12;
    }
}
