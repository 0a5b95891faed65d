/*
 * Plain enum of five constants that carry no code or description.
 */
package com.velrotro.zhitongyundotitle.util;

public enum DoProblemState {
	doingproblem,
	proofead,
	correct,
	finish,
	noAnswer;
}
