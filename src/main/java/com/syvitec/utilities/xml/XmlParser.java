/*
 * Turns XML text held in a StringBuilder into trees of XmlElement objects that are added to an
 * XmlMessage. decodeXmlMessage finds each top-level '<' and passes it to parseXmlElement. That
 * method stores comments, '<?' lines and '<!DOCTYPE' blocks as text in xmlComment. For ordinary
 * elements it uses parseTagAndAttributes for the name, namespace and attributes, then findNextTag
 * and recursion to walk the children up to the matching end tag. Positions travel between methods
 * in SubString begin/length fields; nameTok.begin carries the resume index back to each caller.
 * Four SubString scratch fields are shared by every call on one instance, so one instance should
 * not parse on two threads at once.
 */
package com.syvitec.utilities.xml;

import com.syvitec.utilities.DecodeHelpers;
import com.syvitec.utilities.ReversibleMap;
import com.syvitec.utilities.SubString;

public class XmlParser {
    /**
     * Result codes returned by the parse methods; the loops in this class keep going only while a
     * call returns XDE_SUCCESS and stop at the first other code.
     */
    public enum eXmlDecodeErrors  {

        XDE_SUCCESS,
        XDE_FAILURE,
        XDE_INVALID_COMMENT_LINE,
        XDE_INVALID_VERSION_LINE,
        XDE_INVALID_DOCTYPE,
        XDE_MALFORMED_XML_TAG,
        XDE_MALFORMED_XML_ELEMENT,
        XDE_UNEXPECTED_NEWLINE,
        XDE_END_OF_DATA,
        XDE_UNKNOWN_METHOD,
        XDE_WRONG_VALUE,
        XDE_CHAR_NOT_FOUND,
        XDE_NO_TOKEN_FOUND,
        XDE_WRONG_RESPONSE_VERSION,
        XDE_UNKNOWN_HEADER
    };

    /**
     * Set by initMaps so that tokenCharMap is filled lazily, once, on the first findTokenValue
     * call.
     */
    public boolean mapsInitialized = false;

    /**
     * Allocates the scratch SubStrings that the parse methods reuse on every call instead of
     * creating new ones.
     */
    public XmlParser()
    {
        paramToken = new SubString();
        paramNsTok = new SubString();
        xmlElementTok = new SubString();
        xmlMsgTok = new SubString();
    }

    /**
     * Maps each extra token punctuation character's code to its one-character string; only the
     * Integer-to-String direction is queried here, through getType1.
     */
    public ReversibleMap<Integer, String> tokenCharMap = new ReversibleMap<Integer, String>();

    // besides digits and alpha chars, the following characters are allowed in a token
    public void initMaps()
    {
        tokenCharMap.put((int)'-', "-");
        tokenCharMap.put((int)'.', ".");
        tokenCharMap.put((int)'!', "!");
        tokenCharMap.put((int)'%', "%");
        tokenCharMap.put((int)'*', "*");
        tokenCharMap.put((int)'_', "_");
        tokenCharMap.put((int)'+', "+");
        tokenCharMap.put((int)'`', "`");
        tokenCharMap.put((int)'\'', "'");
        tokenCharMap.put((int)'~', "~");
        // Set only after all ten entries are in, so doMapInit skips the refill from then on.
        mapsInitialized = true;
    }

    public void doMapInit()
    {
        // Lazy guard called from findTokenValue, so callers never need to call initMaps
        // themselves.
        if(!mapsInitialized)initMaps();
    }

    public boolean isTokenChar(final char c){

        // Letters and digits per DecodeHelpers.isAlphaNum, plus the ten punctuation marks in
        // tokenCharMap; so 'a', '7' and '-' continue a token while '"', '=', '>' and whitespace
        // end it.
        if(DecodeHelpers.isAlphaNum(c) || findTokenValue(c)) return true;

        return false;
    }

    public boolean findTokenValue(final char c){
        doMapInit();
        // A non-empty string back from getType1 means the character is one of the listed
        // punctuation marks.
        if(tokenCharMap.getType1((int)c).length() > 0)  return true;

        return false;
    }

    /**
     * Resets both fields to 0; callers do this before seekChar writes a new position into the
     * token.
     */
    private void clearSubstring(SubString token){token.begin = 0; token.length = 0;}

    public boolean isCommentStart(StringBuilder xmlMessage, int begin, int end)
    {
        // Matches "<!--" at begin; at least four characters must lie in the range from begin to
        // end.
        if((end - begin >= 4) && (xmlMessage.length() >= 4) && (xmlMessage.charAt(begin) == '<') && (xmlMessage.charAt(begin+1) == '!') && (xmlMessage.charAt(begin+2) == '-') && (xmlMessage.charAt(begin+3) == '-'))
        {
            return true;
        }
        return false;
    }

    public boolean isDocTypeStart(StringBuilder xmlMessage, int begin, int end)
    {
        // Matches "<!DOCTYPE" at begin, case-sensitively.
        if( (end - begin >= 8) && (xmlMessage.length() >= 8) && ('<' == xmlMessage.charAt(begin)) && ('!' == xmlMessage.charAt(begin + 1)) &&
                ('D' == xmlMessage.charAt(begin + 2)) && ('O' == xmlMessage.charAt(begin + 3)) &&
                ('C' == xmlMessage.charAt(begin + 4)) && ('T' == xmlMessage.charAt(begin + 5)) &&
                ('Y' == xmlMessage.charAt(begin + 6)) && ('P' == xmlMessage.charAt(begin + 7)) &&
                ('E' == xmlMessage.charAt(begin + 8)) )
        {
            return true;
        }

        return false;
    }

    public boolean isCommentEnd(StringBuilder xmlMessage, int begin, int end)
    {
        // Requires begin+2 to be below end, then matches "-->" starting at begin.
        if(end > begin + 2)
        {
            if(('-' == xmlMessage.charAt(begin)) && ('-' == xmlMessage.charAt(begin + 1)) && ('>' == xmlMessage.charAt(begin + 2)))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first index at which DecodeHelpers.isCRLF reports 1 or 2, or -1 if end is
     * reached first.
     */
    int seekCRLF(StringBuilder message, int begin, int end )
    {
        int index = begin;// seek to a cr or a lf
        boolean bSeeking = true;

        while(bSeeking && (index < end))
        {
            if(1 == DecodeHelpers.isCRLF(message, index, end))
            {
                bSeeking = false;
            }
            else if(2 == DecodeHelpers.isCRLF(message, index, end))
            {
                bSeeking = false;
            }
            else
            {
                index++;
            }
        }
        if(bSeeking)
        {
            index = -1;
        }

        return index;
    }

    /**
     * Expects the opening quote at begin; on success tokValue spans only the text between the
     * quotes, so the closing quote sits at tokValue.begin+tokValue.length. Example: '"ab"' at 10
     * gives begin 11, length 2, closing quote at 13. With no closing quote before end it returns
     * false, though tokValue.begin may already have been moved.
     */
    public boolean getQuotedToken(StringBuilder xmlMessage, int begin, int end, SubString tokValue)
    {
        if((end > begin) && ('"' == xmlMessage.charAt(begin)))
        {
            int index = begin + 1;
            if(index < end)
            {
                tokValue.begin = index;
                while((index < end) && ('"' != xmlMessage.charAt(index)))
                {
                    index++;
                }
                if((index < end) && ('"' == xmlMessage.charAt(index)))
                {
                    tokValue.length = index - tokValue.begin;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Skips leading whitespace, then extends over token characters. Example: "abc>" from 0 tests
     * indexes 0 to 3; the for-step still raises index to 4 after '>' fails, so the decrement
     * brings it back to 3 and the length is 3. If end is reached first, the length runs up to end.
     */
    public boolean getToken(StringBuilder xmlMessage, int begin, int end, SubString tokValue)
    {
        if(end > begin)
        {
            int index = begin;
            boolean bSeekingTokEnd = true;

            // -1 means only whitespace remained, and the method returns false.
            index = DecodeHelpers.skipWhiteSpace(xmlMessage, index, end);
            if(-1 != index)
            {
                tokValue.begin = index;
                for(index = tokValue.begin; (index < end) && (index < xmlMessage.length()) && bSeekingTokEnd; index++)
                {
                    bSeekingTokEnd = isTokenChar(xmlMessage.charAt(index));
                }
                if(!bSeekingTokEnd)
                {
                    index--;
                }

                tokValue.length = index - tokValue.begin;

                if(tokValue.length > 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false only when the first non-white character is '<' followed by '/', with more than
     * two characters left before end; nameTok.begin gets that non-white position in both outcomes.
     */
    public boolean isNotEndTag(StringBuilder xmlMessage, int begin, int end, SubString nameTok)
    {
       int index = begin;

       index = DecodeHelpers.skipWhiteSpace(xmlMessage, index, end);
       if((index + 2 < end) && (xmlMessage.charAt(index) == '<'))
       {
           if(xmlMessage.charAt(index + 1) == '/')
           {
               nameTok.begin = index;
               return false;
           }
       }
       nameTok.begin = index;
       return true;
    }

    /**
     * Matches only "<?", and begin+2 must be below end.
     */
    public boolean isVersionLineStart(StringBuilder xmlMessage, int begin, int end)
    {
        if(end > begin + 2)
        {
            if(('<' == xmlMessage.charAt(begin)) && ('?' == xmlMessage.charAt(begin + 1)))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans back from xmlMessageEnd-1 to the last '>' and returns the index one past it, so
     * trailing whitespace after the final tag falls outside the body. Example: "<a/>\r\n" (length
     * 6) has '>' at 3, giving 4. Returns -1 if xmlMessageEnd exceeds the buffer, and the full
     * length if no '>' is found; the scan stops before index 0.
     */
    public int getXmlBodyEnd(StringBuilder xmlMessage, int xmlMessageEnd )
    {
        int xmlBodyEnd;

        if(xmlMessageEnd > xmlMessage.length())
        {
            xmlBodyEnd = -1;
        }
        else
        {
            boolean bDone = true;
            int index = xmlMessageEnd - 1;
            while(bDone && (index > 0))// scan back to the last '>'
            {
                if('>' == xmlMessage.charAt(index))
                {
                    bDone = false;
                }
                else
                {
                    index--;
                }
            }

            if(!bDone)
            {
                xmlBodyEnd = index + 1;
            }
            else
            {
                xmlBodyEnd = xmlMessage.length();
            }
        }
        return xmlBodyEnd;
    }

    /**
     * begin points at "<!--", so the search starts four characters later. seekToCommentEnd returns
     * the index past "-->", so index-3 is the first '-' of the terminator. Example: "<!--hi-->" at
     * 0 gives 9, and substring(4,6) is "hi"; nameTok.begin becomes 9.
     */
    public eXmlDecodeErrors parseOutCommentData(StringBuilder xmlMessage, int begin, int end, XmlElement xmlElem, SubString nameTok )
    {
        eXmlDecodeErrors decodeError = eXmlDecodeErrors.XDE_SUCCESS;
        int index = seekToCommentEnd(xmlMessage, begin + 4, end);
        if(-1 != index)
        {
            xmlElem.xmlComment.append(xmlMessage.substring(begin + 4, index -3));
            nameTok.begin = index;
        }
        else
        {
        decodeError = eXmlDecodeErrors.XDE_INVALID_COMMENT_LINE;//scan broke down
        }

        return decodeError;
    }

    /**
     * The block runs from begin up to the first '>' at or after it, and both brackets are copied
     * into xmlComment; nameTok.begin is then moved one past that '>'.
     */
    public eXmlDecodeErrors parseOutDocTypeData(StringBuilder xmlMessage, int begin, int end, XmlElement xmlElem, SubString nameTok )
    {
        eXmlDecodeErrors decodeError = eXmlDecodeErrors.XDE_SUCCESS;

        if(DecodeHelpers.seekChar(xmlMessage, begin, end, (char)'>', nameTok))
        {
            xmlElem.xmlComment.append(xmlMessage.substring(begin, nameTok.begin+1));
            nameTok.begin += 1;
        }
        else
        {
            decodeError = eXmlDecodeErrors.XDE_INVALID_DOCTYPE;//scan broke down
        }

        return decodeError;
    }

    /**
     * nameTok covers the first occurrence of endtag. After whitespace, valTok.begin goes on a
     * directly following '>', or on a second occurrence of endtag; valTok.length is set to
     * endtag's length in both cases. Returns XDE_MALFORMED_XML_TAG when endtag is absent, when
     * only whitespace remains before end, or when no second occurrence exists.
     */
    public eXmlDecodeErrors findXmlEndTag(StringBuilder xmlMessage, int begin, int end, String endtag, SubString nameTok, SubString valTok)
    {
        eXmlDecodeErrors decodeError = eXmlDecodeErrors.XDE_SUCCESS;

        // indexOf searches to the end of the buffer, not just up to end.
        int index = xmlMessage.indexOf(endtag, begin);

        if(index != -1)//we have an endtag in the right place
        {
            nameTok.begin = index;
            nameTok.length = endtag.length();

            index += endtag.length();
            index = DecodeHelpers.skipWhiteSpace(xmlMessage, index, end);
            if(index < end)
            {
                if(xmlMessage.charAt(index) == '>')
                {
                    valTok.begin = index;
                    valTok.length = endtag.length();
                }
                else
                {
                    //we still need to find the end of the begin tag
                    int endBegTagIndex = xmlMessage.indexOf(endtag, index);
                    if(endBegTagIndex != -1)
                    {
                        valTok.begin = endBegTagIndex;
                        valTok.length = endtag.length();
                    }
                    else
                    {
                        decodeError = eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                    }
                }
                return decodeError;
            }
            else
            {
                return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
            }
        }
        else
        {
            return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
        }
    }

    /**
     * nameTok.begin receives the first '<' that seekChar finds. A local index then hops over each
     * "<!--...-->" to the next '<' until a non-comment '<' turns up. valTok then gets the first
     * '>' at or after that index. Any missing comment end, '<' or '>' yields XDE_NO_TOKEN_FOUND.
     */
    public eXmlDecodeErrors findNextTag(StringBuilder xmlMessage, int begin, int end, SubString nameTok, SubString valTok )
    {
        // find the next tag, then skip any comments, and then get to the next tag...
        eXmlDecodeErrors decodeError = eXmlDecodeErrors.XDE_SUCCESS;

        if(DecodeHelpers.seekChar(xmlMessage, begin, end, '<', nameTok))
        {
            int index = nameTok.begin;
            boolean bTagFound = false;
            while(!bTagFound && (index < end))
            {
                if(isCommentStart(xmlMessage, index, end))
                {
                    int commentEndIndex = seekToCommentEnd(xmlMessage, index,end);
                    if(-1 != commentEndIndex)
                    {
                        SubString newTagLocale = new SubString();
                        if(DecodeHelpers.seekChar(xmlMessage, commentEndIndex, end, (char)'<', newTagLocale))
                        {
                            index = newTagLocale.begin;
                        }
                        else
                        {
                            decodeError = eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
                            return decodeError;
                        }
                    }
                    else//we used our only shot, and we didn't find the end ...
                    {
                        decodeError = eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
                        return decodeError;
                    }
                }
                else
                {
                    //we have found our tag
                    bTagFound = true;
                }
            }
            //if we have found the tag, go looking for the end char
            if(bTagFound)
            {
                if(DecodeHelpers.seekChar(xmlMessage, index, end, (char)'>', valTok))
                {
                    // Reads the character right after nameTok.begin, so a tag such as "< a>" is
                    // rejected.
                    if(!DecodeHelpers.isSpace(xmlMessage.charAt(nameTok.begin + 1)))//we don't allow for white space after an opening <
                    {
                        decodeError = eXmlDecodeErrors.XDE_SUCCESS;
                    }
                    else
                    {
                        decodeError = eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                    }
                }
                else
                {
                    decodeError = eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
                }
            }
            else
            {
                decodeError = eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
            }
        }
        else
        {
            decodeError = eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
        }
        return decodeError;
    }

    /**
     * Returns the index just past "-->", or -1. Example: "x-->" from 0 finds '-' at 1,
     * isCommentEnd matches, and the method returns 4.
     */
    public int seekToCommentEnd(StringBuilder xmlMessage, int begin, int end )
    {
        int index = begin;
        boolean bSeekingCommentEnd = true;

        while((index < end) && bSeekingCommentEnd)
            {
            if('-' == xmlMessage.charAt(index))
            {
                if(isCommentEnd(xmlMessage, index, end))
                {
                    bSeekingCommentEnd = false;
                    index += 3;//we want to point past the end tokens
                }
                else
                index++;
            }
            else
            {
                index++;
            }
        }

        if(bSeekingCommentEnd)// this means we failed to find the end tokens...
            return -1;

        return index;
    }

    /**
     * The first '?' after "<?" must be followed directly by '>'. Example: "<?x?>" at 0 finds '?'
     * at 3 and '>' at 4, appends substring(0,5) to xmlComment and sets nameTok.begin to 5.
     */
    public eXmlDecodeErrors parseOutVersionLine(StringBuilder xmlMessage, int begin, int end, XmlElement xmlElement, SubString nameTok )
    {
        eXmlDecodeErrors decodeError = eXmlDecodeErrors.XDE_SUCCESS;
        // version info here
        int index = begin + 2; // skip past the '<?' characters...
        clearSubstring(paramToken);
        if(DecodeHelpers.seekChar(xmlMessage, index, end, '?', paramToken))
        {
            if((paramToken.begin + 1 < end) && (xmlMessage.charAt(paramToken.begin + 1) == '>'))
            {
                xmlElement.xmlComment.append(xmlMessage.substring(begin, paramToken.begin+2));
                nameTok.begin = paramToken.begin + 2;
            }
            else//we found the closing '?', but there is no '>' after it
            {
                decodeError = eXmlDecodeErrors.XDE_INVALID_VERSION_LINE;//scan broke down
            }
        }
        else//we didn't find the closing '?' character
        {
            decodeError = eXmlDecodeErrors.XDE_INVALID_VERSION_LINE;//scan broke down
        }
        return decodeError;
    }

    /**
     * Scratch position for the '?', '=' or name-ending character found by parseOutVersionLine,
     * parseParams and parseTagAndAttributes.
     */
    private SubString paramToken;
    /**
     * Scratch position of the ':' that splits a namespace prefix from a name.
     */
    private SubString paramNsTok;

    /**
     * Parses one attribute. Example: ' ns:id="7" ' from 0 skips to 1 and finds '=' at 6 and ':' at
     * 3, giving nameSpace "ns" and name "id". The quoted value starts at 8 with length 1, and the
     * closing quote at 9 moves nameTok.begin to 10. Returns XDE_END_OF_DATA when no '=' remains,
     * which ends the attribute loop in parseTagAndAttributes.
     */
    public eXmlDecodeErrors parseParams(StringBuilder xmlMessage, int begin, int end, XmlParam xmlParam, SubString nameTok ) {


        if(begin > xmlMessage.length() ) return eXmlDecodeErrors.XDE_END_OF_DATA;
        if(end > xmlMessage.length() ) return eXmlDecodeErrors.XDE_END_OF_DATA;

        int index = DecodeHelpers.skipWhiteSpace(xmlMessage, begin, end);
        int lastIndex = begin;
        int nsBegin = begin;

        // If skipWhiteSpace finds nothing, the name search starts from begin.
        if( -1 != index)
            lastIndex = index;

        clearSubstring(paramToken);
        clearSubstring(paramNsTok);

        if (DecodeHelpers.seekChar(xmlMessage, lastIndex, end, '=', paramToken)) {
            nsBegin = lastIndex;
            // The colon is looked for only before the '=', so colons inside a value are never
            // taken as a namespace separator.
            if (DecodeHelpers.seekChar(xmlMessage, nsBegin, paramToken.begin, ':', paramNsTok)) {//there is a namespace
                xmlParam.nameSpace.append(xmlMessage.substring(nsBegin, paramNsTok.begin));
                xmlParam.name.append(xmlMessage.substring(paramNsTok.begin + 1, paramToken.begin));
            } else {
                xmlParam.name.append(xmlMessage.substring(lastIndex, paramToken.begin));
            }
            // If the found character is not '=', the name is kept with an empty value and the call
            // still succeeds.
            if ('=' != xmlMessage.charAt(paramToken.begin)) {
                return eXmlDecodeErrors.XDE_SUCCESS;//this means there is no value...
            }
            else {

                int lastBegin = paramToken.begin + 1;
                // The quote must follow '=' directly for the value to be read as quoted;
                // bValueHasQuotes records that the value was quoted.
                if ((lastBegin < end) && (xmlMessage.charAt(lastBegin) == '"')) {
                    xmlParam.bValueHasQuotes = true;
                    if (getQuotedToken(xmlMessage, lastBegin, end, paramToken)) {
                        xmlParam.valueStr.append(xmlMessage.substring(paramToken.begin, paramToken.begin + paramToken.length));
                        nameTok.begin = paramToken.begin + paramToken.length;
                        // Steps past the closing quote so the next attribute search does not start
                        // on it.
                        if (xmlMessage.charAt(nameTok.begin) == '"') {
                            nameTok.begin = nameTok.begin + 1;
                        }
                        return eXmlDecodeErrors.XDE_SUCCESS;
                    } else
                        return eXmlDecodeErrors.XDE_FAILURE;
                } else {
                    // A bare value ends at the first non-token character; for "a=b>", the value is
                    // "b" and nameTok.begin lands on '>'.
                    if (getToken(xmlMessage, lastBegin, end, paramToken)) {
                        xmlParam.valueStr.append(xmlMessage.substring(paramToken.begin, paramToken.begin + paramToken.length));
                        nameTok.begin = paramToken.begin + paramToken.length;
                        return eXmlDecodeErrors.XDE_SUCCESS;
                    } else
                        return eXmlDecodeErrors.XDE_FAILURE;
                }
            }
        }
        else
        {
             // No '=' is left in the range, which signals the end of the attribute list.
             return eXmlDecodeErrors.XDE_END_OF_DATA;// we had no parameters
        }
    }

    /**
     * Scratch for parseXmlElement's first '<' after begin and then the tag's closing '>'.
     */
    private SubString xmlElementTok;
    /**
     * Scratch for decodeXmlMessage's search for the next top-level '<'.
     */
    private SubString xmlMsgTok;

    /**
     * The caller passes end as one past the opening tag's '>', so every search here stays inside
     * that tag. The name ends at the first space, or else at a CR or LF, or else at '>' without
     * any trailing '/'. After checkForValidTagName, parseParams is called repeatedly from after
     * the name. The method returns success whatever code ends that loop.
     */
    public eXmlDecodeErrors parseTagAndAttributes(StringBuilder xmlMessage, int begin,
                                                  int end, XmlElement xmlElem, SubString nameTok)
    {

        int index = begin;
        int lastIndex = begin;
        int nsLastIndex = begin;

        if(xmlMessage.charAt(index) == '<')
        {
            index += 1;
            lastIndex += 1;
            nsLastIndex += 1;
        }

        clearSubstring(paramToken);
        clearSubstring(paramNsTok);

        // Example: "<ns:item id=\"1\">" at 0 finds the space at 8 and ':' at 3, giving
        // tagNameSpace "ns", elementName "item", and attribute parsing from 9.
        if(DecodeHelpers.seekChar(xmlMessage, lastIndex, end,  ' ', paramToken))
        {
            index = paramToken.begin;
            lastIndex = index + 1;
            if(DecodeHelpers.seekChar(xmlMessage, nsLastIndex, index, ':', paramNsTok))
            {
                xmlElem.tagNameSpace.append(xmlMessage.substring(nsLastIndex, paramNsTok.begin));
                xmlElem.elementName.append(xmlMessage.substring(paramNsTok.begin + 1, paramToken.begin ));
            }
            else
            {
                xmlElem.elementName.append(xmlMessage.substring(nsLastIndex, paramToken.begin));
            }
        }
        else//we couldn't find a space, there might be a crlf...
        {
            //search for a \r or a \n
            int crlfIndex = seekCRLF(xmlMessage, lastIndex, end);
            // Attribute parsing resumes one past the CR or LF that ended the name.
            if(crlfIndex != -1)
            {
                //- we found this crlf
                if(DecodeHelpers.seekChar(xmlMessage, lastIndex, crlfIndex, ':', paramNsTok))
                {
                    xmlElem.tagNameSpace.append(xmlMessage.substring(nsLastIndex, paramNsTok.begin));
                    xmlElem.elementName.append(xmlMessage.substring(paramNsTok.begin + 1, crlfIndex ));
                }
                else
                {
                    xmlElem.elementName.append(xmlMessage.substring(nsLastIndex, crlfIndex));
                }
                index = crlfIndex + 1;
            }
            else// there was no \r or \n found, assume that it should be bounded by a >
                if(DecodeHelpers.seekChar(xmlMessage, lastIndex, end, '>', paramToken))
                {
                    index = paramToken.begin;
                    lastIndex = index + 1;
                    //at this point we have found one thing, it ended with a >
                    if(DecodeHelpers.seekChar(xmlMessage, nsLastIndex, index, ':', paramNsTok))// we found nspace info
                    {
                        xmlElem.tagNameSpace.append(xmlMessage.substring(nsLastIndex, paramNsTok.begin));
                        // In the namespace case the name drops a '/' just before '>', so "<n:br/>"
                        // yields the name "br".
                        xmlElem.elementName.append(xmlMessage.substring(paramNsTok.begin + 1, xmlMessage.charAt(index - 1) == '/' ? index - 1 : index));
                    }
                    else
                    {
                        /* for a '/>' tag, drop the '/' from the token length and the name */
                        int slashTestIndex = paramToken.begin - 1;
                        int nameEnd = paramToken.begin;
                        // Example: "<br/>" at 0 has '>' at 4 and '/' at 3, so the name is
                        // substring(1,3) = "br".
                        if(xmlMessage.charAt(slashTestIndex) == '/')
                        {
                            --paramToken.length;
                            nameEnd = slashTestIndex;
                        }
                        xmlElem.elementName.append(xmlMessage.substring(nsLastIndex, nameEnd));
                        if(checkForValidTagName(xmlElem.elementName) != eXmlDecodeErrors.XDE_SUCCESS)
                            return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                    }
                    // Attribute parsing starts after '>', where no '=' remains before end, so the
                    // parameter loop ends at once.
                    index = paramToken.begin + 1;
                }
                else// we didn't find a crlf, and didn't find an initial ending '>'
                    return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
        }
        lastIndex = index;//move lastIndex up to index as a base of operations move to getting each param...
        // The space and CR/LF paths are validated here; an empty name passes, because the check
        // loop never runs.
        if(checkForValidTagName(xmlElem.elementName) != eXmlDecodeErrors.XDE_SUCCESS)
                return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;

        eXmlDecodeErrors paramErr = eXmlDecodeErrors.XDE_SUCCESS;
        while(eXmlDecodeErrors.XDE_SUCCESS == paramErr)
        {
            // Each attempt takes an XmlParam from the shared pool; the attempt that ends the loop
            // is returned with deleteObject and is never added to the element.
            XmlParam newParam = XmlParam.xmlParamPool.newObject(XmlParam.class);

            // paramToken is both parseParams's internal scratch and its nameTok argument; the
            // resume index written last in parseParams is the value read into lastIndex below.
            paramErr = parseParams(xmlMessage, lastIndex, end, newParam, paramToken);
            if (eXmlDecodeErrors.XDE_SUCCESS == paramErr) {

                xmlElem.elementAttributes.add(newParam);
                lastIndex = paramToken.begin;

            } else {
                XmlParam.xmlParamPool.deleteObject(newParam);
            }
        }
        //we should be done strapping on the params...
        return eXmlDecodeErrors.XDE_SUCCESS;
    }

    /**
     * The first character must pass DecodeHelpers.isAlpha, and later characters must pass
     * isAlphaNum; the explicit tests also reject ':', '.', '-' and '_'. Example: "9x" fails at
     * index 0, and "a1" succeeds. An empty name returns XDE_SUCCESS.
     */
    public eXmlDecodeErrors checkForValidTagName(StringBuilder nameSubStr)
    {
        for(int i = 0 ; i < nameSubStr.length(); ++i)
        {
            if(0 == i)//the first character must be a letter
            {
                if((!DecodeHelpers.isAlpha(nameSubStr.charAt(i))) || (':' == nameSubStr.charAt(i)) || ('_' == nameSubStr.charAt(i)))
                {
                    return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                }
            }
            else
            {
                if(!DecodeHelpers.isAlphaNum(nameSubStr.charAt(i)) || (':' == nameSubStr.charAt(i)) || ('.' == nameSubStr.charAt(i)) || ('-' == nameSubStr.charAt(i)) || ('_' == nameSubStr.charAt(i)) )
                {
                    return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                }
            }
        }

        return eXmlDecodeErrors.XDE_SUCCESS;
    }

    /**
     * Dispatches on what starts at begin: a comment, a '<?' line, a DOCTYPE block or an element.
     * For an element, child elements are parsed recursively and added to subElements. On success,
     * nameTok.begin holds the index just past what was consumed.
     */
    public eXmlDecodeErrors parseXmlElement(StringBuilder xmlMessage, int begin, int end, XmlElement xmlElem, SubString nameTok )
    {
        if(isCommentStart(xmlMessage , begin, end))// if we are commented out here...
        {
           if (eXmlDecodeErrors.XDE_SUCCESS != parseOutCommentData(xmlMessage, begin, end, xmlElem, nameTok))
           {
               return eXmlDecodeErrors.XDE_INVALID_COMMENT_LINE;
           }
        }
        else if(isVersionLineStart(xmlMessage, begin, end))// if we have version info here...
        {
            if (eXmlDecodeErrors.XDE_SUCCESS != parseOutVersionLine(xmlMessage, begin, end, xmlElem, nameTok))
            {
                return eXmlDecodeErrors.XDE_INVALID_VERSION_LINE;
            }
        }
        else if(isDocTypeStart(xmlMessage, begin, end))// if we have doctype info here...
        {
            if (eXmlDecodeErrors.XDE_SUCCESS != parseOutDocTypeData(xmlMessage, begin, end, xmlElem, nameTok))
            {
                return eXmlDecodeErrors.XDE_INVALID_DOCTYPE;
            }
        }
        else {//it is an element with data, so process it...

            //check to see if we have a nested tag withing our element
            clearSubstring(xmlElementTok);
            int nestedTagPos = 0;
            // Starting at begin+1 skips the element's own '<'; a hit is therefore never 0, so 0 in
            // nestedTagPos means no '<' was found.
            if (DecodeHelpers.seekChar(xmlMessage, begin + 1, end, '<', xmlElementTok)) {
                nestedTagPos = xmlElementTok.begin;
            }
            //end check for nested tag...

            if (DecodeHelpers.seekChar(xmlMessage, begin, end, ('>'), xmlElementTok)) {
                // check to see if the nested tag is 'before' the end tag, if so, its a nested element,
                // and its not a valid element, so report an error...
                if (nestedTagPos != 0) {
                    //compute whether our nested tag is in our elements range
                    if (nestedTagPos < xmlElementTok.begin) {
                        // A '<' before the first '>' means the opening tag is never closed before
                        // another tag begins.
                        return eXmlDecodeErrors.XDE_MALFORMED_XML_ELEMENT;
                    }
                }

                boolean bNoEndTag = false;
                // A '/' directly before '>' marks a self-closing tag, which has no end tag to
                // search for.
                int tmpIndex = xmlElementTok.begin - 1;//move down one char
                if ('/' == xmlMessage.charAt(tmpIndex))//we found the end tag
                    bNoEndTag = true;

                // One past '>' limits parseTagAndAttributes to the opening tag.
                tmpIndex = xmlElementTok.begin + 1;

                // copy in the tag
                if (eXmlDecodeErrors.XDE_SUCCESS == parseTagAndAttributes(xmlMessage, begin, tmpIndex, xmlElem, xmlElementTok)) {
                    //okay, we have the tag and attributes, now we need to add elements and attributes...
                    //we need to search for the end tag, unless the bNoEndTag tag is set, then there is no end
                    StringBuilder tagNameStr = new StringBuilder();
                    tagNameStr.append("/");
                    if(xmlElem.tagNameSpace.length() > 0)
                    tagNameStr.append(xmlElem.tagNameSpace + ":");
                    // Example: prefix "ns" and name "item" give "/ns:item", which is looked for
                    // inside each later tag.
                    tagNameStr.append(xmlElem.elementName);

                    int elementStartIndex = xmlElementTok.begin; // going to use this to copy in the element data
                    if (!bNoEndTag) {
                        SubString findSub = new SubString();
                        SubString optionalArgs = new SubString();

                        boolean bFoundEndTag = false;
                        boolean bElementContentsFound = false;
                        int topIndex = end;
                        int startIndex = elementStartIndex;

                        // Each pass handles one tag: the matching end tag ends the loop, and a
                        // child element is parsed in full before the scan moves on.
                        while (!bFoundEndTag && (startIndex < end)) {
                            //finds the next tag: findSub gets the position of its '<', optionalArgs the position of its '>'
                            if (eXmlDecodeErrors.XDE_SUCCESS != findNextTag(xmlMessage, startIndex, topIndex, findSub, optionalArgs)) {
                                return eXmlDecodeErrors.XDE_MALFORMED_XML_ELEMENT;
                            }

                            // Checks whether "/name" appears between the tag's '<' and '>'.
                            if (DecodeHelpers.contains(tagNameStr.toString(), xmlMessage, findSub.begin, optionalArgs.begin)) {
                                bFoundEndTag = true;
                                startIndex = optionalArgs.begin + 1;
                                if(!bElementContentsFound){
                                    // Text is kept only when no child came before the end tag.
                                    // Example: "<a>hi</a>" has '>' at 2 and the end tag's '<' at
                                    // 5, so substring(3,5) = "hi".
                                    xmlElem.elementData.append(xmlMessage.substring(elementStartIndex + 1, findSub.begin));
                                }
                            }
                            else if('/' == xmlMessage.charAt(findSub.begin + 1)) {
                                return eXmlDecodeErrors.XDE_MALFORMED_XML_ELEMENT;
                            }
                            else {
                                // parse the nested element, and continue after it
                                int newBegin = findSub.begin;
                                XmlElement newElement = XmlElement.xmlElementPool.newObject(XmlElement.class);
                                newElement.init();
                                // The child starts at its own '<' with the same end bound; it
                                // writes its resume index into the same nameTok object, which is
                                // read right after.
                                if(eXmlDecodeErrors.XDE_SUCCESS != parseXmlElement(xmlMessage, newBegin, end, newElement, nameTok)){
                                    return eXmlDecodeErrors.XDE_MALFORMED_XML_ELEMENT;
                                }
                                startIndex = nameTok.begin;
                                // A child is added only after it parsed successfully.
                                xmlElem.subElements.add(newElement);
                                bElementContentsFound = true;
                            }
                        }
                        // Points just past the end tag's '>'.
                        nameTok.begin = startIndex;
                    }
                    else {//bNoEndTag == true, so this is a self-closing tag
                        // This points just past the '>' of the self-closing tag. The
                        // caller's next '<' search starts from there.
                        nameTok.begin = elementStartIndex + 1;
                    }
                }
                else {//makes no sense to not have a good tag at this point
                    return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
                }
            } else {
                return eXmlDecodeErrors.XDE_MALFORMED_XML_TAG;
            }
        }
        return eXmlDecodeErrors.XDE_SUCCESS;
    }

    /**
     * Only the sign of composedLen is used; the body end comes from tokenData.length(). Top-level
     * elements are parsed in order until the body end or the first error. An element that fails to
     * parse is not added to xmlBodies, and its error code is returned.
     */
    public eXmlDecodeErrors decodeXmlMessage(StringBuilder tokenData, int composedLen, XmlMessage xmlMessage)
    {
        eXmlDecodeErrors decodeError = eXmlDecodeErrors.XDE_SUCCESS;
        int index = 0;
        if(0 < composedLen)
        {
            // Parsing stops at the last '>', so text after the final tag is never scanned.
            int xmlBodyEnd = getXmlBodyEnd(tokenData, tokenData.length());
            SubString nameTok = new SubString();

            // The last element normally ends exactly at xmlBodyEnd, so the loop exits with
            // XDE_SUCCESS.
            while((index < xmlBodyEnd) && (eXmlDecodeErrors.XDE_SUCCESS == decodeError))
            {
                clearSubstring(xmlMsgTok);
                if(DecodeHelpers.seekChar(tokenData, index, xmlBodyEnd, '<', xmlMsgTok))
                {
                    index = xmlMsgTok.begin;
                    XmlElement newXmlElement = XmlElement.xmlElementPool.newObject(XmlElement.class);
                    newXmlElement.init();
                    decodeError = parseXmlElement(tokenData,index, xmlBodyEnd, newXmlElement, nameTok );
                    if(decodeError == eXmlDecodeErrors.XDE_SUCCESS)
                    {
                        xmlMessage.xmlBodies.add(newXmlElement);
                    }
                    // On success, every branch of parseXmlElement leaves nameTok.begin where
                    // scanning should resume. That is past a comment, version line or doctype,
                    // past the end tag's '>', or past the '>' of a self-closing tag.
                    index = nameTok.begin;
                }
                else
                {
                    // Arises when no '<' lies between index and xmlBodyEnd.
                    decodeError = eXmlDecodeErrors.XDE_CHAR_NOT_FOUND;
                }
            }

            // Every case only breaks, so decodeError is returned unchanged.
            switch(decodeError)
            {
                case XDE_INVALID_COMMENT_LINE: break;
                case XDE_INVALID_VERSION_LINE: break;
                case XDE_INVALID_DOCTYPE: break;
                case XDE_MALFORMED_XML_ELEMENT:break;
                case XDE_MALFORMED_XML_TAG:break;
                case XDE_FAILURE: break;
                case XDE_UNEXPECTED_NEWLINE:break;
                case XDE_END_OF_DATA:break;
                case XDE_UNKNOWN_METHOD:break;
                case XDE_CHAR_NOT_FOUND: break;
                case XDE_NO_TOKEN_FOUND: break;
                case XDE_WRONG_RESPONSE_VERSION: break;
                case XDE_WRONG_VALUE:break;
                default:
                    break;
            }
        }
        else
        {
            // A composedLen of zero or less returns this code without reading tokenData.
            decodeError = eXmlDecodeErrors.XDE_NO_TOKEN_FOUND;
        }
        return decodeError;
    }
}
