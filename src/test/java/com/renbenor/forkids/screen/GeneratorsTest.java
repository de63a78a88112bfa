/*
 * Checks three number generators over many random rounds: add and subtract keep the result in step
 * with the sign and within 0 up to getMax, the arithmetic sequence keeps a step of 1 to 3 with the
 * cut value at the hidden index, and the three balloon numbers differ, with the right answer their
 * maximum or minimum as the flag asks.
 */
package com.renbenor.forkids.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.screen.exercise.SequenceGenerator;
import com.renbenor.forkids.screen.math.generator.AddSeqGenerator;
import com.renbenor.forkids.screen.math.generator.MathSeqGenerator;
import com.renbenor.forkids.screen.math.generator.SubtractSeqGenerator;
import com.renbenor.forkids.screen.sequence.ArithmeticSeqGenerator;

import org.junit.Test;

public class GeneratorsTest {

    @Test
    public void sumsAndDifferencesStayBetweenZeroAndNine() {
        MathSeqGenerator[] generators = {new AddSeqGenerator(), new SubtractSeqGenerator()};
        for (MathSeqGenerator generator : generators) {
            for (int i = 0; i < 200; i++) {
                generator.generate();
                // Recomputes the result from the sign and the two terms: "+" with 3 and 4 expects
                // 7, any other sign subtracts.
                int expected = generator.getSign().equals("+") ? generator.getFirst() + generator.getSecond()
                        : generator.getFirst() - generator.getSecond();
                assertEquals(expected, generator.getResult());
                // The result runs from 0 up to but not including getMax, checked over 200 rounds
                // per generator.
                assertTrue(generator.getResult() >= 0 && generator.getResult() < generator.getMax());
            }
        }
    }

    @Test
    public void theHiddenTermBelongsToAnArithmeticSequence() {
        ArithmeticSeqGenerator generator = new ArithmeticSeqGenerator();
        for (int i = 0; i < 100; i++) {
            generator.generate();
            int[] seq = generator.getSeq();
            // The step is read from the first two terms and compared with the last two: 2, 4, 6, 8
            // gives 2 both times.
            int step = seq[1] - seq[0];
            assertTrue(step >= 1 && step <= 3);
            assertEquals(seq[3] - seq[2], step);
            // getCutVariant is an index into seq, and getCutValue must be the term there.
            assertEquals(seq[generator.getCutVariant()], generator.getCutValue());
        }
    }

    @Test
    public void balloonNumbersAreDistinctAndTheAnswerIsTheirMinimumOrMaximum() {
        SequenceGenerator generator = new SequenceGenerator();
        for (int i = 0; i < 100; i++) {
            generator.generate();
            int[] n = generator.getNumbers();
            assertTrue(n[0] != n[1] && n[1] != n[2] && n[0] != n[2]);
            // The same numbers are asked for both ways; only the flag changes between calls,
            // without generating again.
            generator.setNeedMaximum(true);
            assertEquals(Math.max(n[0], Math.max(n[1], n[2])), generator.getRightAnswer());
            generator.setNeedMaximum(false);
            assertEquals(Math.min(n[0], Math.min(n[1], n[2])), generator.getRightAnswer());
        }
    }
}
