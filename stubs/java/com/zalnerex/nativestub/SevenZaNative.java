package com.zalnerex.nativestub;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the maker's native library libvelrotro7za (a 7-Zip build), which can't be had:
 * the work behind Velrotro7zaTools.UnCompressFile and UnCompressDir (stubs/native/velrotro7za.c
 * forwards both here), unpacking a 7z archive with commons-compress.
 */
public final class SevenZaNative {

	private SevenZaNative() {
	}

	/** Unpacks every entry of archive under outDir, keeping its folders; 0 on success, -1 on failure. */
	public static int unCompress(String outDir, String archive) {
		try {
			SevenZFile zip = SevenZFile.builder().setFile(archive).get();
			try {
				byte[] buf = new byte[8192];
				for (SevenZArchiveEntry entry; (entry = zip.getNextEntry()) != null; ) {
					File file = new File(outDir, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						for (int n; (n = zip.read(buf)) > 0; ) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				}
				return 0;
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
