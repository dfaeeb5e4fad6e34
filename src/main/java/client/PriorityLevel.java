/*
 * Three shared priority constants, LOW, MEDIUM and HIGH, hold levels 0, 1 and 2, each stored
 * scaled.
 */
package client;

public class PriorityLevel {
	public static final PriorityLevel LOW = new PriorityLevel(0);
	public static final PriorityLevel MEDIUM = new PriorityLevel(1);
	public static final PriorityLevel HIGH = new PriorityLevel(2);
	public int level;

	PriorityLevel(int level) {
		this.level = -924871305 * level;
	}
}
