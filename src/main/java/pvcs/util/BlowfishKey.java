package pvcs.util;

/**
 * Holds the Blowfish subkeys: the P-array and the four S-boxes.
 */
class BlowfishKey
{
    /**
     * Sized for Blowfish: an 18-entry P-array and four 256-entry S-boxes.
     */
    int p[];
    int sbox[][];

public BlowfishKey(  )
{
    p = new int[ 18 ];

    sbox = new int[ 4 ][ 256 ];
}
}
