/*
 * Converts between bytes and standard Base64 text with the A–Z, a–z, 0–9, +, / alphabet and '='
 * padding. A static block fills ENCODE_TABLE (6-bit value to character) and DECODE_TABLE (ASCII
 * code to 6-bit value). encode splits the input into 3-byte groups and writes 4 characters per
 * group, padding the final partial group. decode first strips whitespace in place, decodes
 * 4-character quads, and validates padding in the last quad. It returns null when the input is
 * malformed.
 */
package com.brivelor.paiku.alipay;

public final class Base64
{
	/**
	 * 最大ASCII码的值
	 */
	private static final int ASCII_LIMIT = 128;

	/**
	 * BASE64编码表的长度
	 */
	private static final int ENCODE_TABLE_SIZE = 64;

	/**
	 * 每组二进制数字长度 3字节
	 */
	private static final int BITS_PER_GROUP = 3 * 8;

	/**
	 * 每字节字节位数
	 */
	private static final int BITS_PER_BYTE = 8;

	/**
	 * 每两字节位数
	 */
	private static final int BITS_PER_TWO_BYTES = 2 * 8;

	/**
	 * 填充字符
	 */
	private static char PAD_CHAR = '=';

	/**
	 * 编码后字符数 每个字符占用6比特位
	 */
	private static final int CHARS_PER_GROUP = BITS_PER_GROUP / 6;

	/**
	 * Character encoding table 编码字符索引表
	 */
	private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

	/**
	 * 解码表
	 */
	private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];

	/*
	 * 字节符号位及更高位的掩码
	 */
	private static final int BYTE_SIGN_BIT = -128;

	/**
	 * 初始化编码 解码表
	 */
	static
	{
		int i;
		// Every entry starts as 0xff, which is -1 as a byte. isBase64Char treats -1 as "not in the
		// alphabet", so '=' and all other characters stay invalid.
		for (i = 0; i < ASCII_LIMIT; i++)
			DECODE_TABLE[i] = (byte)0xff;

		// Letters and digits map to 0–25, 26–51 and 52–61; for example 'c' maps to 2 + 26 = 28.
		for (i = 'Z'; i >= 'A'; i--)
			DECODE_TABLE[i] = (byte)(i - 'A');

		for (i = 'z'; i >= 'a'; i--)
			DECODE_TABLE[i] = (byte)(i - 'a' + 26);

		for (i = '9'; i >= '0'; i--)
			DECODE_TABLE[i] = (byte)(i - '0' + 52);

		DECODE_TABLE['+'] = 62;

		DECODE_TABLE['/'] = 63;

		// Build the encoding table 初始化编码表
		for (i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char)('A' + i);

		// ENCODE_TABLE is the inverse mapping, so index 28 gives 'c'.
		int j = 0;
		for (i = 26; i <= 51; i++, j++)
			ENCODE_TABLE[i] = (char)('a' + j);

		j = 0;
		for (i = 52; i <= 61; i++, j++)
			ENCODE_TABLE[i] = (char)('0' + j);

		ENCODE_TABLE[62] = '+';

		ENCODE_TABLE[63] = '/';

	}

	/**
	 * 是否为空格 回车 换行符 水平制表符
	 *
	 * @param c
	 *            char
	 * @return true|false
	 */
	private static boolean isWhiteSpace(char c)
	{

		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');

	}

	/**
	 * 检查是否为填充字符
	 *
	 * @param c
	 *            char
	 * @return true|false
	 */
	private static boolean isPad(char c)
	{

		return (c == PAD_CHAR);

	}

	/**
	 * Base64字符
	 *
	 * @param c
	 *            char
	 * @return true|false
	 */
	private static boolean isBase64Char(char c)
	{

		// DECODE_TABLE has only 128 entries, so larger chars must be rejected before they are used
		// as an index.
		if (((int)c >= 128))
		{
			return false;
		}
		return (DECODE_TABLE[c] != -1);

	}

	/**
	 * bytes编码为String
	 *
	 * @param bytearray
	 *            字节数组
	 * @return String值
	 */
	public static String encode(byte[] bytearray)
	{
		if (bytearray == null)
		{
			return null;
		}
		// size is counted in bits; empty input gives "", and null gives null.
		int size = bytearray.length * BITS_PER_BYTE;

		if (size == 0)
		{
			return "";
		}
		// lenDiv is 0, 8 or 16 leftover bits. A partial group still produces 4 characters, so 5
		// bytes (40 bits) give groups = 1, lenDiv = 16 and 8 characters.
		int lenDiv = size % BITS_PER_GROUP;
		int groups = size / BITS_PER_GROUP;

		int div = (lenDiv == 0 ? 0 : 1);
		char[] cArray = new char[4 * (groups + div)];

		int byteIndex = 0, charIndex = 0;

		int byte0;
		int l0;
		int h1;
		int byte1;
		int l1;
		int h2;
		int byte2;
		int l2;
		int h3;

		// 分组去三个字节 24bits 每6bit进行基于ENCODE_TABLE的编码查找 得到4个编码字符
		for (int i = 0; i < groups; i++)
		{
			// Java bytes are signed, so values of 0x80 and above become negative ints with the
			// sign bits extended.
			byte0 = (int)bytearray[byteIndex++];
			byte1 = (int)bytearray[byteIndex++];
			byte2 = (int)bytearray[byteIndex++];

			l0 = byte1 & 0xf;
			h1 = byte0 & 0x3;
			l1 = byte2 & 0x3f;

			// For a negative byte, >> copies in sign bits; the xor clears them and the byte cast
			// keeps the low 8 bits. For 0xFF (-1): -1 >> 2 is -1, and after the xor and cast the
			// value is 63, the same as 0xFF >>> 2.
			h2 = ((byte0 & BYTE_SIGN_BIT) == 0) ? ((byte0 >> 2))
					: ((byte)((byte0 >> 2) ^ 0xc0));
			h3 = ((byte1 & BYTE_SIGN_BIT) == 0) ? ((byte1 >> 4))
					: ((byte)((byte1 >> 4) ^ 0xf0));
			l2 = ((byte2 & BYTE_SIGN_BIT) == 0) ? ((byte2 >> 6))
					: ((byte)((byte2 >> 6) ^ 0xfc));

			// Trace for "Man" (77, 97, 110): h2 = 19 gives 'T', 6 | (1 << 4) = 22 gives 'W', (1 <<
			// 2) | 1 = 5 gives 'F', and l1 = 46 gives 'u', so the output is "TWFu".
			cArray[charIndex++] = ENCODE_TABLE[h2];

			cArray[charIndex++] = ENCODE_TABLE[h3 | (h1 << 4)];

			cArray[charIndex++] = ENCODE_TABLE[l0 << 2 | l2];

			cArray[charIndex++] = ENCODE_TABLE[l1];

		}

		// One leftover byte gives two characters and two pads; 77 alone encodes to "TQ==".
		if (lenDiv == BITS_PER_BYTE)
		{
			byte0 = (int)bytearray[byteIndex++];
			h1 = byte0 & 0x3;
			h2 = ((byte0 & BYTE_SIGN_BIT) == 0) ? ((byte0 >> 2))
					: ((byte)((byte0 >> 2) ^ 0xc0));

			cArray[charIndex++] = ENCODE_TABLE[h2];

			cArray[charIndex++] = ENCODE_TABLE[h1 << 4];

			cArray[charIndex++] = PAD_CHAR;

			cArray[charIndex++] = PAD_CHAR;

		} else if (lenDiv == BITS_PER_TWO_BYTES)
		{
			// Two leftover bytes give three characters and one pad; 77, 97 encode to "TWE=".
			byte0 = (int)bytearray[byteIndex++];
			byte1 = (int)bytearray[byteIndex++];

			l0 = byte1 & 0xf;
			h1 = byte0 & 0x3;
			h2 = ((byte0 & BYTE_SIGN_BIT) == 0) ? ((byte0 >> 2))
					: ((byte)((byte0 >> 2) ^ 0xc0));
			h3 = ((byte1 & BYTE_SIGN_BIT) == 0) ? ((byte1 >> 4))
					: ((byte)((byte1 >> 4) ^ 0xf0));

			cArray[charIndex++] = ENCODE_TABLE[h2];

			cArray[charIndex++] = ENCODE_TABLE[h3 | (h1 << 4)];

			cArray[charIndex++] = ENCODE_TABLE[l0 << 2];

			cArray[charIndex++] = PAD_CHAR;

		}

		// The output length is always a multiple of 4.
		return new String(cArray);

	}

	/**
	 * Decodes Base64 data into octects
	 *
	 * @param str
	 *            String 要解码的值
	 * @return byte[] 字节数组
	 */
	public static byte[] decode(String str)
	{
		byte[] data = null;
		if (str != null)
		{
			char[] cArray = str.toCharArray();

			// removeWhiteSpace compacts the array in place. Only the first len chars are valid
			// afterwards; the tail keeps stale characters.
			int len = removeWhiteSpace(cArray);

			if (len % 4 != 0)
			{
				// should be divisible by four

			} else
			{
				int cArrayLen = len / 4;
				if (cArrayLen == 0)
				{
					data = new byte[0];

				} else
				{
					// Sized for full quads; when the last quad is padded, a shorter copy is
					// returned instead.
					byte[] cArrayBytes = new byte[cArrayLen * 3];
					int encodedIndex = 0, dataIndex = 0, i;
					char cl0, cl1, cl2, cl3;
					byte b0, b1, b2, b3;

					// Decodes every quad except the last. '=' is not in the alphabet, so padding
					// inside an earlier quad makes the method return null.
					for (i = 0; i < cArrayLen - 1; i++)
					{
						cl0 = cArray[encodedIndex++];
						cl1 = cArray[encodedIndex++];
						cl2 = cArray[encodedIndex++];
						cl3 = cArray[encodedIndex++];

						if (!isBase64Char(cl0) || !isBase64Char(cl1)
								|| !isBase64Char(cl2) || !isBase64Char(cl3))
						{

							return data;

						} else
						{

							b0 = DECODE_TABLE[cl0];
							b1 = DECODE_TABLE[cl1];
							b2 = DECODE_TABLE[cl2];
							b3 = DECODE_TABLE[cl3];

							cArrayBytes[dataIndex++] = (byte)(b0 << 2 | b1 >> 4);

							cArrayBytes[dataIndex++] = (byte)(((b1 & 0xf) << 4)
									| ((b2 >> 2) & 0xf));
							cArrayBytes[dataIndex++] = (byte)(b2 << 6 | b3);

						}
					}

					// The last quad is handled apart because it may end in one or two pads.
					cl0 = cArray[encodedIndex++];
					cl1 = cArray[encodedIndex++];

					if (!isBase64Char(cl0) || !isBase64Char(cl1))
					{
						return data;
					}

					b0 = DECODE_TABLE[cl0];

					b1 = DECODE_TABLE[cl1];

					cl2 = cArray[encodedIndex++];
					cl3 = cArray[encodedIndex++];

					if (!isBase64Char(cl2) || !isBase64Char(cl3))
					{
						if (isPad(cl2) && isPad(cl3))
						{
							// With "==" only b0 and b1 carry data, and the low 4 bits of b1 must
							// be zero. For "TQ==", b0 = 19 and b1 = 16, which gives the byte (19
							// << 2) | (16 >> 4) = 77.
							if ((b1 & 0xf) != 0)
							{

							} else
							{
								byte[] tmp = new byte[i * 3 + 1];
								System.arraycopy(cArrayBytes, 0, tmp, 0, i * 3);
								tmp[dataIndex] = (byte)(b0 << 2 | b1 >> 4);
								data = tmp;
							}
							return data;
						} else if (!isPad(cl2) && isPad(cl3))
						{
							b2 = DECODE_TABLE[cl2];
							// With one pad, the low 2 bits of b2 must be zero. "TWE=" gives b2 =
							// 4, which passes, and decodes to 77 and 97.
							if ((b2 & 3) != 0)
							{

							} else
							{
								byte[] tmp = new byte[i * 3 + 2];
								System.arraycopy(cArrayBytes, 0, tmp, 0, i * 3);
								tmp[dataIndex++] = (byte)(b0 << 2 | b1 >> 4);
								tmp[dataIndex] = (byte)((b1 & 0xf) << 4
										| ((b2 >> 2) & 0xf));
								data = tmp;
							}
							return data;
						} else
						{

							// A data character after '=' (such as "TQ=Q") is invalid and yields
							// null.
							return data;
						}
					} else
					{

						// A full last quad means no padding, so the whole cArrayBytes buffer is
						// the result.
						b2 = DECODE_TABLE[cl2];

						b3 = DECODE_TABLE[cl3];
						cArrayBytes[dataIndex++] = (byte)(b0 << 2 | b1 >> 4);
						cArrayBytes[dataIndex++] = (byte)((b1 & 0xf) << 4
								| ((b2 >> 2) & 0xf));
						cArrayBytes[dataIndex++] = (byte)(b2 << 6 | b3);
						data = cArrayBytes;
					}

				}
			}
		}
		return data;
	}

	/**
	 * Delete space/return/newline/horizontal table from cArray
	 *
	 * @param cArray
	 *            char 字符数组
	 * @return int 长度
	 */
	private static int removeWhiteSpace(char[] cArray)
	{
		// 去除空格字符
		if (cArray == null)
		{
			return 0;
		}

		// iCurwpos is the write index and never passes the read index, so copying within the same
		// array is sound.
		int iCurwpos = 0;

		int len = cArray.length;

		for (int iCurpos = 0; iCurpos < len; iCurpos++)
		{
			if (!isWhiteSpace(cArray[iCurpos]))
			{
				cArray[iCurwpos++] = cArray[iCurpos];
			}
		}
		return iCurwpos;
	}
}
