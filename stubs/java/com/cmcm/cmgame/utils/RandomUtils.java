// Stand-in for the game SDK's RandomUtils (the SDK is not served).
package com.cmcm.cmgame.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    public static int nextInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }
}
