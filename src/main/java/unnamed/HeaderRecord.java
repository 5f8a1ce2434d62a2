/*
 * Reads a SAT file header, keeping the reader's file version and the first integer as flags and
 * reading past the remaining fields.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class HeaderRecord implements Record
{
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");

    private int version;
    private int flags;

    /**
     * version must be set before read runs, because read uses it to decide whether the version-200
     * fields follow.
     */
    public HeaderRecord(DataReader dr) throws PrematureEndException
    {
        version = dr.getVersion();
        read(dr);
    }

    public final int getFlags()
    {
        return flags;
    }

    public final void read(DataReader dr) throws PrematureEndException
    {
        flags = dr.readInt();
        dr.readInt();
        dr.readInt();

        // From CODE_200 on, two strings, a timestamp and three doubles follow; all are read to
        // move the reader past them, though only flags is kept.
        if(version >= CODE_200)
        {
            dr.readString();
            dr.readString();
            //a date & time stamp as specified by the format: EEE MMM dd HH:mm:ss yyyy
            String date = dr.readString();
            Date d;
            try
            {
                d = DATE_FORMAT.parse(date);
            }
            catch (ParseException e)
            {
                // An unparsable timestamp falls back to the current time rather than ending the
                // header read.
                d = new Date();
            }
            dr.readDouble();
            dr.readDouble();
            dr.readDouble();
        }
    }
}
