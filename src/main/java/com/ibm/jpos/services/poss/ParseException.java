/*
 * Reports a parse error. When built from the current token, the expected token sequences and the
 * token images, getMessage composes a report of the tokens found, where they were found and what
 * was expected; otherwise it returns the plain message.
 */
package com.ibm.jpos.services.poss;

public class ParseException extends Exception
{
	/**
	 * True only after the three-argument constructor, and it selects the detailed message in
	 * getMessage.
	 */
	protected boolean specialConstructor;
	public Token currentToken;
	public int[][] expectedTokenSequences;
	public String[] tokenImage;

	public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal)
	{
		super("");
		specialConstructor = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	public ParseException()
	{
		specialConstructor = false;
	}

	public ParseException(String message)
	{
		super(message);
		specialConstructor = false;
	}

	public String getMessage()
	{
		if (!specialConstructor)
			return super.getMessage();
		String expected = "";
		int maxSize = 0;
		// Each expected sequence is written as its token images, with "..." added when its last
		// entry is not 0. maxSize records the longest sequence.
		for (int i = 0; i < expectedTokenSequences.length; i++)
		{
			if (maxSize < expectedTokenSequences[i].length)
				maxSize = expectedTokenSequences[i].length;
			for (int j = 0; j < expectedTokenSequences[i].length; j++)
				expected += (tokenImage[expectedTokenSequences[i][j]] + " ");
			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0)
				expected += "...";
			expected += (eol + "    ");
		}
		String retval = "Encountered \"";
		Token tok = currentToken.next;
		// Shows up to maxSize tokens after currentToken, stopping with tokenImage[0] at a token of
		// kind 0.
		for (int i = 0; i < maxSize; i++)
		{
			if (i != 0)
				retval += " ";
			if (tok.kind == 0)
				{
					retval += tokenImage[0];
					break;
				}
			retval = retval + add_escapes(tok.image);
			tok = tok.next;
		}
		// The position reported is that of the first token after currentToken.
		retval += ("\" at line " + currentToken.next.beginLine);
		retval += (", column " + currentToken.next.beginColumn);
		retval += ("." + eol);
		if (expectedTokenSequences.length == 1)
			retval += ("Was expecting:" + eol + "    ");
		else
			retval += ("Was expecting one of:" + eol + "    ");
		retval += expected;
		return retval;
	}

	protected String eol = System.getProperty("line.separator", "\n");

	protected String add_escapes(String str)
	{
		StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++)
			switch (str.charAt(i))
			{
				case 0:
					continue;
				case 8:
					retval.append("\\b");
					continue;
				case 9:
					retval.append("\\t");
					continue;
				case 10:
					retval.append("\\n");
					continue;
				case 12:
					retval.append("\\f");
					continue;
				case 13:
					retval.append("\\r");
					continue;
				case 34:
					retval.append("\\\"");
					continue;
				case 39:
					retval.append("\\'");
					continue;
				case 92:
					retval.append("\\\\");
					continue;
				default:
					if ( (ch = str.charAt(i)) < 32 || ch > 126)
						{
							String s = "0000" + Integer.toString(ch, 16);
							retval.append("\\u" + s.substring(s.length() - 4, s.length()));
						}
					else
						retval.append(ch);
					continue;
			}
		return retval.toString();
	}
}
