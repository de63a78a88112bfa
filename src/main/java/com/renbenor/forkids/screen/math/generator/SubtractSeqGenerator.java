/*
 * Produces subtraction problems with non-negative results: first is drawn from 5 to 9 and second
 * from 0 to 5, so the difference ranges from 0 (5 - 5) to 9 (9 - 0).
 */
package com.renbenor.forkids.screen.math.generator;

import com.badlogic.gdx.math.MathUtils;

public class SubtractSeqGenerator implements MathSeqGenerator {

  private int first;
  private int second;
  private int result;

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
  public void generate() {
    first = MathUtils.random(getMax() / 2, getMax() - 1);
    second = MathUtils.random(0, getMax() / 2);
    result = first - second;
  }

  @Override
  public String getSign() {
    return "-";
  }

  @Override
  public int getMax() {
    return 10;
  }

}
