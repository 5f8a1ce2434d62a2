package unnamed;

import de.torrino.util.debug.Debug;

/**
* A base class for various Binary data readers
*/
public abstract class BinaryDataReader
	implements Runnable
{
	/////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	/////////////////////////////////////////////////

	final Object owner;

	/**
	* Holds the bytes already read
	*/
	byte[] buffer;

	/**
	* The number of bytes already added, or -1 if more data was following.
	*/
	int bytesFilled;

	/////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////

	/**
	* Creates a new instance from the owner (for logging) and the
	* buffer size.
	*/
	protected BinaryDataReader(final Object theOwner, final int bufferSize)
	{
		// bufferSize is the exact number of bytes expected. bytesFilled starts at 0.
		this.owner = theOwner;
		this.buffer = new byte[bufferSize];
	}

	/////////////////////////////////////////////////
	//
	// PUBLIC METHODS
	//
	/////////////////////////////////////////////////

	/**
	* Appends more bytes to the reader.
	*
	* @param bytes the bytes to append
	* @return  <code>true</code> if the bytes were accepted
	*/
	public boolean appendBytes(final byte[] bytes)
	{
		if (this.buffer != null)
		{
			// Chunks are appended in arrival order. A chunk that would overflow drops the whole
			// buffer and is rejected.
			if ((this.bytesFilled + bytes.length) <= this.buffer.length)
			{
				System.arraycopy(bytes, 0, this.buffer, this.bytesFilled, bytes.length);
				this.bytesFilled += bytes.length;
				// Once the buffer is exactly full, the data is handed over and the buffer dropped.
				// Example: with size 10, chunks of 6 and 4 complete it, and a third chunk triggers
				// the warning.
				if (this.bytesFilled == this.buffer.length)
				{
					onDataComplete(owner, this.buffer);

					this.buffer = null;
				}
				return true;
			}
			Debug.error("Internal error: mismatched bytes for binary data reader in %0!", owner);
			this.buffer = null;
		}
		else if (this.bytesFilled > 0)
		{
			Debug.warn("More binary data in %0", owner);
			// -1 marks data that arrived after completion. Later chunks are then rejected without
			// another warning.
			this.bytesFilled = -1;
		}
		return false;
	}

	/**
	* Reports an error if not all expected bytes were received.
	*/
	public void run()
	{
		// The buffer is non-null only when completion never happened and no overflow dropped it.
		if (this.buffer != null)
		{
			Debug.error("Internal error: not enough bytes for binary data reader in %0", owner);
		}
	}

	/**
	* Called when all bytes are loaded and should be processed.
	*
	* @param owner the owner object passed in the constructor for logging.
	* @param data the buffer passed in the constructor with real data
	*/
	protected abstract void onDataComplete(final Object owner, final byte[] data);
}
