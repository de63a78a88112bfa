/*
 * Problem source for MathScreen: generate picks new operands, and the getters then read them.
 */
package com.renbenor.forkids.screen.math.generator;

public interface MathSeqGenerator {
      public int getFirst();
      public int getSecond();
      public int getResult();
      public void generate();
      public String getSign();
      public int getMax();
}
