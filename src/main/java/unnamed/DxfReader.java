/*
 * Drives the reading of a drawing through a DxfReader2 and a ReadContext. readNextGroup fetches
 * the next group code, records 999 comments in the document, optionally skips valueless groups and
 * reports progress. The section readers loop over readNextGroup, treating group code 0 as the
 * start of a new entity, table entry, class or object and dispatching other codes to the current
 * one through its value type. At each group 0 a finished entity, table entry or object runs its
 * pending callbacks via finishGroup, and the context is reset. The pushedBack flag lets one reader
 * leave its final group for the next.
 */
package unnamed;

import de.torrino.dxf.file.DxfCLASS;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfObject;
import de.torrino.dxf.file.DxfTableEntry;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.dxf.fonts.Unicode.UnicodeMapper;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;

public final class DxfReader
{
	public DxfReader2 reader;
	private short groupCode;
	private ReadContext context;
	private MessageSink progress;
	private long progressInterval;
	private long progressCountdown;
	private long fileSize = -1L;
	/**
	 * When true, the next readNextGroup keeps the current group instead of reading one, so a
	 * section reader can leave the group 0 that ended it to the next caller.
	 */
	public boolean pushedBack = false;
	public boolean messagesPacked;


	private void initialize(MessageSink progress, DxfDocument document)
	{
		context = new ReadContext(document);
		this.progress = progress;
		if (progress != null)
		{
			int flags = reader.getFlags();
			// Any of the bits 0x7000 reports packed messages, but messagesPacked is set only for
			// bit 0x1000.
			if ((flags & 0x7000) != 0)
			{
				progress.writeKey("msgPacked");
				if ((flags & 0x1000) != 0) messagesPacked = true;
			}
			if (reader.isBinary()) progress.writeKey("msgBinary");
		}
	}

	public DxfReader(String name, DxfDocument document, MessageSink progress) throws DxfFileException
	{
		reader = new DxfReader2(name, document.getSettings().getLocator());
		// Bit 1 of the flags must be set; otherwise the source is closed and rejected before any
		// group is read.
		if ((reader.getFlags() & 1) == 0)
		{
			reader.close();
			throw new DxfFileException();
		}

		fileSize = reader.getSize2();
		if (fileSize > 0L)
		{
			// Progress is reported about every fileSize / 2000 groups and at least once per group;
			// e.g. a 1,000,000-byte file gives an update every 500 groups.
			progressInterval = fileSize / 200L / 10L;
			if (progressInterval < 1L) progressInterval = 1L;
			progressCountdown = progressInterval;
		}
		else if (progress != null) progress.reset();
		initialize(progress, document);
	}

	public DxfReader(InputStream stream, DxfDocument document, MessageSink progress)
	{
		// Stream-based readers keep progressInterval and progressCountdown at 0 and fileSize at
		// -1, so progress is reset on every group read.
		this(new DxfReader2(stream), document, progress);
	}

	private DxfReader(DxfReader2 reader, DxfDocument document, MessageSink progress)
	{
		this.reader = reader;
		initialize(progress, document);
	}

	/**
	 * return the group code
	 *
	 * @return the group code
	 */
	public final short getGroupCode()
	{
		return groupCode;
	}

	/**
	 * Reads the next group, skipping groups without a value type.
	 */
	public final void advance() throws DxfFileException
	{
		readNextGroup(false);
	}

	/**
	 * Read the next Group
	 */
	private void readNextGroup(boolean includeValues) throws DxfFileException
	{
		if (pushedBack)
		{
			pushedBack = false;
		}
		else
		{
			try
			{
				do
				{
					// Comment groups 999 are stored in the document whenever they are read, before
					// the value-type check decides whether the loop skips them.
					groupCode = reader.readGroupCode();
					if (groupCode == 999)
					{
						context.document.addComment(reader.getString(Unicode.COMMENT_MAPPER));
					}
				}
				while (!includeValues && !DxfGroupType.forCode(groupCode).hasValue());
				// The countdown is checked only after a kept group, so skipped groups do not count
				// towards progress.
				if (progress != null && progressCountdown-- <= 0)
				{
					if (fileSize > 0L)
						progress.acceptLongRange(reader.getPosition(), fileSize);
					else
						progress.reset();
					progressCountdown = progressInterval;
				}
			}
			catch (IOException e)
			{
				// I/O errors are rethrown with the current line counter appended to the message.
				throw new DxfFileException(e.getMessage() + " in line " + reader.getCounter());
			}
			catch (NumberFormatException e)
			{
				// in the first line the original exception is passed on
				if (reader.getCounter() == 1) throw new DxfFileException(e);
				else throw new DxfFileException("err!Group", reader.getCounter());
			}
		}
	}

	public final DxfGroupType readGroup() throws DxfFileException
	{
		readNextGroup(true);
		// parseValue turns the current value into a group type; a null result means the code maps
		// to a type it cannot parse, which is treated as an internal error rather than a file
		// error.
		DxfGroupType result = DxfGroupType.forCode(groupCode).parseValue(reader, context, groupCode);
		if (result != null)
		{
			return result;
		}
		else throw new InternalError("Unexpected Group type constant " + DxfGroupType.forCode(groupCode) + " for group code " + groupCode);
	}

	public final String getText() throws DxfFileException
	{
		UnicodeMapper mapper = context.document.getCodec().getMapper();
		return reader.getString(mapper);
	}

	public final void readEntities(EntityMatcher matcher) throws DxfFileException
	{
		readEntitiesInto(matcher);
		// The group 0 that ended the loop is pushed back, so the caller reads it next.
		pushedBack = true;
	}

	private void readEntitiesInto(EntityMatcher matcher) throws DxfFileException
	{
		DxfEntity currentEntity = null;
		// Each group 0 closes the current entity and starts a new one named by its value;
		// dispatchGroup drops any groups that come before the first 0.
		while (true)
		{
			try
			{
				readNextGroup(false);
			}
			catch (Exception e)
			{
				String message = e.getMessage();
				throw new DxfFileException("err!Read", message == null ? e.toString() : message, reader.getCounter());
			}
			if (groupCode == 0)
			{
				if (currentEntity != null)
				{
					// an entity with a sequence reads it with its own matcher, so push back
					EntityMatcher seqEnd = currentEntity.getSequenceMatcher();
					if (seqEnd != null)
					{
						pushedBack = true;
						readEntitiesInto(seqEnd);
					}
					// finishGroup runs the entity's pending callbacks and handleEnd, and only then
					// does reset clear the context for the next entity.
					context.finishGroup(currentEntity);
					context.reset();
					// now check against the matcher
					try
					{
						// The matcher judges the finished entity; on false the method returns with
						// the group 0 of the following entity still current.
						if (!matcher.matches(currentEntity)) return;
					}
					catch (DxfFileException e)
					{
						String message = e.getMessage();
						throw new DxfFileException("err!Read", message == null ? e.toString() : message, reader.getCounter());
					}
				}
				currentEntity = DxfFileObject.newEntity(reader.getString());
				currentEntity.setLineNumber(reader.getCounter());
			}
			else
			{
				dispatchGroup(currentEntity);
			}
		}
	}

	private void dispatchGroup(GroupHandler currentEntity) throws DxfFileException
	{
		// Negative codes and groups that arrive before the first object are ignored.
		if (currentEntity != null && groupCode > 0)
		{
			ValueType group = DxfGroupType.forCode(groupCode);
			if (group.hasValue())
			{
				//@formatter:off
				group.readValue(
						reader,
						groupCode,
						context,
						currentEntity
				);
				// @formatter:on
			}
			else
				Debug.warn("Undefined group type: %d", groupCode);
		}
	}

	/**
	 * Each table entry is handed to the visitor when it ends; the loop stops once a group 0
	 * creates an entry that is an end marker, which is neither finished nor visited.
	 */
	public final void readTables(final TableVisitor visitor) throws DxfFileException
	{
		DxfTableEntry currentEntry = null;

		Debug.trace("Entering readTables, lines = %0", reader.getCounter());
		while (true)
		{
			readNextGroup(false);
			if (groupCode != 0)
			{
				dispatchGroup(currentEntry);
			}
			else
			{
				if (currentEntry != null)
				{
					context.finishGroup(currentEntry);
					context.reset();
					try
					{
						currentEntry.accept(visitor);
					}
					catch (Exception e)
					{
						// ignored
					}
				}
				currentEntry = DxfFileObject.newTableEntry(reader.getString());
				currentEntry.setLineNumber(reader.getCounter());
				currentEntry.setDocument(context.document);
				if (currentEntry.isEndMarker()) return;
			}
		}
	}

	public final void readClasses(ClassesSection classes) throws DxfFileException
	{
		DxfCLASS currentEntry = null;
		while (true)
		{
			readNextGroup(false);
			if (groupCode != 0)
			{
				dispatchGroup(currentEntry);
			}
			else
			{
				String entry = reader.getString();
				// Only CLASS and ENDSEC are accepted at group 0, compared ignoring case; any other
				// name throws.
				if ("CLASS".equalsIgnoreCase(entry))
				{
					currentEntry = new DxfCLASS();
					currentEntry.setLineNumber(reader.getCounter());
					// Each class is added to the section when it is created and receives its later
					// groups through dispatchGroup; classes get no finishGroup call.
					classes.addClass(currentEntry);
				}
				else if ("ENDSEC".equalsIgnoreCase(entry))
					return;
				else throw new DxfFileException("err!ClassesNoClass", entry, reader.getCounter());
			}
		}
	}

	public final void readObjects(ObjectsSection objects) throws DxfFileException
	{
		DxfObject currentEntry = null;
		while (true)
		{
			readNextGroup(false);
			if (groupCode != 0)
			{
				dispatchGroup(currentEntry);
			}
			else
			{
				if (currentEntry != null)
				{
					context.finishGroup(currentEntry);
					context.reset();
					objects.addObject(currentEntry);
				}
				currentEntry = DxfFileObject.newObject(reader.getString());
				// A null from newObject ends the section; the object before it has already been
				// finished and added above.
				if (currentEntry == null) return;
				currentEntry.setLineNumber(reader.getCounter());
			}
		}
	}

	@Override
	public final String toString()
	{
		try
		{
			// Reading the value for display may fail in any way, so any Throwable yields a
			// placeholder instead.
			return "#" + groupCode + ":\t'" + reader.getString(context.document.getCodec().getMapper()) + '\'';
		}
		catch (Throwable t)
		{
			return "#" + groupCode + ":\t???";
		}
	}

	/**
	 * Gets the {@code DxfDocument} this {@code DxfReader} reads for.
	 *
	 * @return the {@code DxfDocument} this {@code DxfReader} reads for.
	 */
	public final DxfDocument getDocument()
	{
		return context.document;
	}

	public final ReadContext getContext()
	{
		return context;
	}

	public final void close()
	{
		// Resetting first runs any still-pending callbacks; the reader reference is then dropped,
		// so this instance cannot read again.
		context.reset();
		reader.close();
		reader = null;
	}
}
