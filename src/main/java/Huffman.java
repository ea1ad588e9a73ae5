/*
 * Command-line front end that reads all of standard input or a named file into memory and tallies
 * byte counts in a HuffmanTree. It then either builds the tree and writes a code table followed by
 * packed code bits, or reads that table back and decodes what follows it. Arguments are parsed
 * first, then the input and output streams are chosen, and the whole input is read before any
 * output is written. Every error path goes through show_error, which exits, so later steps can
 * assume that earlier checks passed.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Huffman
{
    /* action eines Programmaufrufes */
    public static final int ACTION_NOTHING = 0;
    public static final int ACTION_COMPRESS = 1;
    public static final int ACTION_DECOMPRESS = 2;


    /**
     * Hauptprogramm
     * @param args Parameter
     */
    public static void main(String args[])
    {
        // With no arguments the help text is shown, and show_help ends the process with status 1.
        if (args.length < 1)            // wenig Parameter übergeben...
            show_help();

        boolean print_codetable = false;
        boolean print_tree = false;

        int action = ACTION_NOTHING;
        String arg = null;

        String fn = null;
        String fn_out = null;
        File fin = null;
        File fout = null;

        // Kommandozeilenargumente parsen...
        for (int i = 0; i < args.length; i++) {
            arg = args[i];

            // Options are only recognised before the action letter. Once c or d is seen, the next
            // argument becomes the file name and any further argument stops the program, so "c -x"
            // takes "-x" as the file name.
            if ((arg.length() == 1)&&(action == ACTION_NOTHING))
            {
                if (arg.charAt(0) == 'c')                   // c entdeckt
                    action = ACTION_COMPRESS;
                else if (arg.charAt(0) == 'd')              // d entdeckt
                    action = ACTION_DECOMPRESS;
                else
                    show_error("invalid action");
            }
            else if ((arg.charAt(0) == '-')&&(action == ACTION_NOTHING))
            {
                if (arg.length() == 2)
                {
                    if (arg.charAt(1) == 'x')
                        print_codetable = true;
                    else if (arg.charAt(1) == 'y')
                        print_tree = true;
                    else
                        show_error("invalid option");
                }
                else
                    show_error("invalid option");
            }
            else if ((fn == null)&&(action != ACTION_NOTHING))
            {
                fn = arg;
            }
            else
                show_error("too many parameters!");
        }

        if (action == ACTION_NOTHING)
            show_error("shall I compress or decompress?");

        InputStream fpin = System.in;
        OutputStream fpout = System.out;

        // Without a file name, data flows from standard input to standard output and no name or
        // existence checks are done.
        if (fn != null)     // Filenamen konvertieren
        {
            if (action == ACTION_COMPRESS)
            {
                // For example, data.txt compresses to data.txt.huffman, and decompressing
                // data.txt.huffman writes data.txt.
                fn_out = fn + ".huffman";       // .huffman hinzufügen
            }
            else if (action == ACTION_DECOMPRESS)
            {
                // .huffman entfernen
                if (fn.endsWith(".huffman"))
                    fn_out = fn.substring(0, fn.length()-(".huffman").length());
                else
                    show_error("the input filename doesn't end with \".huffman\". is it really compressed with this program?");
            }

            fin = new File(fn);
            fout = new File(fn_out);

            if (!fin.exists())
                show_error("File \"" + fn + "\" doesn't exist");

            // An existing output file is never overwritten; the program stops instead.
            if (fout.exists())
                show_error("File \"" + fn_out + "\" already exists");

            try     // Datei FileInputStreams erzeugen
            {
                fpin = new FileInputStream(fin);
                fpout = new FileOutputStream(fout);
            }
            catch (FileNotFoundException fnf)
            {
                show_error("file not found!");
            }
        }

        // Datei BufferedStreams erzeugen
        BufferedInputStream bfpin = new BufferedInputStream(fpin);
        BufferedOutputStream bfpout = new BufferedOutputStream(fpout);

        try
        {
            StringBuffer inputdata = new StringBuffer();
            HuffmanTree ht = new HuffmanTree();
            int linput;

            // Each byte, 0 to 255, is kept as one char in inputdata and counted in the tree, so
            // the whole input sits in memory before anything is written.
            while ((linput = bfpin.read()) != -1)       // Eingabedaten einlesen
            {
                inputdata.append((char)linput);

                ht.addData(linput);                     // Statistik der Zeichenanzahl erstellen
            }

            if (action == ACTION_COMPRESS)              // **** KOMPRIMIEREN ****
            {
                ht.buildTree();                         // HuffmanTree aufbauen

                // If both -x and -y are given, only the code table is printed. Diagnostics go to
                // standard error so they never mix with data written to standard output.
                if (print_codetable == true)
                    ht.printCodetable(System.err);
                else if (print_tree == true)
                    ht.printBaum(System.err);

                /* schreibe Codetabelle */
                StringBuffer ctable = ht.createRawCodetable();
                // Every char here holds a value from 0 to 255, and write(int) writes its low eight
                // bits, so each char becomes exactly one byte. The table is written before the
                // bits because decompression must read it first.
                for (int t = 0;t < ctable.length(); t++)
                    bfpout.write(ctable.charAt(t));

                /* schreibe komprimierte Daten */
                StringBuffer comp_data = ht.encode(inputdata);
                for (int t = 0;t < comp_data.length(); t++)
                    bfpout.write(comp_data.charAt(t));

                bfpout.flush();

                if (fin != null)
                    show_status("\"" + fin + "\" to \"" + fout + "\" compressed...");

                // Gives the percentage saved, table included, cut to a whole number by the int
                // cast. For example, 200 input bytes written as 150 gives 100 - 75 = 25.0%.
                float ratio = ((int)(100.0f - (((float)(ctable.length()+comp_data.length()) / (float)inputdata.length())*100.0f)))*10.0f/10.0f;
                show_status("compression ratio: " + ratio + "%");
            }
            else if (action == ACTION_DECOMPRESS)       // **** DEKOMPRIMIEREN ****
            {
                /* Codetabelle einlesen */
                int pos = ht.readRawCodetable(inputdata);

                // readRawCodetable has already rebuilt the code table and tree at this point,
                // which is what -x and -y print; its returned position is where decoding starts.
                if (print_codetable == true)
                    ht.printCodetable(System.err);
                else if (print_tree == true)
                    ht.printBaum(System.err);

                /* komprimierte Daten de-komprimieren und ausgeben */
                StringBuffer decomp_data = ht.decode(inputdata, pos);
                for (int t = 0;t < decomp_data.length(); t++)
                    bfpout.write(decomp_data.charAt(t));

                bfpout.flush();

                if (fin != null)
                    show_status("\"" + fin + "\" to \"" + fout + "\" decompressed...");
            }

            // The buffered wrappers are closed first, then the streams under them; with no file
            // name these are System.in and System.out.
            bfpin.close();
            bfpout.close();

            fpin.close();
            fpout.close();
        }
        catch (IOException ioe)
        {
            // Any read or write failure prints the exception and exits through show_error.
            show_error(ioe.toString());
        }
    }


    /**
     * Statusmeldung anzeigen
     * @param s  Statustext (String)
     */
    private static void show_status(String s)
    {
        System.err.println(s);
    }

    /**
     * Fehler mit Kommandozeilenparametern anzeigen
     * @param e  Fehlertext (String)
     */
    private static void show_error(String e)
    {
        // Never returns, because show_help ends the process. Callers depend on this, for example
        // so that an unset fn_out is never used.
        System.err.println("error:\n" + e + "\n");
        show_help();
    }


    /**
     * Hilfe Ausgeben
     */
    private static void show_help()
    {
        System.err.println("Syntax: java -jar Huffman.jar [-x|-y] {c|d} [filename]\n");
        System.err.println("   -x = print codetable");
        System.err.println("   -y = print tree");
        System.err.println("    c = compress");
        System.err.println("    d = decompress");
        System.err.println("    if no filename ist given, then stdin to stdout is compressed/decompressed");
        // The exit status is 1 even when help is shown for a call with no arguments.
        System.exit(1);
    }
}
