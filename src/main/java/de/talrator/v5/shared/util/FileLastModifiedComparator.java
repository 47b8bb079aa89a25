/*
 * Orders files by lastModified timestamp, oldest first by default, or newest first when built with
 * youngestFirst true.
 */
package de.talrator.v5.shared.util;

import java.io.File;
import java.util.Comparator;

public class FileLastModifiedComparator implements Comparator<File>
{
    private boolean youngestFirst = false;

    public FileLastModifiedComparator(boolean youngestFirst)
    {
        this.youngestFirst = youngestFirst;
    }

    @Override
    public int compare(File file1, File file2)
    {
        if ( youngestFirst)
        {
            // Swapping the operands reverses the order. For example, timestamps 100 and 200 give a
            // positive result, so the 200 file sorts first.
            return new Long(file2.lastModified()).compareTo( file1.lastModified());
        }
        return new Long(file1.lastModified()).compareTo( file2.lastModified());
    }
}
