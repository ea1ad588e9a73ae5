/*
 * Runs the Huffman program end to end by starting it as a separate JVM on the compiled classes.
 * Each run is fed a file or an empty stream on stdin, and its stderr is captured into a file. The
 * helper run stores the exit code and the captured stderr in fields that tests read right after
 * the call, so every check refers only to the most recent run. Input files are written into a
 * per-test temporary directory, which is also the child's working directory, so relative names
 * passed as arguments resolve there.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the program, run as a child process, since Huffman ends with System.exit on errors.
 */
public class HuffmanTest
{
    /**
     * JUnit supplies a fresh temporary directory for each test method.
     */
    @TempDir
    Path dir;

    private int exitCode;
    private String stderr;

    /**
     * Startet das Programm mit den Parametern; stdin kommt aus in, stdout geht nach out.
     */
    private void run(File in, File out, String... args) throws IOException, InterruptedException
    {
        // Four fixed slots (java executable, -cp, classpath, main class) come before the program
        // arguments, so "c", "x.txt" gives a six-element command.
        String[] cmd = new String[args.length + 4];
        cmd[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        cmd[1] = "-cp";
        // Resolved against the test process's directory, before the child is moved into the
        // temporary directory.
        cmd[2] = new File("target/classes").getAbsolutePath();
        cmd[3] = "Huffman";
        System.arraycopy(args, 0, cmd, 4, args.length);

        File err = dir.resolve("stderr.txt").toFile();
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectError(err);
        // Without an input file, stdin is a pipe that is closed right after start, so the program
        // reads end of input at once instead of waiting.
        pb.redirectInput(in != null ? ProcessBuilder.Redirect.from(in) : ProcessBuilder.Redirect.PIPE);
        pb.redirectOutput(out != null ? ProcessBuilder.Redirect.to(out) : ProcessBuilder.Redirect.DISCARD);
        Process p = pb.start();
        if (in == null)
            p.getOutputStream().close();
        // The stderr file is read only after waitFor returns, when the child has exited and the
        // file is complete.
        exitCode = p.waitFor();
        stderr = Files.readString(err.toPath());
    }

    private File write(String name, byte[] data) throws IOException
    {
        return Files.write(dir.resolve(name), data).toFile();
    }

    @Test
    public void compressesNamedFile() throws Exception
    {
        write("text.txt", "hello huffman".getBytes());
        run(null, null, "c", "text.txt");

        assertEquals(0, exitCode, stderr);
        assertTrue(Files.size(dir.resolve("text.txt.huffman")) > 0);
        assertTrue(stderr.contains("compressed..."), stderr);
        assertTrue(stderr.contains("compression ratio: "), stderr);
    }

    @Test
    public void decompressesNamedFile() throws Exception
    {
        // Includes 0, 255 and newline bytes, so the round trip covers values outside printable
        // ASCII.
        byte[] data = {0, (byte)255, 'a', 'a', 'b', 0, (byte)255, (byte)255, 10, 'a'};
        File f = write("data.bin", data);
        run(null, null, "c", "data.bin");
        // With the original deleted, the later comparison shows that decompression recreated
        // data.bin rather than finding the old file.
        f.delete();

        run(null, null, "d", "data.bin.huffman");

        assertEquals(0, exitCode, stderr);
        assertTrue(stderr.contains("decompressed..."), stderr);
        assertArrayEquals(data, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void pipesStdinToStdout() throws Exception
    {
        byte[] data = "stdin to stdout, and back again".getBytes();
        File packed = dir.resolve("packed").toFile();
        File unpacked = dir.resolve("unpacked").toFile();

        run(write("in", data), packed, "c");
        run(packed, unpacked, "d");

        assertEquals(0, exitCode, stderr);
        assertArrayEquals(data, Files.readAllBytes(unpacked.toPath()));
    }

    @Test
    public void optionXPrintsCodetable() throws Exception
    {
        run(write("in", "abbc".getBytes()), null, "-x", "c");

        // Multiline mode: some line must be exactly the decimal code, the symbol in brackets and a
        // nonempty bit string.
        assertTrue(stderr.matches("(?sm).*^97 \\[a\\]: [01]+$.*"), stderr);
    }

    @Test
    public void optionYPrintsTree() throws Exception
    {
        run(write("in", "abbc".getBytes()), null, "-y", "c");

        assertTrue(stderr.startsWith("0: Knoten"), stderr);
        assertTrue(stderr.contains("Blatt: \"a\""), stderr);
    }

    @Test
    public void helpAndErrors() throws Exception
    {
        // With no arguments at all, the test expects exit status 1 and the usage text.
        run(null, null);
        assertEquals(1, exitCode);
        assertTrue(stderr.startsWith("Syntax: java -jar Huffman.jar"), stderr);

        write("text.txt", "new".getBytes());
        Path old = Files.write(dir.resolve("text.txt.huffman"), "old".getBytes());
        run(null, null, "c", "text.txt");
        assertEquals(1, exitCode);
        assertTrue(stderr.startsWith("error:\nFile \"text.txt.huffman\" already exists"), stderr);
        // Compression is refused, so the existing .huffman file must keep its old content.
        assertEquals("old", Files.readString(old));
    }
}
