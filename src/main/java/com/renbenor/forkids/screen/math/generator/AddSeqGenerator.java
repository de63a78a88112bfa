/*
 * Produces addition problems whose sum stays below getMax(): first is 0 to 6, since 10 / 4 * 3 is
 * 6 in integer arithmetic.
 */
package com.renbenor.forkids.screen.math.generator;

import com.badlogic.gdx.math.MathUtils;

public class AddSeqGenerator implements MathSeqGenerator {

  private int first;
  private int second;
  private int result;

  @Override
  public void generate() {
    first = MathUtils.random(0, getMax() / 4 * 3);
    // Second runs from 1 to 9 - first; for example first = 6 gives result 7 to 9.
    second = MathUtils.random(1, getMax() - first - 1);
    result = first + second;
  }

  @Override
  public int getFirst() {
    return first;
  }

  @Override
  public int getSecond() {
    return second;
  }

  @Override
  public int getResult() {
    return result;
  }

  @Override
  public String getSign() {
    return "+";
  }

  @Override
  public int getMax() {
    return 10;
  }

}
