import java.io.PrintStream;
import java.util.Vector;

/**
 * Holds byte frequencies, the code table of '0'/'1' strings, and the tree. buildTree serves
 * compression; readRawCodetable serves decompression.
 */
public class HuffmanTree
{
    private long characters[] = new long[256];  // Array für die Zeichenhäufigkeit
    /**
     * Counts every addData call, including values outside 0..255. It is written as the original
     * length and caps decode output.
     */
    private long characterscount = 0;           // wie viele characters

    /**
     * A null entry means the symbol does not occur.
     */
    private String codetable[] = new String[256];   // Codetabelle für jedes Zeichen
    private Node root = null;                       // Node der Wurzel des HuffmanTree

    
    /**
     * Konstruktor
     */
    public HuffmanTree()
    {
    }


    /**
     * Zeichenhäufigkeit eines Zeichens um 1 erhöhen. 
     * @param i Zeichen
     */
    public void addData(int i)
    {
        // Out-of-range values get no per-symbol count but still raise characterscount.
        if ((i >= 0)&&(i <= 255))           // prüfen ob innerhalb des Arrays
            characters[i]++;

        characterscount++;
    }



    /**
     * erzeuge HuffmanTree
     */
    public void buildTree()
    {
        /* vector für sortieren der "Knoten" nach der häufigkeit der Blätter im "Baum"
          vector2 für erzeugen der Codetabelle*/
        Vector<Node> vector = new Vector<Node>();
        Vector<Node> vector2 = new Vector<Node>();       //vector2 für erzeugen der Codetabelle

        Node curNode = null;

        // alle betreffenden "Blätter" erstellen
        for (int i = 0;i < 256;i++)
        {
            // Only symbols that occur get a leaf.
            if (characters[i] > 0)
            {
                curNode = new Node();                   // neuer "Knoten" bzw. "Blatt"
                curNode.setData(i);                     // Daten speichern

                curNode.setCount(characters[i]);        // Häufigkeit des Zeichens speichern

                vector.add(curNode);
                vector2.add(curNode);
            }
        }

        // einzelne Blätter zu Baum zusammenfügen
        Node left = null, right = null, node = null;

        // Each pass takes two nodes out and puts one back, so the pool shrinks by one until only
        // the root is left.
        while (vector.size() > 1)
        {
            // kleinstes Element finden und im Vector nach vorne schieben
            left = vector.remove(0);        // zuerst das erste Element wählen...
            for (int i = 0;i < vector.size();i++)
            {
                node = vector.get(i);
                // Only a strictly smaller count replaces the candidate, so ties keep the earlier
                // node. The displaced candidate is appended to the end, so no node leaves the
                // pool, and i steps back, so the node that moves into slot i is compared too.
                if (node.getCount() < left.getCount())
                {
                    vector.remove(i--);
                    vector.add(left);       // altes left wieder einreihen

                    left = node;            // neues "left" finden (kleinstes Element)
                }
            }

            // zweit-kleinstes Element finden und im Vector nach vorne schieben
            right = vector.remove(0);        // zuerst das erste Element wählen...
            for (int i = 0;i < vector.size();i++)
            {
                node = vector.get(i);
                if (node.getCount() < right.getCount())
                {
                    vector.remove(i--);

                    vector.add(right);      // altes right wieder einreihen

                    right = node;           // neues "right" finden (zweit-kleinstes Element)
                }
            }

            // neue Node erstellen und in "Baum" einfügen
            node = new Node();
            // Example: leaves with counts 3 and 5 get a parent with count 8, which competes in
            // later passes.
            node.setCount(left.getCount() + right.getCount());  // Node hat einen neuen Wert von beiden anderen
            node.setLeftChild(left);
            node.setRightChild(right);
            left.setParent(node);
            right.setParent(node);

            vector.add(node);
        }

        // With one distinct symbol the loop never runs, and the root is that leaf itself. Empty
        // input gets an empty root, as readRawCodetable builds for an empty table.
        root = vector.isEmpty() ? new Node() : vector.remove(0);    // Wurzel finden; es sollte aber nur 1 Element in der Liste sein...



        // erstelle Codetabelle...
        for (int x = 0;x < vector2.size();x++)
        {
            String s = "";
            curNode = vector2.get(x);
            int character = curNode.getData();

            // Walks from leaf to root and prepends each bit, so the code reads from root to leaf:
            // 0 for left, 1 for right.
            while (curNode.getParent() != null)
            {
                left = curNode.getParent();

                if (left.getLeftChild() == curNode)         // "Knoten" links am "Blatt"?
                    s = "0" + s;    // neues Bit der Codefolge
                else                                        // "Knoten" rechts am "Blatt"?
                    s = "1" + s;

                curNode = left;     // in "Baum" eine ebene höher
            }

            // A lone leaf has an empty path, so "0" gives it a one-bit code; the decoder then
            // builds a root with one left child.
            if (s.length() == 0)
                s = "0";

            codetable[character] = s;
        }
    }



    /**
     * Codetabelle auf OutputStream ausgeben. Entweder normale Ausgabe (System.out) oder Fehlerausgabe (System.err)
     * @param o OutputStream
     */
    public void printCodetable(PrintStream o)
    {
        for (int i = 0;i < 256;i++)
        {
            if (codetable[i] != null)
            {
                o.print(i + " [");
                if (i > 31)
                    o.print((char)i);
                else
                    o.print(".");
                o.println("]: " + codetable[i]);
            }
        }
    }



    /**
     * Erzeuge rohe Codetabelle für die spätere Ausgabe
     * @return rohe Codetabelle
     */
    public StringBuffer createRawCodetable()
    {
        // Layout: a 4-byte total count, then for each symbol a 4-byte byte count, the symbol byte
        // and the padded code bytes, ended by a byte count of 0. All integers are stored most
        // significant byte first.
        StringBuffer ctab = new StringBuffer();

        // zuerst gesamte Zeichenanzahl einfügen
        ctab.append(RawInteger.getRawData((int)characterscount));

        // für jedes Zeichen
        for (int i = 0;i < 256;i++)
        {
            // wenn vorhanden
            if (codetable[i] != null)
            {
                // Codestring in Byte splitten, Anzahl der Byte erkennen
                String s = codetable[i];

                // führende Eins dazu geben
                s = "1" + s;

                // mit Nullen auffüllen, dass auf Byte Grenze verfügbar
                while ((s.length() % 8) != 0)
                    s = "0" + s;

                // Bytecodes als char in den Puffer einfügen
                int bytecount = ((s.length()-1) / 8)+1;

                /* Anzahl der Byte in der Folge, das Zeichen und die Bytefolge in Puffer einfügen */
                ctab.append(RawInteger.getRawData(bytecount));
                // The symbol byte follows its byte count and precedes its code bytes.
                ctab.append((char)i);

                // The prepended '1' marks where the code starts after the zero padding. Example:
                // code "101" becomes "1101", padded to "00001101", which is one byte of value 13;
                // a 10-bit code needs 16 bits, so two bytes.
                for (int x = 0;x < bytecount;x++)
                {
                    String substr = s.substring(x*8, (x+1)*8);
                    // Bits are stored most significant first within each byte.
                    ctab.append((char)(Integer.parseInt(substr, 2)));
                }
            }
        }

        // "0" bytecount für Codetabellencode "Ende"...
        ctab.append(RawInteger.getRawData(0));

        return ctab;
    }



    /**
     * Lesen der Codetabelle in roher Form, diese nutzen um die Eingabe zu dekomprimieren
     * @param raw Eingabe
     * @return Position im Puffer raw hinter der Codetabelle
     */
    public int readRawCodetable(StringBuffer raw)
    {
        int x,y, position = 0;
        char bytecount_raw[] = new char[4];
        char symbol;

        // Liste mit Null füllen
        for (x = 0;x < 256;x++)
            codetable[x] = null;

        // zuerst gesamte Zeichenanzahl auslesen
        bytecount_raw[0] = raw.charAt(position++);
        bytecount_raw[1] = raw.charAt(position++);
        bytecount_raw[2] = raw.charAt(position++);
        bytecount_raw[3] = raw.charAt(position++);

        // This is the original length; decode stops walking bits once it has this many symbols.
        characterscount = RawInteger.parseRawData(bytecount_raw);

        // bytecount
        bytecount_raw[0] = raw.charAt(position++);
        bytecount_raw[1] = raw.charAt(position++);
        bytecount_raw[2] = raw.charAt(position++);
        bytecount_raw[3] = raw.charAt(position++);

        // A byte count of 0 ends the table.
        int bytecount = RawInteger.parseRawData(bytecount_raw);

        while (bytecount != 0)
        {
            symbol = raw.charAt(position++);

            String bits = new String();

            for (x = 0;x < bytecount;x++)
            {
                int b = raw.charAt(position++);

                // Fires when the code byte just read is the last byte of the input, leaving no
                // room for the next byte count. The method then returns without building the tree.
                if (position >= raw.length())
                {
                    System.err.println("error: invalid file format!");
                    return position;
                }

                // toBinaryString drops leading zeros, so each byte is padded back to 8 bits before
                // joining.
                String sbits = Integer.toBinaryString(b);
                while ((sbits.length()%8) != 0)
                    sbits = "0" + sbits;

                bits = bits + sbits;        // Bits den Codes hinzufügen
            }

            // führende Bits wegnehmen, bis eine "1" das Ende (1 Bit) anzeigt
            bits = bits.substring(bits.indexOf('1')+1);


            // The code is everything after the first '1', which undoes the marker and padding
            // added by createRawCodetable.
            codetable[symbol] = bits;

            // nächster bytecount
            bytecount_raw[0] = raw.charAt(position++);
            bytecount_raw[1] = raw.charAt(position++);
            bytecount_raw[2] = raw.charAt(position++);
            bytecount_raw[3] = raw.charAt(position++);

            bytecount = RawInteger.parseRawData(bytecount_raw);
        }


        // neuen HuffmanTree im Speicher anlegen und anhand der Codetabelle aufbauen
        root = new Node();

        // Rebuilds the tree from the codes: 0 goes left and 1 goes right, missing nodes are
        // created along the way, and the node at the end of a code gets the symbol. Parents are
        // not set, so printBaum shows no L-/R- labels for this tree.
        for (x = 0;x < 256;x++)
        {
            if (codetable[x] != null)
            {
                char bit;
                Node curNode = root;
                String bits = codetable[x];

                for (y = 0;y < bits.length();y++)
                {
                    bit = bits.charAt(y);

                    if (bit == '0')
                    {
                        if (curNode.getLeftChild() == null)
                            curNode.setLeftChild(new Node());

                        curNode = curNode.getLeftChild();
                    }
                    else
                    {
                        if (curNode.getRightChild() == null)
                            curNode.setRightChild(new Node());

                        curNode = curNode.getRightChild();
                    }
                }

                // Blatt; Wert des Blatts setzen
                curNode.setData(x);
            }
        }

        return position;        /* wo ist das Ende der Codetabelle in der Eingabe? */
    }



    /**
     * print den HuffmanTree auf dem OutputStream: entweder normale Ausgabe (System.out) oder Fehlerausgabe(System.err)
     * @param o OutputStream
     */
    public void printBaum(PrintStream o)
    {
        // Needs root from buildTree or readRawCodetable; root is null before either runs.
        o.println(root.toString(0));
    }



    /**
     * Komprimiere die Eingabe anhand der Codetabelle und dem HuffmanTree
     * @param uncomp unkomprimierte bzw. zu komprimierende Eingabe
     * @return komprimierte Daten (Byte)
     */
    public StringBuffer encode(StringBuffer uncomp)
    {
        StringBuffer curbits = new StringBuffer();
        StringBuffer comp = new StringBuffer();
        int character;

        // Every value in the input needs a code, so the table must come from buildTree over the
        // same data.
        for (int x = 0;x < uncomp.length();x++)
        {
            // bestimmen
            character = uncomp.charAt(x);

            // den Bits zuordnen
            curbits.append(codetable[character]);
            // und gesammelte Bytecodes als char in den Puffer einfügen
            while (curbits.length() >= 8)
            {
                // Bits are packed most significant first, eight per output char.
                String substr = curbits.substring(0, 8);    // 1 Byte abschneiden und in das Ergebnisarray packen
                comp.append((char)(Integer.parseInt(substr, 2)));
                curbits.delete(0,8);
            }
        }

        // The last partial byte is filled with '1' bits; for example, leftover "010" becomes
        // "01011111". decode stops walking bits once it has characterscount symbols, so this
        // padding is never decoded.
        if (curbits.length() > 0)
        {
            /* Rest irgendwie auf Bytegrenze auffüllen */
            while ((curbits.length() % 8) != 0)
                curbits.append('1');

            while (curbits.length() >= 8)
            {
                String substr = curbits.substring(0, 8);    // 1 Byte abschneiden und in das Ergebnisarray packen
                comp.append((char)(Integer.parseInt(substr, 2)));
                curbits.delete(0,8);
            }
        }

        return comp;
    }

    


    /**
     * Dekomprimiere die Eingabe anhand der Codetabelle und anhand des HuffmanTree
     * @param comp Puffer, wo die komprimierten Daten liegen
     * @param position gibt die Startposition in comp an, ab wo die zu dekomprimierenden Daten sind
     * @return dekomprimierte Daten
     */
    public StringBuffer decode(StringBuffer comp, int position)
    {
        StringBuffer curbits = new StringBuffer();
        StringBuffer output = new StringBuffer();       // Ausgabespeicher
        Node curNode = root;       // Root des zuvor "gekonstruierten" HuffmanTree

        int bitposition = 0;            // letztes gelesene Bit

        // Consumes one byte per pass and walks as many bits as are buffered.
        while (position < comp.length())
        {
            int character = comp.charAt(position++);

            String s = Integer.toBinaryString(character);
            // Pads to 8 bits, since toBinaryString drops leading zeros.
            while (s.length() < 8)
                s = "0" + s;
            
            // Bits in einen String umwandeln, damit im Baum weiter gesucht werden kann
            curbits.append(s);

            // A code may span byte boundaries, so an unfinished path stays in curbits and curNode
            // until the next byte arrives. The padding bits after the last symbol are not walked;
            // a lone symbol's tree has no right child for them.
            while ((bitposition < curbits.length())&&(output.length() < characterscount))
            {
                switch (curbits.charAt(bitposition))
                {
                    case '0':
                        curNode = curNode.getLeftChild();
                        break;
                    case '1':
                        curNode = curNode.getRightChild();
                        break;
                }

                bitposition++;

                // wenn es ein Blatt ist
                if ((curNode.getLeftChild() == null)&&(curNode.getRightChild() == null))
                {
                    // Wurzel des Baumes setzen, gewählte Zeichen einfügen und verarbeitete Bytecodes aus String löschen
                    output.append((char)curNode.getData());
                    curNode = root;
                    // Consumed bits are removed, so curbits holds only the path of the symbol now
                    // being decoded.
                    curbits.delete(0,bitposition);
                    bitposition = 0;
                }
            }
        }

        return output;
    }
}
