import static org.junit.jupiter.api.Assertions.assertEquals;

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
    public void singleSymbolRoundTrips()
    {
        assertEquals("aaa", roundTrip("aaa"));
    }
}
