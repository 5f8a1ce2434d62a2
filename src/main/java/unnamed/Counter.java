package unnamed;

/**
 * An integer counter.
 */
public interface Counter
{
	/** Adds one to the counter. */
	void increment();

	/** Subtracts one from the counter. */
	void decrement();

	/**
	 * Get the current value.
	 * @return counter value
	 */
	int getValue();

	/**
	 * Set the current value.
	 * @param value new counter value
	 */
	void setValue(int value);

	/**
	 * Adds a value to the counter.
	 * @param value value to add
	 */
	void add(int value);

	/**
	 * Adds the value of another counter.
	 * @param counter counter whose value is added
	 */
	void addCounter(Counter counter);
}
