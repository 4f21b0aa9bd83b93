/*
 * Compresses a byte array into a single-entry ZIP archive in memory, and extracts the first entry
 * of such an archive back into bytes. Both methods print failures to the console with a message
 * from the resource bundle. They return whatever bytes were produced so far rather than throwing.
 */
package com.ibm.uvm.abt.edit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DataZipper
{
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	/*
	 *  given zipped bytes, unzip the first entry completely into a new buffer
	 */
	public static byte[] unzipData(byte[] buffer)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		ZipInputStream zis = new ZipInputStream(bais);

		ByteArrayOutputStream unzippedByteStream = new ByteArrayOutputStream(10000);
		try
		{
			// Positions the stream on the first entry, and any later entries are ignored. If there
			// is no entry, read returns -1 at once and an empty array results.
			zis.getNextEntry();
			byte unzippedData[] = new byte[1024];
			int read;
			while ((read = zis.read(unzippedData,0,unzippedData.length)) != -1)
			{
				unzippedByteStream.write(unzippedData,0,read);
			}
		}
		catch (Throwable exc)
		{
			System.err.println(resabtedit.getString("Error_unzipping") + exc.toString());
		}
		finally
		{
			try
			{
				zis.closeEntry();
				zis.close();
				bais.close();
				unzippedByteStream.close();
			}
			catch (Throwable t) {}

		}
		return unzippedByteStream.toByteArray();
	} /* unzipData() */

	public static byte[] zipData(byte[] buffer)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);
		ZipOutputStream zos = new ZipOutputStream(baos);
		try
		{
			// The entry always carries this fixed name, and unzipData never checks it.
			ZipEntry ze = new ZipEntry("builder data");
			ze.setSize(buffer.length);
			zos.putNextEntry(ze);

			zos.write(buffer);
		}
		catch (Throwable exc)
		{
			System.out.println(resabtedit.getString("Error_zipping") + exc.toString());
		}
		finally
		{
			try
			{
				zos.closeEntry();
				baos.close();
				zos.close();
			}
			catch (Throwable t) {}
		}
		return baos.toByteArray();
	} /*zipData*/
} /*DataZipper*/
