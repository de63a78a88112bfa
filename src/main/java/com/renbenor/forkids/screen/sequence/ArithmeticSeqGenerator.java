/*
 * Builds a random four-term increasing arithmetic sequence and marks one term as hidden. Call
 * generate before the getters: until then every term is 0 and the hidden index is 0.
 */
package com.renbenor.forkids.screen.sequence;

import com.badlogic.gdx.math.MathUtils;

public class ArithmeticSeqGenerator {

    private int[] seq = new int[4];
    private int cutVariant;

    public void generate() {
        int startNumber = MathUtils.random(8, 14);
        int addNumber = MathUtils.random(1, 3);
        for (int i = 0; i < 4; i++) {
            seq[i] = startNumber;
            startNumber += addNumber;
        }

        // Terms always lie between 8 and 23. For example, start 14 with step 3 gives 14, 17, 20,
        // 23. Index 0..3 picks which one is hidden.
        cutVariant = MathUtils.random(0, 3);
    }

    public int[] getSeq() {
        return seq;
    }

    public int getCutVariant() {
        return cutVariant;
    }

    public int getCutValue() {
        return seq[cutVariant];
    }
}
