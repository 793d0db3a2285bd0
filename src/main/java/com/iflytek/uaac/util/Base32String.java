package com.iflytek.uaac.util;

import java.util.Hashtable;

/**
 * A class for performing Base32 encoding.
 *
 */
public class Base32String {

	/**
	 * The base 32 alphabet
	 */
	static private final Base32String DEFAULT_INSTANCE = new Base32String("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");
	/**
	 * The alphabet
	 */
	private String alphabet;

	/**
	 * The alphabet chars
	 */
	private char[] alphabetChars;

	/**
	 * The number of bits needed to represent an alphabet character.
	 */
	private int bitWidth;

	/**
	 * A mask for the alphabet
	 */
	private int mask;

	/**
	 * The table used for decoding
	 */
	private Hashtable charIndex;

	/**
	 * Alphabet length must be a power of two: mask and bitWidth assume it. For 32 characters, mask
	 * is 31 and bitWidth is 5.
	 */
	protected Base32String( String alphabet ) {
		this.alphabet = alphabet;
		this.alphabetChars = this.alphabet.toCharArray();
		this.mask = alphabetChars.length - 1;
		this.bitWidth = trailingZeros( alphabetChars.length );
		charIndex = new Hashtable();

		// Reverse lookup from character to its position, used when decoding.
		for ( int index = 0; index < this.alphabetChars.length; index++ ) {
			charIndex.put( new Character( this.alphabetChars[index] ),
					new Integer( index ) );
		}
	}

	/**
	 * Count the number of 1-bits in a 32-bit integer.
	 * <p/>
	 * @param i The integer from which to count bits
	 * <p/>
	 * @return The number of 1-bits
	 */
	private static int bitCount( int i ) {
		// Parallel bit count: sums pairs, then nibbles, then bytes, then halves; the result fits
		// in 6 bits, hence the final mask.
		i = i - ( ( i >> 1 ) & 0x55555555 );
		i = ( i & 0x33333333 ) + ( ( i >> 2 ) & 0x33333333 );
		i = ( i + ( i >> 4 ) ) & 0x0f0f0f0f;
		i = i + ( i >> 8 );
		i = i + ( i >> 16 );
		return i & 0x3f;
	}

	/**
	 * The trailing zeros.
	 * <p>
	 * @param i The integer to count trailing zeros.
	 * <p>
	 * @return The number of trailing zeros
	 */
	private static int trailingZeros( int i ) {
		// i & -i keeps the lowest set bit; minus one sets every bit below it, so counting those
		// gives the trailing zeros. For 32: 32 - 1 = 31, five bits.
		return bitCount( ( i & -i ) - 1 );
	}

	/**
	 * A Decoding exception
	 */
	static class DecodingException extends Exception {
	}
}
