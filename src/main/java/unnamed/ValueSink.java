/*
 * Receives single doubles, double ranges and long ranges, and has a reset call.
 */
package unnamed;

public interface ValueSink {
	
	public void reset();
    
    public void accept(final double value);
    
    public void acceptRange(final double min, final double max);
    
    public void acceptLongRange(final long inmin, final long inmax);
}
