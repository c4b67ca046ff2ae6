package com.zalrania.nannytap.cache;

import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, and a
     * failed read or write ends the copy with an IllegalStateException, so the caller can tell.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;

        try
        {
            byte[] bytes=new byte[buffer_size];

            while(true)
            {
                //Read byte from input stream
                int count=is.read(bytes, 0, buffer_size);

                if(count==-1)
                {
                    break;
                }
                //Write byte to output stream
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex)
        {
            throw new IllegalStateException("Stream copy failed", ex);
        }

    }
}
