/*
 * Builds a small 7z archive with Commons Compress, unpacks it with
 * Velrotro7zaTools.UnCompressFile, and compares each unpacked file's bytes with what was written.
 * One entry sits in a subfolder, so unpacking must also create that folder.
 */
package com.zalnerex.velrotro7za;

import static org.junit.Assert.assertEquals;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Unpacking a 7z archive as the exam sync does: output folder first, then the archive. */
@RunWith(RobolectricTestRunner.class)
public class Velrotro7zaToolsTest {

	@Test
	public void unCompressFileUnpacksEveryEntryUnderTheFolder() throws Exception {
		File dir = Files.createTempDirectory("db").toFile();
		// The archive sits inside the same folder it is unpacked into.
		File archive = new File(dir, "book_exam12.100fen");
		SevenZOutputFile out = new SevenZOutputFile(archive);
		// DEFLATE is used in place of the library's default method.
		out.setContentCompression(SevenZMethod.DEFLATE);
		for (String name : new String[] { "book_exam12.db", "media/a.mp3" }) {
			SevenZArchiveEntry entry = new SevenZArchiveEntry();
			entry.setName(name);
			out.putArchiveEntry(entry);
			out.write(("content of " + name).getBytes("UTF-8"));
			out.closeArchiveEntry();
		}
		out.close();

		// 0 is the success result; the folder argument comes before the archive path.
		assertEquals(0, Velrotro7zaTools.UnCompressFile(dir.getPath(), archive.getPath()));

		assertEquals("content of book_exam12.db", new String(Files.readAllBytes(new File(dir, "book_exam12.db").toPath()), "UTF-8"));
		assertEquals("content of media/a.mp3", new String(Files.readAllBytes(new File(dir, "media/a.mp3").toPath()), "UTF-8"));
	}
}
