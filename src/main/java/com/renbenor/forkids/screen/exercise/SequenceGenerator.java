/*
 * Picks three distinct numbers from 1 to 20 and returns the largest or smallest of them, depending
 * on the mode flag. generate refills the same array in place, so getNumbers always returns that
 * one array.
 */
package com.renbenor.forkids.screen.exercise;

import com.badlogic.gdx.utils.Array;

public class SequenceGenerator {
	
	private int[] numbers = new int[3];
	private boolean needMaximum;
	
	public SequenceGenerator() {
		generate();
	}

	public void generate() {
		Array<Integer> allVariants = new Array<Integer>();
		
		int i;
		
		for (i = 1; i <= 20; i++) {
			allVariants.add(i);
		}
		
		// Shuffling 1 to 20 and popping three gives distinct values, so getRightAnswer never meets
		// a tie.
		allVariants.shuffle();
		
		for (i = 0; i < numbers.length; i++) {
			numbers[i] = allVariants.pop();
		}
	}
	
	public int[] getNumbers() {
		return numbers;
	}
	
	public int getRightAnswer() {
		int index = 0;
		
		if (needMaximum) {
			for (int i = 1; i < numbers.length; i++) {
				if (numbers[i] > numbers[index]) {
					index = i;
				}
			}
		} else {
			for (int i = 1; i < numbers.length; i++) {
				if (numbers[i] < numbers[index]) {
					index = i;
				}
			}
		}
		
		return numbers[index];
	}
	
	public void setNeedMaximum(boolean needMaximum) {
		this.needMaximum = needMaximum;
	}
	
	public boolean isNeedMaximum() {
		return needMaximum;
	}
	
}
