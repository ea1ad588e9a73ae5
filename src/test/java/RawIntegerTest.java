/*
 * Checks that RawInteger turns an int into four chars, most significant first, and parses them
 * back unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class RawIntegerTest
{
    @Test
    public void roundTripsFourBytesMostSignificantFirst()
    {
        // 300 = 1*256 + 44, so the low two bytes are 1 and 44.
        assertArrayEquals(new char[] {0, 0, 1, 44}, RawInteger.getRawData(300));

        // The extremes and -1 check that the sign bit survives the round trip.
        for (int value : new int[] {0, 300, Integer.MAX_VALUE, Integer.MIN_VALUE, -1})
            assertEquals(value, RawInteger.parseRawData(RawInteger.getRawData(value)));
    }
}
