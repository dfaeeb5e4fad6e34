/*
 * Interface whose methods each map ids, types, indexes or prefix-and-name pairs to a java.io.File;
 * implementations choose the actual paths, and no call order is imposed.
 */
package client;

import java.io.File;

public interface FileProvider {

	File getPartFile(int id, int part);

	File getNamedFile(String prefix, String name, int id, int type);

	File getFileByType(byte type);

	File getIndexFile(int index);

	File getRootFile();

	File getTempFile();

	File getFileById(int id);

	File getLockFile(String prefix, String name, int id);

	File getBackupFile(String prefix, String name, int id);

	File getDataFile();

	File getSaveFile(String prefix, String name, int id);

}
