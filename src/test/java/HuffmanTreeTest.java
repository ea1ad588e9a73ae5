/*
 * Tests HuffmanTree directly. A helper feeds each character of a string to addData and builds the
 * tree. roundTrip writes the code table followed by the encoded data, then parses both with a
 * separate tree starting at the offset readRawCodetable returns.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class HuffmanTreeTest
{
    private static HuffmanTree tree(String input)
    {
        HuffmanTree ht = new HuffmanTree();
        for (int i = 0; i < input.length(); i++)
            ht.addData(input.charAt(i));
        ht.buildTree();
        return ht;
    }

    /**
     * Komprimiert und dekomprimiert wie das Programm: Codetabelle, dann Daten, mit einem neuen Baum gelesen.
     */
    private static String roundTrip(String input)
    {
        HuffmanTree ht = tree(input);

        // Table and data share one buffer, so the reader learns where the data starts only from
        // readRawCodetable.
        StringBuffer packed = ht.createRawCodetable().append(ht.encode(new StringBuffer(input)));

        HuffmanTree reader = new HuffmanTree();
        int pos = reader.readRawCodetable(packed);
        return reader.decode(packed, pos).toString();
    }

    @Test
    public void lengthCapDropsPaddingBits()
    {
        // a = 0, b = 1: "ab" is padded to 01111111, whose '1' bits would decode to six more b.
        assertEquals("ab", roundTrip("ab"));
    }

    @Test
    public void emptyAndSingleSymbolRoundTrip()
    {
        // Covers the degenerate trees: no symbols, and a single distinct symbol.
        assertEquals("", roundTrip(""));
        assertEquals("aaa", roundTrip("aaa"));
    }

    @Test
    public void codeIsMinimal()
    {
        String input = "abbbbccd";
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        tree(input).printCodetable(new PrintStream(table, true));

        // Zeilen wie "97 [a]: 011": Häufigkeit mal Codelänge
        long bits = 0;
        for (String line : table.toString().split("\n"))
        {
            char symbol = (char)Integer.parseInt(line.substring(0, line.indexOf(' ')));
            long count = input.chars().filter(c -> c == symbol).count();
            // The code is the text after ": ", so for "97 [a]: 011" its length is 3.
            bits += count * (line.length() - line.indexOf(": ") - 2);
        }
        // Counts a=1, b=4, c=2, d=1 give code lengths 3, 1, 2, 3, so 1*3 + 4*1 + 2*2 + 1*3 = 14
        // bits.
        assertEquals(14, bits);
    }
}
