// simple Klasse, die für Ausgabe aus einem Integer primitiven aus einen rohen 4-Byte-String

public class RawInteger
{
    private int value = 0;    // eigener wert

    
    public RawInteger()
    {
        value = 0;
    }
    
    public RawInteger(int in)
    {
        value = in;
    }
    
    public RawInteger(Integer in)
    {
        value = in;
    }

    public RawInteger(char[] rawdata)
    {
        value = parseRawData(rawdata);
    }

    
    public int intValue()
    {
        return value;
    }
    
    
    /**
     * eigenen Wert als rohe Byte ausgeben (bedeutet 4 Byte/char Array)
     * @return rohe Byte
     */
    public char[] getRawData()
    {
        return getRawData(value);
    }

    
    /**
     * einen int-Wert als rohe Byte ausgeben (bedeutet 4 Byte/char Array)
     * @param data int Wert
     * @return rohe Byte
     */
    public static char[] getRawData(int data)
    {
        // Splits the value into four bytes, most significant first. Example: 300 is 0x0000012C and
        // gives chars 0, 0, 1, 44. A negative value yields all 32 bits of its two's complement.
        char[] ret = new char[4];
        
        StringBuffer b = new StringBuffer(Integer.toBinaryString(data));
        
        while (b.length() < 32)                     // bits auffüllen, damit int voll verfügbar
            b.insert(0, '0');
        
        ret[0] = (char)(Integer.parseInt(b.substring(0,  8), 2));
        ret[1] = (char)(Integer.parseInt(b.substring(8,  16), 2));
        ret[2] = (char)(Integer.parseInt(b.substring(16, 24), 2));
        ret[3] = (char)(Integer.parseInt(b.substring(24, 32), 2));
        
        return ret;
    }


    /**
     * int-Wert als rohe Byte in einen intel int-Wert konvertieren.
     * Rohdaten haben das höchstwertig zuerst
     * @param rawdata int-Wert als char Array
     * @return int-Wert
     */
    public static int parseRawData(char rawdata[])
    {
        StringBuffer fullbits = new StringBuffer();

        // Reads at most four chars, each taken as 8 bits.
        for (int i = 0;(i < rawdata.length)&&(i < 4);i++)
        {
            StringBuffer charbits = new StringBuffer(Integer.toBinaryString(rawdata[i]));

            while (charbits.length() < 8)
                charbits.insert(0, '0');

            fullbits.append(charbits);
        }

        // Parsed as a long so a set top bit does not overflow, then cast to int, which makes it
        // negative again. Four chars of 255 give -1.
        return (int)Long.parseLong(fullbits.toString(), 2);
    }
}
