/*
 * Static helpers that parse text held in StringBuffer or StringBuilder: case-insensitive
 * comparison, character classes, line-break and whitespace scanning, token extraction, XML
 * escaping and unescaping, and splitting of backslash-separated paths. Scanning methods work on a
 * half-open range from startIdx up to but excluding endIdx. They report positions through the
 * begin and length fields of a SubString out-parameter instead of returning new strings. The token
 * and header scanners are built on isCRLF, isSpace, seekChar and skipWhiteSpace, so changing how
 * those classify characters changes every parser above them. Methods that modify text edit the
 * caller's buffer in place.
 */
package com.syvitec.utilities;

import java.util.Vector;

public class DecodeHelpers {

	/**
	 * Line-feed and carriage-return values, compared directly against buffer characters by isCRLF.
	 */
	static public final int IR_LF = 0x0A;
	static public final int IR_CR = 0x0D;
	
	/**
	 * Selects the character class that getToken accepts: ALPHA takes only ASCII letters, ALPHANUM
	 * also takes digits, and NON_WHITEPSACE takes anything isSpace rejects.
	 */
	public enum eTokenType  { TOKEN_TYPE_ALPHANUM, TOKEN_TYPE_ALPHA, TOKEN_TYPE_NON_WHITEPSACE };
	
	/**
	 * Appends only when the buffer is non-empty and does not already end in a backslash, so
	 * repeated calls add at most one; a null or empty buffer is left unchanged.
	 */
	static public void addTrailingBackSlash(StringBuffer str)
	{ 
		if (str != null)
		{
			if (str.length() != 0)
			{
				if (str.charAt(str.length() - 1) != '\\')
					str.append('\\');
			}
		}
	}
	
	/**
	 * Returns the nibble value 0 to 15 as a char, for example 'A' - 0x37 = 10 and 'f' - 0x57 = 15;
	 * a non-hex character also yields 0, which cannot be told apart from '0'.
	 */
	static public char asciiHexCharToI(char c)
	{
		if ((c >= '0') && (c <= '9'))
			return (char)(c - 0x30);
		if ((c >= 'A') && (c <= 'F'))
			return (char)(c -0x37);
		if ((c >= 'a') && (c <= 'f'))
			return (char)(c -0x57);
		return 0x00;
	}

	/**
	 * Masking removes sign extension, so the byte 0xFF gives 255 rather than -1.
	 */
	static public int byteToInt(byte val)
	{
		return (val & 0xFF);
	}
	
	/**
	 * Folds case through Character.toLowerCase, so letters outside ASCII are matched
	 * case-insensitively too.
	 */
	static public boolean compareNoCase(char c1, char c2)
	{
		if (toLowerCase(c1) == toLowerCase(c2))
			return true;
		return false;
	}
	
	/**
	 * Case-sensitive equality check; it returns false if either argument is null, even when both
	 * are, and a length mismatch rejects before any character is read.
	 */
	static public boolean compareStr(String s1, String s2)
	{
		int i = 0;
		int count = 0;
		int len = 0;
		
		if ((s1 == null) || (s2 == null))
			return false;
		len = s2.length() - s1.length();
		if (len != 0)
			return false;
		for (i = 0; (i < s1.length()) && (count < s2.length()); i++)
		{
			if (s1.charAt(i) != s2.charAt(count++))
				return false;
		}
		return true;
	}

	static public boolean compareStr(StringBuilder s1, StringBuilder s2)
	{
		int i = 0;
		int count = 0;
		int len = 0;
		
		if ((s1 == null) || (s2 == null))
			return false;
		len = s2.length() - s1.length();
		if (len != 0)
			return false;
		for (i = 0; (i < s1.length()) && (count < s2.length()); i++)
		{
			if (s1.charAt(i) != s2.charAt(count++))
				return false;
		}
		return true;
	}

	/**
	 * Copies both strings into StringBuffers so the StringBuffer overload does the work.
	 */
	static public boolean compareStrI(String s1, String s2,  boolean hasToMatchLength)
	{
		if ((s1 == null) || (s2 == null))
			return false;
		return compareStrI(new StringBuffer(s1), new StringBuffer(s2), hasToMatchLength);
	}
	
	/**
	 * Defaults to requiring equal lengths.
	 */
	static public boolean compareStrI(StringBuffer s1, String s2)
	{
		return compareStrI(s1, s2, true);
	}	

	/**
	 * With hasToMatchLength false, only the shorter length is compared, giving a prefix test:
	 * "Content" against "content-type" checks 7 characters, all match ignoring case, and the
	 * result is true; an empty s1 then matches anything.
	 */
	static public boolean compareStrI(StringBuffer s1, String s2,  boolean hasToMatchLength)
	{
		int i = 0;
		int count = 0;
		int len = 0;
		
		if ((s1 == null) || (s2 == null))
			return false;
		len = s2.length() - s1.length();
		if ((hasToMatchLength) && (len != 0))
			return false;

		for (i = 0; (i < s1.length()) && (count < s2.length()); i++)
		{
			if (compareNoCase(s1.charAt(i), s2.charAt(count++)) == false)
				return false;
		}
		return true;
	}
	
	static public boolean compareStrI(StringBuffer s1, StringBuffer s2)
	{
		return compareStrI(s1, s2, true);
	}

	/**
	 * Same comparison as the String overload; only the types of the arguments differ.
	 */
	static public boolean compareStrI(StringBuffer s1, StringBuffer s2, boolean hasToMatchLength)
	{
		int i = 0;
		int count = 0;
		int len = 0;
		
		if ((s1 == null) || (s2 == null))
			return false;
		len = s2.length() - s1.length();
		if ((hasToMatchLength) && (len != 0))
			return false;

		for (i = 0; (i < s1.length()) && (count < s2.length()); i++)
		{
			if (compareNoCase(s1.charAt(i), s2.charAt(count++)) == false)
				return false;
		}
		return true;
	}
	
	static public boolean compareStrI(StringBuffer s1, StringBuilder s2)
	{
		return compareStrI(s1, s2, true);
	}	

	/**
	 * Same comparison, for a StringBuilder second argument.
	 */
	static public boolean compareStrI(StringBuffer s1, StringBuilder s2, boolean hasToMatchLength)
	{
		int i = 0;
		int count = 0;
		int len = 0;
		
		if ((s1 == null) || (s2 == null))
			return false;
		len = s2.length() - s1.length();
		if ((hasToMatchLength) && (len != 0))
			return false;

		for (i = 0; (i < s1.length()) && (count < s2.length()); i++)
		{
			if (compareNoCase(s1.charAt(i), s2.charAt(count++)) == false)
				return false;
		}
		return true;
	}
	
	static public boolean compareStrI(StringBuilder s1, String s2)
	{
		return compareStrI(s1, s2, true);
	}

	/**
	 * Same comparison, for a StringBuilder first argument.
	 */
	static public boolean compareStrI(StringBuilder s1, String s2, boolean hasToMatchLength)
	{
		int i = 0;
		int count = 0;
		int len = 0;
		
		if ((s1 == null) || (s2 == null))
			return false;
		len = s2.length() - s1.length();
		if ((hasToMatchLength) && (len != 0))
			return false;

		for (i = 0; (i < s1.length()) && (count < s2.length()); i++)
		{
			if (compareNoCase(s1.charAt(i), s2.charAt(count++)) == false)
				return false;
		}
		return true;
	}
	
	static public boolean compareStrI(StringBuilder s1, StringBuilder s2)
	{
		return compareStrI(s1, s2, true);
	}	
	
	/**
	 * Same comparison, with both arguments as StringBuilder.
	 */
	static public boolean compareStrI(StringBuilder s1, StringBuilder s2, boolean hasToMatchLength)
	{
		int i = 0;
		int count = 0;
		int len = 0;
		
		if ((s1 == null) || (s2 == null))
			return false;
		len = s2.length() - s1.length();
		if ((hasToMatchLength) && (len != 0))
			return false;

		for (i = 0; (i < s1.length()) && (count < s2.length()); i++)
		{
			if (compareNoCase(s1.charAt(i), s2.charAt(count++)) == false)
				return false;
		}
		return true;
	}

	/**
	 * Searches only inside the range copied by substring; indices outside the buffer make
	 * substring throw StringIndexOutOfBoundsException.
	 */
	static public boolean contains(String token, StringBuffer str, int startIdx, int endIdx)
	{
		if (-1 == str.substring(startIdx, endIdx).indexOf(token))
			return false;
		else
			return true;
	}
	
	static public boolean contains(String token, StringBuilder str, int startIdx, int endIdx)
	{
		if (-1 == str.substring(startIdx, endIdx).indexOf(token))
			return false;
		else
			return true;
	}
	
	/**
	 * Returns at the first '&', backslash, '<' or '>' it finds; quote characters are not checked,
	 * and a null str throws NullPointerException.
	 */
	static public boolean containsInvalidXmlChars(String str)
	{
		for (int i = 0; i < str.length(); i++)
		{
		    char c = str.charAt(i);
		    switch (c)
		    {
		    case '&':
		    case '\\':
		    case  '<':
		    case  '>':
		    	return true;
		    }
		}
		return false;
	}

	static public boolean containsInvalidXmlChars(StringBuilder str)
	{
		for (int i = 0; i < str.length(); i++)
		{
		    char c = str.charAt(i);
		    switch (c)
		    {
		    case '&':
		    case '\\':
		    case  '<':
		    case  '>':
		    	return true;
		    }
		}
		return false;
	}

	/**
	 * Builds the escaped text in temp, for example a<b becomes a&lt;b, and copies it back into the
	 * caller's buffer.
	 */
	static public void excapeXmlString(StringBuffer str)
	{
		boolean modified = false;
		int i = 0;
		StringBuffer temp = new StringBuffer();
		// Each input character is examined once, so the text produced by one replacement is never
		// escaped again in the same pass. An already escaped "&amp;" still becomes "&amp;amp;".
		for (i = 0; i < str.length(); i++)
		{
		    char c = str.charAt(i);
		    switch (c)
		    {
		    case '\"':
		    	modified = true;
		    	temp.append("&quot;");
		    	break;
		    case  '<':
		    	modified = true;
		    	temp.append("&lt;");
		    	break;
		    case  '>':
		    	modified = true;
		    	temp.append("&gt;");
		    	break;
		    case  '\'':
		    	modified = true;
		    	temp.append("&apos;");
		    	break;
		    case  '&':
		    	modified = true;
		    	temp.append("&amp;");
		    	break;
		    	default:
		    		temp.append(c);
		    }
		}
		// The buffer is rewritten only when at least one character was replaced, so input that
		// needs no escaping is never touched.
		if (modified)
		{		
			str.delete(0, str.length());
			str.append(temp);
		}
	}
	
	/*
	 * Splits a backslash separated path into its folders, last folder first.
	 * Drive and UNC roots are merged into a single entry.
	 */
	static public boolean getDirectories(StringBuffer fileName, Vector<StringBuffer> folders)
	{
		// startIdx marks the inclusive end of the segment still unread; entries are appended to
		// folders without clearing it first.
		int startIdx = -1;
		int i = 0;
		StringBuffer directory = null;
		StringBuffer temp = null;
		StringBuffer share = null;
		
		if ((fileName == null) || (folders == null))
			return false;
		
		if (fileName.length() == 0)
			return false;
		
		startIdx = fileName.length() - 1;
		// Index 0 is never tested, so a leading backslash stays in the remaining prefix; each
		// backslash found closes the segment to its right, for example "C:\a\b" adds "b" and then
		// "a".
		for (i = fileName.length() - 1; i > 0; i--)
		{
			if (fileName.charAt(i) == '\\')
			{
				directory = new StringBuffer(fileName.substring(i + 1, startIdx + 1));
				folders.addElement(directory); // Might be a drive
				startIdx = i - 1;
			}
		}
		
		// Sort out a potential UNC path
		directory = new StringBuffer(fileName.substring(i, 1 + (startIdx - i)));
		// After the loop i is 0, so the prefix is the text from 0 to startIdx; for "C:\a\b" it is
		// "C:".
		if (-1 != directory.indexOf(new String("\\\\")))
		{
			// A UNC root needs both a computer name and a share, which take the two entries
			// nearest the root.
			if (folders.size() < 2)
			{
				// Bad path
				folders.clear();
				return false;
			}
			
			directory.append("\\"); // Add unc host root
			// Folders are stored last-folder-first, so the final element is the segment nearest
			// the root, the computer name here, and the one before it is the share.
			temp = folders.elementAt(folders.size() - 1);
			folders.remove(folders.size() - 1); // computer name
			share = folders.elementAt(folders.size() - 1);
			folders.remove(folders.size() - 1); // shared folder name
			
			directory.append(temp);		// computer name
			directory.append("\\");
			directory.append(share); 	// shared folder name
			
			folders.addElement(directory);
		}
		else
		if (folders.size() >= 1)
		{
			// For "C:\a\b" the prefix "C:" becomes "C:\a" after merging with the last entry, so
			// folders ends as "b", "C:\a".
			if (-1 != directory.indexOf(new String(":"))) // drive letter ?
			{
				directory.append("\\"); // add drive root dir
				
				temp = folders.elementAt(folders.size() - 1);
				folders.remove(folders.size() - 1); // drive letter
				
				directory.append(temp); // drive letter
				
				folders.addElement(directory);
			}
			else
			{
				// Must be a sub folder
				folders.addElement(directory);
			}
		}
		else
		{
			// Must be a sub folder
			folders.addElement(directory);
		}
		
		return true;
	}
	
	/*
	 * Appends the text after the last '.' of the file name to extension.
	 * Returns false if there is no extension.
	 */
	static public boolean getFileExtension(StringBuffer fileName, StringBuffer extension)
	{
		// Scanning stops before index 0, so ".cfg" has no extension; "a.tar.gz" appends "gz". The
		// result is appended to extension, not assigned, and "name." appends nothing but still
		// returns true.
		int i = 0;
		int j = 0;

		if ((fileName == null) || (extension == null))
			return false;
		if (fileName.length() == 0)
			return false;
		j = fileName.length();
		for (i = fileName.length() - 1; i > 0; i--)
		{
			if (fileName.charAt(i) == '.')
			{
				extension.append(fileName.substring(i + 1, j));
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks for the first blank line, a line break followed at once by another. For "A:
	 * b\r\n\r\nbody" the first break at 4 has length 2 and the next at 6 has length 2, so begin =
	 * 4 + 2 + 2 = 8, the start of "body".
	 */
	static public void getHeaderEnd(StringBuffer str, int startIdx, int endIdx, SubString retVal)
	{
		int pos = 0;
		int idx = 0;
		
		// Invalid arguments return without writing retVal, so the caller's previous value stays.
		if (str == null || retVal == null)
			return;
		
		if ((startIdx > str.length()) || (endIdx > str.length()))
			return;
		
		for (pos = startIdx; pos < endIdx; pos++)
		{
			idx = isCRLF(str, pos, endIdx);
			if (idx > 0)
			{
				int next = isCRLF(str, pos + idx, endIdx); // Skip second CR
				if (next > 0)
				{
					retVal.begin = pos + idx + next; // Skip second Character
					return;
				}
			}
		}
		// No blank line in the range: the whole range is treated as header.
		retVal.begin = endIdx;
	}
	
	/**
	 * Finds the start delimiter, then the first end delimiter after it. For "x<ab>y" with '<' and
	 * '>', begin is 1 (the '<' itself), length is 4 - 1 = 3, and the return value is 5. On -1,
	 * retVal.begin may already hold the start delimiter's position.
	 */
	static public int getToken(StringBuffer str, int startIdx, int endIdx, char start, char end, SubString retVal) 
	{
		if ((str == null) || (retVal == null))
			return -1;
		
		if (str.length() < endIdx)
			return -1;
		if (seekChar(str, startIdx, endIdx, start, retVal))
		{
			startIdx = retVal.begin;
			if (seekChar(str, startIdx + 1, endIdx, end, retVal))
			{
				endIdx = retVal.begin;
				retVal.begin = startIdx;
				retVal.length = endIdx - startIdx;
				return endIdx + 1; // End index behind token
			}
		}
		return -1;
	}

	/**
	 * Skips leading whitespace, then consumes characters of the chosen class; a range holding only
	 * whitespace returns -1.
	 */
	static public int getToken(StringBuffer str, int startIdx, int endIdx, eTokenType tokenType, SubString retVal) 
	{
		if ((str == null) || (retVal == null))
			return -1;
		
		if (str.length() < endIdx)
			return -1;
		
		startIdx = skipWhiteSpace(str, startIdx, endIdx);
		if (startIdx != -1)
		{
			int i = 0;
			boolean terminateCompare = false;
			// The for-update still runs after terminateCompare is set, so i ends one past the
			// first rejected character; when nothing is rejected, i stops at endIdx.
			for (i = startIdx; (i < endIdx) && (terminateCompare == false); i++)
			{
				switch (tokenType)
				{
					case TOKEN_TYPE_ALPHA:
					{
						if (isAlpha(str.charAt(i)) == false)
							terminateCompare = true;
						break;
					}
					case TOKEN_TYPE_ALPHANUM:
					{
						if (isAlphaNum(str.charAt(i)) == false)
							terminateCompare = true;
						break;
					}
					case TOKEN_TYPE_NON_WHITEPSACE:
					{
						if (isSpace(str.charAt(i)))
							terminateCompare = true;
						break;
					}
				}
			}
			
			retVal.begin = startIdx;
			
			endIdx = i;
			retVal.length = i - startIdx;
			
			return endIdx + 1; // End index behind token
		}
		return -1;
	}
	
	/**
	 * Each of these three wrappers scans from index 0 up to endIdx.
	 */
	static public int getTokenAlpha(StringBuffer str, int endIdx, SubString retVal)
	{
		return getToken(str, 0, endIdx, eTokenType.TOKEN_TYPE_ALPHA, retVal);
	}

	static public int getTokenAlphaNum(StringBuffer str, int endIdx, SubString retVal)
	{
		return getToken(str, 0, endIdx, eTokenType.TOKEN_TYPE_ALPHANUM, retVal);
	}

	static public int getTokenNonWhitespace(StringBuffer str, int endIdx, SubString retVal)
	{
		return getToken(str, 0, endIdx, eTokenType.TOKEN_TYPE_NON_WHITEPSACE, retVal);
	}
	
	/**
	 * Any '.' at index 1 or later counts; backslashes are not considered, so a dot in a folder
	 * name also returns true.
	 */
	static public boolean hasFileExtension(StringBuffer fileName)
	{
		int i = 0;
		
		if (fileName == null)
			return false;
		
		if (fileName.length() == 0)
			return false;
		
		for (i = fileName.length() - 1; i > 0; i--)
		{
			if (fileName.charAt(i) == '.')
			{
				return true;
			}
		}
		return false;
	}
	
	static public boolean isAlpha(char c)
	{
		// Accepts only ASCII A to Z and a to z, so accented and other non-ASCII letters are
		// rejected.
		if (((c > 0x60) && (c < 0x7B)) || ((c > 0x40) && (c < 0x5B)))
			return true;
		else
			return false; 
	}
	
	/**
	 * Adds the ASCII digits 0 to 9 to the letters accepted by isAlpha.
	 */
	static public boolean isAlphaNum(char c)
	{
		if (isAlpha(c) || ((c > 0x2F) && (c < 0x3A)))
			return true;
		else
			return false; 
	}
	
	/**
	 * Returns the length of the line break at startIdx: 1 for a lone LF, 2 for CR LF, and 0
	 * otherwise, including a lone CR or a CR at endIdx - 1 whose LF would lie outside the range.
	 */
	static public int isCRLF(StringBuffer str, int startIdx, int endIdx)
	{
		
		// Bad ranges and null report 0, meaning no line break, rather than throwing.
		if ((str == null) || (str.length() < endIdx))
			return 0;
		if (str.length() <= startIdx)
			return 0;
		
		if (IR_LF == str.charAt(startIdx))
		{
			return 0x01;
		}
		else
		if ((endIdx > startIdx + 1) && (IR_CR == str.charAt(startIdx)))
		{
			if (IR_LF == str.charAt(startIdx + 1))
			{
				return 0x02;
			}
		}
		
		return 0;
	}

	/**
	 * Same rules as the StringBuffer version.
	 */
	static public int isCRLF(StringBuilder str, int startIdx, int endIdx)
	{
		if ((str == null) || (str.length() < endIdx))
			return 0;
		if (str.length() <= startIdx)
			return 0;
		if (IR_LF == str.charAt(startIdx))
		{
			return 0x01;
		}
		else
		if ((endIdx > startIdx + 1) && (IR_CR == str.charAt(startIdx)))
		{
			if (IR_LF == str.charAt(startIdx + 1))
			{
				return 0x02;
			}
		}
		
		return 0;
	}
	
	/**
	 * Character.isWhitespace also accepts CR and LF, so callers that must stop at line breaks test
	 * isCRLF first.
	 */
	static public boolean isSpace(char c)
	{
		if (Character.isWhitespace(c))
			return true;
		else
			return false;
	}	
	
	/**
	 * An empty string is rejected; Character.isDigit also accepts non-ASCII Unicode digits, and a
	 * null argument throws NullPointerException.
	 */
	static public boolean isStringDigits(String str)
	{
		int i = 0;
		
		if (str.length() == 0)
			return false;
		
		for (i = 0; i < str.length(); i++)
		{
			if (Character.isDigit(str.charAt(i)) == false)
				return false;
		}
		
		return true;
	}
	
	static public boolean isStringDigits(StringBuffer str)
	{
		int i = 0;
		
		if (str.length() == 0)
			return false;
		
		for (i = 0; i < str.length(); i++)
		{
			if (Character.isDigit(str.charAt(i)) == false)
				return false;
		}
		
		return true;
	}
	
	static public boolean isStringDigits(StringBuilder str)
	{
		int i = 0;
		
		if (str.length() == 0)
			return false;
		
		for (i = 0; i < str.length(); i++)
		{
			if (Character.isDigit(str.charAt(i)) == false)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the first match in the range; retVal.begin is written only on success.
	 */
	static public boolean seekChar(StringBuffer buffer, int startIdx, int endIdx, char c, SubString retVal)
	{
		if ((buffer == null) || (retVal == null))
			return false;
		
		if ((buffer.length() < startIdx) || (buffer.length() < endIdx))
			return false;
		
		for (int i = startIdx; i < endIdx; i++)
		{
			if (buffer.charAt(i) == c)
			{
				retVal.begin = i;
				return true;
			}
		}
		return false;
	}
	
	static public boolean seekChar(StringBuilder buffer, int startIdx, int endIdx, char c, SubString retVal)
	{
		if ((buffer == null) || (retVal == null))
			return false;
		
		if ((buffer.length() < startIdx) || (buffer.length() < endIdx))
			return false;
		
		for (int i = startIdx; i < endIdx; i++)
		{
			if (buffer.charAt(i) == c)
			{
				retVal.begin = i;
				return true;
			}
		}
		return false;
	}
	
	//
	// Sets retVal.begin to the index of the first character after the next line break.
	//
	static public boolean skipToNewHdrLine(StringBuffer str, int startIdx, int endIdx, SubString retVal)
	{		
		// Returns true only when the character just after a line break is whitespace by isSpace,
		// with begin on that character; a break that ends exactly at endIdx returns false.
		int idx = 0;

		if ((str == null) || (retVal == null))
			return false;
		
		if ((str.length() < startIdx) || (str.length() < endIdx))
			return false;
		
		for (retVal.begin = startIdx; retVal.begin < endIdx; retVal.begin++)
		{
			idx = isCRLF(str, retVal.begin, endIdx);
			if (idx > 0)
			{
				// Moving past the break here and again through the loop's increment means the
				// character right after a break is not itself tested as the start of another break
				// by the loop.
				retVal.begin += idx;
				if (retVal.begin >= endIdx)
					return false;
				if (isSpace(str.charAt(retVal.begin)))
					return true;
				else
				{
					idx = isCRLF(str, retVal.begin, endIdx);
					if (idx > 0)
						return false;
				}
			}
		}
		return false;
	}	

	//
	// Sets retVal.begin to the index of the first character after the next line break.
	//
	static public boolean skipToNewHdrLine(StringBuilder str, int startIdx, int endIdx, SubString retVal)
	{		
		int idx = 0;

		if ((str == null) || (retVal == null))
			return false;
		
		if ((str.length() < startIdx) || (str.length() < endIdx))
			return false;
		
		for (retVal.begin = startIdx; retVal.begin < endIdx; retVal.begin++)
		{
			idx = isCRLF(str, retVal.begin, endIdx);
			if (idx > 0)
			{
				retVal.begin += idx;
				if (retVal.begin >= endIdx)
					return false;
				if (isSpace(str.charAt(retVal.begin)))
					return true;
				else
				{
					idx = isCRLF(str, retVal.begin, endIdx);
					if (idx > 0)
						return false;
				}
			}
		}
		return false;
	}	

	/**
	 * On success begin is the index of the line break and length its size, 1 or 2, so the next
	 * line starts at begin + length.
	 */
	static public boolean skipToNewLine(StringBuffer str, int startIdx, int endIdx, SubString retVal)
	{		
		if ((str == null) || (retVal == null))
			return false;
		
		if ((str.length() < startIdx) || (str.length() < endIdx))
			return false;
		
		for (retVal.begin = startIdx; retVal.begin != endIdx; retVal.begin++)
		{
			int idx = isCRLF(str, retVal.begin, endIdx);
			if (idx > 0)
			{
				retVal.length = idx;
				return true;
			}
		}
		return false;
	}
	
	static public boolean skipToNewLine(StringBuilder str, int startIdx, int endIdx, SubString retVal)
	{		
		if ((str == null) || (retVal == null))
			return false;
		
		if ((str.length() < startIdx) || (str.length() < endIdx))
			return false;
		
		for (retVal.begin = startIdx; retVal.begin != endIdx; retVal.begin++)
		{
			int idx = isCRLF(str, retVal.begin, endIdx);
			if (idx > 0)
			{
				retVal.length = idx;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the index of the first non-whitespace character, or -1 if the range is all
	 * whitespace or invalid; because isSpace accepts CR and LF, the scan can cross line breaks.
	 */
	static public int skipWhiteSpace(StringBuffer str, int startIdx, int endIdx)
	{
		if (str != null)
		{
			if (str.length() < endIdx)
				return -1;
			
			if (str.length() < startIdx)
				return -1;

			for (int i = startIdx; i < endIdx; i++)
			{
				if (isSpace(str.charAt(i)) == false)
					return i;
			}
		}
		return -1;
	}

	static public int skipWhiteSpace(StringBuilder str, int startIdx, int endIdx)
	{
		if (str != null)
		{
			if (str.length() < endIdx)
				return -1;
			
			if (str.length() < startIdx)
				return -1;

			for (int i = startIdx; i < endIdx; i++)
			{
				if (isSpace(str.charAt(i)) == false)
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * Stays on the current line: false when a line break or the range end comes first, true with
	 * begin on the first non-whitespace character.
	 */
	static public boolean skipWhiteSpaceUntilNewLine(StringBuffer str, int startIdx, int endIdx, SubString retVal)
	{
		if ((str == null) || (retVal == null))
			return false;
		
		if ((str.length() < startIdx) || (str.length() < endIdx))
			return false;
		
		for (retVal.begin = startIdx; retVal.begin != endIdx; retVal.begin++)
		{
			if (isCRLF(str, retVal.begin, endIdx) > 0)
				return false;
			if (isSpace(str.charAt(retVal.begin)) == false)
				return true;
		}
		return false;
	}

	/**
	 * Only ASCII A to Z are changed, each by adding 0x20, so 'A' (0x41) becomes 'a' (0x61); other
	 * characters keep their case, unlike toLowerCase.
	 */
	static public void stringToLowerCase(StringBuffer str)
	{
		if (str != null)
		{
			for (int i = 0; i < str.length(); i++)
			{
				if ((str.charAt(i) > 0x40) && (str.charAt(i) < 0x5B)) // Is upper case ?
					str.setCharAt(i, (char)(0x20 + str.charAt(i))); 
			}
		}
	}	
	
	static public void stringToLowerCase(StringBuilder str)
	{
		if (str != null)
		{
			for (int i = 0; i < str.length(); i++)
			{
				if ((str.charAt(i) > 0x40) && (str.charAt(i) < 0x5B)) // Is upper case ?
					str.setCharAt(i, (char)(0x20 + str.charAt(i))); 
			}
		}
	}
	
	static public char toLowerCase(char c)
	{
		return Character.toLowerCase(c);
	}
	
	/*
	 * Removes the extension, starting at the last '.', from the file name.
	 * Returns false if there is no extension.
	 */
	static public boolean trimFileExtension(StringBuffer fileName)
	{
		// Deletes from the last '.' at index 1 or later to the end, so "a.tar.gz" becomes "a.tar".
		int i = 0;
		int j = 0;

		if (fileName == null)
			return false;
		if (fileName.length() == 0)
			return false;
		j = fileName.length();
		for (i = fileName.length() - 1; i > 0; i--)
		{
			if (fileName.charAt(i) == '.')
			{
				fileName.delete(i, j);
				return true;
			}
		}
		return false;
	}	
	
	/*
	 * Removes everything from the last backslash on.
	 */
	static public boolean trimFileNameFromPath(StringBuffer fileName)
	{
		// "C:\a\b.txt" becomes "C:\a"; with no backslash the buffer is unchanged but true is still
		// returned.
		int len = 0;
		int i = 0;

		if (fileName == null)
			return false;
		if (fileName.length() == 0)
			return false;
		
		len = fileName.length();
		
		for (i = fileName.length() - 1; i > 0; i--)
		{
			if (fileName.charAt(i) == '\\')
			{
				fileName.delete(i, len);
				return true;
			}
		}
		return true;
	}	

	/**
	 * Counts leading whitespace and removes it in one delete; an all-whitespace buffer becomes
	 * empty.
	 */
	static public void trimLeftWhiteSpace(StringBuffer str)
	{
		if (str != null && str.length() != 0)
		{
			int delCount = 0;
			int len = str.length();
			int i = 0;

			for (i = 0; i < len; i++)
			{
				if (isSpace(str.charAt(i)))
					delCount++;
				else
					break;
			}
			if (delCount > 0)
				str.delete(0, delCount);
		}
	}
	
	/*
	 * Removes everything up to and including the last backslash.
	 */
	static public boolean trimPathFromFileName(StringBuffer fileName)
	{
		// "C:\a\b.txt" becomes "b.txt"; a backslash at index 0 is not examined, and true is
		// returned even when nothing is removed.
		int len = 0;
		int i = 0;

		if (fileName == null)
			return false;
		if (fileName.length() == 0)
			return false;
		len = fileName.length();
		for (i = len - 1; i > 0; i--)
		{
			if (fileName.charAt(i) == '\\')
			{
				if (i < len)
					fileName.delete(0, i + 1);
				else
					fileName.delete(0, i);
				return true;
			}
		}
		return true;
	}
	
	/*
	 * Removes whitespace going backwards from the position pos
	 */	
	static public void trimRight(StringBuffer str, int pos)
	{		
		// pos must be a valid character index; each deletion shifts only the characters after i,
		// so stepping to i - 1 still reads the right character, and index 0 is never removed.
		if ((str == null) || (str.length() < pos))
			return;
		
		for (int i = pos; i > 0; i--)
		{
			if (isSpace(str.charAt(i)))
				str.deleteCharAt(i);
			else
				return;
		}
	}
	
	/**
	 * Removes the last len characters; a len larger than the buffer leaves it unchanged.
	 */
	static public void trimRightStrChars(StringBuffer str, int len)
	{
		if ((str == null) || (str.length() == 0) || (str.length() < len))
			return;
		str.delete(str.length() - len, str.length());
	}
	
	static public void trimRightWhiteSpace(StringBuffer str)
	{
		if (str != null && str.length() != 0)
		{
			int delCount = 0;
			int len = str.length();
			int i = 0;

			// Counting from the end and deleting once avoids shifting the buffer for every
			// character removed.
			for (i = len - 1; i >= 0; i--)
			{
				if (isSpace(str.charAt(i)))
					delCount++;
				else
					break;
			}
			if (delCount > 0)
				str.delete(len - delCount, len);
		}
	}
	
	/**
	 * Reads the first two characters as a hex byte, high nibble first: "7e" gives 7 * 16 + 14 =
	 * 126; non-hex characters count as 0.
	 */
	static public char unescapeChar(StringBuffer str)
	{
		if ((str == null) || (str.length() < 2))
			return 0x00;
		
		return (char)((char)(DecodeHelpers.asciiHexCharToI(str.charAt(0)) << 4) + DecodeHelpers.asciiHexCharToI(str.charAt(1)));
	}
	
 	/**
 	 * Replaces the five predefined XML entities within the range in place; leading whitespace is
 	 * only skipped when ignoreWhiteSpace is set, never removed.
 	 */
 	static public void unescapeXmlString(StringBuffer str, int startIdx, int endIdx, boolean ignoreWhiteSpace)
	{
		int i = 0;
		int j = 0;
		SubString idx = new SubString();
		
		if (ignoreWhiteSpace)
		{
			j = (int)skipWhiteSpace(str, startIdx, endIdx);
			if (j != -1)
				startIdx = j;
		}
		
		for (i = startIdx; i < endIdx; i++)
		{
			if ((0x26 == str.charAt(i)) && seekChar(str, i, endIdx, ';', idx)) // Found a character entity
			{
				// temp spans from the '&' to the first ';' found after it within the range.
				String temp = new String(str.substring(i, idx.begin + 1));
				
				if (temp.contentEquals("&gt;"))
				{
					str.replace(i, idx.begin + 1, new String(">"));
					// An entity of n characters becomes one, so endIdx shrinks by n - 1 and still
					// marks the end of the same text; "&amp;" lowers it by 4. The next step starts
					// after the new character, so "&amp;lt;" becomes "&lt;" rather than "<".
					endIdx -= idx.begin - i;
				}
				else
					if (temp.contentEquals("&lt;"))
					{
						str.replace(i, idx.begin + 1, new String("<"));
						endIdx -= idx.begin - i;
					}
					else
						if (temp.contentEquals("&quot;"))
						{
							str.replace(i, idx.begin + 1, new String("\""));
							endIdx -= idx.begin - i;
						}
						else
							if (temp.contentEquals("&amp;"))
							{
								str.replace(i, idx.begin + 1, new String("&"));
								endIdx -= idx.begin - i;
							}
							else
								if (temp.contentEquals("&apos;"))
								{
									str.replace(i, idx.begin + 1, new String("\'"));
									endIdx -= idx.begin - i;
								}
								else
									i = idx.begin;
			}
		}
	}
	
	/**
	 * Unlike the other helpers this is an instance method, so it needs a DecodeHelpers object.
	 * After leading whitespace the first character must be a quote: for "  \"ab\" x" begin is 3
	 * and length 2, with both quotes excluded.
	 */
	boolean getQuotedToken(StringBuffer str, int startIdx, int endIdx, SubString retVal)
	{		
		if (endIdx > startIdx)
		{
			int pos = skipWhiteSpace(str, startIdx, endIdx);
			if (pos != -1)
			{
				if ('\"' == str.charAt(pos))
				{
					pos++; // Skip "
					
					if (endIdx > pos)
					{
						retVal.begin = pos;
						
						while((pos < endIdx) && ('\"' != str.charAt(pos)))
							pos++;
						
						// Returns false when no closing quote appears before endIdx, and also when
						// the opening quote is the last character in the range.
						if (pos == endIdx) // Missing end "
							return false;
						
						if ('\"' == str.charAt(pos))
						{
							retVal.length = pos - retVal.begin;
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
