/*
 * Checked exception that a step's init may throw to report failure.
 */
package de.velnevio.mpiz.koeln.anna.step;

public class StepExecutionException extends Exception {

	private static final long serialVersionUID = 2940617023383390524L;
}
