// Stand-in for the host platform's file helpers: only the members that blackboard.admin calls.
package blackboard.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

public final class FileUtil
{
    private FileUtil()
    {
    }

    /** Copies a directory tree; a missing source copies nothing. */
    public static void copyDirectory(File src, File dest) throws IOException
    {
        if (!src.isDirectory())
            return;
        dest.mkdirs();
        File[] files = src.listFiles();
        for (File f : files == null ? new File[0] : files)
        {
            if (f.isDirectory())
                copyDirectory(f, new File(dest, f.getName()));
            else
                copyFile(f, new File(dest, f.getName()));
        }
    }

    public static void copyFile(File src, File dest) throws IOException
    {
        if (dest.getParentFile() != null)
            dest.getParentFile().mkdirs();
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Moves a directory (its contents are merged into an existing destination). */
    public static void moveDirectory(File src, File dest) throws IOException
    {
        if (!src.exists() || src.getAbsoluteFile().equals(dest.getAbsoluteFile()))
            return;
        if (!dest.exists())
        {
            if (dest.getParentFile() != null)
                dest.getParentFile().mkdirs();
            Files.move(src.toPath(), dest.toPath());
            return;
        }
        copyDirectory(src, dest);
        delete(src);
    }

    /** Deletes a file or a directory tree. */
    public static boolean delete(File f)
    {
        File[] files = f.listFiles();
        for (File c : files == null ? new File[0] : files)
            delete(c);
        return f.delete();
    }

    public static boolean createNewFile(File f, boolean makeParents) throws IOException
    {
        if (makeParents && f.getParentFile() != null)
            f.getParentFile().mkdirs();
        return f.createNewFile();
    }

    /** Full paths of the entries of a directory; null when it is not a directory. */
    public static String[] getDirectoryListing(File dir)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return null;
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++)
            paths[i] = files[i].getPath();
        return paths;
    }

    public static String getFileName(String path)
    {
        return new File(path).getName();
    }

    /** The text after the last dot of the name, or "" when there is none. */
    public static String getFileExtension(String path)
    {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String escapeFileName(String name)
    {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static void addPropertiesFromFile(Properties props, File f, boolean overwrite) throws IOException
    {
        Properties read = new Properties();
        try (InputStream in = new FileInputStream(f))
        {
            read.load(in);
        }
        for (String key : read.stringPropertyNames())
            if (overwrite || !props.containsKey(key))
                props.setProperty(key, read.getProperty(key));
    }

    public static void writePropertyFile(File f, Properties props) throws IOException
    {
        try (OutputStream out = new FileOutputStream(f))
        {
            props.store(out, null);
        }
    }
}
